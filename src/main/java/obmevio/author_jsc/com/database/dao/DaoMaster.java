/*
 * Ties the seven table DAOs to one database. The constructor registers each DAO class so that
 * newSession can pass their configs to a DaoSession, and the static helpers create or drop all
 * seven tables in one call. OpenHelper builds the tables when the database file is first made, and
 * DevOpenHelper rebuilds them when the version changes. A new table has to be added to
 * createAllTables, dropAllTables and the constructor; otherwise it is missing either from the file
 * or from sessions.
 */
package obmevio.author_jsc.com.database.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of one database file: registers the seven DAO classes and creates their tables.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to DatabaseOpenHelper as the version of the file. An existing file with a lower
     * version goes through onUpgrade when it is opened.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        CommonParamInfoDao.createTable(db, ifNotExists);
        ContactUserInfoDao.createTable(db, ifNotExists);
        GiveInfoDao.createTable(db, ifNotExists);
        ModifyTokenDao.createTable(db, ifNotExists);
        ReceiveInfoDao.createTable(db, ifNotExists);
        TimelineEventDao.createTable(db, ifNotExists);
        UserCardDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        CommonParamInfoDao.dropTable(db, ifExists);
        ContactUserInfoDao.dropTable(db, ifExists);
        GiveInfoDao.dropTable(db, ifExists);
        ModifyTokenDao.dropTable(db, ifExists);
        ReceiveInfoDao.dropTable(db, ifExists);
        TimelineEventDao.dropTable(db, ifExists);
        UserCardDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the raw Android database in greenDAO's Database interface, so the rest of the
        // class works through one type.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(CommonParamInfoDao.class);
        registerDaoClass(ContactUserInfoDao.class);
        registerDaoClass(GiveInfoDao.class);
        registerDaoClass(ModifyTokenDao.class);
        registerDaoClass(ReceiveInfoDao.class);
        registerDaoClass(TimelineEventDao.class);
        registerDaoClass(UserCardDao.class);
    }

    public DaoSession newSession() {
        // Uses the Session identity scope by default. Under that scope, entities loaded within one
        // session are cached by key.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates all tables when the database file is new.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because the file is new, so plain CREATE TABLE is run. If a table
            // already existed, this would throw instead of skipping it.
            createAllTables(db, false);
        }
    }

    /** Drops all tables on upgrade and creates them anew, so an upgrade loses every row. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
