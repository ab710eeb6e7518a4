/*
 * Returns the per-user greenDAO session while UserSession reports a login, and the shared one
 * otherwise.
 */
package obmevio.author_jsc.com.db;

import obmevio.author_jsc.com.database.dao.DaoSession;
import obmevio.author_jsc.com.profile.contact.UserSession;

public class DaoRouter {
    public static DaoSession getDaoSession() {
        if (UserSession.isLoggedIn()) {
            return DaoProvider.getMasterDaoSession();
        } else {
            return DaoProvider.getCommonDaoSession();
        }
    }
}
