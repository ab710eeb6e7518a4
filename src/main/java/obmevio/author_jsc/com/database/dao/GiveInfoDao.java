/*
 * Maps GiveInfo records to the GIVE_INFO table for greenDAO, keyed by a caller-supplied String
 * giveId. The nine columns keep one order across Properties, createTable, both bindValues methods
 * and both readEntity methods: Property index n is bind parameter n + 1 and cursor column offset +
 * n. contactId and contactName are stored as plain text beside the other fields. cashGift, time
 * and createTime are INTEGER columns, and isOffLineData is stored as INTEGER 1 or 0.
 */
package obmevio.author_jsc.com.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

import obmevio.author_jsc.com.database.model.GiveInfo;

/**
 * DAO for table "GIVE_INFO".
 */
public class GiveInfoDao extends org.greenrobot.greendao.AbstractDao<GiveInfo, String> {

    public static final String TABLENAME = "GIVE_INFO";

    /**
     * Properties of entity GiveInfo.
     */
    public static class Properties {
        /**
         * Only giveId carries the primary-key flag; contactId at index 1 is an ordinary column.
         */
        public final static Property GiveId = new Property(0, String.class, "giveId", true, "GIVE_ID");
        public final static Property ContactId = new Property(1, String.class, "contactId", false, "CONTACT_ID");
        public final static Property ContactName = new Property(2, String.class, "contactName", false, "CONTACT_NAME");
        /**
         * cashGift is an Integer in Java and an INTEGER column, bound through bindLong and read
         * back with getInt.
         */
        public final static Property CashGift = new Property(3, Integer.class, "cashGift", false, "CASH_GIFT");
        public final static Property Time = new Property(4, Long.class, "time", false, "TIME");
        public final static Property Remark = new Property(5, String.class, "remark", false, "REMARK");
        public final static Property EventDescribe = new Property(6, String.class, "eventDescribe", false, "EVENT_DESCRIBE");
        public final static Property IsOffLineData = new Property(7, Boolean.class, "isOffLineData", false, "IS_OFF_LINE_DATA");
        public final static Property CreateTime = new Property(8, Long.class, "createTime", false, "CREATE_TIME");
    }


    public GiveInfoDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // ifNotExists true adds IF NOT EXISTS, so an existing table is left as it is; false makes
        // SQLite raise an error when the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CONTACT_ID carries no foreign-key or NOT NULL constraint, so a row may hold any contact
        // id or none; only GIVE_ID must be present and unique.
        db.execSQL("CREATE TABLE " + constraint + "\"GIVE_INFO\" (" +
                "\"GIVE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: giveId
                "\"CONTACT_ID\" TEXT," + // 1: contactId
                "\"CONTACT_NAME\" TEXT," + // 2: contactName
                "\"CASH_GIFT\" INTEGER," + // 3: cashGift
                "\"TIME\" INTEGER," + // 4: time
                "\"REMARK\" TEXT," + // 5: remark
                "\"EVENT_DESCRIBE\" TEXT," + // 6: eventDescribe
                "\"IS_OFF_LINE_DATA\" INTEGER," + // 7: isOffLineData
                "\"CREATE_TIME\" INTEGER);"); // 8: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GIVE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GiveInfo entity) {
        // Null fields are skipped, not bound; clearing first is what turns each skipped parameter
        // into NULL rather than a value left from the last entity bound to this statement.
        stmt.clearBindings();
        
        String giveId = entity.getGiveId();
        if (giveId != null) {
            // With giveId null, parameter 1 stays NULL and the NOT NULL key column makes the
            // insert fail.
            stmt.bindString(1, giveId);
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
 
        String eventDescribe = entity.getEventDescribe();
        if (eventDescribe != null) {
            stmt.bindString(7, eventDescribe);
        }
 
        Boolean isOffLineData = entity.getIsOffLineData();
        if (isOffLineData != null) {
            // Example: isOffLineData true binds 1, false binds 0, and null leaves the parameter
            // NULL.
            stmt.bindLong(8, isOffLineData ? 1L: 0L);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(9, createTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GiveInfo entity) {
        // Same bindings for the platform SQLiteStatement; both bindValues bodies must change
        // together.
        stmt.clearBindings();
 
        String giveId = entity.getGiveId();
        if (giveId != null) {
            stmt.bindString(1, giveId);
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
 
        String eventDescribe = entity.getEventDescribe();
        if (eventDescribe != null) {
            stmt.bindString(7, eventDescribe);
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
    protected final String updateKeyAfterInsert(GiveInfo entity, long rowId) {
        // rowId is not used: the key is the text giveId already on the entity, which is returned
        // as is.
        return entity.getGiveId();
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's block in the cursor row, giving
        // null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public GiveInfo readEntity(Cursor cursor, int offset) {
        // isNull is checked before each read so NULL columns stay null; with offset 3, time is
        // read from column 7 and isOffLineData from column 10, where a stored 1 gives true.
        GiveInfo entity = new GiveInfo(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // giveId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // contactId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // contactName
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // cashGift
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // time
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // remark
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // eventDescribe
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // isOffLineData
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8) // createTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GiveInfo entity, int offset) {
        // Overwrites all nine fields of an existing object, key included, using the same offsets
        // as the constructor path.
        entity.setGiveId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setContactId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContactName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCashGift(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setRemark(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEventDescribe(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsOffLineData(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setCreateTime(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
    }

    @Override
    public String getKey(GiveInfo entity) {
        // A null entity gives a null key; hasKey below reads from its argument directly and so
        // needs a non-null entity.
        if(entity != null) {
            return entity.getGiveId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GiveInfo entity) {
        return entity.getGiveId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO update existing GiveInfo rows.
        return true;
    }
    
}
