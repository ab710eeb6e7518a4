/*
 * Moves data between the common and master databases and refreshes the server data after login.
 * syncAll runs on the shared fixed thread pool. It handles contacts, timeline events, receive
 * records and give records in turn: it copies every row from the common session into the master
 * session, then empties that common table. syncIfStale compares the user's token with the token
 * last recorded for that user id. When the user's token is newer, it starts four network syncs
 * that share one counting callback.
 */
package obmevio.author_jsc.com.login.sync;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import obmevio.author_jsc.com.util.thread.FixedThreadPool;
import obmevio.author_jsc.com.common.net.http.ApiResult;
import obmevio.author_jsc.com.common.net.http.ResultCallback;
import obmevio.author_jsc.com.database.model.ContactUserInfo;
import obmevio.author_jsc.com.database.model.GiveInfo;
import obmevio.author_jsc.com.database.model.ReceiveInfo;
import obmevio.author_jsc.com.database.model.TimelineEvent;
import obmevio.author_jsc.com.database.model.UserCard;
import obmevio.author_jsc.com.db.DaoProvider;
import obmevio.author_jsc.com.home.chart.ContactRecords;
import obmevio.author_jsc.com.home.chart.GiveInfoRepo;
import obmevio.author_jsc.com.home.chart.ReceiveInfoRepo;
import obmevio.author_jsc.com.home.chart.TimelineEventRepo;
import obmevio.author_jsc.com.profile.contact.ContactRepository;

/**
 * 数据同步
 */
public class DataSync {

    /**
     * 将公共库中的数据复制到主库
     */
    public static void syncAll() {
        // Runs off the calling thread, and the caller is not told when copying finishes. Each
        // common table is cleared only after its insert returns, so an exception during an insert
        // leaves that table's rows in place.
        FixedThreadPool.getExecutor().submit(new Runnable() {
            @Override
            public void run() { //将公共库各个表中的联系人, 时间线, 收入, 支出复制到主库后清空公共库.
                // 联系人列表
                List<ContactUserInfo> contactUserInfoList = DaoProvider.getCommonDaoSession()
                        .getContactUserInfoDao().loadAll();
                // With insertOrReplace, a master row that has the same key is overwritten by the
                // common copy.
                DaoProvider.getMasterDaoSession().getContactUserInfoDao().insertOrReplaceInTx(contactUserInfoList);
                DaoProvider.getCommonDaoSession().getContactUserInfoDao().deleteAll();

                // 时间轴
                List<TimelineEvent> timelineEventList = DaoProvider.getCommonDaoSession()
                        .getTimelineEventDao().loadAll();
                DaoProvider.getMasterDaoSession().getTimelineEventDao().insertOrReplaceInTx(timelineEventList);
                DaoProvider.getCommonDaoSession().getTimelineEventDao().deleteAll();

                // 收入收据列表
                List<ReceiveInfo> receiveInfoList = DaoProvider.getCommonDaoSession()
                        .getReceiveInfoDao().loadAll();
                DaoProvider.getMasterDaoSession().getReceiveInfoDao().insertOrReplaceInTx(receiveInfoList);
                DaoProvider.getCommonDaoSession().getReceiveInfoDao().deleteAll();

                // 支出收据列表
                List<GiveInfo> giveInfoList = DaoProvider.getCommonDaoSession()
                        .getGiveInfoDao().loadAll();
                DaoProvider.getMasterDaoSession().getGiveInfoDao().insertOrReplaceInTx(giveInfoList);
                DaoProvider.getCommonDaoSession().getGiveInfoDao().deleteAll();

            }
        });
    }

    public static void syncIfStale(final UserCard user) {
        // Only a token greater than the saved one triggers a download. For example, token 7
        // against a saved 5 syncs, while 5 against 5 does nothing.
        if (user.getToken() > ContactRecords.getModifyToken(user.getUserId())) {
            // The counter is atomic, so increments from the callbacks are not lost whichever
            // thread they run on.
            final AtomicInteger synced = new AtomicInteger();
            ResultCallback onSynced = new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    //四个列表都同步成功后, 记录已经同步过.
                    if (result.isSuccess() && synced.incrementAndGet() == 4) {
                        ContactRecords.saveModifyToken(user.getUserId(), user.getToken());
                    }
                }
            };
            //同步联系列表
            ContactRepository.syncContactsFromNet(0L, onSynced);

            TimelineEventRepo.syncTimelineEventsFromNet(onSynced);

            ReceiveInfoRepo.syncReceiveListFromNet(onSynced);
            GiveInfoRepo.syncGiveListFromNet(onSynced);
        }
    }


}
