/*
 * Shows the contact list with a search box and a letter bar for jumping to a letter. Contacts come
 * from ContactRepository, either the full list or a search result. Every load goes through
 * refreshList, which pushes the contacts into the adapter and rebuilds letterIndex from the
 * adapter's rows. The letter bar's listener looks up a position in letterIndex and scrolls the
 * list there. Message 102003 and an emptied search box both trigger a full reload.
 */
package obmevio.author_jsc.com.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import obmevio.author_jsc.com.R;
import obmevio.author_jsc.com.core.ui.BaseFragment;
import obmevio.author_jsc.com.base.ui.header.HeaderParam;
import obmevio.author_jsc.com.base.widget.QuickLocateListView;
import obmevio.author_jsc.com.common.widget.ClearableEditText;
import obmevio.author_jsc.com.common.widget.EmptyViewFactory;
import obmevio.author_jsc.com.config.TextWatcherAdapter;
import obmevio.author_jsc.com.database.model.ContactUserInfo;
import obmevio.author_jsc.com.profile.adapter.ContactListAdapter;
import obmevio.author_jsc.com.profile.contact.ContactRepository;
import obmevio.author_jsc.com.profile.contact.EmptyQuickLocateListener;

/**
 * 联系人列表
 *
 * 功能1.展示联系人列表
 */
public class ContactListFragment extends BaseFragment implements AdapterView.OnItemClickListener {


    private ClearableEditText searchView;
    private ListView listView;
    private QuickLocateListView letterBar;

    private ContactListAdapter adapter;
    private List<ContactUserInfo> contacts = new ArrayList<>();

    /**
     * Static, so every instance of the fragment shares it; onCreateView replaces it with a new map
     * each time a view is built. It maps a header string to a list position.
     */
    private static Map<String, Integer> letterIndex;

    //监听的事件
    private int[] messageIds = {102003};



    //将序号与字母对应 搜索在某个字母下其联系人列表首个位置
    private void updateLetterIndex() {
        // When contacts is empty the map is left empty, so every letter gives -1.
        letterIndex.clear();
        if(contacts.size() != 0){
            // For each row of type 0, the stored position is its index plus one: a row at index 0
            // maps to 1, and a row at index 5 maps to 6. indexOf finds the first equal row, and a
            // repeated header overwrites the earlier entry.
            for (ContactListAdapter.ListRow row : adapter.getItems()) {
                if (row.type == 0)
                    letterIndex.put(row.header, adapter.getItems().indexOf(row) + 1);
            }
        }
    }

    //刷新联系人列表
    private void refreshList(){
        // The adapter must rebuild its rows before updateLetterIndex reads getItems(), so this
        // order is required.
        adapter.setContacts(contacts);
        adapter.notifyDataSetChanged();
        updateLetterIndex();
    }

    /**
     * Replaces the contacts field with the full list from the repository, discarding any search
     * result, then redraws.
     */
    protected void loadContacts() {
        contacts = ContactRepository.loadContacts();
        refreshList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_laiwang_home, container, false);
        this.searchView=(ClearableEditText) view.findViewById(R.id.header_order_et_search);
        this.listView = (ListView) view.findViewById(R.id.contact_mag_list);
        this.letterBar = (QuickLocateListView) view.findViewById(R.id.fast_scroller);
        registerMessages(messageIds);
        initHeader(view, HeaderParam.NONE,  HeaderParam.TEXT, HeaderParam.ICON);
        getHeader().getTitleView().setText("礼尚往来");
        getHeader().getRightIconView().setImageResource(R.mipmap.chart_icon);
        // The map and the adapter are created before loadContacts runs at the end of this method,
        // since refreshList and updateLetterIndex use both.
        letterIndex = new HashMap<String, Integer>();
        adapter = new ContactListAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        letterBar.setOnTouchingLetterChangedListener(new ContactLetterListener());
        searchView.addTextChangedListener(new TextWatcherAdapter(){

            @Override
            public void afterTextChanged(Editable s) {
                // The query is trimmed, so text made only of spaces counts as empty and reloads
                // the full list instead of searching.
                if(s.toString().trim().length() != 0){
                    contacts=ContactRepository.searchContacts(s.toString().trim());
                    refreshList();

                }else {
                    loadContacts();

                }

            }



        });
        // The empty view is added to the ListView's parent so that it is part of the layout;
        // setEmptyView then shows it while the adapter has no items.
        View empty = EmptyViewFactory.createEmptyView(getActivity(), R.string.tip_list_no_data);
        ((ViewGroup) listView.getParent()).addView(empty);
        listView.setEmptyView(empty);

        loadContacts();
        return view;
    }
    @Override
    public void onHeaderRightButtonClick(View button) {
        startActivity(new Intent(getActivity(), LaiwangChartUI.class));
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the adapter reported by the parent rather than the field; rows with no contact are
        // ignored.
        ContactListAdapter.ListRow row = (ContactListAdapter.ListRow) parent.getAdapter().getItem(position);
        if (row != null && row.contact != null){
            LaiWangDetailUI.start(getActivity(), row.contact.getContactId(), row.contact.getContactName());
        }

    }


    //消息处理
    @Override
    protected boolean handleMessage(Message msg) {
        // Reloads for the single id registered in messageIds; every message is still passed on to
        // the base class.
        if (msg.what == 102003) {
            loadContacts();
        }

        return super.handleMessage(msg);
    }

    /**
     * Returns -1 for any letter with no entry, which includes every letter while the list is
     * empty.
     */
    public int getLetterPosition(String letter) {
        Integer pos = letterIndex.get(letter);
        if (pos != null) {
            return pos;
        }

        return -1;
    }

    private class ContactLetterListener extends EmptyQuickLocateListener {

        @Override
        public void onLetterSelected(String s) {
            // The adapter is null until onCreateView runs, so touches before then do nothing; an
            // index of -1 leaves the current scroll position unchanged.
            if (adapter == null)
                return;

            int index = getLetterPosition(s);
            if (index != -1)
                listView.setSelection(index);
        }
    }
}
