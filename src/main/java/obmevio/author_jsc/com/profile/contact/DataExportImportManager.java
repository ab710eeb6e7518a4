/*
 * Copies four kinds of records (contacts, timeline events, receive records and give records)
 * between databases and one JSON file kept in the "laiwang" folder under FileUploader's storage
 * path. The two export methods load every row of each kind, turn each list into a JSON array with
 * Gson and write one object whose keys are contactList, eventList, receiveList and giveList;
 * importData reads such a file back and upserts each array present. The old-version paths first
 * open the old database through DbManagerProvider and then read it with the loadOld helpers, and
 * migrateOldData turns those old model objects into new model objects by passing them through
 * JSON. File names and database choice follow UserSession's login state, so a path getter and its
 * export must run under the same session.
 */
package obmevio.author_jsc.com.profile.contact;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import obmevio.author_jsc.com.database.model.ContactUserInfo;
import obmevio.author_jsc.com.database.model.GiveInfo;
import obmevio.author_jsc.com.database.model.ReceiveInfo;
import obmevio.author_jsc.com.database.model.TimelineEvent;
import obmevio.author_jsc.com.data.prefs.FileUploader;
import obmevio.author_jsc.com.db.DaoRouter;
import obmevio.author_jsc.com.db.DbManagerProvider;
import obmevio.author_jsc.com.util.app.AppInfo;
import obmevio.author_jsc.com.util.runtime.BaseApplication;
import obmevio.author_jsc.com.core.ui.ErrorReporter;

/**
 * 数据导入导出工具类
 */

public class DataExportImportManager {

    //==========================新版数据库的导入导出=====================================================
    /**
     * 以json文件的格式导出数据
     * @return 是否导出成功
     */
    public static boolean exportCurrentData() {
        // The file name depends on login state and must stay identical to the name built in
        // getCurrentExportPath, or that path will not find the written file. With app name "App" and
        // login "bob" it is "App_bob.laiwang"; when logged out it is "App_CommonDb.laiwang".
        String exportFileName;
        if(UserSession.isLoggedIn()) {
            exportFileName = AppInfo.getAppName(BaseApplication.getAppContext())
                    + "_" + UserSession.getCurrentUser().getLoginName() + ".laiwang";
        } else {
            exportFileName = AppInfo.getAppName(BaseApplication.getAppContext())
                    + "_" + "CommonDb.laiwang";
        }

        // These reads sit outside the try block, so a failure while loading a table reaches the
        // caller as an exception instead of producing a false result.
        List<ContactUserInfo> contactUserInfoList = DaoRouter.getDaoSession().getContactUserInfoDao().loadAll();
        List<TimelineEvent> timelineEventList = DaoRouter.getDaoSession().getTimelineEventDao().loadAll();
        List<ReceiveInfo> receiveInfoList = DaoRouter.getDaoSession().getReceiveInfoDao().loadAll();
        List<GiveInfo> giveInfoList = DaoRouter.getDaoSession().getGiveInfoDao().loadAll();

        try {
            JSONObject jsonObjectAll = new JSONObject();
            Gson gson = new Gson();

            // Gson turns an empty list into "[]" and a null list into "null", but only lists with
            // items are parsed below, so an empty table adds no key to the file at all.
            String contactUserList = gson.toJson(contactUserInfoList);
            String eventList = gson.toJson(timelineEventList);
            String receiveList = gson.toJson(receiveInfoList);
            String giveList = gson.toJson(giveInfoList);

            if(contactUserInfoList!=null && !contactUserInfoList.isEmpty()) {
                // Parsing the Gson text back into a JSONArray lets it be stored as a real nested
                // array; putting the string itself would store one escaped string value instead.
                JSONArray contactArray = new JSONArray(contactUserList);
                jsonObjectAll.put("contactList", contactArray);
            }
            if(timelineEventList!=null && !timelineEventList.isEmpty()) {
                JSONArray eventArray = new JSONArray(eventList);
                jsonObjectAll.put("eventList", eventArray);
            }
            if(receiveInfoList!=null && !receiveInfoList.isEmpty()) {
                JSONArray receiveArray = new JSONArray(receiveList);
                jsonObjectAll.put("receiveList", receiveArray);
            }
            if(giveInfoList!=null && !giveInfoList.isEmpty()) {
                JSONArray giveArray = new JSONArray(giveList);
                jsonObjectAll.put("giveList", giveArray);
            }

            Log.d("DataExportImportManager", "开始导出数据 fileName: " + exportFileName);
            // The return value of writeFile is passed straight back; any exception while building
            // the JSON ends in the catch and gives false.
            return FileUploader.writeFile(jsonObjectAll.toString(), "/laiwang", exportFileName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    //==========================老版数据库的导入导出=====================================================
    /**
     * 以json文件的格式导出数据
     * @return 是否导出成功
     */
    public static boolean exportOldData() {
        // There is no separator between "oldversion" and the login name, e.g.
        // "App_oldversionbob.laiwang". This must stay in step with getOldExportPath.
        String exportFileName;
        if(UserSession.isLoggedIn()) {
            exportFileName = AppInfo.getAppName(BaseApplication.getAppContext())
                    + "_" + "oldversion" +
                    UserSession.getCurrentUser().getLoginName() + ".laiwang";
            // The master database file is named after the user id, e.g. user id "42" opens
            // "42_laiwang_master.sqlite"; this must run before the loadOld helpers, which read
            // from getMasterDb or getCommonDb.
            DbManagerProvider.initMasterDb(UserSession.getCurrentUserId() + "_laiwang_master.sqlite");
        } else {

            exportFileName = AppInfo.getAppName(BaseApplication.getAppContext())
                    + "_" + "oldversion_common" + ".laiwang";
            DbManagerProvider.initCommonDb();
        }

        // Each loadOld helper returns null when its query throws, and the null checks below then
        // leave that key out, so one failing table does not stop the rest of the export.
        List<obmevio.author_jsc.com.profile.model.oldmodel.ContactUserInfo> contactUserInfoList = loadOldContactUsers();
        List<obmevio.author_jsc.com.profile.model.oldmodel.TimelineEvent> timelineEventList = loadOldTimelineEvents();
        List<obmevio.author_jsc.com.profile.model.oldmodel.ReceiveInfo> receiveInfoList = loadOldReceiveInfos();
        List<obmevio.author_jsc.com.profile.model.oldmodel.GiveInfo> giveInfoList = loadOldGiveInfos();

        try {
            JSONObject jsonObjectAll = new JSONObject();
            Gson gson = new Gson();

            String contactUserList = gson.toJson(contactUserInfoList);
            String eventList = gson.toJson(timelineEventList);
            String receiveList = gson.toJson(receiveInfoList);
            String giveList = gson.toJson(giveInfoList);

            if(contactUserInfoList!=null && !contactUserInfoList.isEmpty()) {
                JSONArray contactArray = new JSONArray(contactUserList);
                jsonObjectAll.put("contactList", contactArray);
            }
            if(timelineEventList!=null && !timelineEventList.isEmpty()) {
                JSONArray eventArray = new JSONArray(eventList);
                jsonObjectAll.put("eventList", eventArray);
            }
            if(receiveInfoList!=null && !receiveInfoList.isEmpty()) {
                JSONArray receiveArray = new JSONArray(receiveList);
                jsonObjectAll.put("receiveList", receiveArray);
            }
            if(giveInfoList!=null && !giveInfoList.isEmpty()) {
                JSONArray giveArray = new JSONArray(giveList);
                jsonObjectAll.put("giveList", giveArray);
            }

            Log.d("DataExportImportManager", "开始导出老版本数据 fileName: " + exportFileName);
            return FileUploader.writeFile(jsonObjectAll.toString(), "/laiwang", exportFileName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }


    /**
     * 获取当前数据导出文件的路径
     * @return 当前数据导出文件的路径
     */
    public static String getCurrentExportPath() {
        String fileName;
        if(UserSession.isLoggedIn()) {
            fileName = AppInfo.getAppName(BaseApplication.getAppContext())
                    + "_" + UserSession.getCurrentUser().getLoginName() + ".laiwang";
        } else {
            fileName = AppInfo.getAppName(BaseApplication.getAppContext())
                    + "_" + "CommonDb.laiwang";
        }

        // Joins storagePath, "/laiwang/" and the same name exportCurrentData writes, so with
        // storagePath "/sdcard" and login "bob" the result is "/sdcard/laiwang/App_bob.laiwang".
        return FileUploader.storagePath + "/laiwang/" + fileName;
    }

    public static String getOldExportPath() {
        String fileName;
        if(UserSession.isLoggedIn()) {
            fileName = AppInfo.getAppName(BaseApplication.getAppContext())
                    + "_" + "oldversion" +
                    UserSession.getCurrentUser().getLoginName() + ".laiwang";
        } else {

            fileName = AppInfo.getAppName(BaseApplication.getAppContext())
                    + "_" + "oldversion_common" + ".laiwang";
        }

        // Builds the same name as exportOldData, with no separator before the login name, so a
        // logged-in "bob" gives "App_oldversionbob.laiwang" under the laiwang folder.
        return FileUploader.storagePath + "/laiwang/" + fileName;
    }

    /**
     * Reads from the master database when logged in and from the common database otherwise; the
     * matching init call in exportOldData or migrateOldData must come first. The empty ArrayList
     * is replaced by the query result, and any exception yields null rather than an empty list, so
     * callers must check for null.
     */
    public static List<obmevio.author_jsc.com.profile.model.oldmodel.ContactUserInfo> loadOldContactUsers() {
        try {
            List<obmevio.author_jsc.com.profile.model.oldmodel.ContactUserInfo> contactUserList = new ArrayList<>();
            if(UserSession.isLoggedIn()) {
                contactUserList = DbManagerProvider.getMasterDb().selector(obmevio.author_jsc.com.profile.model.oldmodel.ContactUserInfo.class).findAll();
            } else {
                contactUserList = DbManagerProvider.getCommonDb().selector(obmevio.author_jsc.com.profile.model.oldmodel.ContactUserInfo.class).findAll();
            }
            return contactUserList;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Same pattern as loadOldContactUsers for give records, returning null on any exception.
     */
    public static List<obmevio.author_jsc.com.profile.model.oldmodel.GiveInfo> loadOldGiveInfos() {
        try {
            List<obmevio.author_jsc.com.profile.model.oldmodel.GiveInfo> giveInfoList = new ArrayList<>();
            if(UserSession.isLoggedIn()) {
                giveInfoList = DbManagerProvider.getMasterDb().selector(obmevio.author_jsc.com.profile.model.oldmodel.GiveInfo.class).findAll();
            } else {
                giveInfoList = DbManagerProvider.getCommonDb().selector(obmevio.author_jsc.com.profile.model.oldmodel.GiveInfo.class).findAll();
            }
            return giveInfoList;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Same pattern for receive records, with null on failure.
     */
    public static List<obmevio.author_jsc.com.profile.model.oldmodel.ReceiveInfo> loadOldReceiveInfos() {
        try {
            List<obmevio.author_jsc.com.profile.model.oldmodel.ReceiveInfo> receiveInfoList = new ArrayList<>();
            if(UserSession.isLoggedIn()) {
                receiveInfoList = DbManagerProvider.getMasterDb().selector(obmevio.author_jsc.com.profile.model.oldmodel.ReceiveInfo.class).findAll();
            } else {
                receiveInfoList = DbManagerProvider.getCommonDb().selector(obmevio.author_jsc.com.profile.model.oldmodel.ReceiveInfo.class).findAll();
            }
            return receiveInfoList;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Same pattern for timeline events, with null on failure.
     */
    public static List<obmevio.author_jsc.com.profile.model.oldmodel.TimelineEvent> loadOldTimelineEvents() {
        try {
            List<obmevio.author_jsc.com.profile.model.oldmodel.TimelineEvent> timelineEventList = new ArrayList<>();
            if(UserSession.isLoggedIn()) {
                timelineEventList = DbManagerProvider.getMasterDb().selector(obmevio.author_jsc.com.profile.model.oldmodel.TimelineEvent.class).findAll();
            } else {
                timelineEventList = DbManagerProvider.getCommonDb().selector(obmevio.author_jsc.com.profile.model.oldmodel.TimelineEvent.class).findAll();
            }
            return timelineEventList;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * 将老版本数据库中的数据迁移至新版本的数据库中，数据转换
     */
    public static void migrateOldData() {
        // Opens the same old database that exportOldData opens; the loaders below depend on it
        // being set up first.
        if(UserSession.isLoggedIn()) {
            DbManagerProvider.initMasterDb(UserSession.getCurrentUserId() + "_laiwang_master.sqlite");
        } else {
            DbManagerProvider.initCommonDb();
        }

        List<obmevio.author_jsc.com.profile.model.oldmodel.ContactUserInfo> contactUserInfoList = loadOldContactUsers();
        List<obmevio.author_jsc.com.profile.model.oldmodel.TimelineEvent> timelineEventList = loadOldTimelineEvents();
        List<obmevio.author_jsc.com.profile.model.oldmodel.ReceiveInfo> receiveInfoList = loadOldReceiveInfos();
        List<obmevio.author_jsc.com.profile.model.oldmodel.GiveInfo> giveInfoList =loadOldGiveInfos();

        try {
            Gson gson = new Gson();

            if(contactUserInfoList!=null && !contactUserInfoList.isEmpty()) {
                // Old objects become new ones by matching JSON field names, so a field of the new
                // model with no same-named old field is left at its default value.
                String contactUserListJson = gson.toJson(contactUserInfoList);

                JSONArray contactArray = new JSONArray(contactUserListJson);
                List<ContactUserInfo> contactList = gson.fromJson(contactArray.toString(), new TypeToken<List<ContactUserInfo>>() {
                }.getType());
                // insertOrReplaceInTx writes the whole list in one transaction and replaces rows
                // that share a key, so running the migration again does not duplicate rows with
                // the same keys.
                DaoRouter.getDaoSession().getContactUserInfoDao().insertOrReplaceInTx(contactList);
            }

            if(timelineEventList!=null && !timelineEventList.isEmpty()) {
                String timelineEventListJson = gson.toJson(timelineEventList);
                JSONArray timelineEventArray = new JSONArray(timelineEventListJson);
                List<TimelineEvent> timelineEvents = gson.fromJson(timelineEventArray.toString(), new TypeToken<List<TimelineEvent>>() {
                }.getType());
                DaoRouter.getDaoSession().getTimelineEventDao().insertOrReplaceInTx(timelineEvents);
            }

            if(receiveInfoList!=null && !receiveInfoList.isEmpty()) {
                String receiveInfoListJson = gson.toJson(receiveInfoList);
                JSONArray receiveInfoArray = new JSONArray(receiveInfoListJson);
                List<ReceiveInfo> receiveInfos = gson.fromJson(receiveInfoArray.toString(), new TypeToken<List<ReceiveInfo>>() {
                }.getType());
                DaoRouter.getDaoSession().getReceiveInfoDao().insertOrReplaceInTx(receiveInfos);
            }

            if(giveInfoList!=null && !giveInfoList.isEmpty()) {
                String giveInfoListJson = gson.toJson(giveInfoList);
                JSONArray giveInfoArray = new JSONArray(giveInfoListJson);
                List<GiveInfo> giveInfos = gson.fromJson(giveInfoArray.toString(), new TypeToken<List<GiveInfo>>() {
                }.getType());
                DaoRouter.getDaoSession().getGiveInfoDao().insertOrReplaceInTx(giveInfos);
            }

            // Code 102007 is reported once all four tables are written and 102008 on any
            // exception; since each table has its own transaction, a failure on a later table
            // leaves the earlier ones already migrated.
            ErrorReporter.report(102007);

        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorReporter.report(102008);
        }
    }

    /**
     * 导入数据
     * @param filePath 要导入的数据文件的路径
     */
    public static void importData(String filePath) {
        try {
            // Only checks that the name contains ".laiwang" anywhere, so "data.laiwang.bak" passes
            // as well; a failing name is reported and nothing is read.
            if(!FileUploader.getFileName(filePath).contains(".laiwang")) {
                ErrorReporter.report(102008, "导入失败，必须导入后缀为.laiwang的文件");
                return;
            }

            String jsonString = FileUploader.readFile(filePath);
            // Content that is not a JSON object throws here and is reported as 102008 through the
            // catch.
            JSONObject jsonObjectAll = new JSONObject(jsonString);
            Log.d("DataExportImportManager", "importData: " + jsonString);

            Gson gson = new Gson();
            // 导出时空列表不会写入文件，缺少的列表直接跳过
            JSONArray contactArray = jsonObjectAll.optJSONArray("contactList");
            if(contactArray != null) {
                List<ContactUserInfo> contactList = gson.fromJson(contactArray.toString(), new TypeToken<List<ContactUserInfo>>() {
                }.getType());
                // Rows are upserted by key, so existing rows whose keys are not in the file stay
                // in place and the import merges with current data.
                DaoRouter.getDaoSession().getContactUserInfoDao().insertOrReplaceInTx(contactList);
            }

            JSONArray eventArray = jsonObjectAll.optJSONArray("eventList");
            if(eventArray != null) {
                List<TimelineEvent> timelineEvents = gson.fromJson(eventArray.toString(), new TypeToken<List<TimelineEvent>>() {
                }.getType());
                DaoRouter.getDaoSession().getTimelineEventDao().insertOrReplaceInTx(timelineEvents);
            }

            JSONArray receiveArray = jsonObjectAll.optJSONArray("receiveList");
            if(receiveArray != null) {
                List<ReceiveInfo> receiveInfos = gson.fromJson(receiveArray.toString(), new TypeToken<List<ReceiveInfo>>() {
                }.getType());
                DaoRouter.getDaoSession().getReceiveInfoDao().insertOrReplaceInTx(receiveInfos);
            }

            JSONArray giveArray = jsonObjectAll.optJSONArray("giveList");
            if(giveArray != null) {
                List<GiveInfo> giveInfos = gson.fromJson(giveArray.toString(), new TypeToken<List<GiveInfo>>() {
                }.getType());
                DaoRouter.getDaoSession().getGiveInfoDao().insertOrReplaceInTx(giveInfos);
            }

            // Reported only after all four arrays are handled; an exception part way through
            // leaves the earlier arrays already imported.
            ErrorReporter.report(102007);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.report(102008);
        }
    }
}
