/*
 * Builds the account requests (verification code request and check, login, password change,
 * registration) as static calls. Each call starts from RequestBase.buildBaseJson, adds its own
 * fields, URL-encodes the JSON into a single json query parameter and sends an asynchronous GET
 * through the shared HttpClient. Every method creates one ApiResult that starts unsuccessful and
 * is shared by all of its response handlers. Any path that does not reach status 1 therefore gives
 * the caller that default failure. Login, password change and registration also write session or
 * SystemSettings state before the callback runs.
 */
package obmevio.author_jsc.com.api;

import android.text.TextUtils;

import com.loopj.android.http.JsonHttpResponseHandler;

import java.net.URLEncoder;

import cz.msebera.android.httpclient.Header;
import org.json.JSONObject;

import obmevio.author_jsc.com.core.ui.ErrorReporter;
import obmevio.author_jsc.com.log.Logger;
import obmevio.author_jsc.com.common.net.http.ApiResult;
import obmevio.author_jsc.com.common.net.http.HttpClient;
import obmevio.author_jsc.com.common.net.http.ResultCallback;
import obmevio.author_jsc.com.config.ApiUrls;
import obmevio.author_jsc.com.data.prefs.SystemSettings;
import obmevio.author_jsc.com.database.model.UserCard;
import obmevio.author_jsc.com.profile.contact.UserSession;

/**
 * Function     账号 Api 封装
 */
public class AccountApi {

    /**
     * Asks the server for a verification code for phoneNum. On success the result data is the
     * email string from the response model, which is an empty string when the model has no email
     * field.
     */
    public static void requestVerifyCode(String phoneNum, final ResultCallback<String> callback) {
        final ApiResult<String> result = new ApiResult<String>(false);
        String url;
        String data = ApiUrls.requestVerifyCodeUrl;
        try {
            JSONObject dataJson = RequestBase.buildBaseJson();
            dataJson.put("opt_type", "opt_u_0101");
            dataJson.put("phone", phoneNum);
            Logger.logInfo("apilog", "requestVerfyCode url: " + data + "?json=" + dataJson.toString());
            // The JSON text is UTF-8 percent-encoded so that quotes, braces and non-ASCII input
            // stay within one query value. A failure in put or encode goes to the catch and
            // reaches the caller synchronously, before any request is sent.
            data = data + "?json=" + URLEncoder.encode(dataJson.toString(), "UTF-8");
            url = data;
        } catch (Exception e) {
            e.printStackTrace();
            // Here the callback runs on the calling thread. On every other path it runs from the
            // HTTP handler, so callers can receive the result with either timing.
            callback.onResult(result);
            return;
        }
        HttpClient.getInstance().get(url, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Logger.logInfo("apilog", "requestVerfyCode onSuccess: responseString   " + response);
                try {
                    int status = response.optInt("status");
                    // Status 100 is passed to ErrorReporter and returns early, so the callback is
                    // not invoked for that response.
                    if (status == 100) {
                        ErrorReporter.report(10001, status);
                        return;
                    }
                    if (status == 1) {
                        // getJSONObject throws when model is absent. The catch swallows the
                        // exception, and the result is still delivered unsuccessful because
                        // setSuccess(true) comes after this read.
                        JSONObject jModel = response.getJSONObject("model");
                        String email = jModel.optString("email");
                        result.setData(email);
                        result.setSuccess(true);
                    } else {
                        // Only a non-empty msg replaces the result's message. An absent msg
                        // becomes "" from optString and leaves the ApiResult default in place.
                        String msg = response.optString("msg");
                        if (!TextUtils.isEmpty(msg)) {
                            result.setMessage(msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.onResult(result);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // JsonHttpResponseHandler calls this variant when the failed response body is
                // plain text or cannot be parsed as JSON. Both failure variants deliver the
                // untouched failed result.
                Logger.logInfo("apilog", "requestVerfyCode onFailure: responseString   " + responseString);
                callback.onResult(result);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // errorResponse is not read, so only the throwable is logged before the failed
                // result is delivered.
                Logger.logInfo("apilog", "requestVerfyCode onFailure   " + throwable);
                callback.onResult(result);
            }
        });
    }

    /**
     * Sends loginId and password with opt_type 1001. On status 1 the result carries a UserCard
     * built from the response model.
     */
    public static void login(String loginId, String password, final ResultCallback<UserCard> callback) {
        final ApiResult<UserCard> result = new ApiResult<UserCard>(false);
        String url;
        String data = ApiUrls.loginUrl;
        try {
            JSONObject dataJson = RequestBase.buildBaseJson();

            dataJson.put("opt_type", "1001");
            dataJson.put("loginName", loginId);
            dataJson.put("password", password);

            Logger.logDebugTagged("apilog", "login url: " + data);
            data = data + "?json=" + URLEncoder.encode(dataJson.toString(), "UTF-8");
            url = data;
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(result);
            return;
        }
        HttpClient.getInstance().get(url, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Logger.logDebugTagged("apilog", "login onSuccess status  " + response.optInt("status"));
                try {
                    int status = response.optInt("status");
                    if (status == 100) {
                        ErrorReporter.report(10001, status);
                        return;
                    }
                    // The raw status is recorded before branching. Callers can therefore tell
                    // non-1 answers apart, although no message is copied for them.
                    result.setStatus(status);
                    if (status == 1) {
                        // If model is missing, this throws and skips the card and the session
                        // update, so the caller gets success false with status 1 recorded.
                        JSONObject jModel = response.getJSONObject("model");
                        UserCard user = new UserCard();
                        user.setUserId(jModel.optString("userId"));
                        user.setUserName(jModel.optString("userName"));
                        user.setPhoneNum(jModel.optString("phoneNum"));
                        user.setLoginName(jModel.optString("loginName"));
                        // The model's integer modifyToken becomes the card's token. optInt yields
                        // 0 when the value is missing or not numeric.
                        user.setToken(jModel.optInt("modifyToken"));
                        // The session switches to the new accessKey before the result is
                        // delivered, so code in the callback already sees it. A missing accessKey
                        // is passed as an empty string.
                        UserSession.onLoginChanged(jModel.optString("accessKey"));
                        result.setData(user);
                        result.setSuccess(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.onResult(result);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Logger.logDebugTagged("apilog", "login onFailure responseString   " + responseString);
                callback.onResult(result);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Logger.logDebugTagged("apilog", "login onFailure   " + throwable);
                callback.onResult(result);
            }
        });
    }


    /**
     * Sends a password change for loginId. Unlike the other account requests, no opt_type is added
     * to the base JSON.
     */
    public static void modifyPassword(String loginId, String password, final ResultCallback<Void> callback) {
        final ApiResult<Void> result = new ApiResult<Void>(false);
        String url;
        String data = ApiUrls.modifyPasswordUrl;
        try {
            JSONObject dataJson = RequestBase.buildBaseJson();

            dataJson.put("loginName", loginId);
            dataJson.put("password", password);

            Logger.logInfo("apilog", "modifyPsd url: " + data);
            data = data + "?json=" + URLEncoder.encode(dataJson.toString(), "UTF-8");
            url = data;
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(result);
            return;
        }
        HttpClient.getInstance().get(url, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Logger.logInfo("apilog", "modifyPsd onSuccess: responseString   " + response);
                try {
                    int status = response.optInt("status");
                    if (status == 100) {
                        ErrorReporter.report(10001, status);
                        return;
                    }
                    // msg is copied for every status, success included, and is "" when the server
                    // omits it.
                    String msg = response.optString("msg");
                    if (status == 1) {
                        JSONObject jModel = response.getJSONObject("model");
                        String loginName = jModel.optString("loginName");

                        // Stores the login name echoed by the server together with the password
                        // argument, so SystemSettings holds the changed credentials.
                        SystemSettings.setLoginName(loginName);
                        SystemSettings.setLoginKey(password);
                        result.setSuccess(true);
                    }
                    result.setMessage(msg);
                    // The callback runs inside the try. A parse error jumps to the catch, which
                    // delivers the same result object instead; it is still unsuccessful if the
                    // error came before setSuccess.
                    callback.onResult(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onResult(result);
                    Logger.logDebug("modifyPsd parse response JSONObject data error." + e.toString());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Logger.logInfo("apilog", "modifyPsd onFailure: responseString   " + responseString);
                callback.onResult(result);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Logger.logInfo("apilog", "modifyPsd onFailure   " + throwable);
                callback.onResult(result);
            }
        });
    }

    /**
     * Checks verifyCode for phoneNum at the check URL and reuses the opt_type of
     * requestVerifyCode. Only success or the server's message comes back, with no data.
     */
    public static void submitVerifyCode(String phoneNum, String verifyCode, final ResultCallback<Void> callback) {
        final ApiResult<Void> result = new ApiResult<Void>(false);
        String url;
        String data = ApiUrls.checkVerifyCodeUrl;
        try {
            JSONObject dataJson = RequestBase.buildBaseJson();
            dataJson.put("opt_type", "opt_u_0101");
            dataJson.put("phone", phoneNum);
            dataJson.put("verCode", verifyCode);
            Logger.logInfo("apilog", "requestVerfyCode url: " + data + "?json=" + dataJson.toString());
            data = data + "?json=" + URLEncoder.encode(dataJson.toString(), "UTF-8");
            url = data;
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(result);
            return;
        }
        HttpClient.getInstance().get(url, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Logger.logInfo("apilog", "requestVerfyCode onSuccess: responseString   " + response);
                try {
                    int status = response.optInt("status");
                    if (status == 100) {
                        ErrorReporter.report(10001, status);
                        return;
                    }
                    if (status == 1) {
                        result.setSuccess(true);
                    } else {
                        String msg = response.optString("msg");
                        if (!TextUtils.isEmpty(msg)) {
                            result.setMessage(msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.onResult(result);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Logger.logInfo("apilog", "requestVerfyCode onFailure: responseString   " + responseString);
                callback.onResult(result);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Logger.logInfo("apilog", "requestVerfyCode onFailure   " + throwable);
                callback.onResult(result);
            }
        });
    }

    /**
     * Registers phoneNum as the login name, with password, email and verifyCode in the payload.
     * The message is copied whatever the status.
     */
    public static void register(String phoneNum, String password, String verifyCode, String email, final ResultCallback<Void> callback) {
        final ApiResult<Void> result = new ApiResult<Void>(false);
        String url;
        String data = ApiUrls.registerUrl;
        try {
            JSONObject dataJson = RequestBase.buildBaseJson();
            dataJson.put("loginName", phoneNum);
            dataJson.put("password", password);
            dataJson.put("email", email);
            dataJson.put("verCode", verifyCode);

            Logger.logInfo("apilog", "requestAccount url: " + data);
            data = data + "?json=" + URLEncoder.encode(dataJson.toString(), "UTF-8");
            url = data;
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(result);
            return;
        }
        HttpClient.getInstance().get(url, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Logger.logInfo("apilog", "requestAccount onSuccess: responseString   " + response);
                try {
                    int status = response.optInt("status");
                    if (status == 100) {
                        ErrorReporter.report(10001, status);
                        return;
                    }
                    String msg = response.optString("msg");
                    if (status == 1) {
                        // A missing model throws here. The result is then sent from the catch
                        // unsuccessful, and SystemSettings is not written.
                        JSONObject jModel = response.getJSONObject("model");
                        UserCard user = new UserCard();
                        user.setUserId(jModel.optString("userId"));
                        user.setUserName(jModel.optString("userName"));
                        user.setPhoneNum(jModel.optString("phoneNum"));
                        user.setLoginName(jModel.optString("loginName"));
                        // On status 1, the response's loginName and the password argument are
                        // persisted, just as modifyPassword does.
                        SystemSettings.setLoginName(jModel.optString("loginName"));
                        SystemSettings.setLoginKey(password);
                        result.setSuccess(true);
                    }
                    result.setMessage(msg);
                    callback.onResult(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onResult(result);
                    Logger.logDebug("requestVerfyCode parse response JSONObject data error." + e.toString());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Logger.logInfo("apilog", "requestAccount onFailure: responseString   " + responseString);
                callback.onResult(result);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Logger.logInfo("apilog", "requestAccount onFailure   " + throwable);
                callback.onResult(result);
            }
        });
    }

}
