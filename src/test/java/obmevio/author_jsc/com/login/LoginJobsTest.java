/*
 * Runs the login screens through Robolectric against the test server. It covers registering, the
 * validation toasts of the register, login, verify-phone and reset screens, and each way a login
 * can end. A successful login or registration sets UserSession, stores the MD5 of the password as
 * the login key and opens MainActivity; local mode opens MainActivity on the common database with
 * nobody logged in. restart simulates a new process that keeps prefs, which lets one test show
 * auto-login on the next start and, with the server down, entry through the stored local login.
 * loggedOut resets the session, the master cache and the login prefs so that earlier tests'
 * accounts do not log in automatically.
 */
package obmevio.author_jsc.com.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import obmevio.author_jsc.com.AppTest;
import obmevio.author_jsc.com.R;
import obmevio.author_jsc.com.data.prefs.Md5Util;
import obmevio.author_jsc.com.data.prefs.SystemSettings;
import obmevio.author_jsc.com.db.DaoProvider;
import obmevio.author_jsc.com.db.DaoRouter;
import obmevio.author_jsc.com.home.MainActivity;
import obmevio.author_jsc.com.profile.contact.UserSession;
import obmevio.author_jsc.com.setting.SettingUI;

public class LoginJobsTest extends AppTest {

    /** A fresh process: nobody logged in, no remembered account, privacy agreed. */
    @Before
    public void loggedOut() {
        // Each test begins with no remembered login or key. Otherwise the login screen could log
        // in by itself.
        UserSession.setCurrentUser(null);
        DaoProvider.clearMasterCache();
        SystemSettings.setLoginName("");
        SystemSettings.setLoginKey("");
        SystemSettings.setLocalLoginName("");
        SystemSettings.setLocalLoginPassword("");
        SystemSettings.setFirstUserApp("0");
        SystemSettings.setAgreeYingsi("1");
    }

    @Test
    public void registerCreatesAccountAndLogsIn() {
        LoginUI login = start(LoginUI.class);
        click(login.getWindow().getDecorView(), R.id.register);
        Activity register = startNext(login);
        assertTrue(register instanceof RegisterUI);
        type(register, R.id.phone_num, "13800000001");
        type(register, R.id.password, "secret1");
        type(register, R.id.email_address, "a1@mail.example");
        click(register.getWindow().getDecorView(), R.id.register);
        // Registering finishes the register screen and then the login screen starts MainActivity,
        // so the test waits for both.
        waitFor(register::isFinishing);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertOpened(login, MainActivity.class);
        assertEquals("13800000001", UserSession.getCurrentUser().getLoginName());
        // The stored key is the MD5 of the password, not the password itself.
        assertEquals(Md5Util.md5("secret1"), SystemSettings.getLoginKey());
    }

    @Test
    public void registerRefusesEmptyFieldsAndShortPassword() {
        RegisterUI register = start(RegisterUI.class);
        View root = register.getWindow().getDecorView();
        // The checks run in this order, one toast per click: phone, password present, password
        // length 6-20 (5 characters fail, 6 pass), then email.
        click(root, R.id.register);
        assertEquals("手机号为空", toast());
        type(register, R.id.phone_num, "13800000002");
        click(root, R.id.register);
        assertEquals("请输入密码", toast());
        type(register, R.id.password, "12345");
        click(root, R.id.register);
        assertEquals("密码仅支持6-20个字符", toast());
        type(register, R.id.password, "123456");
        click(root, R.id.register);
        assertEquals("请输入邮箱地址", toast());
        // Even after the wait, the screen stays open and no login name is saved.
        idle(500);
        assertFalse(register.isFinishing());
        assertEquals("", SystemSettings.getLoginName());
    }

    @Test
    public void logInRemembersAccountForAutoLoginAndLocalLogin() {
        String userId = register("13800000003", "secret3");
        // Built with a controller so that restart can later destroy this screen as if the app had
        // ended.
        ActivityController<LoginUI> first = Robolectric.buildActivity(LoginUI.class).setup();
        LoginUI login = first.get();
        type(login, R.id.account, "13800000003");
        type(login, R.id.password, "secret3");
        click(login.getWindow().getDecorView(), R.id.login);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals("登录成功", toast());
        assertOpened(login, MainActivity.class);
        assertEquals(userId, UserSession.getCurrentUserId());
        // The logged-in user's card is stored in the common database under the user id.
        assertNotNull(DaoProvider.getCommonDaoSession().getUserCardDao().load(userId));

        // Next start: the account is filled in and logged in without a tap.
        ActivityController<LoginUI> second = restart(first);
        LoginUI next = second.get();
        assertEquals("13800000003", text(next, R.id.account));
        // After the pause, the password field holds the stored MD5 key, which the auto-login then
        // sends.
        idle(1000);
        assertEquals(Md5Util.md5("secret3"), text(next, R.id.password));
        waitFor(() -> shadowOf(next).peekNextStartedActivity() != null);
        assertOpened(next, MainActivity.class);
        assertEquals(userId, UserSession.getCurrentUserId());

        // Server out of reach: the login stored in prefs lets the user in.
        serverDown();
        LoginUI offline = restart(second).get();
        idle(1000);
        // The server call fails and shows its toast. The user still reaches MainActivity as the
        // same user, through the stored local login.
        waitFor(() -> "登录失败，请稍后重试".equals(toast()));
        waitFor(() -> shadowOf(offline).peekNextStartedActivity() != null);
        assertOpened(offline, MainActivity.class);
        assertEquals(userId, UserSession.getCurrentUserId());
        assertEquals("13800000003", UserSession.getCurrentUser().getLoginName());
    }

    @Test
    public void logInRefusesEmptyFieldsShortAndWrongPassword() {
        register("13800000004", "secret4");
        LoginUI login = start(LoginUI.class);
        View root = login.getWindow().getDecorView();
        click(root, R.id.login);
        assertEquals("请输入账号", toast());
        type(login, R.id.account, "13800000004");
        click(root, R.id.login);
        assertEquals("请输入密码", toast());
        type(login, R.id.password, "12345");
        click(root, R.id.login);
        // The login screen's length message differs from the register screen's.
        assertEquals("密码为6-20个字符", toast());
        type(login, R.id.password, "wrong44");
        click(root, R.id.login);
        // A wrong password only shows a failure toast: no screen opens, nobody is logged in and no
        // key is stored.
        waitFor(() -> "登录失败，请稍后重试".equals(toast()));
        idle(100);
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertFalse(UserSession.isLoggedIn());
        assertEquals("", SystemSettings.getLoginKey());
    }

    @Test
    public void localModeOpensMainOnCommonDatabase() {
        LoginUI login = start(LoginUI.class);
        click(login.getWindow().getDecorView(), R.id.btn_local_model);
        // Local mode relabels the login button and hides the account and password inputs.
        assertEquals("进入本地模式", text(login, R.id.login));
        assertEquals(View.GONE, login.findViewById(R.id.login_input_layout).getVisibility());
        click(login.getWindow().getDecorView(), R.id.login);
        Activity main = startNext(login);
        assertTrue(main instanceof MainActivity);
        assertFalse(UserSession.isLoggedIn());
        // With nobody logged in, the DAO router hands out the common session object itself.
        assertTrue(DaoRouter.getDaoSession() == DaoProvider.getCommonDaoSession());
    }

    @Test
    public void resetPasswordThroughVerifiedPhone() {
        register("13800000005", "oldpass5");
        LoginUI login = start(LoginUI.class);
        click(login.getWindow().getDecorView(), R.id.find_pwd);
        Activity verify = startNext(login);
        assertTrue(verify instanceof VerifyPhoneUI);
        type(verify, R.id.phone_num, "13800000005");
        click(verify.getWindow().getDecorView(), R.id.request_verfy_code);
        TextView codeButton = verify.findViewById(R.id.request_verfy_code);
        // The button is disabled as soon as the request is sent, and it then counts down.
        assertFalse(codeButton.isEnabled());
        waitFor(() -> "验证码发送到:13800000005@mail.example".equals(toast()));
        // The pattern matches 重新发送(50) through (59), the first ten seconds of the countdown.
        waitFor(() -> codeButton.getText().toString().matches("重新发送\\(5\\d\\)"));   // counting down from 60
        // The test server hands out the code it sent to this phone.
        type(verify, R.id.verfy_code, server.codeFor("13800000005"));
        click(verify.getWindow().getDecorView(), R.id.check_code_btn);
        waitFor(verify::isFinishing);

        // A correct code finishes the verify screen and opens the reset screen.
        Activity findPwd = startNext(verify);
        assertTrue(findPwd instanceof FindPwdUI);
        type(findPwd, R.id.password, "12345");
        click(findPwd.getWindow().getDecorView(), R.id.find_pwd_btn);
        assertEquals("密码仅支持6-20个字符", toast());
        type(findPwd, R.id.password, "newpass5");
        click(findPwd.getWindow().getDecorView(), R.id.find_pwd_btn);
        waitFor(findPwd::isFinishing);
        assertEquals("修改密码成功", toast());
        // The reset stores the new password's MD5 as the login key.
        assertEquals(Md5Util.md5("newpass5"), SystemSettings.getLoginKey());

        // The new password then logs in against the server.
        LoginUI again = start(LoginUI.class);
        type(again, R.id.account, "13800000005");
        type(again, R.id.password, "newpass5");
        click(again.getWindow().getDecorView(), R.id.login);
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertOpened(again, MainActivity.class);
    }

    @Test
    public void verifyPhoneRefusesBadPhoneAndWrongCode() {
        register("13800000006", "secret6");
        // The verify screen can also be reached from the modify-password item in settings.
        SettingUI setting = start(SettingUI.class);
        click(setting.getWindow().getDecorView(), R.id.layout_modify_psd);
        Activity verify = startNext(setting);
        assertTrue(verify instanceof VerifyPhoneUI);
        View root = verify.getWindow().getDecorView();
        click(root, R.id.request_verfy_code);
        assertEquals("请输入手机号码", toast());
        // A seven-digit number is refused as not a valid phone number.
        type(verify, R.id.phone_num, "1380000");
        click(root, R.id.request_verfy_code);
        assertEquals("请输入正确的手机号码", toast());
        type(verify, R.id.phone_num, "13800000006");
        click(root, R.id.request_verfy_code);
        waitFor(() -> "验证码发送到:13800000006@mail.example".equals(toast()));
        click(root, R.id.check_code_btn);
        assertEquals("请输入验证码", toast());

        String code = server.codeFor("13800000006");
        // Changes only the first digit so that the code is wrong. For example, 123456 becomes
        // 023456 and 012345 becomes 112345.
        type(verify, R.id.verfy_code, (code.charAt(0) == '0' ? "1" : "0") + code.substring(1));
        click(root, R.id.check_code_btn);
        waitFor(() -> "获取验证码失败:验证码错误".equals(toast()));
        TextView codeButton = verify.findViewById(R.id.request_verfy_code);
        // After the failed check, the button is reset to its first label and enabled again, and
        // the screen stays open.
        assertEquals("获取验证码", codeButton.getText().toString());
        assertTrue(codeButton.isEnabled());
        assertFalse(verify.isFinishing());
        assertNull(shadowOf(verify).peekNextStartedActivity());
    }

    /** Ends the app (the screen is destroyed, memory cleared, prefs kept) and starts LoginUI anew. */
    private static ActivityController<LoginUI> restart(ActivityController<LoginUI> running) {
        settle();
        running.pause().stop().destroy();
        UserSession.setCurrentUser(null);
        DaoProvider.clearMasterCache();
        return Robolectric.buildActivity(LoginUI.class).setup();
    }

    /**
     * getNextStartedActivity consumes the started intent, unlike the peek calls used while
     * waiting. The source screen must also be finishing.
     */
    private static void assertOpened(Activity from, Class<? extends Activity> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertTrue(from.isFinishing());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void verifyCodeRequestWithServerDownReportsFailure() {
        serverDown();
        VerifyPhoneUI verify = start(VerifyPhoneUI.class);
        type(verify, R.id.phone_num, "13800000007");
        click(verify.getWindow().getDecorView(), R.id.request_verfy_code);
        waitFor(() -> verify.findViewById(R.id.request_verfy_code).isEnabled());
        assertEquals("获取验证码失败:null", toast());
    }
}
