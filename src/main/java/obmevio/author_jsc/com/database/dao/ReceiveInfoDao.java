/*
 * Maps ReceiveInfo objects to rows of RECEIVE_INFO and back, keyed by the String receiveId.
 * Property ordinals, the column order in createTable, the 1-based bind indexes in bindValues and
 * the cursor offsets in readEntity all follow one field order, so bind index n and cursor offset
 * n-1 refer to the same field. Null fields are left unbound on write and read back as null. The
 * Boolean flag is stored as 1 or 0 in an INTEGER column.
 */
package obmevio.author_jsc.com.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

import obmevio.author_jsc.com.database.model.ReceiveInfo;

/**
 * DAO for table "RECEIVE_INFO".
 */
public class ReceiveInfoDao extends org.greenrobot.greendao.AbstractDao<ReceiveInfo, String> {

    public static final String TABLENAME = "RECEIVE_INFO";

    /**
     * Properties of entity ReceiveInfo.
     */
    public static class Properties {
        /**
         * Each Property holds an ordinal, a Java type, a field name, a primary-key flag and a
         * column name. The ordinal is the column's cursor offset and one less than its bind index;
         * for example, remark has ordinal 5 and bind index 6.
         */
        public final static Property ReceiveId = new Property(0, String.class, "receiveId", true, "RECEIVE_ID");
        public final static Property ContactId = new Property(1, String.class, "contactId", false, "CONTACT_ID");
        public final static Property ContactName = new Property(2, String.class, "contactName", false, "CONTACT_NAME");
        /**
         * Integer and Long fields both go to INTEGER columns. cashGift is bound with bindLong and
         * read back with getInt.
         */
        public final static Property CashGift = new Property(3, Integer.class, "cashGift", false, "CASH_GIFT");
        public final static Property Time = new Property(4, Long.class, "time", false, "TIME");
        public final static Property Remark = new Property(5, String.class, "remark", false, "REMARK");
        // eventID maps to EVENT_ID, not EVENT_I_D, because a run of capitals gets one underscore.
        public final static Property EventID = new Property(6, String.class, "eventID", false, "EVENT_ID");
        /**
         * Stored as INTEGER: true binds 1 and false binds 0.
         */
        public final static Property IsOffLineData = new Property(7, Boolean.class, "isOffLineData", false, "IS_OFF_LINE_DATA");
        public final static Property CreateTime = new Property(8, Long.class, "createTime", false, "CREATE_TIME");
    }


    public ReceiveInfoDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS and leaves an
        // existing table as it is. With false, it throws if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"RECEIVE_INFO\" (" +
                "\"RECEIVE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: receiveId
                "\"CONTACT_ID\" TEXT," + // 1: contactId
                "\"CONTACT_NAME\" TEXT," + // 2: contactName
                "\"CASH_GIFT\" INTEGER," + // 3: cashGift
                "\"TIME\" INTEGER," + // 4: time
                "\"REMARK\" TEXT," + // 5: remark
                "\"EVENT_ID\" TEXT," + // 6: eventID
                "\"IS_OFF_LINE_DATA\" INTEGER," + // 7: isOffLineData
                "\"CREATE_TIME\" INTEGER);"); // 8: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table throws. DevOpenHelper's dropAllTables
        // passes true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECEIVE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ReceiveInfo entity) {
        // The statement may be reused for several entities, so old bindings are cleared first. A
        // null field then stays unbound and is written as SQL NULL, not as the previous entity's
        // value.
        stmt.clearBindings();
 
        String receiveId = entity.getReceiveId();
        // A null receiveId leaves parameter 1 as NULL, which the PRIMARY KEY NOT NULL column
        // rejects on insert.
        if (receiveId != null) {
            stmt.bindString(1, receiveId);
        }
 
        String contactId = entity.getContactId();
        if (contactId != null) {
            stmt.bindString(2, contactId);
        }
 
        String contactName = entity.getContactName();
        if (contactName != null) {
            stmt.bindString(3, contactName);
        }
 
        Integer cashGift = entity.getCashGift();
        if (cashGift != null) {
            stmt.bindLong(4, cashGift);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(5, time);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(6, remark);
        }
 
        String eventID = entity.getEventID();
        if (eventID != null) {
            stmt.bindString(7, eventID);
        }
 
        Boolean isOffLineData = entity.getIsOffLineData();
        if (isOffLineData != null) {
            // Example: TRUE binds 1, FALSE binds 0, and null binds nothing, so the column holds
            // NULL.
            stmt.bindLong(8, isOffLineData ? 1L: 0L);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(9, createTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ReceiveInfo entity) {
        // Makes the same bindings as the DatabaseStatement overload, for a raw Android
        // SQLiteStatement. A change to one must be made to the other.
        stmt.clearBindings();
 
        String receiveId = entity.getReceiveId();
        if (receiveId != null) {
            stmt.bindString(1, receiveId);
        }
 
        String contactId = entity.getContactId();
        if (contactId != null) {
            stmt.bindString(2, contactId);
        }
 
        String contactName = entity.getContactName();
        if (contactName != null) {
            stmt.bindString(3, contactName);
        }
 
        Integer cashGift = entity.getCashGift();
        if (cashGift != null) {
            stmt.bindLong(4, cashGift);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(5, time);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(6, remark);
        }
 
        String eventID = entity.getEventID();
        if (eventID != null) {
            stmt.bindString(7, eventID);
        }
 
        Boolean isOffLineData = entity.getIsOffLineData();
        if (isOffLineData != null) {
            stmt.bindLong(8, isOffLineData ? 1L: 0L);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(9, createTime);
        }
    }

    @Override
    protected final String updateKeyAfterInsert(ReceiveInfo entity, long rowId) {
        // The key is the receiveId supplied by the caller, not the SQLite row id. So rowId is
        // ignored and the entity's own key is returned.
        return entity.getReceiveId();
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the index of this table's first column in the cursor. This lets the same
        // reader work when the columns do not start the row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public ReceiveInfo readEntity(Cursor cursor, int offset) {
        // Fills a new entity in constructor order. For example, an IS_OFF_LINE_DATA of 2 reads as
        // true because any non-zero value is true, and NULL there reads as null.
        ReceiveInfo entity = new ReceiveInfo(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // receiveId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // contactId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // contactName
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // cashGift
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // time
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // remark
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // eventID
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // isOffLineData
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8) // createTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ReceiveInfo entity, int offset) {
        // Overwrites every field of an existing entity and sets a field to null where its column
        // is NULL, so no old value survives a refresh.
        entity.setReceiveId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setContactId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContactName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCashGift(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setRemark(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEventID(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsOffLineData(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setCreateTime(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
    }

    @Override
    public String getKey(ReceiveInfo entity) {
        // Returns null for a null entity. hasKey has no such check: it dereferences the entity and
        // throws NullPointerException on null.
        if(entity != null) {
            return entity.getReceiveId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ReceiveInfo entity) {
        return entity.getReceiveId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
