/*
 * Lists the gifts received for one event, identified by the event_id extra that start puts in the
 * intent, with a count and a cash total, name search, and add, edit, delete and upload actions.
 * initViews reads eventId and wires the views. loadData and the search watcher replace the shared
 * receives list and call refreshView, which also asks ReceiveInfoRepo to refresh the event's
 * timeline entry. Long-press menu actions change the database and report code 103003 or 103006,
 * and handleMessage answers both by reloading. Code 103002 instead makes it refresh the event of
 * the ReceiveInfo carried in the message.
 */
package obmevio.author_jsc.com.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import obmevio.author_jsc.com.R;
import obmevio.author_jsc.com.api.ReceiveInfoApi;
import obmevio.author_jsc.com.core.ui.BaseActivity;
import obmevio.author_jsc.com.core.ui.ErrorReporter;
import obmevio.author_jsc.com.core.util.NetworkUtils;
import obmevio.author_jsc.com.common.net.http.ApiResult;
import obmevio.author_jsc.com.common.net.http.ResultCallback;
import obmevio.author_jsc.com.base.ui.header.HeaderParam;
import obmevio.author_jsc.com.base.widget.AlertBuilder;
import obmevio.author_jsc.com.common.widget.ClearableEditText;
import obmevio.author_jsc.com.common.widget.EmptyViewFactory;
import obmevio.author_jsc.com.config.TextWatcherAdapter;
import obmevio.author_jsc.com.db.DaoProvider;
import obmevio.author_jsc.com.database.model.ReceiveInfo;
import obmevio.author_jsc.com.home.adapter.ReceiveListAdapter;
import obmevio.author_jsc.com.home.chart.ReceiveInfoRepo;
import obmevio.author_jsc.com.login.LoginUI;
import obmevio.author_jsc.com.profile.contact.UserSession;

public class ReceivingGiftUI extends BaseActivity implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener, View.OnClickListener {
    private PullToRefreshListView pullList;
    private TextView totalCountText, totalMoneyText;
    private ClearableEditText searchInput;
    private ImageView addButton;
    private ListView listView;
    private ReceiveListAdapter adapter;
    /**
     * Rows currently shown. loadData or a search replaces the list, and refreshView reads it.
     */
    private List<ReceiveInfo> receives = new ArrayList<>();
    /**
     * The event this screen is scoped to. Every query, the add and edit screens, and the server
     * delete all pass it, so initViews must read it before loadData runs. It is null if the
     * activity is started without the extra.
     */
    private String eventId;
    // message codes handled in handleMessage
    private int[] messageCodes = new int[] {
            103002,
            103003,
            103006
    };

    /**
     * Needs a login and a network connection; otherwise a toast explains why, and the login screen
     * also opens when the user is logged out. On success the offline flag is cleared, the record
     * is saved through the master session, and 103003 is reported after 500 ms so handleMessage
     * reloads the list. A failure only shows a toast.
     */
    private void uploadReceive(final ReceiveInfo receive) {
        if (UserSession.isLoggedIn()) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                ReceiveInfoApi.addReceiveInfo(UserSession.getCurrentUserId(), receive, new ResultCallback<Void>() {
                    @Override
                    public void onResult(ApiResult<Void> ret) {
                        if (ret.isSuccess()) {
                            receive.setIsOffLineData(false);
                            DaoProvider.getMasterDaoSession().getReceiveInfoDao().update(receive);
                            ErrorReporter.reportDelayed(103003, 500L);
                        } else {
                            showToast("上传失败");
                        }
                    }
                });
            } else {
                showToast(R.string.common_network_unavailable);
            }
        } else {
            showToast(R.string.please_login);
            LoginUI.launch(this);
        }
    }

    /**
     * Pushes receives to the adapter, shows the list size as the count, and adds the intValue of
     * each non-null cash amount, so 100, null and 300 give 400. Every refresh, including one for
     * search results, also calls refreshTimelineEvent for eventId.
     */
    private void refreshView() {
        adapter.setItems(receives);
        adapter.notifyDataSetChanged();
        this.totalCountText.setText("共计" + receives.size() + "人次");
        int totalMoney = 0;
        for (ReceiveInfo r : receives) {
            if (r.getCashGift() != null) {
                totalMoney += r.getCashGift().intValue();
            }
        }
        this.totalMoneyText.setText("礼金合计："+ totalMoney);
        ReceiveInfoRepo.refreshTimelineEvent(eventId);
    }

    @Override
    protected void loadData() {
        // Loads the event's full list, discarding any name filter.
        receives = ReceiveInfoRepo.queryReceiveInfosByEventId(eventId);
        refreshView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.receive_gift_add_img:
                AddReceivingUI.start(this, eventId);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_receiving_gift);
        // Registers the three codes that handleMessage acts on.
        registerMessages(messageCodes);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The edit screen receives eventId along with the tapped record; a null item is ignored.
        ReceiveInfo info = (ReceiveInfo) parent.getAdapter().getItem(position);
        if (info != null) {
            AddReceivingUI.startForEdit(this, eventId, info);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ReceiveInfo info = (ReceiveInfo) parent.getAdapter().getItem(position);
        if (info != null) {
            showItemMenu(info);
        }
        // Returning true consumes the long press, so the same touch does not also trigger
        // onItemClick.
        return true;
    }

    @Override
    protected void initViews() {
        this.eventId = getIntent().getStringExtra("event_id");
        initHeader(HeaderParam.NONE, HeaderParam.TEXT, HeaderParam.NONE);
        getHeader().getTitleView().setText("收礼");
        this.pullList = findViewById(R.id.receiving_gift_list);
        this.totalCountText = findViewById(R.id.head_total_time);
        this.totalMoneyText = findViewById(R.id.head_total_money);
        this.searchInput = findViewById(R.id.header_order_et_search);
        this.addButton = findViewById(R.id.receive_gift_add_img);
        adapter = new ReceiveListAdapter(this, null);
        listView = pullList.getRefreshableView();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        searchInput.addTextChangedListener(new TextWatcherAdapter(){

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, non-empty text searches by name within eventId only. Blank text returns
                // to loadData and the full event list.
                if (s.toString().trim().length() != 0) {
                    receives = ReceiveInfoRepo.queryReceiveInfosByEventAndName(eventId, s.toString().trim());
                    refreshView();
                } else {
                    loadData();
                }
            }
        });
        addButton.setOnClickListener(this);
        // The empty view is added to the list's parent because ListView only toggles its empty
        // view's visibility and cannot show one that is outside the layout. Tapping it opens the
        // add screen for this event.
        View emptyView = EmptyViewFactory.createEmptyView(this, R.string.tip_no_receive_info);
        ((ViewGroup) listView.getParent()).addView(emptyView);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddReceivingUI.start(ReceivingGiftUI.this, eventId);
            }
        });
        listView.setEmptyView(emptyView);
    }




    /**
     * The upload choice exists only for offline records, so index 2 cannot be picked for synced
     * ones. Index 0 opens the edit screen and index 1 asks for delete confirmation.
     */
    private void showItemMenu(final ReceiveInfo info) {
        AlertBuilder ab = new AlertBuilder(this);
        String items[];
        if(info.getIsOffLineData()) {
            items = new String[]{"修改", "删除", "上传"};
        }else {
            items = new String[]{"修改", "删除"};
        }

        ab.setTitle(info.getContactName());
        ab.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        AddReceivingUI.startForEdit(ReceivingGiftUI.this, eventId, info);
                        break;
                    case 1:
                        confirmDelete(info);
                        break;
                    case 2:
                        uploadReceive(info);
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });
        ab.create().show();
    }

    /**
     * Only index 0 deletes; any other choice just closes the dialog.
     */
    private void confirmDelete(final ReceiveInfo info) {
        AlertBuilder ab = new AlertBuilder(this);
        String items[] = new String[] { "确定", "取消" };
        ab.setTitle("是否确定要删除");
        ab.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        deleteReceive(info);
                        break;
                    case 1:
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });
        ab.create().show();
    }

    @Override
    protected boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 103002:
                // Code 103002 carries the record in msg.obj and refreshes that record's event
                // without reloading this list.
                ReceiveInfoRepo.refreshEventOfReceiveInfo((ReceiveInfo) msg.obj);
                break;
            case 103003:
            case 103006:
                loadData();
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Launch helper that stores eventId under the event_id key that initViews reads.
     */
    public static void start(Context context, String eventId) {
        Intent starter = new Intent(context, ReceivingGiftUI.class);
        starter.putExtra("event_id", eventId);
        context.startActivity(starter);
    }

    /**
     * For a logged-in user's synced record, the server delete runs for eventId, and the record is
     * removed from the master session only when that call succeeds; with no network nothing
     * changes. A logged-in user's offline record is removed from the master session at once.
     * Without login, the record is removed from the common session. Each removal reports 103006,
     * so handleMessage reloads the list.
     */
    private void deleteReceive(final ReceiveInfo info){
        if(UserSession.isLoggedIn()) {
            if(!info.getIsOffLineData()){
                if (NetworkUtils.isNetworkAvailable(this)) {
                    ReceiveInfoApi.deleteReceiveInfo(UserSession.getCurrentUserId(), eventId, info.getReceiveId(), new ResultCallback<Void>() {
                        @Override
                        public void onResult(ApiResult<Void> ret) {
                            if(ret.isSuccess()) {
                                DaoProvider.getMasterDaoSession().getReceiveInfoDao().deleteByKey(info.getReceiveId());
                                ErrorReporter.report(103006);
                            }else {
                               showToast("删除收礼信息失败");
                            }
                        }
                    });
                }else {
                    showToast(R.string.common_network_unavailable);
                }
            }else {
                DaoProvider.getMasterDaoSession().getReceiveInfoDao().deleteByKey(info.getReceiveId());
                ErrorReporter.report(103006);
            }

        }else {
            DaoProvider.getCommonDaoSession().getReceiveInfoDao().deleteByKey(info.getReceiveId());
            ErrorReporter.report(103006);
        }
    }
}
