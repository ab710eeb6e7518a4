/*
 * Wraps the server calls for the receive records of an event: fetch the list, modify, add or
 * delete one record, and bulk-upload rows still flagged offline. The four single-record calls
 * share one pattern. Each builds a JSON object on top of RequestBase.buildBaseJson, URL-encodes it
 * into a json query parameter and sends a GET through HttpClient. Each then hands one ApiResult to
 * the callback, which starts as failure and is marked successful only when the response status is
 * 1. The upload path queries greenDAO for offline rows, writes them as JSON to a file, posts that
 * file multipart through xUtils, and clears offline flags according to the returned status.
 */
package obmevio.author_jsc.com.api;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;
import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import obmevio.author_jsc.com.core.ui.ErrorReporter;
import obmevio.author_jsc.com.log.Logger;
import obmevio.author_jsc.com.common.net.http.ApiResult;
import obmevio.author_jsc.com.common.net.http.HttpClient;
import obmevio.author_jsc.com.common.net.http.ResultCallback;
import obmevio.author_jsc.com.config.ApiUrls;
import obmevio.author_jsc.com.data.prefs.FileUploader;
import obmevio.author_jsc.com.database.dao.ReceiveInfoDao;
import obmevio.author_jsc.com.database.model.ReceiveInfo;
import obmevio.author_jsc.com.db.DaoProvider;
import obmevio.author_jsc.com.db.DaoRouter;
import obmevio.author_jsc.com.home.chart.ContactRecords;
import obmevio.author_jsc.com.profile.contact.UserSession;

/**
 * Every method is static and asynchronous: it returns once the request is queued, and the outcome
 * arrives only through the callback.
 */
public class ReceiveInfoApi {
    /**
     * Fetches the receive records for one user and event. The callback runs once: with failure if
     * building or encoding the JSON throws, from either HTTP failure overload, or at the end of
     * onSuccess. Data is attached only when status is 1.
     */
    public static void getReceiveList(final String uid,final String eventId,final ResultCallback<List<ReceiveInfo>> callback) {
        // The result is created failing so every early exit and both failure overloads can pass
        // the same object without further setup.
        final ApiResult<List<ReceiveInfo>> result = new ApiResult<>(false);
        String url= ApiUrls.receiveListUrl;
        try{
            JSONObject jsonObject = RequestBase.buildBaseJson();
            jsonObject.put("userId",uid);
            jsonObject.put("eventId",eventId);
            jsonObject.put("signature", "1");
            // The first log shows the readable JSON; the second shows the percent-encoded URL
            // actually sent.
            Logger.logDebug("getReceiveList url: " + url+"?json="+jsonObject.toString());
            // UTF-8 URL encoding turns braces, quotes and colons into percent sequences so the
            // whole JSON survives as one query value; for example {"a":1} becomes
            // %7B%22a%22%3A1%7D.
            url=url+"?json="+URLEncoder.encode(jsonObject.toString(), "UTF-8");
            Logger.logDebug("getReceiveList url: " +url);
        } catch (Exception e) {
            e.printStackTrace();
            // The callback gets the failing result and the method returns, so no request goes out
            // with a half-built URL.
            callback.onResult(result);
            return;
        }

        // The two onFailure overloads cover a non-JSON body and a JSON error body; both pass the
        // untouched failing result.
        HttpClient.getInstance().get(url, new JsonHttpResponseHandler(){
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Logger.logDebug("getReceiveList onFailure responseString   " + responseString);
                callback.onResult(result);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Logger.logDebug("getReceiveList onFailure   " + throwable);
                callback.onResult(result);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Logger.logDebug("getReceiveList onSuccess response  " + response);
                try {
                    // optInt yields 0 when status is missing or not numeric, so such a response
                    // stays a failure.
                    int status = response.optInt("status");
                    // Status is recorded even when it is not 1, so callers see the server code
                    // alongside success false.
                    result.setStatus(status);
                    if(status == 1){
                        List<ReceiveInfo> orderList = new ArrayList<>();
                        // getJSONArray throws when list is absent; the catch below then leaves
                        // data unset and success false, but the callback still runs.
                        JSONArray listArray = response.getJSONArray("list" );
                        for(int i=0 ;i<listArray.length();i++){
                            JSONObject receive = listArray.getJSONObject(i);
                            ReceiveInfo orderBean = new ReceiveInfo();
                            orderBean.setReceiveId(receive.optString("receiveId"));
                            orderBean.setContactId(receive.optString("contactId"));
                            orderBean.setContactName(receive.optString("contactName"));
                            // cashGift uses getInt, unlike the opt getters around it, so one item
                            // without a numeric cashGift throws and abandons the whole list rather
                            // than that item alone.
                            orderBean.setCashGift(receive.getInt("cashGift"));
                            orderBean.setTime(receive.optLong("time"));
                            orderBean.setRemark(receive.optString("remark"));
                            orderBean.setEventID(receive.optString("eventId"));
                            // Rows that come from the server are marked not offline, so
                            // upReceiveListInfo will not upload them again.
                            orderBean.setIsOffLineData(false);
                            orderList.add(orderBean);
                        }
                        // Data and success are set only after every item parses; a throw mid-loop
                        // leaves both unset.
                        result.setData(orderList);
                        result.setSuccess(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This sits outside the try, so the callback fires whether parsing succeeded,
                // threw, or status was not 1.
                callback.onResult(result);
            }
        });
    }
    /**
     * Sends every field of the record, keyed by its eventId and receiveId, to the modify endpoint.
     * A null receiveInfo throws inside the try and is reported to the callback as failure.
     */
    public static void modifyReceiveInfo(final String uid,final ReceiveInfo receiveInfo,final ResultCallback<Void> callback) {
        final ApiResult<Void> result = new ApiResult<>(false);
        String url= ApiUrls.modifyReceiveUrl;
        try{
            JSONObject jsonObject = RequestBase.buildBaseJson();
            jsonObject.put("userId",uid);
            // JSONObject.put with a null value removes the key instead of storing it, so null
            // getters leave their field out of the request.
            jsonObject.put("eventId",receiveInfo.getEventID());
            jsonObject.put("receiveId",receiveInfo.getReceiveId());
            jsonObject.put("contactId",receiveInfo.getContactId());
            jsonObject.put("contactName",receiveInfo.getContactName());
            jsonObject.put("cashGift",receiveInfo.getCashGift());
            jsonObject.put("time",receiveInfo.getTime());
            jsonObject.put("remark",receiveInfo.getRemark());
            jsonObject.put("signature", "1");
            Logger.logDebug("modifyReceiveInfo url: " + url+"?json="+jsonObject.toString());
            url=url+"?json="+ URLEncoder.encode(jsonObject.toString(), "UTF-8");
            Logger.logDebug("modifyReceiveInfo url: " +url);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(result);
            return;
        }
        HttpClient.getInstance().get(url, new JsonHttpResponseHandler(){
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Logger.logDebug("modifyReceiveInfo onFailure responseString   " + responseString);
                callback.onResult(result);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Logger.logDebug("modifyReceiveInfo onFailure   " + throwable);
                callback.onResult(result);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Logger.logDebug("modifyReceiveInfo onSuccess response  " + response);
                try {
                    int status = response.optInt("status");
                    result.setStatus(status);
                    if(status == 1){
                        // Only on status 1 is the response passed to
                        // ContactRecords.applyModifyTokenFromJson, and this happens before success
                        // is set.
                        ContactRecords.applyModifyTokenFromJson(response);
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
     * Builds the same payload as modifyReceiveInfo, including a receiveId supplied by the caller,
     * and sends it to the add endpoint with identical response handling.
     */
    public static void addReceiveInfo(final String uid,final ReceiveInfo receiveInfo,final ResultCallback<Void> callback) {
        final ApiResult<Void> result = new ApiResult<>(false);
        String url= ApiUrls.addReceiveUrl;
        try{
            JSONObject jsonObject = RequestBase.buildBaseJson();
            jsonObject.put("userId",uid);
            jsonObject.put("eventId",receiveInfo.getEventID());
            jsonObject.put("receiveId",receiveInfo.getReceiveId());
            jsonObject.put("contactId",receiveInfo.getContactId());
            jsonObject.put("contactName",receiveInfo.getContactName());
            jsonObject.put("cashGift",receiveInfo.getCashGift());
            jsonObject.put("time",receiveInfo.getTime());
            jsonObject.put("remark",receiveInfo.getRemark());
            jsonObject.put("signature", "1");
            Logger.logDebug("addReceiveInfo url: " + url+"?json="+jsonObject.toString());
            url=url+"?json="+ URLEncoder.encode(jsonObject.toString(), "UTF-8");
            Logger.logDebug("addReceiveInfo url: " +url);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(result);
            return;
        }
        HttpClient.getInstance().get(url, new JsonHttpResponseHandler(){
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Logger.logDebug("addReceiveInfo onFailure responseString   " + responseString);
                callback.onResult(result);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Logger.logDebug("addReceiveInfo onFailure   " + throwable);
                callback.onResult(result);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Logger.logDebug("addReceiveInfo onSuccess response  " + response);
                try {
                    int status = response.optInt("status");
                    result.setStatus(status);
                    if(status == 1){
                        ContactRecords.applyModifyTokenFromJson(response);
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
     * Sends only the identifiers needed to remove one receive record; the response is handled as
     * in modify and add.
     */
    public static void deleteReceiveInfo(final String uid,final String eventId,final String receiveobjectId,final ResultCallback<Void> callback) {
        final ApiResult<Void> result = new ApiResult<>(false);
        String url= ApiUrls.deleteReceiveUrl;
        try{
            JSONObject jsonObject = RequestBase.buildBaseJson();
            jsonObject.put("userId",uid);
            jsonObject.put("eventId",eventId);
            // The receiveobjectId argument goes out under the key receiveId.
            jsonObject.put("receiveId",receiveobjectId);
            jsonObject.put("signature", "1");
            Logger.logDebug("deleteReceiveInfo url: " + url+"?json="+jsonObject.toString());
            url=url+"?json="+ URLEncoder.encode(jsonObject.toString(), "UTF-8");
            Logger.logDebug("deleteReceiveInfo url: " +url);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(result);
            return;
        }
        HttpClient.getInstance().get(url, new JsonHttpResponseHandler(){

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Logger.logDebug("deleteReceiveInfo onFailure responseString   " + responseString);
                callback.onResult(result);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Logger.logDebug("deleteReceiveInfo onFailure   " + throwable);
                callback.onResult(result);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Logger.logDebug("deleteReceiveInfo onSuccess response  " + response);
                try {
                    int status = response.optInt("status");
                    result.setStatus(status);
                    if(status == 1){
                        ContactRecords.applyModifyTokenFromJson(response);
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
     * Uploads every receive row still flagged offline. The callback may be null. It gets a failure
     * when no user is logged in or when the file cannot be written.
     */
    public static void upReceiveListInfo( final ResultCallback<Void> callback) {
        // The login check comes first, so without a user no query runs and no file is written; a
        // fresh failing result is passed.
        if(!UserSession.isLoggedIn()){
            if (callback != null) {
                callback.onResult(new ApiResult<Void>(false));
            }
            return;
        }
        final ApiResult<Void> result = new ApiResult<>(false);
        String url= ApiUrls.uploadReceiveFileUrl;

        // Rows are read through DaoRouter's session and saved by this receiveDao for status 2, but
        // status 1 saves through DaoProvider's master session.
        final ReceiveInfoDao receiveDao = DaoRouter.getDaoSession().getReceiveInfoDao();;
        final List<ReceiveInfo> receiveInfoList;
        QueryBuilder<ReceiveInfo> qb = receiveDao.queryBuilder();
        // Only rows whose IsOffLineData is true are selected; when none match, Gson produces an
        // empty array and an empty list is still uploaded.
        qb.where(ReceiveInfoDao.Properties.IsOffLineData.eq(true));
        receiveInfoList = qb.list();
        try{
            JSONObject jsonObject = new JSONObject();
            Gson gson=new Gson();
            // Gson output is parsed back into a JSONArray so the rows nest under list as an array
            // rather than as one quoted string.
            String gsonString = gson.toJson(receiveInfoList);
            jsonObject.put("list",new JSONArray(gsonString));
            jsonObject.put("userId",UserSession.getCurrentUserId());
            Logger.logDebug("upReceiveFile url: " + url);
            String contentAsString =jsonObject.toString();
            // The payload goes to receiveFile.upload under /laiwang/upload; the File below
            // rebuilds that path from FileUploader.storagePath, so the two must change together.
            FileUploader.writeFile(contentAsString,"/laiwang/upload","receiveFile.upload");

        } catch (Exception e) {
            e.printStackTrace();
            // A serialization or write failure is reported before any upload starts.
            if (callback != null) {
                callback.onResult(result);
            }
            return;
        }
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("userId", UserSession.getCurrentUserId());
        // Multipart encoding is needed to carry the file part; userId also travels as a plain body
        // field besides being inside the file.
        params.setMultipart(true);
        File receiveFile=new File(FileUploader.storagePath+"/laiwang/upload/receiveFile.upload");
        params.addBodyParameter("receivefile", receiveFile, "multipart/form-data");

        // onSuccess and onError report to the callback. Cancellation ends without a result.
        x.http().post(params, new Callback.CommonCallback<JSONObject>(){
            @Override
            public void onCancelled(Callback.CancelledException arg0) {

            }
            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                // The result passed here is still the initial failing one.
                throwable.printStackTrace();
                if (callback != null) {
                    callback.onResult(result);
                }
            }
            @Override
            public void onFinished() {

            }
            @Override
            public void onSuccess(JSONObject response) {
                Logger.logDebug("upReceiveListInfo onSuccess response  " + response);
                try {
                    int status = response.optInt("status");
                    result.setStatus(status);
                    // On status 1 every row that was uploaded is marked online and saved, and the
                    // call counts as a success.
                    if(status == 1){
                        ContactRecords.applyModifyTokenFromJson(response);
                        //删除所有offline标志
                        for(int i=0;i<receiveInfoList.size();i++){
                            ReceiveInfo receiveInfoBean = receiveInfoList.get(i);
                            receiveInfoBean.setIsOffLineData(false);
                            // insertOrReplace overwrites the stored row by key with the flag now
                            // false, so the next upload skips it.
                            DaoProvider.getMasterDaoSession().getReceiveInfoDao().insertOrReplace(receiveInfoBean);//更新离线标志
                        }
                        result.setSuccess(true);
                    }else  if(status == 2){
                        ContactRecords.applyModifyTokenFromJson(response);
                        //删除部分offline标志
                        JSONArray listArray = response.getJSONArray("list");
                        // On status 2 only the rows the response lists by receiveId are cleared;
                        // the others stay offline for a later upload, and success stays false.
                        for(int i=0;i<listArray.length();i++){
                            String mReceiveid=listArray.getJSONObject(i).getString("receiveId");
                            // If load finds no row, the next line throws; the catch ends the loop,
                            // so listed rows after it keep their offline flag.
                            ReceiveInfo receiveInfoBean = receiveDao.load(mReceiveid);
                            receiveInfoBean.setIsOffLineData(false);
                            receiveDao.insertOrReplace(receiveInfoBean);//更新离线标志
                        }
                    }else  if(status == 3){
                        // Status 3 counts as success and carries the server's msg text for the
                        // caller.
                        result.setStatus(3);
                        result.setMessage(response.optString("msg"));
                        result.setSuccess(true);
                    }else  if(status == 0){
                        // Status 0 sends this numeric code to ErrorReporter; the result stays
                        // failing.
                        ErrorReporter.report(104003);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The callback runs after whichever status branch ran or after a caught parse
                // error.
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }
}
