/*
 * Lets the user pick one phone contact from the device address book and returns it to the
 * launching activity. onCreate sets the layout, then initAll binds the views to an adapter over an
 * empty list, attaches the listeners, and starts loadContacts. loadContacts queries phone rows on
 * a worker thread and builds SortModel items with a section letter and spelling tokens. It then
 * swaps the sorted list into contactList and the adapter on the UI thread. Search text filters
 * contactList through filterContacts, and the letter bar jumps to a section. Tapping a row puts
 * that item into the result intent and finishes.
 */
package obmevio.author_jsc.com.profile;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import obmevio.author_jsc.com.R;
import obmevio.author_jsc.com.base.ui.header.HeaderParam;
import obmevio.author_jsc.com.base.widget.QuickLocateListView;
import obmevio.author_jsc.com.core.ui.BaseActivity;
import obmevio.author_jsc.com.common.widget.ClearableEditText;
import obmevio.author_jsc.com.profile.adapter.SortModelAdapter;
import obmevio.author_jsc.com.profile.contact.ContactUtils;
import obmevio.author_jsc.com.profile.contact.EmptyQuickLocateListener;
import obmevio.author_jsc.com.profile.contact.SortModelComparator;
import obmevio.author_jsc.com.profile.model.Contact;
import obmevio.author_jsc.com.profile.model.SortModel;
import obmevio.author_jsc.com.profile.model.SortToken;

public class ContactsChooseUI extends BaseActivity {

    private ClearableEditText searchEditText; // 通讯录搜索框控件
    private ListView contactsListView; // 通讯录列表控件
    private List<SortModel> contactList; // 通信录联系人列表
    private QuickLocateListView fastScroller;//快速定位控件
    private SortModelAdapter contactsAdapter;//联系人adapter
    private SortModelComparator pinyinComparator;//排序Comparator

    /**
     * Order matters: the views and adapter must exist before the listeners reference them, and
     * before the loader posts its list to the adapter.
     */
    private void initAll() {
        bindViews();
        bindListeners();
        loadContacts();

    }

    private void bindListeners() {

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // An empty box restores the full contactList. Any other text replaces the adapter
                // items with a fresh filtered copy, so clearing the search always brings every
                // contact back.
                String inputStr = searchEditText.getText().toString();
                if (inputStr.length() > 0) {
                    List<SortModel> infoList = filterContacts(inputStr);

                    contactsAdapter.setItems(infoList);

                } else {
                    contactsAdapter.setItems(contactList);
                }
                // Jumps back to the first row after each edit, so the view does not stay scrolled
                // inside a list that has just changed length.
                contactsListView.setSelection(0);
            }
        });
        fastScroller.setOnTouchingLetterChangedListener(new EmptyQuickLocateListener() {
            @Override
            public void onLetterSelected(String s) {
                // 该字母首次出现的位置
                int position = contactsAdapter.getPositionForSection(s.charAt(0));
                // A position of -1 means no row has that letter, and the list is left where it is.
                if (position != -1) {
                    contactsListView.setSelection(position);
                }
            }
        });

        //ListView的项点击事件
        contactsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's checkbox and the adapter's selection state are toggled before the item
                // is read and returned.
                SortModelAdapter.ItemHolder holder = (SortModelAdapter.ItemHolder) view.getTag();
                holder.checkBox.performClick();
                contactsAdapter.toggleSelection(position);
                // The item is taken from the adapter at the tapped position, so a filtered list
                // yields the contact the user actually saw.
                Contact info = (Contact) (parent.getAdapter().getItem(position));
                Log.i("cch", "setOnItemClickListener: info: "+info);
                if (info != null) {

                    // Reuses the intent that started this screen as the result carrier, with the
                    // chosen item under "extra_contact.ser".
                    Intent intent = getIntent();
                    intent.putExtra("extra_contact.ser", info);
                    setResult(RESULT_OK, intent);
                    finish();

                }

            }
        });
    }

    private void bindViews() {
        initHeader(HeaderParam.ICON, HeaderParam.TEXT, HeaderParam.NONE);
        getHeader().getTitleView().setText("选择联系人");
        searchEditText = (ClearableEditText) findViewById(R.id.header_order_et_search);
        contactsListView = (ListView) findViewById(R.id.lv_contacts);
        fastScroller = (QuickLocateListView) findViewById(R.id.fast_scroller);

        // Sorting the still-empty list has no effect here; the real sort happens on the UI thread
        // once loading finishes.
        ContactUtils.init();
        contactList = new ArrayList<>();
        pinyinComparator = new SortModelComparator();
        Collections.sort(contactList, pinyinComparator);
        contactsAdapter = new SortModelAdapter(this, contactList);
        contactsListView.setAdapter(contactsAdapter);//绑定联系人适配器;


    }


    /**
     * 加载通讯录
     */
    private void loadContacts() {
        // The content query runs off the main thread. Every UI change from it, the toast and the
        // list swap, is posted back with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = null;
                try {
                    String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER,
                            ContactsContract.Contacts.SORT_KEY_PRIMARY, "phonebook_label", ContactsContract.CommonDataKinds.Phone.PHOTO_ID};
                    // Rows arrive ordered by the primary sort key under localized collation,
                    // before the comparator sorts them again.
                    cursor = getApplicationContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null,
                            ContactsContract.Contacts.SORT_KEY_PRIMARY + " COLLATE LOCALIZED ASC");
                    // A null or empty cursor shows the toast and returns. The finally block still
                    // closes a non-null cursor.
                    if (cursor == null || cursor.getCount() == 0) {

                        // Toast 只能在主线程弹出
                        ContactsChooseUI.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "未获得读取联系人权限 或 未获得联系人数据", Toast.LENGTH_SHORT).show();
                            }
                        });
                        return;
                    }
                    final int PHONE_NUM_INDEX = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    final int CONTACT_NAME_INDEX = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                    final int SORT_KEY_INDEX = cursor.getColumnIndex(ContactsContract.Contacts.SORT_KEY_PRIMARY);
                    final int PHONEBOOK_LABEL_INDEX = cursor.getColumnIndex("phonebook_label");
                    final int PHOTO_ID_INDEX = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_ID);

                    // Filled here and handed to contactList on the UI thread, which searches it.
                    final List<SortModel> loaded = new ArrayList<>();
                    if (cursor.getCount() > 0) {
                        while (cursor.moveToNext()) {
                            String number = cursor.getString(PHONE_NUM_INDEX);
                            // Phone rows with an empty or null number are skipped, so every loaded
                            // item has a number.
                            if (TextUtils.isEmpty(number)) {
                                continue;
                            }
                            long photoId = cursor.getLong(PHOTO_ID_INDEX);
                            String name = cursor.getString(CONTACT_NAME_INDEX);
                            String sortKey = cursor.getString(SORT_KEY_INDEX);
                            String phbLabel = cursor.getString(PHONEBOOK_LABEL_INDEX);
                            SortModel Contact = new SortModel(name, number, sortKey);
                            //首字母特殊处理
                            String firstLetter = phbLabel == null || phbLabel.equals("#") || phbLabel.equals("") ? "#" : phbLabel;
                            Contact.sortLetters = firstLetter;
                            // Every loaded item gets a sortToken here, which filterContacts reads
                            // without a null check.
                            Contact.sortToken = ContactsChooseUI.this.buildSortToken(sortKey);
                            loaded.add(Contact);
                        }
                    }
                    ContactsChooseUI.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The list is replaced only on the UI thread, so filterContacts never
                            // iterates a list that the worker is still filling.
                            contactList = loaded;
                            Collections.sort(contactList, pinyinComparator);
                            contactsAdapter.setItems(contactList);
                        }
                    });

                } catch (Exception e) {

                    // Any failure during the query or the read is only logged. The list shown
                    // keeps its earlier contents.
                    Log.e("xbc", "loadContacts", e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_contact_choose);
        initAll();


    }


    /**
     * 根据汉字或数字搜索过滤筛选符合条件的通讯录联系人
     */
    private List<SortModel> filterContacts(String content) {
        // Builds a new list on every call, so contactList itself is never changed by searching.
        List<SortModel> infoList = new ArrayList<SortModel>();
        // 按数字搜索
        if (content.matches("^([0-9]|[/+]).*")) {
            String numberStr = content.replaceAll("\\-|\\s", "");
            for (SortModel Contact : contactList) {
                if (Contact.number != null && Contact.name != null) {
                    if ((Contact.simpleNumber.contains(numberStr) || Contact.name.contains(content))) {
                        if (!infoList.contains(Contact)) {
                            infoList.add(Contact);
                        }
                    }
                }
            }
        } else // 按汉字和编号搜索
        {
            for (SortModel Contact : contactList) {
                if (Contact.number != null && Contact.name != null) {
                    String name = Contact.name;
                    // Matching ignores case under the Chinese locale and tries four fields in
                    // turn: the name, the sort key with its spaces removed, the initials spelling
                    // and the whole spelling. The first hit adds the contact.
                    if (name != null && (name.toLowerCase(Locale.CHINESE).contains(content.toLowerCase(Locale.CHINESE)) // 汉字
                            || Contact.sortKey.toLowerCase(Locale.CHINESE).replace(" ", "").contains(content.toLowerCase(Locale.CHINESE)) || // 单字
                            Contact.sortToken.simpleSpell.toLowerCase(Locale.CHINESE)
                                    .contains(content.toLowerCase(Locale.CHINESE)) || // 简拼
                            Contact.sortToken.wholeSpell.toLowerCase(Locale.CHINESE)
                                    .contains(content.toLowerCase(Locale.CHINESE))) // 全拼
                    ) {
                        // The contains check skips an item already added, comparing through
                        // SortModel's equals.
                        if (!infoList.contains(Contact)) {
                            infoList.add(Contact);
                        }
                    }
                }
            }
        }
        return infoList;
    }

    /**
     * Matches runs of characters in the CJK Unified Ideographs range U+4E00 to U+9FA5, which
     * buildSortToken uses as separators.
     */
    String chineseRegex = "[\\u4E00-\\u9FA5]+";

    /**
     * 以汉字为界拆分字符串，取各段首字母拼成简拼，各段整体拼成全拼
     *
     * @return SortToken 对象
     */
    public SortToken buildSortToken(String str) {
        // Removes spaces, splits the sort key on runs of Chinese characters, and appends each
        // remaining segment's first character and whole text to the token's two spellings. For
        // example, "ZHANG 张 SAN 三" becomes "ZHANG张SAN三", then ["ZHANG","SAN"], giving "ZS" and
        // "ZHANGSAN". A null or empty key leaves the token as constructed.
        SortToken token = new SortToken();
        if (str != null && str.length() > 0) {
            String[] strings = str.replace(" ", "").split(chineseRegex);
            for (String segment : strings) {
                if (segment.length() > 0) {
                    token.simpleSpell += segment.charAt(0);
                    token.wholeSpell += segment;
                }
            }
        }
        return token;
    }

    public static void startForPick(Activity activity) {
        // Launched with request code 10001, so the caller's onActivityResult must check that code
        // to receive the chosen contact.
        Intent intent = new Intent(activity, ContactsChooseUI.class);
        activity.startActivityForResult(intent, 10001);
    }

}
