/*
 * Stores app-wide settings as static getters and setters over one PrefsHelper named
 * "system_settings", so every caller reads and writes the same shared store. Each getter reads the
 * same key its setter writes and supplies its own default when the key is absent. The store is
 * built in a static initializer from BaseApplication.getAppContext(), so that context must already
 * be available the first time any member of this class is touched.
 */
package obmevio.author_jsc.com.data.prefs;

import obmevio.author_jsc.com.util.prefs.PrefsHelper;
import obmevio.author_jsc.com.util.runtime.BaseApplication;

public class SystemSettings {

    /**
     * Created once per class load and shared by every static method; no method replaces it.
     */
    private static PrefsHelper store;

    /**
     * These key names are public so other code can refer to the same stored entries; renaming one
     * moves its getter and setter to a new entry together.
     */
    public static String userIdKey = "userId";
    public static String loginNameKey = "LoginName";
    public static String loginKeyName = "Loginkey";
    public static String remoteIpKey = "remote_ip";
    public static String serverIpOrderKey = "server_ip_order";


    static {
        // Runs on first use of the class; if the application context is not ready yet, the helper
        // is built with whatever getAppContext returns at that moment.
        store = new PrefsHelper(BaseApplication.getAppContext(), "system_settings");
    }

    public static void setDebug(boolean enabled) {
        store.putBoolean("isDebug", enabled);
    }

    public static void setSecuritySwitch(boolean check) {
        store.putBoolean("security_switch", check);
    }

    /**
     * Defaults to false, so debug mode is off until setDebug(true) has been stored.
     */
    public static boolean isDebug() {
        return store.getBoolean("isDebug", false);
    }

    public static void setLocalLoginPassword(String localLoginPassword) {
        store.putString("local_login_password", localLoginPassword);
    }

    public static void setLoginKey(String loginKey) {
        store.putString(loginKeyName, loginKey);
    }

    public static void setLoginName(String loginName) {
        store.putString(loginNameKey, loginName);
    }

    public static String getLoginKey() {
        return store.getString(loginKeyName, "");
    }

    public static String getLoginName() {
        return store.getString(loginNameKey, "");
    }

    public static void setServerIpOrder(String serverIpOrder) {
        store.putString(serverIpOrderKey, serverIpOrder);
    }

    public static void setUserId(String userId) {
        store.putString(userIdKey, userId);
    }

    public static String getServerIpOrder() {

        // Unlike the other string getters, this defaults to "1" rather than "", so an unset order
        // still reads as "1".
        return store.getString(serverIpOrderKey, "1");
    }

    public static String getUserId() {
        return store.getString(userIdKey, "");
    }

    public static boolean isSecuritySwitch() {
        // Defaults to true, so the switch reads as on until setSecuritySwitch(false) has been
        // stored.
        return store.getBoolean("security_switch", true);
    }

    /**
     * Returns 0 until setContactLastCreateTime has stored a value, so callers can read 0 as "never
     * set".
     */
    public static long getContactLastCreateTime() {
        return store.getLong("contact_last_create_time", 0L);
    }

    public static void setFirstUserApp(String firstUserApp) {
        store.putString("isFirstUserApp", firstUserApp);
    }

    public static void setLocalLoginName(String localLoginName) {
        store.putString("local_login_loginName", localLoginName);
    }

    public static String getFirstUserApp() {
        // Returns "" until setFirstUserApp has been called, so an empty result means no value was
        // stored.
        return store.getString("isFirstUserApp", "");

    }

    public static String getLocalLoginName() {
        return store.getString("local_login_loginName", "");
    }

    public static String getLocalLoginPassword() {
        return store.getString("local_login_password", "");
    }

    public static void setPayPassword(String password) {
        store.putString("pay_password", password);
    }

    public static void setRemoteIp(String remote_ip) {
        store.putString(remoteIpKey, remote_ip);
    }

    public static String getPayPassword() {
        return store.getString("pay_password", "");
    }

    public static String getRemoteIp() {
        return store.getString(remoteIpKey, "");
    }

    public static void setContactLastCreateTime(long lastCreateTime) {
        store.putLong("contact_last_create_time", lastCreateTime);
    }

    /**
     * Defaults to "0" until setAgreeYingsi stores another string under "isAgreeYingsi".
     */
    public static String getAgreeYingsi() {
        return store.getString("isAgreeYingsi", "0");
    }

    /**
     * Writes an int under "last_version_code"; nothing in this class reads that key back.
     */
    public static void setLastVersionCode(int versionCode) {
        store.putInt("last_version_code", versionCode);
    }

    public static void setAgreeYingsi(String isAgree) {
        store.putString("isAgreeYingsi", isAgree);
    }

}
