/*
 * Maps UserCard objects to USER_CARD rows and back, keyed by the String userId. Field order is
 * fixed across the Property ordinals, the createTable columns, the bindValues indexes (ordinal
 * plus one) and the readEntity cursor offsets. Changing one order without the others shifts values
 * into the wrong fields. Null fields are left unbound on write and come back as null on read.
 * Every column is TEXT except TOKEN, an INTEGER column held in an Integer field.
 */
package obmevio.author_jsc.com.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

import obmevio.author_jsc.com.database.model.UserCard;

/**
 * DAO for table "USER_CARD".
 */
public class UserCardDao extends org.greenrobot.greendao.AbstractDao<UserCard, String> {

    public static final String TABLENAME = "USER_CARD";

    /**
     * Properties of entity UserCard.
     */
    public static class Properties {
        /**
         * userId is the only property flagged as primary key, and its String type is the key type
         * of this DAO.
         */
        public final static Property UserId = new Property(0, String.class, "userId", true, "USER_ID");
        public final static Property Password = new Property(1, String.class, "password", false, "PASSWORD");
        public final static Property UserName = new Property(2, String.class, "userName", false, "USER_NAME");
        public final static Property LoginName = new Property(3, String.class, "loginName", false, "LOGIN_NAME");
        public final static Property PhoneNum = new Property(4, String.class, "phoneNum", false, "PHONE_NUM");
        /**
         * Example of the ordinal rule: token has ordinal 5, so it is bind index 6 and is read from
         * cursor offset + 5.
         */
        public final static Property Token = new Property(5, Integer.class, "token", false, "TOKEN");
        public final static Property Email = new Property(6, String.class, "email", false, "EMAIL");
    }


    public UserCardDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // ifNotExists chooses between CREATE TABLE IF NOT EXISTS, which skips an existing table,
        // and plain CREATE TABLE, which throws on one.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_CARD\" (" +
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: userId
                "\"PASSWORD\" TEXT," + // 1: password
                "\"USER_NAME\" TEXT," + // 2: userName
                "\"LOGIN_NAME\" TEXT," + // 3: loginName
                "\"PHONE_NUM\" TEXT," + // 4: phoneNum
                "\"TOKEN\" INTEGER," + // 5: token
                "\"EMAIL\" TEXT);"); // 6: email
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // DevOpenHelper's dropAllTables passes true here, so a missing table is skipped instead of
        // raising an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_CARD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserCard entity) {
        // Clearing first means a null field below leaves its parameter as NULL, not the value
        // bound for the previous entity on a reused statement.
        stmt.clearBindings();
 
        String userId = entity.getUserId();
        // userId maps to a PRIMARY KEY NOT NULL column, so an entity without one cannot be
        // inserted.
        if (userId != null) {
            stmt.bindString(1, userId);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(2, password);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }
 
        String loginName = entity.getLoginName();
        if (loginName != null) {
            stmt.bindString(4, loginName);
        }
 
        String phoneNum = entity.getPhoneNum();
        if (phoneNum != null) {
            stmt.bindString(5, phoneNum);
        }
 
        Integer token = entity.getToken();
        if (token != null) {
            // token is an Integer and is widened to long for binding.
            stmt.bindLong(6, token);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(7, email);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserCard entity) {
        // Makes the same bindings for Android's SQLiteStatement. Keep its indexes in step with the
        // DatabaseStatement overload.
        stmt.clearBindings();
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(2, password);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }
 
        String loginName = entity.getLoginName();
        if (loginName != null) {
            stmt.bindString(4, loginName);
        }
 
        String phoneNum = entity.getPhoneNum();
        if (phoneNum != null) {
            stmt.bindString(5, phoneNum);
        }
 
        Integer token = entity.getToken();
        if (token != null) {
            stmt.bindLong(6, token);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(7, email);
        }
    }

    @Override
    protected final String updateKeyAfterInsert(UserCard entity, long rowId) {
        // The key is the caller's userId, so the SQLite rowId returned by the insert is not used.
        return entity.getUserId();
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor row, and the key is the first
        // of them.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public UserCard readEntity(Cursor cursor, int offset) {
        // Example: with offset 2, userId is read from cursor column 2 and email from column 8.
        // NULL columns become null fields, and TOKEN is read with getInt.
        UserCard entity = new UserCard(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // password
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // loginName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // phoneNum
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // token
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // email
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserCard entity, int offset) {
        // Refreshes an existing entity in place. Every field is set, so NULL columns clear old
        // values.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPassword(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLoginName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhoneNum(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setToken(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setEmail(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    public String getKey(UserCard entity) {
        // Returns null for a null entity. hasKey, by contrast, calls getUserId on the entity
        // directly and throws NullPointerException on null.
        if(entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserCard entity) {
        return entity.getUserId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
