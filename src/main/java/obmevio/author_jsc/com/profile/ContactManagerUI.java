/*
 * Lists the user's contacts with a search box and a letter bar for jumping to sections, and acts
 * on a contact through a tap or a long press. loadData pulls all contacts from ContactRepository,
 * and typing swaps in ContactRepository.searchContacts results. refreshList pushes either list
 * into ContactListAdapter and rebuilds the map from letter to list position used by the letter
 * bar. With ui_tag 1 a tap opens the editor; with ui_tag 2 a tap reports the contact with code
 * 102004 and closes the screen. A long press offers edit and delete, plus upload for offline
 * contacts; codes 102003 and 103007, reported by the upload and delete paths, make handleMessage
 * reload the list.
 */
package obmevio.author_jsc.com.profile;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import obmevio.author_jsc.com.R;
import obmevio.author_jsc.com.api.ContactApi;
import obmevio.author_jsc.com.core.ui.BaseActivity;
import obmevio.author_jsc.com.core.ui.ErrorReporter;
import obmevio.author_jsc.com.core.util.NetworkUtils;
import obmevio.author_jsc.com.common.net.http.ApiResult;
import obmevio.author_jsc.com.common.net.http.ResultCallback;
import obmevio.author_jsc.com.base.ui.header.HeaderParam;
import obmevio.author_jsc.com.base.widget.AlertBuilder;
import obmevio.author_jsc.com.base.widget.QuickLocateListView;
import obmevio.author_jsc.com.common.widget.ClearableEditText;
import obmevio.author_jsc.com.config.TextWatcherAdapter;
import obmevio.author_jsc.com.database.model.ContactUserInfo;
import obmevio.author_jsc.com.db.DaoProvider;
import obmevio.author_jsc.com.db.DaoRouter;
import obmevio.author_jsc.com.login.LoginUI;
import obmevio.author_jsc.com.profile.adapter.ContactListAdapter;
import obmevio.author_jsc.com.profile.contact.ContactRepository;
import obmevio.author_jsc.com.profile.contact.EmptyQuickLocateListener;
import obmevio.author_jsc.com.profile.contact.UserSession;

/**
 * 联系人管理
 */
public class ContactManagerUI extends BaseActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    private ClearableEditText searchInput;
    private ListView listView;
    private QuickLocateListView quickLocateView;
    private ContactListAdapter adapter;
    /**
     * Holds the rows currently shown; loadData or a search replaces the whole list rather than
     * editing it in place.
     */
    private List<ContactUserInfo> contacts = new ArrayList<>();
    /**
     * Registered in onCreate, and handleMessage reloads the list on either id.
     */
    private int[] messageIds = {
            102003,
            103007
    };
    /**
     * Maps a section header string to its list position. It is static, so it is shared across
     * instances and replaced in each initViews.
     */
    private static Map<String, Integer> contactIndex;

    /**
     * 1 opens the editor on tap, and 2 reports the tapped contact and closes; initViews reads it
     * from ui_tag, defaulting to 1.
     */
    private int uiTag = 1;

    /**
     * Uploads one offline contact, which needs a logged-in user and a network. If the network is
     * missing it shows a toast; if the user is logged out it also opens the login screen.
     */
    private void syncContact(final ContactUserInfo contact) {
        if (UserSession.isLoggedIn()) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                //发起网络请求上传数据，然后成功后本地更新handler发送通知，再通知adpter更新。
                ContactApi.addContactInfo(UserSession.getCurrentUserId(), contact, new ResultCallback<ContactUserInfo>() {
                    @Override
                    public void onResult(ApiResult<ContactUserInfo> apiResult) {
                        if (apiResult.isSuccess()) {
                            // On success the contact is marked online and given the server's
                            // create time, then written back through DaoRouter's session. The
                            // 102003 report 500 ms later uses the same code handleMessage reloads
                            // on.
                            contact.setIsOffLineData(false);
                            contact.setCreateTime(apiResult.getData().getCreateTime());
                            DaoRouter.getDaoSession().getContactUserInfoDao().insertOrReplace(contact);
                            ErrorReporter.reportDelayed(102003, 500L);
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

    private void rebuildIndex() {
        // The map is cleared first so letters from a previous list never survive, and an empty
        // contact list leaves it empty.
        contactIndex.clear();
        if (contacts.size() == 0) {
            return;
        }
        for (ContactListAdapter.ListRow row : adapter.getItems()) {
            // Only rows of type 0 are recorded, each under its header text at its adapter index
            // plus one. For example, a header at index 3 maps to 4, the value later passed to
            // setSelection.
            if (row.type == 0) {
                contactIndex.put(row.header, adapter.getItems().indexOf(row) + 1);
            }
        }
    }

    private void refreshList() {
        // The adapter must hold the new contacts before rebuildIndex reads its rows.
        adapter.setContacts(contacts);
        adapter.notifyDataSetChanged();
        rebuildIndex();
    }

    @Override
    protected void loadData() {
        // Also restores the full list when the search box is cleared.
        contacts = ContactRepository.loadContacts();
        refreshList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_contact_manager);
        registerMessages(messageIds);

    }

    @Override
    public void onHeaderRightButtonClick(View view) {
        AddContactUserUI.startAdd(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows without a contact are ignored.
        ContactListAdapter.ListRow listRow =
                (ContactListAdapter.ListRow) parent.getAdapter().getItem(position);
        if (listRow != null && listRow.contact != null) {
            ContactUserInfo contact = listRow.contact;
            switch (uiTag) {
                case 1: {//进入编辑
                    AddContactUserUI.startEdit(this, contact);
                    break;
                }
                case 2:
                    // Reports the chosen contact with code 102004 and closes the screen. That code
                    // is not in messageIds, so this screen does not reload on it.
                    ErrorReporter.report(102004, contact);
                    finish();
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ContactListAdapter.ListRow listRow =
                (ContactListAdapter.ListRow) parent.getAdapter().getItem(position);
        if (listRow != null && listRow.contact != null) {
            ContactUserInfo contact = listRow.contact;
            showItemMenu(contact);
            // consume the long press so the item click does not fire as well
            return true;
        }
        return false;
    }

    @Override
    protected void initViews() {
        searchInput = findViewById(R.id.header_order_et_search);
        listView = findViewById(R.id.contact_mag_list);
        quickLocateView = findViewById(R.id.fast_scroller);

        uiTag = getIntent().getIntExtra("ui_tag", 1);
        initHeader(HeaderParam.ICON, HeaderParam.TEXT, HeaderParam.TEXT);
        getHeader().getTitleView().setText("联系人管理");
        getHeader().getRightView().setText("添加");

        // Created here because rebuildIndex clears it on every refresh, so loadData needs
        // initViews to have run first.
        contactIndex = new HashMap<>();
        adapter = new ContactListAdapter(this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        quickLocateView.setOnTouchingLetterChangedListener(new LetterListener());
        searchInput.addTextChangedListener(new TextWatcherAdapter(){
            @Override
            public void afterTextChanged(Editable s) {
                // Non-blank text, trimmed, runs a search, and blank text restores the full list
                // through loadData.
                if (s.toString().trim().length() != 0){
                    String key = s.toString().trim();
                    contacts = ContactRepository.searchContacts(key);
                    refreshList();
                }
                else {
                    loadData();
                }
            }
        });

    }

    /**
     * Asks for confirmation with two items: only index 0 (confirm) deletes, and either choice
     * closes the dialog.
     */
    private void confirmDelete(final ContactUserInfo contact) {
        AlertBuilder builder = new AlertBuilder(this);
        String[] items = {"确定", "取消"};
        builder.setTitle("是否确定要删除");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    deleteContact(contact);
                }
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void deleteContact(final ContactUserInfo contact) {
        // When logged in, offline-only rows are deleted from the master database at once, while
        // synced rows are deleted on the server first and locally only after that succeeds. When
        // logged out, the row is removed from the common database. Every successful delete reports
        // 103007, which reloads the list.
        if (UserSession.isLoggedIn()) { //登录后删除
            if (contact.getIsOffLineData()) {
                DaoProvider.getMasterDaoSession().getContactUserInfoDao().deleteByKey(contact.getContactId());
                ErrorReporter.report(103007);
            } else {
                // Without a network nothing is deleted and a toast is shown.
                if (NetworkUtils.isNetworkAvailable(this)) {
                    ContactApi.deleteContactInfo(UserSession.getCurrentUserId(), contact.getContactId(), new ResultCallback<Void>() {
                        @Override
                        public void onResult(ApiResult<Void> apiResult) {
                            if (apiResult.isSuccess()) {
                                DaoProvider.getMasterDaoSession().getContactUserInfoDao().deleteByKey(contact.getContactId());
                                ErrorReporter.report(103007);
                            } else {
                                showToast("删除联系人失败");
                            }
                        }
                    });
                } else {
                    showToast(R.string.common_network_unavailable);
                }
            }
        } else {  //未登录删除
            DaoProvider.getCommonDaoSession().getContactUserInfoDao().deleteByKey(contact.getContactId());
            ErrorReporter.report(103007);
        }

    }

    /**
     * Returns the position recorded for a section header, or -1 when no section starts with that
     * letter.
     */
    public int indexOfLetter(String c) {
        Integer i = contactIndex.get(c);
        if (i != null) {
            return i;
        }
        return -1;
    }

    /**
     * Scrolls the list to the section of the letter touched on the quick-locate bar; a letter with
     * no section leaves the list where it is.
     */
    private class LetterListener extends EmptyQuickLocateListener {

        @Override
        public void onLetterSelected(String letter) {
            // adapter stays null until initViews creates it.
            if (adapter == null) {
                return;
            }
            int i = indexOfLetter(letter);
            if (i != -1) {
                listView.setSelection(i);
            }
        }
    }

    @Override
    protected boolean handleMessage(Message msg) {
        // Both codes reload the full list, which also discards any active search results; the base
        // class still receives every message.
        switch (msg.what) {
            case 102003:
            case 103007: {
                //刷新整个联系人列表
                loadData();
                break;
            }
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    private void showItemMenu(final ContactUserInfo contact) {
        AlertBuilder builder = new AlertBuilder(this);
        // The upload item exists only for offline contacts, so which == 2 can come only from the
        // longer menu.
        String[] items = contact.getIsOffLineData() ?
                new String[]{"修改", "删除", "上传"} :
                new String[]{"修改", "删除"};
        builder.setTitle(contact.getContactName());
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0: {   //修改信息
                        AddContactUserUI.startEdit(ContactManagerUI.this, contact);
                        break;
                    }
                    case 1: {   //删除联系人
                        confirmDelete(contact);
                        break;
                    }
                    case 2: {   //上传联系人
                        syncContact(contact);
                        break;
                    }
                }
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * contactUIType becomes ui_tag: 1 opens the editor on tap, and 2 reports the tapped contact
     * and closes.
     */
    public static void start(Context context, int contactUIType){
        Intent intent = new Intent(context, ContactManagerUI.class);
        intent.putExtra("ui_tag", contactUIType);
        context.startActivity(intent);
    }

}
