/*
 * Sends feedback, phone verification codes, VIP queries and purchases, app version checks and a
 * shared-parameter fetch to the server as asynchronous GETs whose JSON payload starts from
 * RequestBase.buildBaseJson. Each method builds an ApiResult that starts unsuccessful, copies the
 * server's "status" onto it, sets success only for status 1 and hands it to the callback from
 * every failure and success path. Four methods URL-encode the JSON into a single "json" query
 * parameter, with verifyPhoneCode adding an MD5 "sign" parameter, while the two VIP methods pass
 * the JSON as loopj RequestParams and sign it through RequestSigner into sysKey, timestamp and
 * sign headers. Those headers are set on the shared HttpClient instance, where loopj keeps them
 * for every later request made through it.
 */
package obmevio.author_jsc.com.api;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import cz.msebera.android.httpclient.Header;
import org.json.JSONObject;

import obmevio.author_jsc.com.config.ApiUrls;
import obmevio.author_jsc.com.config.AppKeyConfig;
import obmevio.author_jsc.com.data.prefs.Md5Util;
import obmevio.author_jsc.com.data.prefs.RequestSigner;
import obmevio.author_jsc.com.log.Logger;
import obmevio.author_jsc.com.common.net.http.ApiResult;
import obmevio.author_jsc.com.common.net.http.HttpClient;
import obmevio.author_jsc.com.common.net.http.ResultCallback;
import obmevio.author_jsc.com.database.model.CommonParamInfo;
import obmevio.author_jsc.com.profile.contact.UserSession;
import obmevio.author_jsc.com.profile.model.UserVipInfo;
import obmevio.author_jsc.com.setting.model.VersionInfo;

/**
 * Holds no state of its own; all six methods are static and share only the HttpClient singleton.
 */
public class MiscApi {

    /**
     * Posts a feedback title and content; the result carries only status and success, with success
     * true for status 1 alone.
     */
    public static void addFeedback(String title, String content, final ResultCallback<Void> callback) {
        final ApiResult<Void> result = new ApiResult<>(false);
        String url = ApiUrls.feedbackUrl;
        JSONObject jsonObject = null;
        try {
            jsonObject = RequestBase.buildBaseJson();
            jsonObject.put("title", title);
            jsonObject.put("content", content);
            // Signed-in users are identified by their login name under "userId"; anonymous
            // feedback sends "-1" instead.
            if (UserSession.isLoggedIn()) {
                jsonObject.put("userId",UserSession.getCurrentUser().getLoginName());
            } else {
                jsonObject.put("userId","-1");
            }
            // client_type is fixed at 0 here and in verifyPhoneCode.
            jsonObject.put("client_type", 0);
            Logger.logDebugTagged("author_jsc", "addFeedback url: " + url + "?json=" + jsonObject.toString());

            url = url +"?json="+ URLEncoder.encode(jsonObject.toString(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(result);
            return;
        }

        HttpClient.getInstance().get(url, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Both failure overloads report the untouched result: success false and status
                // never set.
                Logger.logInfo("author_jsc","addFeedback onFailure responseString   " + responseString);
                callback.onResult(result);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Logger.logInfo("author_jsc","addFeedback onFailure   " + throwable);
                callback.onResult(result);
            }

            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, org.json.JSONObject response) {
                Logger.logDebugTagged("author_jsc", "addFeedback onSuccess response  " + response);
                try {
                    // optInt makes a missing or non-numeric status 0, which counts as a failure.
                    int status = response.optInt("status");
                    result.setStatus(status);
                    if (status == 1) {
                        result.setSuccess(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.onResult(result);
            }
        });
    }

    /**
     * Sends a phone number and the code the user entered, with an MD5 signature, and reports
     * success only when the server answers status 1.
     */
    public static void verifyPhoneCode(String phone, String vcode, final ResultCallback<Void> callback) {
        final ApiResult<Void> result = new ApiResult<>(false);
        String url = ApiUrls.verifyCodeUrl;
        JSONObject jsonObject = null;
        try {
            jsonObject = RequestBase.buildBaseJson();
            jsonObject.put("phone", phone);
            jsonObject.put("verfyCode", vcode);
            jsonObject.put("client_type", 0);

            // The signature hashes the raw JSON text followed by Md5Util.getFixedHash(), before
            // URL encoding, so the JSON must not change after signing or the signed and sent text
            // would differ.
            String signature = Md5Util.md5(jsonObject.toString() + Md5Util.getFixedHash());
            // Only the JSON is URL-encoded; the signature is appended exactly as Md5Util.md5
            // returns it.
            url = url +"?json="+ URLEncoder.encode(jsonObject.toString(), "UTF-8") + "&sign=" + signature;
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(result);
            return;
        }

        HttpClient.getInstance().get(url, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Logger.logInfo("author_jsc","addFeedback onFailure responseString   " + responseString);
                callback.onResult(result);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Logger.logInfo("author_jsc","addFeedback onFailure   " + throwable);
                callback.onResult(result);
            }

            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, org.json.JSONObject response) {
                Logger.logDebugTagged("author_jsc", "addFeedback onSuccess response  " + response);
                try {
                    int status = response.optInt("status");
                    result.setStatus(status);
                    if (status == 1) {
                        result.setSuccess(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.onResult(result);
            }
        });

    }

    /**
     * Fetches the current user's VIP record with header signing. Both network failures deliver an
     * empty UserVipInfo as data, so data is non-null there, while a status other than 1 leaves
     * data unset.
     */
    public static void getUserVipInfo(final ResultCallback<UserVipInfo> callback) {
        final ApiResult<UserVipInfo> result = new ApiResult<>(false);
        // unsignedParams mirrors the request parameters so RequestSigner signs exactly the "json"
        // value that is sent.
        Map<String,String> unsignedParams = new HashMap<String,String>();

        String url = ApiUrls.userVpInfoUrl;
        RequestParams params;

        try {
            JSONObject jsonObject = RequestBase.buildBaseJson();
            jsonObject.put("userId", UserSession.getCurrentUserId());
            // loopj appends RequestParams to the URL as a query string for a GET, so the JSON is
            // encoded by the library instead of with URLEncoder.
            params=new RequestParams();
            params.put("json",jsonObject.toString());
            unsignedParams.put("json",jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(result);
            return;
        }

        AsyncHttpClient httpClient = HttpClient.getInstance();

        String partnerCode = "laiwang";
        String key = AppKeyConfig.appKey;
        // Millisecond timestamp as a decimal string; the same string is both signed and sent as a
        // header, so they must not be computed separately.
        String timestamp = System.currentTimeMillis() + "";
        // The signature covers partner code, app key, timestamp and the json map; the key itself
        // is never sent as a header.
        String sign = RequestSigner.signRequest(partnerCode,key,timestamp,unsignedParams);

        // 请求服务器
        httpClient.addHeader("sysKey",partnerCode);
        // Headers live on the singleton, so they also accompany later requests through it until
        // another signed call replaces them with its own values.
        httpClient.addHeader("timestamp",timestamp);
        httpClient.addHeader("sign",sign);
        httpClient.get(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, java.lang.String responseString, java.lang.Throwable throwable) {
                Logger.logDebugTagged("author_jsc", "getUserVpInfo onFailure responseString   " + responseString);
                // A network failure still yields a fresh default UserVipInfo as data, with success
                // false.
                UserVipInfo mUserVpInfo = new UserVipInfo();
                result.setData(mUserVpInfo);
                callback.onResult(result);
            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, java.lang.Throwable throwable, JSONObject errorResponse) {
                Logger.logDebugTagged("author_jsc", "getUserVpInfo onFailure   " + throwable);
                UserVipInfo mUserVpInfo = new UserVipInfo();
                result.setData(mUserVpInfo);
                callback.onResult(result);
            }

            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, org.json.JSONObject response) {
                Logger.logDebugTagged("author_jsc", "getUserVpInfo onSuccess response  " + response);
                try {
                    int status = response.optInt("status");
                    result.setStatus(status);
                    if (status == 1) {
                        // Success is set before "model" is read, so a status-1 response without
                        // "model" throws below and reaches the callback with success true but no
                        // data.
                        result.setSuccess(true);
                        JSONObject userVpInfo = response.getJSONObject("model");

                        UserVipInfo mUserVpInfo = new UserVipInfo();
                        // The opt getters default missing fields to 0 or "", so a partial model
                        // still parses.
                        mUserVpInfo.setId(userVpInfo.optInt("id"));
                        mUserVpInfo.setUserId(userVpInfo.optString("userId"));
                        mUserVpInfo.setIsVip(userVpInfo.optInt("isVip"));
                        mUserVpInfo.setStartTime(userVpInfo.optLong("startTime"));
                        mUserVpInfo.setEndTime(userVpInfo.optLong("endTime"));
                        mUserVpInfo.setOutTime(userVpInfo.optInt("outTime"));
                        mUserVpInfo.setVipGrade(userVpInfo.optInt("vipGrade"));
                        mUserVpInfo.setMyInviteCode(userVpInfo.optString("myInviteCode"));
                        mUserVpInfo.setCreateTime(userVpInfo.optLong("createTime"));
                        result.setData(mUserVpInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                callback.onResult(result);
            }
        });
    }

    /**
     * version goes out as "version" and clientType as "type". Data is filled only when the status
     * is 1 and a "model" object is present.
     */
    public static void checkAppVersion(int version ,String clientType,final ResultCallback<VersionInfo> callback){
        // Sends the installed version and client type and returns the server's version record; on
        // either network failure data stays unset.
        final ApiResult<VersionInfo> result = new ApiResult<>(false);
        String url = ApiUrls.versionInfoUrl;
        JSONObject jsonObject = null;
        try {
            jsonObject = RequestBase.buildBaseJson();
            jsonObject.put("version", version);
            jsonObject.put("type", clientType);

            Logger.logDebugTagged("author_jsc", "updateApp url: " + url + "?json=" + jsonObject.toString());
            url = url + "?json="+URLEncoder.encode(jsonObject.toString(), "UTF-8");
        } catch (Exception e){
            e.printStackTrace();
            callback.onResult(result);
            return;
        }
        HttpClient.getInstance().get(url, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Logger.logInfo("author_jsc","updateApp onFailure responseString   " + responseString);
                callback.onResult(result);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Logger.logInfo("author_jsc","updateApp onFailure   " + throwable);
                callback.onResult(result);
            }
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, org.json.JSONObject response) {
                Logger.logDebugTagged("author_jsc", "updateApp onSuccess response  " + response);
                try {
                    int status = response.optInt("status");
                    result.setStatus(status);
                    if (status == 1) {
                        // As in getUserVipInfo, success is set before "model" is fetched, so a
                        // missing model leaves success true without data.
                        result.setSuccess(true);
                        JSONObject userObj = response.getJSONObject("model");
                        VersionInfo info = new VersionInfo();
                        info.setDescript(userObj.optString("descript"));
                        info.setState(userObj.optString("state"));
                        info.setName(userObj.optString("name"));
                        // Only version is read as a number; isForce, state and type stay strings
                        // for callers to interpret.
                        info.setVersion(userObj.optInt("version"));
                        info.setIsForce(userObj.optString("isForce"));
                        info.setId(userObj.optString("id"));
                        info.setPublisherName(userObj.optString("publisherName"));
                        info.setUrl(userObj.optString("url"));
                        info.setUrl2(userObj.optString("url2"));
                        info.setType(userObj.optString("type"));
                        result.setData(info);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                callback.onResult(result);
            }
        });
    }

    /**
     * Fetches server-wide parameters, sending only the base JSON with no user fields.
     */
    public static void getCommonParams(final ResultCallback<CommonParamInfo> callback) {
        final ApiResult<CommonParamInfo> result = new ApiResult<>(false);
        String url = ApiUrls.commonParamUrl;
        JSONObject jsonObject = null;
        try {
            // A failure building the base JSON is reported synchronously and no request is sent.
            jsonObject = RequestBase.buildBaseJson();
            Logger.logDebugTagged("author_jsc", "getCommonParam url: " + url + "?json=" + jsonObject.toString());

            url = url +"?json="+ URLEncoder.encode(jsonObject.toString(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(result);
            return;
        }

        HttpClient.getInstance().get(url, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Logger.logDebugTagged("author_jsc", "getCommonParam onFailure responseString   " + responseString);
                callback.onResult(result);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Logger.logDebugTagged("author_jsc", "getCommonParam onFailure   " + throwable);
                callback.onResult(result);
            }

            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, org.json.JSONObject response) {
                Logger.logDebugTagged("author_jsc", "getCommonParam onSuccess response  " + response);
                try {
                    int status = response.optInt("status");
                    result.setStatus(status);
                    if (status == 1) {
                        result.setSuccess(true);
                        JSONObject userObj = response.getJSONObject("model");
                        CommonParamInfo info = new CommonParamInfo();
                        // ecsId is read with optInt and widened to long, so only values within int
                        // range arrive unchanged.
                        info.setEcsId((long) userObj.optInt("ecsId"));
                        // getInt, unlike the opt getters around it, throws when ipSwitch is
                        // missing or not numeric; the catch then leaves success true and no data.
                        info.setIpSwitch(userObj.getInt("ipSwitch"));
                        info.setIpAddress(userObj.optString("ipAdress"));
                        info.setIpPort(userObj.optInt("ipPort"));
                        info.setMd5Token(userObj.optString("md5Token"));
                        result.setData(info);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.onResult(result);
            }
        });
    }

    /**
     * Records a VIP payment of the given amount for a phone number, signed with the same header
     * scheme as getUserVipInfo; the Void result reports only status and success.
     */
    public static void addUserVipInfo(String phone,int money, final ResultCallback<Void> callback) {
        final ApiResult<Void> result = new ApiResult<>(false);
        Map<String,String> unsignedParams = new HashMap<String,String>();
        RequestParams params;
        String url = ApiUrls.addUserVpUrl;
        try {

            JSONObject jsonObject = RequestBase.buildBaseJson();
            jsonObject.put("phone", phone);
            // money goes out as the integer "payMoney"; no unit conversion happens here.
            jsonObject.put("payMoney", money);
            params = new RequestParams();
            params.put("json",jsonObject.toString());
            unsignedParams.put("json",jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(result);
            return;
        }

        AsyncHttpClient httpClient = HttpClient.getInstance();

        String partnerCode = "laiwang";
        String key = AppKeyConfig.appKey;
        String timestamp = System.currentTimeMillis() + "";
        String sign = RequestSigner.signRequest(partnerCode,key,timestamp,unsignedParams);
        // 请求服务器
        httpClient.addHeader("sysKey",partnerCode);
        // As in getUserVipInfo, these header values stay on the singleton after this call.
        httpClient.addHeader("timestamp",timestamp);
        httpClient.addHeader("sign",sign);
        httpClient.get(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, java.lang.String responseString, java.lang.Throwable throwable) {
                Logger.logDebugTagged("author_jsc", "addUserVpInfo onFailure responseString   " + responseString);
                // Unlike getUserVipInfo, a failure here attaches no data, only success false.
                callback.onResult(result);
            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, java.lang.Throwable throwable, JSONObject errorResponse) {
                Logger.logDebugTagged("author_jsc", "addUserVpInfo onFailure   " + throwable);
                callback.onResult(result);
            }

            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, org.json.JSONObject response) {
                Logger.logDebugTagged("author_jsc", "addUserVpInfo onSuccess response  " + response);
                try {
                    int status = response.optInt("status");
                    result.setStatus(status);
                    if (status == 1) {
                        result.setSuccess(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                callback.onResult(result);
            }
        });
    }

}
