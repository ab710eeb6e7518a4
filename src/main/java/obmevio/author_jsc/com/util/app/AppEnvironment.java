/*
 * Builds every server endpoint address from one base address and pulls the server's common
 * parameters into local storage. initUrls reads the base once and writes each full URL into a
 * static field of ApiUrls, so code reading those fields afterwards sees the new server. initParams
 * sends one asynchronous request and stores the returned record in the common database only when
 * the answer succeeds and carries data; it returns before that answer arrives.
 */
package obmevio.author_jsc.com.util.app;

import android.content.Context;

import obmevio.author_jsc.com.api.MiscApi;
import obmevio.author_jsc.com.common.net.http.ApiResult;
import obmevio.author_jsc.com.common.net.http.ResultCallback;
import obmevio.author_jsc.com.config.ApiUrls;
import obmevio.author_jsc.com.database.model.CommonParamInfo;
import obmevio.author_jsc.com.db.DaoProvider;

/**
 * Startup environment steps run by AppConfig.init, in the order initUrls, initGlobalInfo,
 * loadLocalResources, initParams.
 */
public class AppEnvironment {

    /**
     * 根据当前服务器地址生成全部接口地址，修改 remote_ip 后重启应用（或再次调用）生效
     */
    public static void initUrls(Context context) {
        String baseUrl = ApiUrls.resolveBaseUrl();

        // 账号
        ApiUrls.requestVerifyCodeUrl = baseUrl + "/api/user/code/request";
        ApiUrls.checkVerifyCodeUrl = baseUrl + "/api/user/code/check";
        ApiUrls.loginUrl = baseUrl + "/api/user/login";
        ApiUrls.modifyPasswordUrl = baseUrl + "/api/user/password/modify";
        ApiUrls.registerUrl = baseUrl + "/api/user/register";

        // 联系人
        ApiUrls.contactListUrl = baseUrl + "/api/contact/list";
        ApiUrls.addContactUrl = baseUrl + "/api/contact/add";
        ApiUrls.modifyContactUrl = baseUrl + "/api/contact/modify";
        ApiUrls.deleteContactUrl = baseUrl + "/api/contact/delete";
        ApiUrls.uploadContactFileUrl = baseUrl + "/api/contact/upload";

        // 送礼
        ApiUrls.giveListUrl = baseUrl + "/api/give/list";
        ApiUrls.addGiveUrl = baseUrl + "/api/give/add";
        ApiUrls.modifyGiveUrl = baseUrl + "/api/give/modify";
        ApiUrls.deleteGiveUrl = baseUrl + "/api/give/delete";
        ApiUrls.uploadGiveFileUrl = baseUrl + "/api/give/upload";

        // 收礼
        ApiUrls.receiveListUrl = baseUrl + "/api/receive/list";
        ApiUrls.addReceiveUrl = baseUrl + "/api/receive/add";
        ApiUrls.modifyReceiveUrl = baseUrl + "/api/receive/modify";
        ApiUrls.deleteReceiveUrl = baseUrl + "/api/receive/delete";
        ApiUrls.uploadReceiveFileUrl = baseUrl + "/api/receive/upload";

        // 账本事件
        ApiUrls.timeEventListUrl = baseUrl + "/api/event/list";
        ApiUrls.addTimeEventUrl = baseUrl + "/api/event/add";
        ApiUrls.modifyTimeEventUrl = baseUrl + "/api/event/modify";
        ApiUrls.deleteTimeEventUrl = baseUrl + "/api/event/delete";
        ApiUrls.uploadEventListUrl = baseUrl + "/api/event/upload";

        // 其他
        ApiUrls.feedbackUrl = baseUrl + "/api/feedback/add";
        ApiUrls.verifyCodeUrl = baseUrl + "/api/debug/code/add";
        ApiUrls.userVpInfoUrl = baseUrl + "/api/vip/info";
        ApiUrls.addUserVpUrl = baseUrl + "/api/vip/add";
        ApiUrls.versionInfoUrl = baseUrl + "/api/app/version";
        ApiUrls.commonParamUrl = baseUrl + "/api/app/params";
    }

    public static void initGlobalInfo(Context context) {
    }

    public static void loadLocalResources(Context context) {
    }

    /**
     * 向服务器获取公共参数，成功时存入公共数据库
     */
    public static void initParams(Context context) {
        // The callback runs later, after initParams has returned, so a caller that needs the
        // stored row must wait for the request to finish, as the tests do with settle.
        MiscApi.getCommonParams(new ResultCallback<CommonParamInfo>() {
            @Override
            public void onResult(ApiResult<CommonParamInfo> result) {
                if (result.isSuccess() && result.getData() != null) {
                    // insertOrReplace overwrites a stored row with the same key instead of failing
                    // on it, so repeated starts keep one record per key.
                    DaoProvider.getCommonDaoSession().getCommonParamInfoDao().insertOrReplace(result.getData());
                }
            }
        });
    }
}
