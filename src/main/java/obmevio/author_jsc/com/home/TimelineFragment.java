/*
 * Shows the ledger of timeline events from TimelineEventRepo and lets the user add, open, edit,
 * upload or delete them. Taps open an event's gift screen, the add image or the empty view open
 * AddEventUI, and a long press opens a menu whose upload entry exists only for offline events.
 * Upload and delete call TimelineEventApi when the user is logged in and the network is up, then
 * update the local DAO. The list view is refreshed by loadEvents whenever one of the registered
 * message ids arrives, including 103001 and 103007, which this class reports itself.
 */
package obmevio.author_jsc.com.home;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import obmevio.author_jsc.com.R;
import obmevio.author_jsc.com.api.TimelineEventApi;
import obmevio.author_jsc.com.util.runtime.BaseApplication;
import obmevio.author_jsc.com.core.ui.BaseFragment;
import obmevio.author_jsc.com.core.ui.ErrorReporter;
import obmevio.author_jsc.com.core.util.NetworkUtils;
import obmevio.author_jsc.com.common.net.http.ApiResult;
import obmevio.author_jsc.com.common.net.http.ResultCallback;
import obmevio.author_jsc.com.base.ui.header.HeaderParam;
import obmevio.author_jsc.com.base.widget.AlertBuilder;
import obmevio.author_jsc.com.common.widget.EmptyViewFactory;
import obmevio.author_jsc.com.db.DaoProvider;
import obmevio.author_jsc.com.database.model.TimelineEvent;
import obmevio.author_jsc.com.home.adapter.TimelineAdapter;
import obmevio.author_jsc.com.home.chart.TimelineEventRepo;
import obmevio.author_jsc.com.login.LoginUI;
import obmevio.author_jsc.com.profile.contact.UserSession;

/**
 * 账本
 *
 * 功能1.展示事件收礼/送礼列表 2.长按 修改/上传/删除事件
 */
public class TimelineFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemLongClickListener,AdapterView.OnItemClickListener{

    private ListView timelineList;
    private ImageView addImage;

    private TimelineAdapter timelineAdapter;
    private List<TimelineEvent> events = new ArrayList<TimelineEvent>();

    //监听的事件
    private int[] eventIds = {103001, 103002, 103003, 103006, 103007, 103009};

    /**
     * Replaces the whole list from the repository on each call. The adapter then redraws, and the
     * empty view shows if nothing was loaded.
     */
    private void loadEvents() {
        events = TimelineEventRepo.loadTimelineEvents();
        timelineAdapter.setItems(events);
        timelineAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //增加事件
            case R.id.timeline_add_img:
                AddEventUI.start(getActivity());
                break;
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_timeline, container, false);
        this.timelineList = (ListView) view.findViewById(R.id.timeline_list);
        this.addImage = (ImageView) view.findViewById(R.id.timeline_add_img);

        registerMessages(eventIds);
        initHeader(view, HeaderParam.NONE,  HeaderParam.TEXT, HeaderParam.NONE);
        getHeader().getTitleView().setText("账本");

        addImage.setOnClickListener(this);
        // The adapter starts with no items; loadEvents at the end of onCreateView supplies them.
        timelineAdapter = new TimelineAdapter(getActivity(), null);
        timelineList.setAdapter(timelineAdapter);
        timelineList.setOnItemClickListener(this);
        timelineList.setOnItemLongClickListener(this);
        View empty = EmptyViewFactory.createEmptyView(getActivity(), R.string.tip_no_time_event);
        ((ViewGroup) timelineList.getParent()).addView(empty);
        // The empty placeholder also acts as an add button, so an empty ledger can be filled with
        // one tap.
        empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddEventUI.start(getActivity());
            }
        });
        timelineList.setEmptyView(empty);
        loadEvents();
        return view;
    }

    /**
     * 点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TimelineEvent event = (TimelineEvent) parent.getAdapter().getItem(position);
        if (event != null) {
            ReceivingGiftUI.start(getActivity(), event.getEventID());
        }

    }

    /**
     * 长按事件
     */

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        TimelineEvent event = (TimelineEvent) parent.getAdapter().getItem(position);
        if (event != null) {
            showItemMenu(event);
        }
        // Returning true consumes the long press, so the item click does not also open the gift
        // screen.
        return true;

    }

    /**
     * 弹出确认删除事件 Alert
     */

    private void confirmDelete(final TimelineEvent timelineEvent) {
        AlertBuilder alertDialog = new AlertBuilder(getActivity());
        // Index 0 is the confirm entry. Only that choice deletes, and the dialog is dismissed for
        // either choice.
        final String[] items = {"确定", "取消"};
        alertDialog.setTitle("是否确定要删除");
        alertDialog.setItems(items, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        deleteEvent(timelineEvent);
                }
                dialog.dismiss();
            }
        });

        alertDialog.create().show();
    }
    /**
     * 弹出事件菜单
     */
    private void showItemMenu(final TimelineEvent event) {
        AlertBuilder alertDialog = new AlertBuilder(getActivity());
        // The menu order fixes the index mapping below: 0 edit, 1 delete, 2 upload. Index 2 exists
        // only for offline events, so an online event can never reach uploadEvent from here.
        final String[] items = event.getIsOffLineData().booleanValue() ? new String[]{"修改", "删除", "上传"} : new String[]{"修改", "删除"};
        alertDialog.setTitle(event.getEventName());
        alertDialog.setItems(items, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        AddEventUI.startForEdit(getActivity(), event);
                        break;
                    case 1:
                        confirmDelete(event);
                        break;
                    case 2:
                        uploadEvent(event);
                        break;
                }
                dialog.dismiss();
            }
        });

        alertDialog.create().show();
    }

    //消息处理
    @Override
    protected boolean handleMessage(Message msg) {
        // These cases match eventIds. Any registered message reloads the list, and the message is
        // still passed to the base class.
        switch (msg.what) {
            case 103001:
            case 103002:
            case 103003:
            case 103006:
            case 103007:
            case 103009:
                loadEvents();
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * 上传事件
     */
    private void uploadEvent(final TimelineEvent event) {
        // Not logged in gives a toast and the login screen, and no network gives a toast only.
        // Otherwise the event is sent with the current user's id.
        if (UserSession.isLoggedIn()) {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                TimelineEventApi.addEventInfo(UserSession.getCurrentUserId(), event, new ResultCallback<Void>() {
                    @Override
                    public void onResult(ApiResult<Void> result) {
                        // On success the event is marked online and saved in the master DAO
                        // session, and 103001 is reported 500 ms later. Because 103001 is a
                        // registered id, the list then reloads and the event's menu loses the
                        // upload entry. A failed result changes nothing.
                        if (result.isSuccess()) {
                            event.setIsOffLineData(false);
                            DaoProvider.getMasterDaoSession().getTimelineEventDao().update(event);
                            ErrorReporter.reportDelayed(103001, 500L);
                        }
                    }
                });
            } else {
                BaseApplication.showToast(R.string.common_network_unavailable);
            }
        } else {
            BaseApplication.showToast(R.string.please_login);
            LoginUI.launch(getActivity());
        }
    }

    /**
     * 删除事件
     */
    private void deleteEvent(final TimelineEvent event) {
        // There are three paths. A logged-in user's synced event is deleted on the server first,
        // and locally only after success. A logged-in user's offline event is deleted only from
        // the master DAO session, and without login the event is deleted from the common DAO
        // session. Each successful path reports 103007, which handleMessage answers by reloading.
        if (UserSession.isLoggedIn()) {
            if (!event.getIsOffLineData()) {
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    TimelineEventApi.deleteEventInfo(UserSession.getCurrentUserId(),
                            event.getEventID(), new ResultCallback<Void>() {
                                @Override
                                public void onResult(ApiResult<Void> result) {
                                    if (result.isSuccess()) {
                                        DaoProvider.getMasterDaoSession().getTimelineEventDao().deleteByKey(event.getEventID());
                                        ErrorReporter.report(103007);
                                    } else {
                                        BaseApplication.showToast("删除账本失败");
                                    }
                                }
                            });
                } else {
                    // Without network a synced event is left in place and only a toast is shown.
                    BaseApplication.showToast(R.string.common_network_unavailable);
                }
            } else {
                DaoProvider.getMasterDaoSession().getTimelineEventDao().deleteByKey(event.getEventID());
                ErrorReporter.report(103007);
            }
        } else {
            DaoProvider.getCommonDaoSession().getTimelineEventDao().deleteByKey(event.getEventID());
            ErrorReporter.report(103007);
        }
    }
}
