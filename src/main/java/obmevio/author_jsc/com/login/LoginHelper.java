/*
 * Logs a user in either against credentials cached in SystemSettings or through AccountApi, and
 * uses one BaseActivity for loading dialogs and toasts. loginRemote posts a LoginTask to the
 * activity's UI thread. The task shows a loading dialog and hands a LoginCallback to
 * AccountApi.login. On success the callback caches the credentials and user id, sets the
 * UserSession user, opens the master database, starts DataSync and stores the UserCard in the
 * common database. On failure it shows a toast for the status and falls back to loginLocal, and in
 * both cases the loading dialog is dismissed at the end.
 */
package obmevio.author_jsc.com.login;

import obmevio.author_jsc.com.api.AccountApi;
import obmevio.author_jsc.com.core.ui.BaseActivity;
import obmevio.author_jsc.com.core.ui.ErrorReporter;
import obmevio.author_jsc.com.common.net.http.ApiResult;
import obmevio.author_jsc.com.common.net.http.ResultCallback;
import obmevio.author_jsc.com.data.prefs.SystemSettings;
import obmevio.author_jsc.com.database.model.UserCard;
import obmevio.author_jsc.com.db.DaoProvider;
import obmevio.author_jsc.com.login.sync.DataSync;
import obmevio.author_jsc.com.profile.contact.UserSession;

public class LoginHelper {
    /**
     * Activity that receives every loading, toast and UI-thread call made during a login.
     */
    BaseActivity activity;

    public LoginHelper(BaseActivity activity) {
        this.activity = activity;
    }


    /**
     * Offline login succeeds only when both values equal the local name and password saved by the
     * last successful remote login. On a mismatch nothing happens and nothing is reported. account
     * and pwd must be non-null, since equals is called on them.
     */
    public void loginLocal(String account, String pwd) {
        if (account.equals(SystemSettings.getLocalLoginName())
                && pwd.equals(SystemSettings.getLocalLoginPassword())) {
            // The card is built from cached values, not a server response, so only login name,
            // password and user id are set.
            UserCard user = new UserCard();
            user.setLoginName(account);
            user.setPassword(pwd);
            user.setUserId(SystemSettings.getUserId());

            UserSession.setCurrentUser(user);
            // The current user is set before initMasterDb, the same order used after a remote
            // login.
            UserSession.initMasterDb();
            ErrorReporter.report(101001, 0);
        }
    }

    /**
     * 自动登录
     */
    public void autoLogin() {
        // Reuses the name and key saved by the last successful remote login; onResult stores the
        // password itself as that key.
        String name = SystemSettings.getLoginName();
        String key = SystemSettings.getLoginKey();
        loginRemote(name, key);
    }



    /**
     * 网络请求, 用户登陆
     *
     * @param account 用户名
     * @param pwd     密码
     */
    public void loginRemote(String account, String pwd) {
        // Runs the task on the UI thread so showLoading runs there; if the caller is already on
        // the UI thread, runOnUiThread executes it immediately.
        activity.runOnUiThread(new LoginTask(this, account, pwd));
    }



    /**
     * Keeps the helper and credentials in fields so the callback can reach them after the request
     * returns.
     */
    static class LoginTask implements Runnable {

        final LoginHelper helper;
        final String account;
        final String password;

        LoginTask(LoginHelper helper, String account, String password) {
            this.helper = helper;
            this.account = account;
            this.password = password;
        }



        @Override
        public void run() {
            // The loading timeout is 15 * 1000 = 15000 ms; onResult dismisses the dialog in both
            // branches.
            helper.activity.showLoading("正在登录，请稍后", 15 * 1000);
            AccountApi.login(account, password, new LoginCallback(this));


        }


        static class LoginCallback implements ResultCallback<UserCard> {


            final LoginTask task;

            LoginCallback(LoginTask task) {
                this.task = task;
            }

            @Override
            public void onResult(ApiResult<UserCard> result) {
                if (result.isSuccess()) {
                    task.helper.activity.showToast("登录成功");
                    UserCard user = result.getData();
                    // Sets the password back onto the returned card, then caches it both as the
                    // auto-login key and as the local password so loginLocal can match it later
                    // offline.
                    user.setPassword(task.password);
                    SystemSettings.setLoginName(task.account);
                    SystemSettings.setLoginKey(task.password);
                    SystemSettings.setUserId(user.getUserId());

                    SystemSettings.setLocalLoginName(task.account);
                    SystemSettings.setLocalLoginPassword(task.password);
                    UserSession.setCurrentUser(user);
                    UserSession.initMasterDb();

                    // syncAll copies data from the common database into the master one, so
                    // initMasterDb must already have run above.
                    DataSync.syncAll();

                    //检查是否需要更新数据.
                    DataSync.syncIfStale(user);

                    //保存到本地登录表
                    DaoProvider.getCommonDaoSession().getUserCardDao().insertOrReplace(user);

                    ErrorReporter.report(101001, 0);
                } else {
                    // Statuses 1 to 4 each get a specific toast, and any other value gets the
                    // generic retry message.
                    int errCode = result.getStatus();
                    if (errCode == 1) {
                        task.helper.activity.showToast("账号不存在");
                    } else if (errCode == 2) {
                        task.helper.activity.showToast("上传参数有错");
                    } else if (errCode == 3) {
                        task.helper.activity.showToast("系统错误");
                    } else if (errCode == 4) {
                        task.helper.activity.showToast("验证码错误");
                    } else {
                        task.helper.activity.showToast("登录失败，请稍后重试");
                    }
                    // Falls back to offline login with the same credentials, which takes effect
                    // only if they match values cached by an earlier successful remote login.
                    task.helper.loginLocal(task.account, task.password);
                    ErrorReporter.report(101001, 1, errCode);
                }

                task.helper.activity.dismissLoading();
            }


        }
    }
}
