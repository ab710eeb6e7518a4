/*
 * Sends contact add, list, modify and delete requests to the server and uploads locally stored
 * offline contacts. The four single-request methods share one shape: RequestBase.buildBaseJson
 * supplies the base object, the method adds its fields, and the JSON text is URL-encoded into the
 * lone "json" query parameter of an asynchronous GET through the HttpClient singleton. Those four
 * each build an ApiResult that starts unsuccessful, copy the server's "status" onto it, mark
 * success only for status 1, and hand it to the callback on every path, including a failure while
 * building the URL. Successful add, modify, delete and upload responses first pass through
 * ContactRecords.applyModifyTokenFromJson, and the upload also reads and rewrites rows in the
 * greenDAO contact table, clearing their offline flag once the server accepts them.
 */
package obmevio.author_jsc.com.api;

import android.text.TextUtils;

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

import obmevio.author_jsc.com.config.ApiUrls;
import obmevio.author_jsc.com.data.prefs.FileUploader;
import obmevio.author_jsc.com.core.ui.ErrorReporter;
import obmevio.author_jsc.com.log.Logger;
import obmevio.author_jsc.com.common.net.http.ApiResult;
import obmevio.author_jsc.com.common.net.http.HttpClient;
import obmevio.author_jsc.com.common.net.http.ResultCallback;
import obmevio.author_jsc.com.database.dao.ContactUserInfoDao;
import obmevio.author_jsc.com.database.model.ContactUserInfo;
import obmevio.author_jsc.com.db.DaoRouter;
import obmevio.author_jsc.com.home.chart.ContactRecords;
import obmevio.author_jsc.com.profile.contact.UserSession;

/**
 * Holds no state; each call makes its own ApiResult, so calls share only the HttpClient singleton
 * and, for the upload, the DAO session.
 */
public class ContactApi {

    /**
     * Requests the user's contact list, passing updateTime as "time". Only status 1 fills data:
     * for example {"status":1,"list":[]} gives success with an empty list, while {"status":0}
     * gives success false, status 0 and no list.
     */
    public static void getContactList(String userId,long updateTime, final ResultCallback<List<ContactUserInfo>> callback) {
        final ApiResult<List<ContactUserInfo>> result = new ApiResult<>(false);
        String url = ApiUrls.contactListUrl;
        JSONObject jsonObject = null;
        try {
            // Building the JSON sits inside the try so that a failure here or in encoding reports
            // the unsuccessful result straight away, on the caller's thread, and no request is
            // sent.
            jsonObject = RequestBase.buildBaseJson();
            jsonObject.put("userId", userId);
            jsonObject.put("time", updateTime);
            jsonObject.put("signature","1");
            // Logged before encoding, so the log shows the readable JSON rather than the
            // percent-encoded query.
            Logger.logDebug ("getContactList url: " + url + "?json=" + jsonObject.toString ());

            // Encoding is needed because the raw JSON holds braces, quotes and colons that are not
            // valid in a query string; UTF-8 keeps non-ASCII names intact.
            url = url +"?json="+ URLEncoder.encode(jsonObject.toString(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(result);
            return;
        }

        HttpClient.getInstance().get(url, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Logger.logDebug ("getContactList onFailure responseString   "+responseString);
                callback.onResult(result);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Logger.logDebug ("getContactList onFailure   "+throwable);
                callback.onResult(result);
            }

            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, org.json.JSONObject response) {
                Logger.logDebug ("getContactList onSuccess response  "+response);
                try {
                    // optInt yields 0 when "status" is missing or not a number, so such a response
                    // counts as a failure with status 0.
                    int status = response.optInt("status");
                    result.setStatus(status);
                    if (status == 1) {
                        List<ContactUserInfo> contactList =new ArrayList<ContactUserInfo>();
                        // getJSONArray throws if "list" is absent; the catch below swallows that,
                        // so the callback then gets status 1 with success still false.
                        JSONArray dataArr = response.getJSONArray ("list");
                        for (int i=0;i<dataArr.length ();i++){
                            JSONObject contactObj = dataArr.getJSONObject (i);
                            ContactUserInfo info = new ContactUserInfo();
                            // The opt getters turn absent keys into "" or 0, so a sparse entry
                            // still produces a contact with blank fields; the server's "time"
                            // becomes createTime.
                            info.setContactId (contactObj.optString ("contactId"));
                            info.setContactName (contactObj.optString ("contactName"));
                            info.setPhone (contactObj.optString ("phone"));
                            info.setSex (contactObj.optString ("sex"));
                            info.setAddress (contactObj.optString ("address"));
                            info.setCreateTime (contactObj.optLong ("time"));

                            // Marks rows as coming from the server, as opposed to local-only rows
                            // that uploadOfflineContacts selects by IsOffLineData being true.
                            info.setIsOffLineData (false);
                            contactList.add (info);
                        }
                        result.setData(contactList);
                        result.setSuccess(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Placed after the try so the callback runs whether parsing finished or threw.
                callback.onResult(result);
            }
        });
    }


    /**
     * Sends the edited contact's fields and, on status 1, returns a new ContactUserInfo holding
     * only the server's create_time; callers needing the full record must keep their own copy.
     */
    public static void modifyContactInfo(String userId, ContactUserInfo contact, final ResultCallback<ContactUserInfo> callback) {
        final ApiResult<ContactUserInfo> result = new ApiResult<>(false);
        String url = ApiUrls.modifyContactUrl;
        JSONObject jsonObject = null;
        try {
            jsonObject = RequestBase.buildBaseJson();
            jsonObject.put("userId", userId);
            jsonObject.put("contactId", contact.getContactId ());
            jsonObject.put("contactName", contact.getContactName ());
            jsonObject.put("phone", contact.getPhone ());
            // Null or empty sex becomes "" so the key is always sent; the other fields are put as
            // they are, and org.json drops a key whose value is null, so a null phone or address
            // is simply left out of the request.
            jsonObject.put("sex", TextUtils.isEmpty (contact.getSex ())? "":contact.getSex ());
            jsonObject.put("address", contact.getAddress ());
            jsonObject.put("signature","1");
            Logger.logDebug ("modifyContactInfo url: " + url + "?json=" + jsonObject.toString ());

            url = url +"?json="+ URLEncoder.encode(jsonObject.toString(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(result);
            return;
        }

        HttpClient.getInstance().get(url, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Logger.logDebug ("modifyContactInfo onFailure responseString   "+responseString);
                callback.onResult(result);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Logger.logDebug ("modifyContactInfo onFailure   "+throwable);
                callback.onResult(result);
            }

            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, org.json.JSONObject response) {
                Logger.logDebug ("modifyContactInfo onSuccess response  "+response);
                try {
                    int status = response.optInt("status");
                    result.setStatus(status);
                    if (status == 1) {
                        // Runs only for status 1 and before the result is filled, so a rejected
                        // edit never reaches ContactRecords.
                        ContactRecords.applyModifyTokenFromJson(response);

                        ContactUserInfo modifyContact = new ContactUserInfo();
                        // create_time is the only field read back; optLong gives 0 when it is
                        // missing.
                        modifyContact.setCreateTime (response.optLong ("create_time"));

                        result.setData(modifyContact);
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
     * Same request and response handling as modifyContactInfo, except that phone and address are
     * normalised as well as sex.
     */
    public static void addContactInfo(String userId, ContactUserInfo contact, final ResultCallback<ContactUserInfo> callback) {
        final ApiResult<ContactUserInfo> result = new ApiResult<>(false);
        String url = ApiUrls.addContactUrl;
        JSONObject jsonObject = null;
        try {
            jsonObject = RequestBase.buildBaseJson();
            jsonObject.put("userId", userId);
            jsonObject.put("contactId", contact.getContactId ());
            jsonObject.put("contactName", contact.getContactName ());
            jsonObject.put("phone", TextUtils.isEmpty (contact.getPhone ())? "":contact.getPhone ());    //可以没有电话和地址
            jsonObject.put("sex", TextUtils.isEmpty (contact.getSex ())? "":contact.getSex ());
            // With these guards sex, phone and address always arrive as strings, "" when unset;
            // contactId and contactName are not guarded and drop out of the JSON if null.
            jsonObject.put("address", TextUtils.isEmpty (contact.getAddress ())? "":contact.getAddress ());
            jsonObject.put("signature","1");
            Logger.logDebug ("addContactInfo url: " + url + "?json=" + jsonObject.toString ());

            url = url +"?json="+ URLEncoder.encode(jsonObject.toString(), "UTF-8");
            // This second log shows the encoded URL exactly as it is requested.
            Logger.logDebug ("addContactInfo url encode: " + url);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(result);
            return;
        }

        HttpClient.getInstance().get(url, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Logger.logDebug ("addContactInfo onFailure responseString   "+responseString);
                callback.onResult(result);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Logger.logDebug ("addContactInfo onFailure   "+throwable);
                callback.onResult(result);
            }

            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, org.json.JSONObject response) {
                Logger.logDebug ("addContactInfo onSuccess response  "+response);
                try {
                    int status = response.optInt("status");
                    result.setStatus(status);
                    if (status == 1) {
                        ContactRecords.applyModifyTokenFromJson(response);

                        ContactUserInfo userContact = new ContactUserInfo();
                        userContact.setCreateTime (response.optLong ("create_time"));

                        result.setData(userContact);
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
     * Asks the server to remove one contact; the Void result carries only status and the success
     * flag, and no local rows are touched here.
     */
    public static void deleteContactInfo(String userId,String contactId ,final ResultCallback<Void> callback) {
        final ApiResult<Void> result = new ApiResult<>(false);
        String url = ApiUrls.deleteContactUrl;
        JSONObject jsonObject = null;
        try {
            jsonObject = RequestBase.buildBaseJson();
            jsonObject.put("userId", userId);
            jsonObject.put("contactId", contactId);
            jsonObject.put("signature","1");
            Logger.logDebug ("deleteContactInfo url: " + url + "?json=" + jsonObject.toString ());

            url = url +"?json="+ URLEncoder.encode(jsonObject.toString(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(result);
            return;
        }

        HttpClient.getInstance().get(url, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Logger.logDebug ("deleteContactInfo onFailure responseString   "+responseString);
                callback.onResult(result);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Logger.logDebug ("deleteContactInfo onFailure   "+throwable);
                callback.onResult(result);
            }

            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, org.json.JSONObject response) {
                Logger.logDebug ("deleteContactInfo onSuccess response  "+response);
                try {
                    int status = response.optInt("status");
                    result.setStatus(status);
                    if (status == 1) {
                        // As with add and modify, only a status-1 delete is passed to
                        // ContactRecords.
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

    /*
     * 	上传离线数据到服务器
     */
    public static void uploadOfflineContacts(final ResultCallback<Void> callback) {
        // Without a logged-in user nothing is read or written and an unsuccessful result is
        // reported at once; here, unlike the methods above, callback may be null and every call to
        // it is guarded.
        if(!UserSession.isLoggedIn()) {
            if(callback != null){
                callback.onResult(new ApiResult<Void>(false));
            }
            return;
        }

        final ApiResult<Void> result = new ApiResult<>(false);
        final String url = ApiUrls.uploadContactFileUrl;
        //获取离线联系人数据
        QueryBuilder<ContactUserInfo> query =  DaoRouter.getDaoSession().getContactUserInfoDao().queryBuilder();
        // Selects every row still flagged offline; an empty table still goes through the whole
        // flow and uploads an empty list.
        query.where (ContactUserInfoDao.Properties.IsOffLineData.eq(true));
        // The list is final because the success handler later clears the flag on these same
        // objects when the server reports status 1.
        final List<ContactUserInfo> offlineContactList = query.list();
        try {
            JSONObject param = new JSONObject();
            // Gson turns the entities into JSON text, which is reparsed into a JSONArray so it can
            // be nested under "list" in the org.json payload.
            String offlineContactListStr = new Gson().toJson (offlineContactList);
            JSONArray contactList = new JSONArray(offlineContactListStr);
            param.put("list", contactList);
            param.put("userId", UserSession.getCurrentUserId ());

            Logger.logDebug ("upContactListInfo url: " + url);
            // The payload goes to a file; the multipart part below rebuilds its path from
            // FileUploader.storagePath plus the same directory and file name, so both must change
            // together.
            FileUploader.writeFile(param.toString (), "/laiwang/upload", "contactFile.upload");
        } catch (Exception e) {
            // A serialisation or file-write failure ends the call here, before any network
            // request, with the rows still flagged offline.
            e.printStackTrace();
            if(callback != null){
                callback.onResult(result);
            }
            return;
        }

        RequestParams params = new RequestParams(url);
        // userId travels both as a form field and inside the uploaded file's JSON.
        params.addBodyParameter("userId", UserSession.getCurrentUserId ());
        // Multipart is required so the file can be attached as the "contactfile" part.
        params.setMultipart(true);
        params.addBodyParameter("contactfile",new File(FileUploader.storagePath+"/laiwang/upload/contactFile.upload"),"multipart/form-data");
        // xUtils parses the body into a JSONObject; onFinished follows success, error or cancel,
        // but only onSuccess and onError reach the callback.
        x.http().post(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                Logger.logDebug ("upContactListInfo onSuccess response  "+response);
                try {
                    // Status decides the outcome: 1 clears the flag on every uploaded row, 2
                    // clears only the contacts the server lists, 3 counts as success with the
                    // server's message, 0 passes 104001 to ErrorReporter, and any other value
                    // leaves success false.
                    int status = response.optInt("status");
                    result.setStatus(status);
                    if (status == 1) {
                        ContactRecords.applyModifyTokenFromJson(response);

                        //上传成功后，将数据库中离线数据更新
                        for (int i=0;i<offlineContactList.size();i++){
                            // Writes back the same objects read before the upload, with the flag
                            // cleared, so the next upload no longer includes them.
                            ContactUserInfo modifyContactInfo =  offlineContactList.get(i);
                            modifyContactInfo.setIsOffLineData (false);
                            DaoRouter.getDaoSession().getContactUserInfoDao().insertOrReplace (modifyContactInfo);
                        }
                        result.setSuccess(true);
                    }else if(status == 2){
                        // Partial acceptance: for example offline rows A, B and C with a returned
                        // list of A and C clear A and C, leave B flagged for the next upload, and
                        // report success false with status 2.
                        ContactRecords.applyModifyTokenFromJson(response);
                        JSONArray contactListTemp = response.getJSONArray ("list");
                        for (int i=0;i<contactListTemp.length();i++){
                            JSONObject successContactObj = contactListTemp.getJSONObject (i);
                            // getString throws on an entry lacking contactId; the catch then stops
                            // the loop, keeping the rows already cleared.
                            String contactId = successContactObj.getString ("contactId");
                            // Rows are looked up by contactId as the key; one no longer stored
                            // locally is skipped.
                            ContactUserInfo modifyContactInfo =  DaoRouter.getDaoSession().getContactUserInfoDao().load(contactId);
                            if (modifyContactInfo == null) {
                                continue;
                            }
                            modifyContactInfo.setIsOffLineData (false);
                            DaoRouter.getDaoSession().getContactUserInfoDao().insertOrReplace (modifyContactInfo);
                        }
                    }else if(status == 3){
                        // Status 3 is reported as success together with the "msg" text, so callers
                        // must check the status to tell it apart from 1.
                        result.setStatus(3);
                        result.setMessage(response.optString ("msg"));
                        result.setSuccess(true);
                    }
                    else if(status == 0)
                        ErrorReporter.report(104001);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(callback != null){
                    callback.onResult(result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a transport error nothing in the database changes, so the offline rows remain
                // flagged and are sent again on the next call.
                ex.printStackTrace();
                if (callback != null) {
                    callback.onResult(result);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

}
