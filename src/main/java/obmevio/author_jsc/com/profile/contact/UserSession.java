/*
 * Holds the logged-in user card in one static field, and being logged in means only that this
 * field is not null; the export and migration code reads it to pick file names and databases.
 * logout clears the stored login name and key, deletes the user's card from the common database by
 * id, clears the field and then clears the master cache.
 */
package obmevio.author_jsc.com.profile.contact;

import obmevio.author_jsc.com.database.model.UserCard;
import obmevio.author_jsc.com.data.prefs.SystemSettings;
import obmevio.author_jsc.com.db.DaoProvider;
import obmevio.author_jsc.com.core.ui.ErrorReporter;

public class UserSession {

    public static void setCurrentUser(UserCard user) {
        UserSession.currentUser = user;
    }

    private static UserCard currentUser;

    public static String getCurrentUserId() {
        // Returns "" when nobody is logged in, so a name built from it would start with the
        // separator, e.g. "_laiwang_master.sqlite".
        return currentUser == null?"":currentUser.getUserId();
    }

    public static void initMasterDb() {
        DaoProvider.initMasterDb();
    }

    public static boolean isLoggedIn() {
        return currentUser != null;
    }


    public static void onLoginChanged(String accessKey) {

    }

    public static void logout() {
        SystemSettings.setLoginName("");
        SystemSettings.setLoginKey("");
        // Must run before currentUser is cleared, since getCurrentUserId returns "" afterwards and
        // the delete would target an empty key.
        DaoProvider.getCommonDaoSession().getUserCardDao().deleteByKey(getCurrentUserId());
        UserSession.currentUser = null;
        DaoProvider.clearMasterCache();
        ErrorReporter.report(101002);
    }

    public static UserCard getCurrentUser() {
        return currentUser;
    }
}
