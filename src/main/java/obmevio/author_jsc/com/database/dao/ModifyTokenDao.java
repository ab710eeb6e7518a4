package obmevio.author_jsc.com.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.c;
import org.greenrobot.greendao.f;

import obmevio.author_jsc.com.database.model.ModifyToken;

/**
 * DAO for table "MODIFY_TOKEN".
 */
public class ModifyTokenDao extends org.greenrobot.greendao.a_2<ModifyToken, String> {

    public static final String TABLENAME = "MODIFY_TOKEN";

    /**
     * Properties of entity ModifyToken.
     */
    public static class Properties {
        /**
         * The leading numbers follow the createTable column order and the cursor offsets below.
         * ModifyTokenInfoDao$Properties repeats these two fields.
         */
        public final static f UserId = new f(0, String.class, "userId", true, "USER_ID");
        public final static f Token = new f(1, Integer.class, "token", false, "TOKEN");
    }


    public ModifyTokenDao(org.greenrobot.greendao.g.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.a_2 db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // USER_ID is a TEXT key the caller must supply. NOT NULL rejects an insert without it.
        db.a("CREATE TABLE " + constraint + "\"MODIFY_TOKEN\" (" +
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: userId
                "\"TOKEN\" INTEGER);"); // 1: token
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.a_2 db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MODIFY_TOKEN\"";
        db.a(sql);
    }

    @Override
    protected final void a(c stmt, ModifyToken entity) {
        stmt.b();
        
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.a(1, userId);
        }
 
        Integer token = entity.getToken();
        if (token != null) {
            stmt.a(2, token);
        }
    }

    @Override
    protected final void a(SQLiteStatement stmt, ModifyToken entity) {
        // Clearing first makes a null token bind as NULL. Index 1 is userId and index 2 is token.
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
    protected final String a(ModifyToken entity, long rowId) {
        // rowId is ignored. userId is the key.
        return entity.getUserId();
    }

    @Override
    public String b(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public ModifyToken a(Cursor cursor, int offset) {
        // TOKEN is read as int to match the Integer field. NULL stays null.
        ModifyToken entity = new ModifyToken(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1) // token
        );
        return entity;
    }

    @Override
    protected final boolean g() {
        return true;
    }
    
}
