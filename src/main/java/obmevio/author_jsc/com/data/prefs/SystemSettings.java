/*
 * Wraps a preferences file named "system_settings" behind static getters and setters for login
 * details, server choice, flags and counters; each pair shares one key string, so a value is read
 * back only through the matching key.
 */
package obmevio.author_jsc.com.data.prefs;

import obmevio.author_jsc.com.util.prefs.PrefsHelper;
import obmevio.author_jsc.com.util.runtime.BaseApplication;

public class SystemSettings {

    /**
     * Created in the static initializer on first use of the class, so
     * BaseApplication.getAppContext must already return a context by then.
     */
    private static PrefsHelper store;

    /**
     * These key names are public and mutable; reassigning one redirects both its setter and its
     * getter to a different stored entry.
     */
    public static String userIdKey = "userId";
    public static String loginNameKey = "LoginName";
    public static String loginKeyName = "Loginkey";
    public static String remoteIpKey = "remote_ip";
    public static String serverIpOrderKey = "server_ip_order";


    static {
        store = new PrefsHelper(BaseApplication.getAppContext(), "system_settings");
    }

    public static void setDebug(boolean enabled) {
        store.putBoolean2("isDebug", enabled);
    }

    public static void setSecuritySwitch(boolean check) {
        store.putBoolean2("security_switch", check);
    }

    public static boolean isDebug() {
        // Debug is off when never set.
        return store.getBoolean2("isDebug", false);
    }

    public static void setLocalLoginPassword(String localLoginPassword) {
        store.putString2("local_login_password", localLoginPassword);
    }

    public static void setLoginKey(String loginKey) {
        store.putString2(loginKeyName, loginKey);
    }

    public static void setLoginName(String loginName) {
        store.putString2(loginNameKey, loginName);
    }

    public static String getLoginKey() {
        return store.getString2(loginKeyName, "");
    }

    public static String getLoginName() {
        return store.getString2(loginNameKey, "");
    }

    public static void setServerIpOrder(String serverIpOrder) {
        store.putString2(serverIpOrderKey, serverIpOrder);
    }

    public static void setUserId(String userId) {
        store.putString2(userIdKey, userId);
    }

    public static String getServerIpOrder() {

        // Defaults to "1" when no order has been stored.
        return store.getString2(serverIpOrderKey, "1");
    }

    public static String getUserId() {
        return store.getString2(userIdKey, "");
    }

    public static boolean isSecuritySwitch() {
        // Unlike the debug flag, the security switch defaults to on.
        return store.getBoolean2("security_switch", true);
    }

    public static long getContactLastCreateTime() {
        // Returns 0 until setContactLastCreateTime stores a value.
        return store.getLong2("contact_last_create_time", 0L);
    }

    public static void setFirstUserApp(String firstUserApp) {
        store.putString2("isFirstUserApp", firstUserApp);
    }

    public static void setLocalLoginName(String localLoginName) {
        store.putString2("local_login_loginName", localLoginName);
    }

    public static String getFirstUserApp() {
        // Empty string until setFirstUserApp is called.
        return store.getString2("isFirstUserApp", "");

    }

    public static String getLocalLoginName() {
        return store.getString2("local_login_loginName", "");
    }

    public static String getLocalLoginPassword() {
        return store.getString2("local_login_password", "");
    }

    public static void setPayPassword(String password) {
        // Uses a literal key, unlike the login name and login key, which go through the public key
        // fields.
        store.putString2("pay_password", password);
    }

    public static void setRemoteIp(String remote_ip) {
        store.putString2(remoteIpKey, remote_ip);
    }

    public static String getPayPassword() {
        return store.getString2("pay_password", "");
    }

    public static String getRemoteIp() {
        return store.getString2(remoteIpKey, "");
    }

    public static void setContactLastCreateTime(long lastCreateTime) {
        store.putLong2("contact_last_create_time", lastCreateTime);
    }

    public static String getAgreeYingsi() {
        // Defaults to "0" until setAgreeYingsi stores another string.
        return store.getString2("isAgreeYingsi", "0");
    }

    public static void setLastVersionCode(int versionCode) {
        store.putInt2("last_version_code", versionCode);
    }

    public static void setAgreeYingsi(String isAgree) {
        store.putString2("isAgreeYingsi", isAgree);
    }

}
