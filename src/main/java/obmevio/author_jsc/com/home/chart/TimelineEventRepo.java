/*
 * Keeps TimelineEvent records in step with TimelineEventApi and loads them in time order. Sync
 * pulls the user's list, upserts it locally and then invokes the callback whatever the result.
 * Saves and submits go to the server when logged in and online, and are stored locally only after
 * success; otherwise they are stored at once. Every stored write posts code 103001 with a delay
 * argument of 500.
 */
package obmevio.author_jsc.com.home.chart;

import java.util.Collections;
import java.util.List;

import obmevio.author_jsc.com.api.TimelineEventApi;
import obmevio.author_jsc.com.util.runtime.BaseApplication;
import obmevio.author_jsc.com.core.ui.ErrorReporter;
import obmevio.author_jsc.com.log.Logger;
import obmevio.author_jsc.com.common.net.http.ApiResult;
import obmevio.author_jsc.com.common.net.http.ResultCallback;
import obmevio.author_jsc.com.core.util.NetworkUtils;
import obmevio.author_jsc.com.database.model.TimelineEvent;
import obmevio.author_jsc.com.db.DaoProvider;
import obmevio.author_jsc.com.db.DaoRouter;
import obmevio.author_jsc.com.profile.contact.UserSession;

/**
 * TimelineEventRepo
 * Remote: TimelineEventApi
 * Local: TimelineEvent, TimelineEventDao
 * 时间轴事件Repository
 */
public class TimelineEventRepo {


	// a static way to sync the timeline event list from the backend,
	// once we receive the timeline event list, it will save them into database
	// as well as the callback will be trigger.
	public static void syncTimelineEventsFromNet(final ResultCallback<List<TimelineEvent>> callback) {
		// Without a logged-in user there is no request and no callback.
		if (!UserSession.isLoggedIn()) {
			return;
		}

		Logger.logDebug("-----------------getTimeEventListFromNet start-----------------");
		final String userId = UserSession.getCurrentUserId();
		TimelineEventApi.getEventList(userId, new ResultCallback<List<TimelineEvent>>() {

			@Override
			public void onResult(ApiResult<List<TimelineEvent>> result) {
				if (result.isSuccess()) {
					List<TimelineEvent> remoteData = result.getData();
					// Server rows are upserted in one transaction through the master session,
					// replacing local rows with the same key.
					DaoProvider.getMasterDaoSession().getTimelineEventDao().insertOrReplaceInTx(remoteData);
				}
				// Runs for failed results too, so callers must check isSuccess before using the
				// data.
				if (callback != null) {
					callback.onResult(result);
				}
			}
		});
	}



	public static void saveTimelineEvent(final TimelineEvent timelineEvent){

		// Online path: the event is stored locally only after modifyEventInfo reports success, so
		// a failed request leaves the database unchanged.
		if (UserSession.isLoggedIn() && NetworkUtils.isNetworkAvailable(BaseApplication.getAppContext())) {
			final String userId = UserSession.getCurrentUserId();
			TimelineEventApi.modifyEventInfo(userId, timelineEvent, new ResultCallback<Void>() {
				@Override
				public void onResult(ApiResult<Void> result) {
					if (result.isSuccess()) {
						// The event is marked as synced before it is stored.
						timelineEvent.setIsOffLineData(false);

						DaoProvider.getMasterDaoSession().getTimelineEventDao().insertOrReplace(timelineEvent);
						ErrorReporter.reportDelayed(103001, 500L);
					}
				}
			});
		}
		else{

			// Logged out or offline: the event is stored as given, keeping whatever offline flag
			// the caller set.
			DaoRouter.getDaoSession().getTimelineEventDao().insertOrReplace(timelineEvent);


			ErrorReporter.reportDelayed(103001, 500L);
		}


	}

	public static List<TimelineEvent> loadTimelineEvents() {
		List<TimelineEvent> lists = DaoRouter.getDaoSession().getTimelineEventDao().loadAll();
		try {
			// A sort failure is caught and printed, and the list is still returned, though its
			// order is then not guaranteed.
			Collections.sort(lists, TimelineEventComparator.getInstance());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lists;
	}


	public static void submitTimelineEvent(final TimelineEvent timelineEvent){


		// Mirrors saveTimelineEvent but sends the event through addEventInfo, with the same online
		// and offline handling and the same report.
		if (UserSession.isLoggedIn() && NetworkUtils.isNetworkAvailable(BaseApplication.getAppContext())) {
			final String userId = UserSession.getCurrentUserId();
			TimelineEventApi.addEventInfo(userId, timelineEvent, new ResultCallback<Void>() {
				@Override
				public void onResult(ApiResult<Void> result) {
					if (result.isSuccess()) {
						timelineEvent.setIsOffLineData(false);

						DaoProvider.getMasterDaoSession().getTimelineEventDao().insertOrReplace(timelineEvent);

						ErrorReporter.reportDelayed(103001, 500L);
					}
				}
			});
		}
		else{

			DaoRouter.getDaoSession().getTimelineEventDao().insertOrReplace(timelineEvent);


			ErrorReporter.reportDelayed(103001, 500L);
		}


	}


}
