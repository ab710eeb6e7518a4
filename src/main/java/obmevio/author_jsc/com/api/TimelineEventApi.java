/*
 * Wraps the server calls for timeline events: fetch a user's events, modify, add or delete one
 * event, and bulk-upload events still flagged offline. The four single-event calls build a JSON
 * object on top of RequestBase.buildBaseJson, URL-encode it into a json query parameter and send
 * it as a GET through HttpClient. Each reports one ApiResult that starts as failure and is marked
 * successful only on status 1. The upload path queries greenDAO for offline events and sends them
 * as a json request parameter rather than a file, then clears offline flags according to the
 * returned status.
 */
package obmevio.author_jsc.com.api;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;
import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONArray;
import org.json.JSONObject;

import obmevio.author_jsc.com.core.ui.ErrorReporter;
import obmevio.author_jsc.com.log.Logger;
import obmevio.author_jsc.com.common.net.http.ApiResult;
import obmevio.author_jsc.com.common.net.http.HttpClient;
import obmevio.author_jsc.com.common.net.http.ResultCallback;
import obmevio.author_jsc.com.config.ApiUrls;
import obmevio.author_jsc.com.database.dao.TimelineEventDao;
import obmevio.author_jsc.com.database.model.TimelineEvent;
import obmevio.author_jsc.com.db.DaoProvider;
import obmevio.author_jsc.com.db.DaoRouter;
import obmevio.author_jsc.com.home.chart.ContactRecords;
import obmevio.author_jsc.com.profile.contact.UserSession;

/**
 * Every method is static and asynchronous; the outcome arrives only through the callback, never as
 * a return value.
 */
public class TimelineEventApi {

    /**
     * Fetches all timeline events for one user. The callback runs once: with failure if the JSON
     * cannot be built or encoded, from either failure overload, or after onSuccess; data is
     * attached only on status 1.
     */
    public static void getEventList(final String uid,final ResultCallback<List<TimelineEvent>> callback) {
        // The result starts failing so early exits and both failure overloads can pass it
        // unchanged.
        final ApiResult<List<TimelineEvent>> result = new ApiResult<>(false);
        String url= ApiUrls.timeEventListUrl;
        try{
            JSONObject jsonObject = RequestBase.buildBaseJson();
            jsonObject.put("userId", uid);
            jsonObject.put("signature", "1");
            Logger.logDebug("getEventList url: " + url+"?json="+jsonObject.toString());
            // UTF-8 encoding keeps the JSON intact as one query value; for example {"a":1} becomes
            // %7B%22a%22%3A1%7D.
            url=url+"?json="+URLEncoder.encode(jsonObject.toString(), "UTF-8");
            Logger.logDebug("getEventList url: " +url);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(result);
            return;
        }

        // Both onFailure overloads, for a non-JSON body and for a JSON error body, pass the
        // untouched failing result.
        HttpClient.getInstance().get(url, new JsonHttpResponseHandler(){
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


            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Logger.logDebug("getEventList onSuccess response  " + response);
                try {
                    // A missing or non-numeric status reads as 0 through optInt, so the result
                    // stays failing.
                    int status = response.optInt("status");
                    result.setStatus(status);
                    if(status == 1){
                        List<TimelineEvent> orderList = new ArrayList<>();
                        // A missing list throws here; the catch leaves data unset and success
                        // false, and the callback still runs.
                        JSONArray listArray = response.getJSONArray("list" );
                        for(int i=0 ;i<listArray.length();i++){
                            JSONObject order = listArray.getJSONObject(i);
                            TimelineEvent orderBean = new TimelineEvent();
                            orderBean.setEventID(order.optString("eventId"));
                            orderBean.setEventName(order.optString("eventName"));
                            // Every field uses an opt getter, so a missing totalPeople or
                            // totalMoney becomes 0 and a missing string becomes empty instead of
                            // dropping the list.
                            orderBean.setTotalPeople(order.optInt("totalPeople"));
                            orderBean.setTotalMoney(order.optInt("totalMoney"));
                            orderBean.setEventTime(order.optLong("eventTime"));
                            orderBean.setRemark(order.optString("remark"));
                            // Server events are marked not offline, so upEventListInfo will not
                            // upload them again.
                            orderBean.setIsOffLineData(false);
                            orderList.add(orderBean);
                        }
                        // Data and success are set only once the whole array has parsed.
                        result.setData(orderList);
                        result.setSuccess(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Outside the try, so the callback fires on every path through onSuccess.
                callback.onResult(result);
            }
        });
    }
    /**
     * Sends the event's identifiers, time, name, remark and both totals to the modify endpoint. A
     * null eventUserInfo throws inside the try and is reported as failure.
     */
    public static void modifyEventInfo(final String uid,final TimelineEvent eventUserInfo,final ResultCallback<Void> callback) {
        final ApiResult<Void> result = new ApiResult<>(false);
        String url= ApiUrls.modifyTimeEventUrl;
        try{
            JSONObject jsonObject = RequestBase.buildBaseJson();
            jsonObject.put("userId",uid);
            // JSONObject.put drops a key whose value is null, so null getters leave that field out
            // of the request.
            jsonObject.put("eventId",eventUserInfo.getEventID());
            jsonObject.put("eventTime",eventUserInfo.getEventTime());
            jsonObject.put("eventName",eventUserInfo.getEventName());
            jsonObject.put("remark",eventUserInfo.getRemark());
            jsonObject.put("totalPeople",eventUserInfo.getTotalPeople());
            jsonObject.put("totalMoney",eventUserInfo.getTotalMoney());
            jsonObject.put("signature", "1");
            Logger.logDebug("modifyEventInfo url: " + url+"?json="+jsonObject.toString());
            url=url+"?json="+URLEncoder.encode(jsonObject.toString(), "UTF-8");
            Logger.logDebug("modifyEventInfo url: " +url);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(result);
            return;
        }
        HttpClient.getInstance().get(url, new JsonHttpResponseHandler(){
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Logger.logDebug("modifyEventInfo onFailure responseString   " + responseString);
                callback.onResult(result);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Logger.logDebug("modifyEventInfo onFailure   " + throwable);
                callback.onResult(result);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Logger.logDebug("modifyEventInfo onSuccess response  " + response);
                try {
                    int status = response.optInt("status");
                    result.setStatus(status);
                    if(status == 1){
                        // On status 1 only, the response goes to
                        // ContactRecords.applyModifyTokenFromJson before success is set.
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
     * Sends eventId, eventTime, eventName and remark to the add endpoint; unlike modifyEventInfo,
     * totalPeople and totalMoney are not part of this payload.
     */
    public static void addEventInfo(final String uid,final TimelineEvent eventUserInfo,final ResultCallback<Void> callback) {
        final ApiResult<Void> result = new ApiResult<>(false);
        String url= ApiUrls.addTimeEventUrl;
        try{
            JSONObject jsonObject = RequestBase.buildBaseJson();
            jsonObject.put("userId",uid);
            jsonObject.put("eventId",eventUserInfo.getEventID());
            jsonObject.put("eventTime",eventUserInfo.getEventTime());
            jsonObject.put("eventName",eventUserInfo.getEventName());
            jsonObject.put("remark",eventUserInfo.getRemark());
            jsonObject.put("signature", "1");
            Logger.logDebug("addEventInfo url: " + url+"?json="+jsonObject.toString());
            url=url+"?json="+URLEncoder.encode(jsonObject.toString(), "UTF-8");
            Logger.logDebug("addEventInfo url: " +url);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(result);
            return;
        }
        HttpClient.getInstance().get(url, new JsonHttpResponseHandler(){
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Logger.logDebug("addEventInfo onFailure responseString   " + responseString);
                callback.onResult(result);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Logger.logDebug("addEventInfo onFailure   " + throwable);
                callback.onResult(result);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Logger.logDebug("addEventInfo onSuccess response  " + response);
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
     * Sends only the user and event identifiers to the delete endpoint; only the readable JSON is
     * logged, not the encoded URL.
     */
    public static void deleteEventInfo(final String uid,final String objectEventId,final ResultCallback<Void> callback) {
        final ApiResult<Void> result = new ApiResult<>(false);
        String url= ApiUrls.deleteTimeEventUrl;
        try{
            JSONObject jsonObject = RequestBase.buildBaseJson();
            jsonObject.put("userId", uid);
            jsonObject.put("eventId",objectEventId);
            jsonObject.put("signature", "1");
            Logger.logDebug("deleteEventInfo url: " + url+"?json="+jsonObject.toString());
            url=url+"?json="+URLEncoder.encode(jsonObject.toString(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(result);
            return;
        }
        HttpClient.getInstance().get(url, new JsonHttpResponseHandler(){
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                Logger.logDebug("deleteEventInfo onFailure responseString   " + responseString);
                callback.onResult(result);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Logger.logDebug("deleteEventInfo onFailure   " + throwable);
                callback.onResult(result);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Logger.logDebug("deleteEventInfo onSuccess response  " + response);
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
     * Uploads every event still flagged offline. The callback gets a failure when no user is logged
     * in; every path null-checks it before use.
     */
    public static void upEventListInfo( final ResultCallback<Void> callback) {
        // Without a logged-in user nothing is queried or sent, and a fresh failing result is
        // passed.
        if(!UserSession.isLoggedIn()){
            if (callback != null) {
                callback.onResult(new ApiResult<Void>(false));
            }
            return;
        }
        final ApiResult<Void> result = new ApiResult<>(false);
        String url= ApiUrls.uploadEventListUrl;
        // Events are read through DaoRouter's session and saved by this timelineDao for status 2,
        // but status 1 saves through DaoProvider's master session.
        final TimelineEventDao timelineDao = DaoRouter.getDaoSession().getTimelineEventDao();;
        final List<TimelineEvent> timelineList;
        QueryBuilder<TimelineEvent> qb = timelineDao.queryBuilder();
        // Only events whose IsOffLineData is true are selected; with none, an empty list is still
        // sent.
        qb.where(TimelineEventDao.Properties.IsOffLineData.eq(true));
        timelineList = qb.list();


        // params is declared before the try and the catch always returns, so it is definitely
        // assigned when the request below uses it.
        RequestParams params;
        try{
            JSONObject jsonObject = new JSONObject();
            Gson gson=new Gson();
            // Gson output is parsed back into a JSONArray so the events nest under list as an
            // array, not as a quoted string.
            String gsonString = gson.toJson(timelineList);
            jsonObject.put("list",new JSONArray(gsonString));
            jsonObject.put("userId",UserSession.getCurrentUserId());
            Logger.logDebug("upEventListInfo url: " + url);
            params = new RequestParams();
            // The loopj RequestParams put here is added to the GET's query string under json, so
            // the whole payload, however large, travels in the URL.
            params.put("json", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onResult(result);
            }
            return;
        }

        // Failure handlers pass the untouched failing result, checking the callback for null
        // first.
        HttpClient.getInstance().get(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Logger.logDebug("upEventListInfo onFailure responseString   " + responseString);
                if (callback != null) {
                    callback.onResult(result);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Logger.logDebug("upEventListInfo onFailure   " + throwable);
                if (callback != null) {
                    callback.onResult(result);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Logger.logDebug("upEventListInfo onSuccess response  " + response);
                try {
                    int status = response.optInt("status");
                    result.setStatus(status);
                    // On status 1 every event that was sent is marked online and saved, and the
                    // call counts as a success.
                    if(status == 1){
                        ContactRecords.applyModifyTokenFromJson(response);
                        //删除所有offline标志
                        for(int i=0;i<timelineList.size();i++){
                            TimelineEvent eventBean = timelineList.get(i);
                            eventBean.setIsOffLineData(false);
                            // insertOrReplace overwrites the stored event by key with the flag now
                            // false, so the next upload skips it.
                            DaoProvider.getMasterDaoSession().getTimelineEventDao().insertOrReplace(eventBean);//更新离线标志
                        }
                        result.setSuccess(true);
                    }else  if(status == 2){
                        ContactRecords.applyModifyTokenFromJson(response);
                        //删除部分offline标志
                        JSONArray listArray = response.getJSONArray("list");
                        // On status 2 only the events the response lists by eventId are cleared;
                        // the rest stay offline, and success stays false.
                        for(int i=0;i<listArray.length();i++){
                            String mEventid=listArray.getJSONObject(i).getString("eventId");
                            // If load finds no event, the next line throws; the catch ends the
                            // loop, so listed events after it keep their offline flag.
                            TimelineEvent eventBean = timelineDao.load(mEventid);
                            eventBean.setIsOffLineData(false);
                            timelineDao.insertOrReplace(eventBean);//更新离线标志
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
                        ErrorReporter.report(104002);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The callback runs after any status branch or a caught parse error.
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

}
