/*
 * Builds xUtils DbManager handles for two SQLite files at schema version 7: a per-user file whose
 * name the caller supplies, and a fixed shared file. Each init call replaces the stored config and
 * reopens. The getters only return the stored handle and never open anything, so an init must run
 * first. Nothing here is synchronized.
 */
package obmevio.author_jsc.com.db;

import android.util.Log;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class DbManagerProvider {

    private static DbManager.DaoConfig masterDaoConfig;
    private static DbManager.DaoConfig commonDaoConfig;
    private static DbManager masterDb;
    private static DbManager commonDb;

    /**
     * Each call replaces the config and the handle. If opening throws, the error is printed and
     * masterDb is null.
     */
    public static void initMasterDb(String dbName) {
        Log.d("database", "初始化Master数据库信息");
        masterDaoConfig = new DbManager.DaoConfig()
                .setDbName(dbName)
                .setDbVersion(7)
                .setDbOpenListener(new DbManager.DbOpenListener() {
                    // Turning on write-ahead logging at every open lets reads go on while a write
                    // is in progress.
                    @Override
                    public void onDbOpened(DbManager db) {
                        // 开启WAL
                        db.getDatabase().enableWriteAheadLogging();
                    }
                })
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    // The body is empty, so a change of version runs no migration here.
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                    }
                });
        try {
            masterDb = x.getDb(masterDaoConfig);
        } catch (DbException e) {
            e.printStackTrace();
            masterDb = null;
        }
    }

    /**
     * Null until initMasterDb has succeeded, and after it has failed.
     */
    public static DbManager getMasterDb() {
        return masterDb;
    }

    public static void initCommonDb() {
        Log.d("database", "初始化Common数据库信息");
        commonDaoConfig = new DbManager.DaoConfig()
                .setDbName("laiwang_common.sqlite")
                .setDbVersion(7)
                .setDbOpenListener(new DbManager.DbOpenListener() {
                    @Override
                    public void onDbOpened(DbManager db) {
                        // 开启WAL
                        db.getDatabase().enableWriteAheadLogging();
                    }
                })
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                    }
                });
        try {
            commonDb = x.getDb(commonDaoConfig);
        } catch (DbException e) {
            // Unlike initMasterDb, the handle is not cleared on failure: a later failed call
            // leaves the earlier handle in place, and a first failure leaves it null.
            e.printStackTrace();
        }
    }

    public static DbManager getCommonDb() {
        // Null until initCommonDb has opened the file.
        return commonDb;
    }
}
