/*
 * Maps TimelineEvent objects to TIMELINE_EVENT rows and back, with the String eventID as primary
 * key. One field order runs through the Property ordinals, the columns in createTable, the bind
 * indexes in bindValues (ordinal plus one) and the cursor offsets in readEntity (offset plus
 * ordinal). Reordering one of these without the others would put values in the wrong fields. Null
 * fields bind nothing and read back as null, and isOffLineData is kept as INTEGER 1 or 0.
 */
package obmevio.author_jsc.com.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

import obmevio.author_jsc.com.database.model.TimelineEvent;

/**
 * DAO for table "TIMELINE_EVENT".
 */
public class TimelineEventDao extends org.greenrobot.greendao.AbstractDao<TimelineEvent, String> {

    /**
     * Names the same table that createTable and dropTable quote in their SQL.
     */
    public static final String TABLENAME = "TIMELINE_EVENT";

    /**
     * Properties of entity TimelineEvent.
     */
    public static class Properties {
        // The column EVENT_ID treats "ID" as one word.
        public final static Property EventID = new Property(0, String.class, "eventID", true, "EVENT_ID");
        public final static Property EventName = new Property(1, String.class, "eventName", false, "EVENT_NAME");
        /**
         * Example of the ordinal rule: totalMoney has ordinal 3, so it is bind index 4 and is read
         * from cursor offset + 3.
         */
        public final static Property TotalPeople = new Property(2, Integer.class, "totalPeople", false, "TOTAL_PEOPLE");
        public final static Property TotalMoney = new Property(3, Integer.class, "totalMoney", false, "TOTAL_MONEY");
        public final static Property EventTime = new Property(4, Long.class, "eventTime", false, "EVENT_TIME");
        public final static Property Remark = new Property(5, String.class, "remark", false, "REMARK");
        public final static Property IsOffLineData = new Property(6, Boolean.class, "isOffLineData", false, "IS_OFF_LINE_DATA");
        public final static Property CreateTime = new Property(7, Long.class, "createTime", false, "CREATE_TIME");
    }


    public TimelineEventDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true, IF NOT EXISTS is added and an existing table is kept. With false,
        // creating over an existing table throws.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TIMELINE_EVENT\" (" +
                "\"EVENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: eventID
                "\"EVENT_NAME\" TEXT," + // 1: eventName
                "\"TOTAL_PEOPLE\" INTEGER," + // 2: totalPeople
                "\"TOTAL_MONEY\" INTEGER," + // 3: totalMoney
                "\"EVENT_TIME\" INTEGER," + // 4: eventTime
                "\"REMARK\" TEXT," + // 5: remark
                "\"IS_OFF_LINE_DATA\" INTEGER," + // 6: isOffLineData
                "\"CREATE_TIME\" INTEGER);"); // 7: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists true, IF EXISTS is added and a missing table is not an error.
        // DevOpenHelper's upgrade passes true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TIMELINE_EVENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TimelineEvent entity) {
        // Clears bindings left by an earlier entity on a reused statement, so each null field
        // below is written as NULL instead of a stale value.
        stmt.clearBindings();
 
        String eventID = entity.getEventID();
        // eventID is the TEXT PRIMARY KEY NOT NULL column, so leaving it unbound makes an insert
        // fail.
        if (eventID != null) {
            stmt.bindString(1, eventID);
        }
 
        String eventName = entity.getEventName();
        if (eventName != null) {
            stmt.bindString(2, eventName);
        }
 
        Integer totalPeople = entity.getTotalPeople();
        if (totalPeople != null) {
            stmt.bindLong(3, totalPeople);
        }
 
        Integer totalMoney = entity.getTotalMoney();
        if (totalMoney != null) {
            // The Integer is widened to long for bindLong.
            stmt.bindLong(4, totalMoney);
        }
 
        Long eventTime = entity.getEventTime();
        if (eventTime != null) {
            stmt.bindLong(5, eventTime);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(6, remark);
        }
 
        Boolean isOffLineData = entity.getIsOffLineData();
        if (isOffLineData != null) {
            // Example: Boolean.TRUE binds 1L and Boolean.FALSE binds 0L. A null value leaves index
            // 7 unbound.
            stmt.bindLong(7, isOffLineData ? 1L: 0L);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(8, createTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TimelineEvent entity) {
        // Mirrors the DatabaseStatement overload field for field, for the Android SQLiteStatement
        // type. Both overloads must keep the same indexes.
        stmt.clearBindings();
 
        String eventID = entity.getEventID();
        if (eventID != null) {
            stmt.bindString(1, eventID);
        }
 
        String eventName = entity.getEventName();
        if (eventName != null) {
            stmt.bindString(2, eventName);
        }
 
        Integer totalPeople = entity.getTotalPeople();
        if (totalPeople != null) {
            stmt.bindLong(3, totalPeople);
        }
 
        Integer totalMoney = entity.getTotalMoney();
        if (totalMoney != null) {
            stmt.bindLong(4, totalMoney);
        }
 
        Long eventTime = entity.getEventTime();
        if (eventTime != null) {
            stmt.bindLong(5, eventTime);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(6, remark);
        }
 
        Boolean isOffLineData = entity.getIsOffLineData();
        if (isOffLineData != null) {
            stmt.bindLong(7, isOffLineData ? 1L: 0L);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(8, createTime);
        }
    }

    @Override
    protected final String updateKeyAfterInsert(TimelineEvent entity, long rowId) {
        // eventID is assigned by the caller, so the SQLite rowId from the insert is not used as
        // the key.
        return entity.getEventID();
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from column offset + 0, the position of eventID.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public TimelineEvent readEntity(Cursor cursor, int offset) {
        // Example: with offset 0, the row ('e1', 'n', 3, 600, 5, NULL, 0, 7) gives totalPeople 3,
        // totalMoney 600, remark null and isOffLineData false.
        TimelineEvent entity = new TimelineEvent(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // eventID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // eventName
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // totalPeople
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // totalMoney
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // eventTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // remark
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isOffLineData
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // createTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TimelineEvent entity, int offset) {
        // Reuses an existing instance. Every setter runs, so a NULL column clears its field
        // instead of keeping the old value.
        entity.setEventID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setEventName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTotalPeople(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setTotalMoney(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setEventTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setRemark(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsOffLineData(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setCreateTime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
    }

    @Override
    public String getKey(TimelineEvent entity) {
        // Returns null for a null entity. hasKey below has no such check.
        if(entity != null) {
            return entity.getEventID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TimelineEvent entity) {
        // True whenever eventID is set, whether or not a row with that key exists yet.
        return entity.getEventID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
