/*
 * Maps ModifyToken objects, with a String userId key and an Integer token, to the two-column
 * MODIFY_TOKEN table for greenDAO, using the same column order for schema, statement binding and
 * cursor reads.
 */
package obmevio.author_jsc.com.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

import obmevio.author_jsc.com.database.model.ModifyToken;

/**
 * DAO for table "MODIFY_TOKEN".
 */
public class ModifyTokenDao extends org.greenrobot.greendao.AbstractDao<ModifyToken, String> {

    public static final String TABLENAME = "MODIFY_TOKEN";

    /**
     * Properties of entity ModifyToken.
     */
    public static class Properties {
        /**
         * The leading numbers follow the createTable column order and the cursor offsets below.
         */
        public final static Property UserId = new Property(0, String.class, "userId", true, "USER_ID");
        /**
         * token is an Integer field kept in an INTEGER column, bound with bindLong and read with
         * getInt.
         */
        public final static Property Token = new Property(1, Integer.class, "token", false, "TOKEN");
    }


    public ModifyTokenDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // ifNotExists true makes the create a no-op on an existing table; false lets SQLite raise
        // an error there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // USER_ID is TEXT PRIMARY KEY NOT NULL, so each userId has at most one row and a null
        // userId cannot be stored.
        db.execSQL("CREATE TABLE " + constraint + "\"MODIFY_TOKEN\" (" +
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: userId
                "\"TOKEN\" INTEGER);"); // 1: token
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MODIFY_TOKEN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ModifyToken entity) {
        // Clearing first makes any null field, which is skipped below, bind as NULL instead of the
        // previous entity's value.
        stmt.clearBindings();
        
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
 
        Integer token = entity.getToken();
        if (token != null) {
            stmt.bindLong(2, token);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ModifyToken entity) {
        // Same two bindings for the platform SQLiteStatement; keep this in step with the method
        // above.
        stmt.clearBindings();
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
 
        Integer token = entity.getToken();
        if (token != null) {
            stmt.bindLong(2, token);
        }
    }

    @Override
    protected final String updateKeyAfterInsert(ModifyToken entity, long rowId) {
        // The key is the entity's own userId, so the generated rowId is ignored.
        return entity.getUserId();
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public ModifyToken readEntity(Cursor cursor, int offset) {
        // A NULL column becomes null, not 0, because isNull is checked before each getter.
        ModifyToken entity = new ModifyToken(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1) // token
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ModifyToken entity, int offset) {
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setToken(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
    }

    @Override
    public String getKey(ModifyToken entity) {
        // A null entity gives a null key; hasKey below needs a non-null entity.
        if(entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ModifyToken entity) {
        return entity.getUserId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True allows updates of stored ModifyToken rows through greenDAO.
        return true;
    }
    
}
