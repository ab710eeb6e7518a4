/*
 * Holds the server endpoint addresses as public static fields and picks the base address they are
 * built on. The fields are plain mutable statics, null until something assigns them.
 * resolveBaseUrl prefers the remote_ip value from SystemSettings and falls back to the built-in
 * default otherwise.
 */
package obmevio.author_jsc.com.config;

import android.text.TextUtils;

import obmevio.author_jsc.com.data.prefs.SystemSettings;

/**
 * Function     服务器接口地址，由 AppEnvironment.initUrls 在启动时根据服务器地址生成
 */
public class ApiUrls {

    /** 默认服务器地址，未设置 remote_ip 时使用 */
    private static final String DEFAULT_BASE_URL = "http://www.server.example:18181";

    // 账号
    public static String requestVerifyCodeUrl;
    /**
     * A read of any of these fields before they are assigned yields null.
     */
    public static String checkVerifyCodeUrl;
    public static String loginUrl;
    public static String modifyPasswordUrl;
    public static String registerUrl;

    // 联系人
    public static String contactListUrl;
    public static String addContactUrl;
    public static String modifyContactUrl;
    public static String deleteContactUrl;
    public static String uploadContactFileUrl;

    // 送礼
    public static String giveListUrl;
    public static String addGiveUrl;
    public static String modifyGiveUrl;
    public static String deleteGiveUrl;
    public static String uploadGiveFileUrl;

    // 收礼
    public static String receiveListUrl;
    public static String addReceiveUrl;
    public static String modifyReceiveUrl;
    public static String deleteReceiveUrl;
    public static String uploadReceiveFileUrl;

    // 账本事件
    public static String timeEventListUrl;
    public static String addTimeEventUrl;
    public static String modifyTimeEventUrl;
    public static String deleteTimeEventUrl;
    public static String uploadEventListUrl;

    // 其他
    public static String feedbackUrl;
    public static String verifyCodeUrl;
    public static String userVpInfoUrl;
    public static String addUserVpUrl;
    public static String versionInfoUrl;
    public static String commonParamUrl;

    /**
     * 服务器地址：调试界面设置的 remote_ip 优先，未设置时用默认地址
     */
    public static String resolveBaseUrl() {
        String remoteIp = SystemSettings.getRemoteIp();
        // TextUtils.isEmpty treats null and an empty string alike, so both an unset and a blank
        // setting fall back to the default address.
        if (!TextUtils.isEmpty(remoteIp)) {
            return remoteIp;
        }
        return DEFAULT_BASE_URL;
    }
}
