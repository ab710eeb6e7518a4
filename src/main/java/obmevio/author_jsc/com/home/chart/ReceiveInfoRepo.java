/*
 * Keeps local receive records in step with the receive API and keeps each timeline event's totals
 * derived from them. Pulling the server list stores it in one transaction. Single adds or edits go
 * to the server first when a user is logged in and the network is up, and otherwise go straight to
 * the local table. Each local write is followed by two ErrorReporter reports, the second carrying
 * the record. Event queries match EventID exactly, and refreshTimelineEvent rewrites an event's
 * money and people totals from the sum and count queries.
 */
package obmevio.author_jsc.com.home.chart;

import java.util.Collections;
import java.util.List;

import obmevio.author_jsc.com.api.ReceiveInfoApi;
import obmevio.author_jsc.com.util.runtime.BaseApplication;
import obmevio.author_jsc.com.core.ui.ErrorReporter;
import obmevio.author_jsc.com.log.Logger;
import obmevio.author_jsc.com.common.net.http.ApiResult;
import obmevio.author_jsc.com.common.net.http.ResultCallback;
import obmevio.author_jsc.com.core.util.NetworkUtils;
import obmevio.author_jsc.com.database.dao.ReceiveInfoDao;
import obmevio.author_jsc.com.database.model.ReceiveInfo;
import obmevio.author_jsc.com.database.model.TimelineEvent;
import obmevio.author_jsc.com.db.DaoProvider;
import obmevio.author_jsc.com.db.DaoRouter;
import obmevio.author_jsc.com.profile.contact.UserSession;

/**
 * 收礼记录相关的Repository
 * Remote: ReceiveInfoApi
 * Local: ReceiveInfo, ReceiveInfoDao
 */


public class ReceiveInfoRepo {


    public static void syncReceiveListFromNet(final ResultCallback<List<ReceiveInfo>> callback) {
        // Without a logged-in user it returns at once and the callback is never called; otherwise
        // the callback gets every result, success or not.
        if (!UserSession.isLoggedIn()) {
            return;
        }

        Logger.logDebug("-----------------getReceiveListFromNet start-----------------");
        final String userId = UserSession.getCurrentUserId();
        ReceiveInfoApi.getReceiveList(userId, "", new ResultCallback<List<ReceiveInfo>>() {

            @Override
            public void onResult(ApiResult<List<ReceiveInfo>> result) {
                if (result.isSuccess()) {
                    List<ReceiveInfo> remoteData = result.getData();
                    // Stores the server list in one transaction, replacing rows with the same key
                    // without deleting rows kept only locally.
                    DaoProvider.getMasterDaoSession().getReceiveInfoDao().insertOrReplaceInTx(remoteData);


                }
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    public static void refreshEventOfReceiveInfo(ReceiveInfo receiveInfo) {
        // A null record is ignored; otherwise its event id is passed on, and refreshTimelineEvent
        // does nothing when no event has that id.
        if (receiveInfo == null) {
            return;
        }

        String eventId = receiveInfo.getEventID();
        refreshTimelineEvent(eventId);
    }


    public static List<ReceiveInfo> queryReceiveInfosByEventId(String eventId) {
        ReceiveInfoDao dao = DaoRouter.getDaoSession().getReceiveInfoDao();

        org.greenrobot.greendao.query.QueryBuilder<ReceiveInfo> qb = dao.queryBuilder();

        qb.where(ReceiveInfoDao.Properties.EventID.eq(eventId));

        List<ReceiveInfo> result = qb.list();

        Collections.sort(result, ReceiveInfoComparator.getInstance());

        return result;
    }


    public static void refreshTimelineEvent(String eventId) {

        org.greenrobot.greendao.AbstractDao dao = DaoRouter.getDaoSession().getTimelineEventDao();

        // The event is loaded by id through the raw AbstractDao, hence the cast; when no event
        // matches, nothing is written or reported.
        TimelineEvent event = (TimelineEvent) dao.load(eventId);
        if (event != null) {
            // Totals are rebuilt from the stored receive rows rather than adjusted, e.g. gifts of
            // 200 and 300 on the event give totalMoney 500 and totalPeople 2.
            event.setTotalMoney(sumCashGiftByEventId(eventId));
            event.setTotalPeople(countReceiveInfosByEventId(eventId));

            dao.insertOrReplace(event);

            ErrorReporter.report(103009);
        }
    }

    public static int countReceiveInfosByEventId(String eventId) {

        ReceiveInfoDao dao = DaoRouter.getDaoSession().getReceiveInfoDao();

        org.greenrobot.greendao.query.QueryBuilder<ReceiveInfo> qb = dao.queryBuilder();

        qb.where(ReceiveInfoDao.Properties.EventID.eq(eventId));

        List<ReceiveInfo> result = qb.list();

        Collections.sort(result, ReceiveInfoComparator.getInstance());

        return result.size();
    }

    public static List<ReceiveInfo> queryReceiveInfosByEventAndName(String eventId, String name) {

        ReceiveInfoDao dao = DaoRouter.getDaoSession().getReceiveInfoDao();

        org.greenrobot.greendao.query.QueryBuilder qb = dao.queryBuilder();

        // Both conditions must hold: EventID equals eventId exactly, and ContactName contains
        // name, since name is wrapped in % on both sides.
        qb.where(qb.and(ReceiveInfoDao.Properties.EventID.eq(eventId),
                ReceiveInfoDao.Properties.ContactName.like("%" + name + "%")));

        List<ReceiveInfo> result = qb.list();

        Collections.sort(result, ReceiveInfoComparator.getInstance());

        return result;
    }


    public static void saveReceiveInfo(final ReceiveInfo receiveInfo) {


        // The online path writes locally and reports only after the server accepts the change, so
        // a failed request leaves the local table as it was. The offline path writes and reports
        // at once, leaving the offline flag as the caller set it.
        if (UserSession.isLoggedIn() && NetworkUtils.isNetworkAvailable(BaseApplication.getAppContext())) {

            final String userId = UserSession.getCurrentUserId();

            ReceiveInfoApi.modifyReceiveInfo(userId, receiveInfo, new ResultCallback<Void>() {
                @Override
                public void onResult(ApiResult<Void> result) {
                    if (result.isSuccess()) {

                        // Cleared before the write so the stored row is marked as synced.
                        receiveInfo.setIsOffLineData(false);

                        DaoProvider.getMasterDaoSession().getReceiveInfoDao().insertOrReplace(receiveInfo);


                        ErrorReporter.report(103003);
                        ErrorReporter.report(103002, receiveInfo);
                    }
                }
            });
        } else {
            DaoRouter.getDaoSession().getReceiveInfoDao().insertOrReplace(receiveInfo);


            ErrorReporter.report(103003);
            ErrorReporter.report(103002, receiveInfo);
        }


    }

    public static void submitReceiveInfo(final ReceiveInfo receiveInfo) {


        // Same split as saveReceiveInfo, but the server call adds a record instead of modifying
        // one.
        if (UserSession.isLoggedIn() && NetworkUtils.isNetworkAvailable(BaseApplication.getAppContext())) {

            final String userId = UserSession.getCurrentUserId();
            ReceiveInfoApi.addReceiveInfo(userId, receiveInfo, new ResultCallback<Void>() {
                @Override
                public void onResult(ApiResult<Void> result) {
                    if (result.isSuccess()) {

                        receiveInfo.setIsOffLineData(false);
                        DaoProvider.getMasterDaoSession().getReceiveInfoDao().insertOrReplace(receiveInfo);

                        ErrorReporter.report(103003);
                        ErrorReporter.report(103002, receiveInfo);
                    }
                }
            });
        } else {
            DaoRouter.getDaoSession().getReceiveInfoDao().insertOrReplace(receiveInfo);


            ErrorReporter.report(103003);
            ErrorReporter.report(103002, receiveInfo);
        }


    }

    public static int sumCashGiftByEventId(String eventId) {
        ReceiveInfoDao dao = DaoRouter.getDaoSession().getReceiveInfoDao();

        org.greenrobot.greendao.query.QueryBuilder<ReceiveInfo> qb = dao.queryBuilder();

        qb.where(ReceiveInfoDao.Properties.EventID.eq(eventId));

        List<ReceiveInfo> result = qb.list();

        int total = 0;

        for (int i = 0; i < result.size(); i++) {

            // Records with a null cash gift are skipped: gifts of 200, null and 300 sum to 500,
            // and an event with no records gives 0.
            if (result.get(i).getCashGift() != null) {
                total += result.get(i).getCashGift();
            }
        }

        return total;
    }

    public static int getTotalReceivedCashGift() {
        List<ReceiveInfo> allReceiveInfos = DaoRouter.getDaoSession().getReceiveInfoDao().loadAll();
        int total = 0;

        for (int i = 0; i < allReceiveInfos.size(); i++) {
            // Same null skip as the per-event sum, applied over every stored receive record.
            if (allReceiveInfos.get(i).getCashGift() != null) {
                total += allReceiveInfos.get(i).getCashGift();
            }

        }

        return total;
    }

}
