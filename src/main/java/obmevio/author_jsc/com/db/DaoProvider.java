/*
 * Opens and caches DaoMaster objects over writable SQLite files through DaoMaster.DevOpenHelper,
 * and hands out sessions made from them. The per-user file is named after the current login name
 * plus "_master.db", and the shared file name is fixed. A session is built from its master, so the
 * first session request also opens the file. After a change of user, clearMasterCache must run
 * before the next master or session request, or the previous user's file stays in use.
 */
package obmevio.author_jsc.com.db;

import android.database.sqlite.SQLiteOpenHelper;

import obmevio.author_jsc.com.database.dao.DaoMaster;
import obmevio.author_jsc.com.database.dao.DaoSession;
import obmevio.author_jsc.com.profile.contact.UserSession;
import obmevio.author_jsc.com.util.runtime.BaseApplication;

/**
 * Caches one master and session per file: a per-user file and a shared one. The login sync reads
 * them from a worker thread, so each is made under the class lock. Only the per-user pair
 * is reset here, so the shared pair outlives logins.
 */
public class DaoProvider {
    private static DaoSession masterDaoSession;
    private static DaoSession commonDaoSession;
    private static DaoMaster masterDaoMaster;
    private static DaoMaster commonDaoMaster;

    /**
     * 对DaoMaster和DaoSession归零，再次调用getMasterDaoMaster()时就会更新为新的登录者的数据库
     */

    public static synchronized void clearMasterCache() {
        masterDaoMaster = null;
        masterDaoSession = null;
    }

    /**
     * The login name is read on every call, but a cached master is returned as it is, whatever
     * name is current; for a login name u1, a fresh open uses u1_master.db.
     */
    public static synchronized DaoMaster getMasterDaoMaster() {
        String currentLoginName = UserSession.getCurrentUser().getLoginName();
        String masterDbName = currentLoginName + "_master.db";
        if (masterDaoMaster == null) {
            SQLiteOpenHelper masterHelper = new DaoMaster.DevOpenHelper(BaseApplication.getAppContext(), masterDbName, null);
            masterDaoMaster = new DaoMaster(masterHelper.getWritableDatabase());

        }
        return masterDaoMaster;
    }

    public static synchronized DaoMaster getCommonDaoMaster() {
        String commonDbName = "laiwang_common.db";
        if (commonDaoMaster == null) {
            SQLiteOpenHelper commonHelper = new DaoMaster.DevOpenHelper(BaseApplication.getAppContext(), commonDbName, null);
            commonDaoMaster = new DaoMaster(commonHelper.getWritableDatabase());
        }
        return commonDaoMaster;
    }


    /**
     * Calls getMasterDaoMaster while holding the class lock; Java monitors are reentrant, so this
     * nested synchronized call does not block.
     */
    public static synchronized DaoSession getMasterDaoSession() {
        if (masterDaoSession == null) {
            if (masterDaoMaster == null) {
                masterDaoMaster = getMasterDaoMaster();
            }
            masterDaoSession = masterDaoMaster.newSession();
        }
        return masterDaoSession;
    }

    public static synchronized DaoSession getCommonDaoSession() {
        if (commonDaoSession == null) {
            if (commonDaoSession == null) {
                // getCommonDaoMaster returns the cached master once one exists, so repeated calls
                // here open no second file.
                commonDaoMaster = getCommonDaoMaster();
            }
            commonDaoSession = commonDaoMaster.newSession();
        }
        return commonDaoSession;
    }

    /**
     * Opens the per-user file ahead of use with the same naming as getMasterDaoMaster, and does
     * nothing when a master is already cached.
     */
    public static synchronized void initMasterDb() {
        String currentLoginName = UserSession.getCurrentUser().getLoginName();
        String masterDbName = currentLoginName + "_master.db";
        if (masterDaoMaster == null) {
            SQLiteOpenHelper masterHelper = new DaoMaster.DevOpenHelper(BaseApplication.getAppContext(), masterDbName, null);
            masterDaoMaster = new DaoMaster(masterHelper.getWritableDatabase());
        }
    }

}
