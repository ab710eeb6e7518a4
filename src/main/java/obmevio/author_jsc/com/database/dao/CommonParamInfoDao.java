/*
 * Maps CommonParamInfo objects to rows of the COMMON_PARAM_INFO table for greenDAO. Properties
 * gives each field's index, Java type and column, and createTable and dropTable manage the schema.
 * The two bindValues methods copy an entity into a prepared statement, and readKey and the
 * readEntity methods rebuild an object from a cursor row. All of these share one column order,
 * with the Long key ecsId at index 0 and the other four fields after it, so adding or moving a
 * field means changing every method the same way.
 */
package obmevio.author_jsc.com.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

import obmevio.author_jsc.com.database.model.CommonParamInfo;

/**
 * DAO for table "COMMON_PARAM_INFO".
 */
public class CommonParamInfoDao extends org.greenrobot.greendao.AbstractDao<CommonParamInfo, Long> {

    public static final String TABLENAME = "COMMON_PARAM_INFO";

    /**
     * Properties of entity CommonParamInfo.
     */
    public static class Properties {
        /**
         * The fourth argument true marks ecsId as the primary key; queries built from these
         * Property objects use the quoted column names given last.
         */
        public final static Property EcsId = new Property(0, Long.class, "ecsId", true, "ECS_ID");
        public final static Property IpSwitch = new Property(1, Integer.class, "ipSwitch", false, "IP_SWITCH");
        public final static Property IpAddress = new Property(2, String.class, "ipAddress", false, "IP_ADDRESS");
        public final static Property IpPort = new Property(3, Integer.class, "ipPort", false, "IP_PORT");
        public final static Property Md5Token = new Property(4, String.class, "md5Token", false, "MD5_TOKEN");
    }


    public CommonParamInfoDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS and does nothing
        // when the table is already there; with false SQLite raises an error in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ECS_ID is declared INTEGER PRIMARY KEY, which SQLite treats as the rowid, so a row
        // inserted with a null ecsId gets a generated number.
        db.execSQL("CREATE TABLE " + constraint + "\"COMMON_PARAM_INFO\" (" +
                "\"ECS_ID\" INTEGER PRIMARY KEY ," + // 0: ecsId
                "\"IP_SWITCH\" INTEGER," + // 1: ipSwitch
                "\"IP_ADDRESS\" TEXT," + // 2: ipAddress
                "\"IP_PORT\" INTEGER," + // 3: ipPort
                "\"MD5_TOKEN\" TEXT);"); // 4: md5Token
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMMON_PARAM_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CommonParamInfo entity) {
        // Null fields are skipped rather than bound, so clearing first makes each skipped column
        // NULL instead of keeping a value bound for an earlier entity on a reused statement.
        stmt.clearBindings();
        
        Long ecsId = entity.getEcsId();
        if (ecsId != null) {
            // Bind indexes count from 1, one above the Property index, so ecsId at index 0 binds
            // as parameter 1.
            stmt.bindLong(1, ecsId);
        }
 
        Integer ipSwitch = entity.getIpSwitch();
        if (ipSwitch != null) {
            stmt.bindLong(2, ipSwitch);
        }
 
        String ipAddress = entity.getIpAddress();
        if (ipAddress != null) {
            stmt.bindString(3, ipAddress);
        }
 
        Integer ipPort = entity.getIpPort();
        if (ipPort != null) {
            stmt.bindLong(4, ipPort);
        }
 
        String md5Token = entity.getMd5Token();
        if (md5Token != null) {
            stmt.bindString(5, md5Token);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CommonParamInfo entity) {
        // Same bindings as the DatabaseStatement version, for the platform SQLiteStatement; the
        // two bodies must stay in step.
        stmt.clearBindings();
 
        Long ecsId = entity.getEcsId();
        if (ecsId != null) {
            stmt.bindLong(1, ecsId);
        }
 
        Integer ipSwitch = entity.getIpSwitch();
        if (ipSwitch != null) {
            stmt.bindLong(2, ipSwitch);
        }
 
        String ipAddress = entity.getIpAddress();
        if (ipAddress != null) {
            stmt.bindString(3, ipAddress);
        }
 
        Integer ipPort = entity.getIpPort();
        if (ipPort != null) {
            stmt.bindLong(4, ipPort);
        }
 
        String md5Token = entity.getMd5Token();
        if (md5Token != null) {
            stmt.bindString(5, md5Token);
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(CommonParamInfo entity, long rowId) {
        // Example: an insert with ecsId null that SQLite stores as rowid 12 leaves the entity with
        // ecsId 12 and returns 12 as its key.
        entity.setEcsId(rowId);
        return rowId;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CommonParamInfo readEntity(Cursor cursor, int offset) {
        // Every read checks isNull first, since getInt and getLong give 0 for a NULL column; with
        // offset 2, ipPort comes from cursor column 5.
        CommonParamInfo entity = new CommonParamInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // ecsId
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // ipSwitch
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ipAddress
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // ipPort
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // md5Token
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CommonParamInfo entity, int offset) {
        // Overwrites every field of an existing object, key included, with the same column mapping
        // as the constructor path.
        entity.setEcsId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIpSwitch(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setIpAddress(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIpPort(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setMd5Token(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    public Long getKey(CommonParamInfo entity) {
        // A null entity gives a null key here, while hasKey below needs a non-null entity.
        if(entity != null) {
            return entity.getEcsId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CommonParamInfo entity) {
        return entity.getEcsId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
