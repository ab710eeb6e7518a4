/*
 * Syncs GiveInfo records (contact, cash amount, time, event description, remark) with the server.
 * Listing, modifying, adding and deleting go out as GET requests with the record encoded as a json
 * query parameter, while records created offline are bulk-uploaded as a multipart file. Each call
 * shares one ApiResult among its handlers; it starts unsuccessful, records the server status and
 * is marked successful only for the statuses handled below. Successful writes pass the response to
 * ContactRecords.applyModifyTokenFromJson before the caller is told. Records that come from the
 * server are flagged as not offline, and the upload clears that flag on rows the server accepted.
 */
package obmevio.author_jsc.com.api;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

import obmevio.author_jsc.com.core.ui.ErrorReporter;
import obmevio.author_jsc.com.log.Logger;
import obmevio.author_jsc.com.common.net.http.ApiResult;
import obmevio.author_jsc.com.common.net.http.HttpClient;
import obmevio.author_jsc.com.common.net.http.ResultCallback;
import obmevio.author_jsc.com.config.ApiUrls;
import obmevio.author_jsc.com.data.prefs.FileUploader;
import obmevio.author_jsc.com.database.dao.GiveInfoDao;
import obmevio.author_jsc.com.database.model.GiveInfo;
import obmevio.author_jsc.com.db.DaoProvider;
import obmevio.author_jsc.com.db.DaoRouter;
import obmevio.author_jsc.com.home.chart.ContactRecords;
import obmevio.author_jsc.com.profile.contact.UserSession;

/**
 * Function     账单 GiveInfo 相关接口封装
 */
public class GiveApi {

    /**
     * Fetches the GiveInfo records for userId. On status 1 each entry of the response list becomes
     * a GiveInfo, with missing fields defaulting to "", 0 or 0L. An empty list still gives success
     * with an empty list.
     */
    public static void getGiveList(String userId, final ResultCallback<List<GiveInfo>> callback) {
        final ApiResult<List<GiveInfo>> result = new ApiResult<List<GiveInfo>>(false);
        String url;
        String data = ApiUrls.giveListUrl;
        try {
            JSONObject dataJson = RequestBase.buildBaseJson();
            dataJson.put("userId", userId);
            // signature is sent as the constant "1" in all four GET payloads of this class.
            dataJson.put("signature", "1");
            Logger.logDebug("getGiveList url: " + data + "?json=" + dataJson.toString());
            data = data + "?json=" + URLEncoder.encode(dataJson.toString(), "UTF-8");
            Logger.logDebug("getGiveList url: " + data);
            url = data;
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(result);
            return;
        }
        HttpClient.getInstance().get(url, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Logger.logDebug("getEventList onSuccess response  " + response);
                try {
                    int status = response.optInt("status");
                    // Status is recorded before parsing. A status-1 reply with no list therefore
                    // ends as status 1 with success false, because getJSONArray throws before
                    // setData. There is no status-100 check here: any non-1 status is simply
                    // delivered as failure.
                    result.setStatus(status);
                    if (status == 1) {
                        List<GiveInfo> list = new ArrayList<>();
                        JSONArray jsonArray = response.getJSONArray("list");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject item = jsonArray.getJSONObject(i);
                            GiveInfo giveInfo = new GiveInfo();
                            giveInfo.setGiveId(item.optString("giveId"));
                            giveInfo.setContactId(item.optString("contactId"));
                            giveInfo.setContactName(item.optString("contactName"));
                            giveInfo.setCashGift(item.optInt("cashGift"));
                            giveInfo.setEventDescribe(item.optString("eventDescribe"));
                            giveInfo.setTime(item.optLong("time"));
                            giveInfo.setRemark(item.optString("remark"));
                            // Entries built from the server are marked as synced, so
                            // uploadOfflineGives will not select them once they are stored
                            // locally.
                            giveInfo.setIsOffLineData(false);
                            list.add(giveInfo);
                        }
                        result.setData(list);
                        result.setSuccess(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.onResult(result);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Logger.logDebug("getEventList onFailure responseString   " + responseString);
                callback.onResult(result);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Logger.logDebug("getEventList onFailure   " + throwable);
                callback.onResult(result);
            }
        });
    }

    /**
     * Sends the full edited record for giveId. Every field is copied from info, so the server
     * receives the complete current state rather than only the changed fields.
     */
    public static void modifyGiveInfo(String userId, GiveInfo info, final ResultCallback<Void> callback) {
        final ApiResult<Void> result = new ApiResult<Void>(false);
        String url;
        String data = ApiUrls.modifyGiveUrl;
        try {
            JSONObject dataJson = RequestBase.buildBaseJson();
            dataJson.put("userId", userId);
            dataJson.put("giveId", info.getGiveId());
            dataJson.put("contactId", info.getContactId());
            dataJson.put("contactName", info.getContactName());
            // cashGift and time go in as JSON numbers, while the other fields are strings. A null
            // string value makes JSONObject.put remove that key instead of sending null.
            dataJson.put("cashGift", info.getCashGift());
            dataJson.put("time", info.getTime());
            dataJson.put("remark", info.getRemark());
            dataJson.put("eventDescribe", info.getEventDescribe());
            dataJson.put("signature", "1");
            Logger.logDebug("modifyGiveInfo url: " + data + "?json=" + dataJson.toString());
            data = data + "?json=" + URLEncoder.encode(dataJson.toString(), "UTF-8");
            Logger.logDebug("modifyGiveInfo url: " + data);
            url = data;
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(result);
            return;
        }
        HttpClient.getInstance().get(url, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Logger.logDebug("modifyGiveInfo onSuccess response  " + response);
                try {
                    int status = response.optInt("status");
                    result.setStatus(status);
                    if (status == 1) {
                        // The token update runs only on status 1 and before setSuccess. If it
                        // throws, the caller sees failure even though the server accepted the
                        // change.
                        ContactRecords.applyModifyTokenFromJson(response);
                        result.setSuccess(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.onResult(result);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Logger.logDebug("modifyGiveInfo onFailure responseString   " + responseString);
                callback.onResult(result);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Logger.logDebug("modifyGiveInfo onFailure   " + throwable);
                callback.onResult(result);
            }
        });
    }

    /**
     * Creates a record on the server with the same field set as modifyGiveInfo. giveId comes from
     * the client, and the response is not read for an id.
     */
    public static void addGiveInfo(String userId, GiveInfo info, final ResultCallback<Void> callback) {
        final ApiResult<Void> result = new ApiResult<Void>(false);
        String url;
        String data = ApiUrls.addGiveUrl;
        try {
            JSONObject dataJson = RequestBase.buildBaseJson();
            dataJson.put("userId", userId);
            dataJson.put("giveId", info.getGiveId());
            dataJson.put("contactId", info.getContactId());
            dataJson.put("contactName", info.getContactName());
            dataJson.put("cashGift", info.getCashGift());
            dataJson.put("time", info.getTime());
            dataJson.put("remark", info.getRemark());
            dataJson.put("eventDescribe", info.getEventDescribe());
            dataJson.put("signature", "1");
            Logger.logDebug("addGiveInfo url: " + data + "?json=" + dataJson.toString());
            data = data + "?json=" + URLEncoder.encode(dataJson.toString(), "UTF-8");
            Logger.logDebug("addGiveInfo url: " + data);
            url = data;
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(result);
            return;
        }
        HttpClient.getInstance().get(url, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Logger.logDebug("addGiveInfo onSuccess response  " + response);
                try {
                    int status = response.optInt("status");
                    result.setStatus(status);
                    if (status == 1) {
                        ContactRecords.applyModifyTokenFromJson(response);
                        result.setSuccess(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.onResult(result);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Logger.logDebug("addGiveInfo onFailure responseString   " + responseString);
                callback.onResult(result);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Logger.logDebug("addGiveInfo onFailure   " + throwable);
                callback.onResult(result);
            }
        });
    }

    /**
     * Deletes giveId for userId. Only the id is sent, and on success the modify token from the
     * response is applied, as in the other write calls.
     */
    public static void deleteGiveInfo(String userId, String giveId, final ResultCallback<Void> callback) {
        final ApiResult<Void> result = new ApiResult<Void>(false);
        String url;
        String data = ApiUrls.deleteGiveUrl;
        try {
            JSONObject dataJson = RequestBase.buildBaseJson();
            dataJson.put("userId", userId);
            dataJson.put("giveId", giveId);
            dataJson.put("signature", "1");
            Logger.logDebug("deleteGiveInfo url: " + data + "?json=" + dataJson.toString());
            data = data + "?json=" + URLEncoder.encode(dataJson.toString(), "UTF-8");
            Logger.logDebug("deleteGiveInfo url: " + data);
            url = data;
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(result);
            return;
        }
        HttpClient.getInstance().get(url, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Logger.logDebug("deleteGiveInfo onSuccess response  " + response);
                try {
                    int status = response.optInt("status");
                    result.setStatus(status);
                    if (status == 1) {
                        ContactRecords.applyModifyTokenFromJson(response);
                        result.setSuccess(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.onResult(result);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Logger.logDebug("deleteGiveInfo onFailure responseString   " + responseString);
                callback.onResult(result);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Logger.logDebug("deleteGiveInfo onFailure   " + throwable);
                callback.onResult(result);
            }
        });
    }

    /**
     * Uploads every local GiveInfo still flagged offline as one JSON file, then updates the local
     * flags according to the server status. callback may be null, and every delivery point checks
     * it.
     */
    public static void uploadOfflineGives(final ResultCallback<Void> callback) {
        // 没有登录时不进行同步操作
        if (!UserSession.isLoggedIn()) {
            // When not logged in, failure is reported at once, without touching the database or
            // the network.
            if (callback != null) {
                callback.onResult(new ApiResult<Void>(false));
            }
            return;
        }

        final ApiResult<Void> result = new ApiResult<Void>(false);
        String url = ApiUrls.uploadGiveFileUrl;

        GiveInfoDao giveInfoDao = DaoRouter.getDaoSession().getGiveInfoDao();
        org.greenrobot.greendao.query.QueryBuilder<GiveInfo> queryBuilder = giveInfoDao.queryBuilder();
        queryBuilder.where(GiveInfoDao.Properties.IsOffLineData.eq(true));
        // The query runs on the calling thread through DaoRouter's session. An empty result still
        // proceeds and uploads an empty list.
        final List<GiveInfo> offlineGives = queryBuilder.list();

        try {
            JSONObject dataJson = new JSONObject();
            // Gson serializes the entities, and the text is reparsed into a JSONArray so that it
            // can sit under list next to userId in one JSONObject.
            String giveJson = new Gson().toJson(offlineGives);
            JSONArray jsonArray = new JSONArray(giveJson);
            dataJson.put("list", jsonArray);
            dataJson.put("userId", UserSession.getCurrentUserId());
            Logger.logDebug("upGiveListInfo url: " + url);

            // The payload is written to giveFile.upload under /laiwang/upload in FileUploader's
            // storage. The multipart part below rebuilds the same path from
            // FileUploader.storagePath, so the directory and file name must change together.
            FileUploader.writeFile(dataJson.toString(),
                    "/laiwang/upload", "giveFile.upload");

        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onResult(result);
            }
            return;
        }

        // Posted through xUtils rather than the shared HttpClient. userId is sent both as a form
        // field and inside the uploaded file.
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("userId", UserSession.getCurrentUserId());
        params.setMultipart(true);
        params.addBodyParameter("givefile", new File(FileUploader.storagePath + "/laiwang/upload/giveFile.upload"), "multipart/form-data");
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                Logger.logDebug("upGiveListInfo onSuccess response  " + response);
                try {
                    int status = response.optInt("status");
                    result.setStatus(status);
                    // Status 1 means every uploaded row is accepted. Each row is rewritten with
                    // the offline flag cleared, through DaoProvider's master session.
                    if (status == 1) {
                        ContactRecords.applyModifyTokenFromJson(response);

                        for (int i = 0; i < offlineGives.size(); i++) {
                            GiveInfo offlineGive = offlineGives.get(i);
                            offlineGive.setIsOffLineData(false);
                            DaoProvider.getMasterDaoSession().getGiveInfoDao().insertOrReplace(offlineGive);
                        }

                        result.setSuccess(true);
                    } else if (status == 2) {
                        ContactRecords.applyModifyTokenFromJson(response);
                        JSONArray jsonArray = response.getJSONArray("list");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject item = jsonArray.getJSONObject(i);
                            String giveId = item.getString("giveId");
                            GiveInfo gInfo = giveInfoDao.load(giveId);
                            if (gInfo == null) {
                                continue;
                            }
                            gInfo.setIsOffLineData(false);
                            giveInfoDao.insertOrReplace(gInfo);
                        }
                    } else if (status == 3) {
                        // Status 3 is delivered as success with the server's msg, and no local
                        // rows change.
                        result.setStatus(3);
                        result.setMessage(response.optString("msg"));
                        result.setSuccess(true);
                    } else if(status == 0){
                        ErrorReporter.report(104004);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.onResult(result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (callback != null) {
                    callback.onResult(result);
                }
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
