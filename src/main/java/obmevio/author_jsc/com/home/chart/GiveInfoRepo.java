/*
 * Keeps local give records in step with the give API. A full list pulled from the server is stored
 * in one transaction. Single adds or edits go to the server first when a user is logged in and the
 * network is up, and otherwise go straight to the local table. Reads load, sort, search and total
 * the stored records, and each add or edit that lands locally is followed by the same delayed
 * report to ErrorReporter.
 */
package obmevio.author_jsc.com.home.chart;

import java.util.Collections;
import java.util.List;

import obmevio.author_jsc.com.api.GiveApi;
import obmevio.author_jsc.com.util.runtime.BaseApplication;
import obmevio.author_jsc.com.core.ui.ErrorReporter;
import obmevio.author_jsc.com.log.Logger;
import obmevio.author_jsc.com.common.net.http.ApiResult;
import obmevio.author_jsc.com.common.net.http.ResultCallback;
import obmevio.author_jsc.com.core.util.NetworkUtils;
import obmevio.author_jsc.com.db.DaoProvider;
import obmevio.author_jsc.com.db.DaoRouter;
import obmevio.author_jsc.com.database.dao.GiveInfoDao;
import obmevio.author_jsc.com.database.model.GiveInfo;
import obmevio.author_jsc.com.profile.contact.UserSession;

/**
 * 封装送礼记录的本地数据库和网络请求操作。
 */

public class GiveInfoRepo {


    // a static way to sync the gift list from the backend,
    // once we receive the gift list, it will save them into database,
    // as well as the callback will be trigger.
    public static void syncGiveListFromNet(final ResultCallback<List<GiveInfo>> callback) {
        // Without a logged-in user it returns at once and the callback is never called.
        if (!UserSession.isLoggedIn()) {
            return;
        }

        Logger.logDebug("-----------------getGiveListFromNet start-----------------");
        final String userId = UserSession.getCurrentUserId();
        GiveApi.getGiveList(userId, new ResultCallback<List<GiveInfo>>() {

            @Override
            public void onResult(ApiResult<List<GiveInfo>> result) {
                // A failed request stores nothing; the callback runs after every result.
                if (result.isSuccess()) {
                    List<GiveInfo> remoteData = result.getData();
                    // insertOrReplaceInTx writes the whole server list in one transaction,
                    // replacing rows with the same key; rows kept only locally stay.
                    DaoProvider.getMasterDaoSession().getGiveInfoDao().insertOrReplaceInTx(remoteData);
                }
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }


    public static void saveGiveInfo(final GiveInfo giveInfo){


        // Online path: the local row is written only after the server accepts the change, so a
        // failed request leaves the local table untouched and sends no report. Offline path: the
        // record is stored at once, with its offline flag left as the caller set it.
        if (UserSession.isLoggedIn() && NetworkUtils.isNetworkAvailable(BaseApplication.getAppContext())) {
            final String userId = UserSession.getCurrentUserId();

            GiveApi.modifyGiveInfo(userId,giveInfo,new ResultCallback<Void>() {
                @Override
                public void onResult(ApiResult<Void> result) {
                    if (result.isSuccess()) {

                        // Cleared before the write so the stored row is marked as synced.
                        giveInfo.setIsOffLineData(false);
                        DaoRouter.getDaoSession().getGiveInfoDao().insertOrReplace(giveInfo);

                        ErrorReporter.reportDelayed(103004, 500L);

                    }
                }
            });
        }
        else {
            DaoRouter.getDaoSession().getGiveInfoDao().insertOrReplace(giveInfo);

            ErrorReporter.reportDelayed(103004, 500L);
        }


    }




    public static List<GiveInfo> loadGiveInfos() {
        List<GiveInfo> lists = DaoRouter.getDaoSession().getGiveInfoDao().loadAll();

        try {
            // If sorting throws, the trace is printed and the list comes back in whatever order it
            // then holds.
            Collections.sort(lists, GiveInfoComparator.getInstance());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return lists;
    }

    public static int getTotalCashGift() {
        List<GiveInfo> allGiveInfos = DaoRouter.getDaoSession().getGiveInfoDao().loadAll();
        int total = 0;

        for (int i = 0; i < allGiveInfos.size(); i++) {
            // Adds each record's cash gift over all stored rows; the sum is an int, and an empty
            // table gives 0.
            total += allGiveInfos.get(i).getCashGift();

        }

        return total;
    }

    public static List<GiveInfo> queryGiveInfosByName(String name) {

        GiveInfoDao dao = DaoRouter.getDaoSession().getGiveInfoDao();

        org.greenrobot.greendao.query.QueryBuilder<GiveInfo> qb = dao.queryBuilder();

        // The name is wrapped in % on both sides, so "Li" becomes "%Li%" and matches any contact
        // name containing it; % or _ inside the name also act as wildcards.
        qb.where(GiveInfoDao.Properties.ContactName.like("%" + name + "%"));

        List<GiveInfo> result = qb.list();

        Collections.sort(result, GiveInfoComparator.getInstance());

        return result;
    }


    public static void submitGiveInfo(final GiveInfo giveInfo) {

        // Same online and offline split as saveGiveInfo, but the server call adds a new record
        // instead of changing one.
        if (UserSession.isLoggedIn() && NetworkUtils.isNetworkAvailable(BaseApplication.getAppContext())) {

            final String userId = UserSession.getCurrentUserId();
            GiveApi.addGiveInfo(userId, giveInfo, new ResultCallback<Void>() {
                @Override
                public void onResult(ApiResult<Void> result) {
                    if (result.isSuccess()) {

                        giveInfo.setIsOffLineData(false);
                        DaoRouter.getDaoSession().getGiveInfoDao().insertOrReplace(giveInfo);

                        ErrorReporter.reportDelayed(103004, 500L);
                    }
                }
            });
        } else {
            DaoRouter.getDaoSession().getGiveInfoDao().insertOrReplace(giveInfo);

            ErrorReporter.reportDelayed(103004, 500L);
        }
    }


}
