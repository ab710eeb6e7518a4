/*
 * Shows the list of gifts given, with a count and a cash total, and lets the user search, add,
 * edit, delete or upload entries. loadData and the search watcher replace the shared gifts list
 * and then call refreshView, which pushes the list into the adapter and recomputes the header
 * totals. A tap opens the edit screen, and a long press opens a menu that leads to confirmDelete
 * and deleteGive, or to uploadGive. Those actions change the database and report code 103004 or
 * 103005. The fragment registers both codes in onCreateView, and handleMessage reloads the list
 * when either arrives.
 */
package obmevio.author_jsc.com.home;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.view.LayoutInflater;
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
import obmevio.author_jsc.com.api.GiveApi;
import obmevio.author_jsc.com.util.runtime.BaseApplication;
import obmevio.author_jsc.com.log.Logger;
import obmevio.author_jsc.com.core.ui.BaseFragment;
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
import obmevio.author_jsc.com.database.model.GiveInfo;
import obmevio.author_jsc.com.home.adapter.GiveListAdapter;
import obmevio.author_jsc.com.home.chart.GiveInfoRepo;
import obmevio.author_jsc.com.login.LoginUI;
import obmevio.author_jsc.com.profile.contact.UserSession;

public class GiveGiftFragment extends BaseFragment implements AdapterView.OnItemLongClickListener,
        AdapterView.OnItemClickListener, View.OnClickListener {
    private PullToRefreshListView pullList;
    private TextView totalCountText, totalMoneyText;
    private ClearableEditText searchInput;
    private ImageView addButton;
    private ListView listView;
    private GiveListAdapter adapter;
    /**
     * Rows currently on screen. loadData or a name search replaces the whole list rather than
     * editing it in place, and refreshView reads it for the adapter and the totals.
     */
    private List<GiveInfo> gifts = new ArrayList<>();
    // message codes handled in handleMessage
    private int[] messageCodes = new int[]{
            103004,
            103005
    };

    /**
     * Hands the current list to the adapter and recomputes both header labels from it, so it must
     * run after onCreateView has bound the adapter and the text views. The count is the list size.
     * The cash total adds the intValue of each non-null getCashGift, so amounts 200, null and 500
     * give 700, and an empty list shows 0.
     */
    private void refreshView() {
        adapter.setItems(gifts);
        adapter.notifyDataSetChanged();
        this.totalCountText.setText("共计" + gifts.size() + "人次");
        int totalMoney = 0;
        for (int i = 0; i < gifts.size(); i++) {
            if (gifts.get(i).getCashGift() != null) {
                totalMoney += gifts.get(i).getCashGift().intValue();
            }
        }
        this.totalMoneyText.setText("礼金合计：" + totalMoney);
    }

    /**
     * Replaces the list with every record from GiveInfoRepo, dropping any search filter, and
     * redraws. handleMessage calls this for both registered codes.
     */
    protected void loadData() {
        this.gifts = GiveInfoRepo.loadGiveInfos();
        refreshView();
    }

    @Override
    public void onClick(View v) {
        // Only the add icon is routed here; other ids fall through with no action.
        switch (v.getId()) {
            case R.id.give_gift_add_img:
                AddGiveUI.start(getActivity());
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_give_gift, container, false);
        initHeader(view, HeaderParam.NONE, HeaderParam.TEXT, HeaderParam.NONE);
        getHeader().getTitleView().setText("送礼");
        this.pullList = view.findViewById(R.id.give_gift_list);
        this.totalCountText = view.findViewById(R.id.head_total_time);
        this.totalMoneyText = view.findViewById(R.id.head_total_money);
        this.searchInput = view.findViewById(R.id.header_order_et_search);
        this.addButton = view.findViewById(R.id.give_gift_add_img);
        // The adapter starts with no items; the loadData call at the end of this method fills it.
        adapter = new GiveListAdapter(getActivity(), null);
        listView = pullList.getRefreshableView();
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(this);
        listView.setOnItemClickListener(this);
        searchInput.addTextChangedListener(new TextWatcherAdapter() {

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, non-empty text filters by contact name through GiveInfoRepo. Clearing
                // the box, or typing only spaces, falls back to loadData, which restores the full
                // list.
                if (s.toString().trim().length() != 0) {
                    gifts = GiveInfoRepo.queryGiveInfosByName(s.toString().trim());
                    refreshView();
                } else {
                    loadData();
                }
            }
        });
        addButton.setOnClickListener(this);
        // The empty view is added to the list's parent because ListView only toggles the
        // visibility of its empty view, so the view must already be in the layout to appear.
        // Tapping it opens the add screen, the same as the add icon.
        View emptyView = EmptyViewFactory.createEmptyView(getActivity(), R.string.tip_no_give_info);
        ((ViewGroup) listView.getParent()).addView(emptyView);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddGiveUI.start(getActivity());
            }
        });
        listView.setEmptyView(emptyView);

        // Runs only after every view and the adapter are bound, because refreshView dereferences
        // them. The two codes are registered next, so later database changes trigger reloads.
        loadData();
        registerMessages(messageCodes);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is read from the adapter the list view reports, and a null item opens nothing.
        GiveInfo gift = (GiveInfo) parent.getAdapter().getItem(position);
        if (gift != null) {
            AddGiveUI.startForEdit(getActivity(), gift);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        GiveInfo gift = (GiveInfo) parent.getAdapter().getItem(position);
        if (gift != null) {
            showItemMenu(gift);
        }
        // Returning true consumes the long press, so onItemClick does not also fire for the same
        // touch.
        return true;
    }

    /**
     * Two-choice dialog: index 0 runs deleteGive, and index 1 or any other index only closes the
     * dialog.
     */
    private void confirmDelete(final GiveInfo gift) {
        AlertBuilder ab = new AlertBuilder(getActivity());
        String[] items = new String[]{"确定", "取消"};
        ab.setTitle("是否确定要删除");
        ab.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        deleteGive(gift);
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

    /**
     * The upload choice is added only for records flagged offline, so index 2 can only arrive for
     * such records. Index 0 opens the edit screen and index 1 asks for delete confirmation.
     */
    private void showItemMenu(final GiveInfo gift) {
        AlertBuilder ab = new AlertBuilder(getActivity());
        String items[];
        if(gift.getIsOffLineData()) {
            items = new String[]{"修改", "删除", "上传"};
        }else {
            items = new String[]{"修改", "删除"};
        }

        ab.setTitle(gift.getContactName());
        ab.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        AddGiveUI.startForEdit(getActivity(), gift);
                        break;
                    case 1:
                        confirmDelete(gift);
                        break;
                    case 2:
                        uploadGive(gift);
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
     * Uploading needs a logged-in session and a network connection. Otherwise a toast explains
     * why, and a missing login also opens the login screen.
     */
    private void uploadGive(final GiveInfo gift) {
        if(UserSession.isLoggedIn()) {
            if(NetworkUtils.isNetworkAvailable(getActivity())) {
                GiveApi.addGiveInfo(UserSession.getCurrentUserId(), gift, new ResultCallback<Void>() {
                    @Override
                    public void onResult(ApiResult<Void> ret) {
                        // On success the local record loses its offline flag and is saved through
                        // the master session, so the menu stops offering upload. Code 103004 is
                        // reported after 500 ms, and handleMessage then reloads the list. A
                        // failure only shows a toast and leaves the record offline.
                        if (ret.isSuccess()) {
                            gift.setIsOffLineData(false);
                            DaoProvider.getMasterDaoSession().getGiveInfoDao().update(gift);
                            ErrorReporter.reportDelayed(103004, 500L);
                        }else {
                            BaseApplication.showToast("上传失败");
                        }
                    }
                });
            }else
            {
                BaseApplication.showToast(R.string.common_network_unavailable);
            }
        }else {
            BaseApplication.showToast(R.string.please_login);
            LoginUI.launch(getActivity());
        }

    }

    @Override
    protected boolean handleMessage(Message msg) {
        Logger.logDebug("GiveGiftUI handleMessage msg=" + msg.toString());
        switch (msg.what) {
            case 103004:
            case 103005:
                loadData();
                break;
        }
        // Both codes are also passed on to the base class, and its return value is returned
        // unchanged.
        return super.handleMessage(msg);
    }

    /**
     * Chooses the deletion path from the login state and the offline flag. For a logged-in user's
     * synced record, the server delete runs first, and the record is removed locally only if that
     * call succeeds; without a network nothing is removed. A logged-in user's offline record is
     * removed from the master session at once. Without login, the record is removed from the
     * common session instead. Each successful path reports 103005, so handleMessage reloads the
     * list.
     */
    private void deleteGive(final GiveInfo gift){
        if (UserSession.isLoggedIn()) {
            if (!gift.getIsOffLineData()) {
                if (NetworkUtils.isNetworkAvailable(BaseApplication.getAppContext())) {
                    GiveApi.deleteGiveInfo(UserSession.getCurrentUserId(), gift.getGiveId(), new ResultCallback<Void>() {
                        @Override
                        public void onResult(ApiResult<Void> ret) {
                            if (ret.isSuccess()) {
                                DaoProvider.getMasterDaoSession().getGiveInfoDao().deleteByKey(gift.getGiveId());
                                ErrorReporter.report(103005);
                            }else {
                                BaseApplication.showToast("删除账本失败");
                            }
                        }
                    });
                } else {
                    BaseApplication.showToast(R.string.common_network_unavailable);
                }
            } else {
                DaoProvider.getMasterDaoSession().getGiveInfoDao().deleteByKey(gift.getGiveId());
                ErrorReporter.report(103005);
            }
        } else {
            DaoProvider.getCommonDaoSession().getGiveInfoDao().deleteByKey(gift.getGiveId());
            ErrorReporter.report(103005);
        }

    }
}
