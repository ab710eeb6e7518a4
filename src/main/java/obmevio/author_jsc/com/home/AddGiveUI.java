/*
 * Records or edits a gift the user gave, with a contact name, event text, amount, remark and date.
 * The two launchers set an int extra in the intent, 1 for a new record and 2 for editing a
 * GiveInfo passed as an extra. loadData then fills the form either from that record or from a
 * fresh one dated now. Suggestion picks and registered messages set the linked contact, and date
 * messages update both the label and giveInfo. The header's right button runs saveGive, which
 * validates the fields, fills giveInfo, hands it to GiveInfoRepo and closes the screen.
 */
package obmevio.author_jsc.com.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import java.util.Date;

import obmevio.author_jsc.com.R;
import obmevio.author_jsc.com.log.Logger;
import obmevio.author_jsc.com.core.ui.BaseActivity;
import obmevio.author_jsc.com.core.util.ActivityUtil;
import obmevio.author_jsc.com.common.util.DateUtils;
import obmevio.author_jsc.com.core.util.DeviceInfo;
import obmevio.author_jsc.com.base.ui.header.HeaderParam;
import obmevio.author_jsc.com.common.widget.ClearableEditText;
import obmevio.author_jsc.com.common.widget.DatePickerFragment;
import obmevio.author_jsc.com.database.model.ContactUserInfo;
import obmevio.author_jsc.com.database.model.GiveInfo;
import obmevio.author_jsc.com.home.adapter.AddGiveAutoAdapter;
import obmevio.author_jsc.com.home.chart.GiveInfoRepo;
import obmevio.author_jsc.com.profile.ContactManagerUI;
import obmevio.author_jsc.com.profile.contact.ContactRepository;

public class AddGiveUI extends BaseActivity
        implements View.OnClickListener {

    private TextView dateText;
    private AutoCompleteTextView nameInput;
    private ClearableEditText eventEdit;
    private ClearableEditText cashEdit;
    private ClearableEditText remarkEdit;
    private AddGiveAutoAdapter adapter;
    /**
     * The record being built or edited. It is the one object handed to the repository on save, and
     * setGiveDate writes its time into it directly.
     */
    private GiveInfo giveInfo;
    /**
     * Contact chosen from suggestions or via message. Null means the typed name is tied to no
     * known contact, which at save decides whether a new offline contact is created.
     */
    private ContactUserInfo contact;
    /**
     * 1 adds a new record; any other value, including 2, takes the edit path in saveGive.
     */
    private int uiTag;

    /**
     * Codes registered in onCreate; each one has a case in handleMessage.
     */
    private int[] messageCodes = new int[]{
            100013,
            102004,
            103004,
            103005
    };

    public static void start(Context context) {
        Intent starter = new Intent(context, AddGiveUI.class);
        starter.putExtra("ui_tag", 1);
        context.startActivity(starter);
    }

    /**
     * The record travels as a Serializable extra under give_info, and tag 2 sends saveGive down
     * the edit path.
     */
    public static void startForEdit(Context context, GiveInfo giveInfo) {
        Intent starter = new Intent(context, AddGiveUI.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("give_info", giveInfo);
        starter.putExtras(bundle);
        starter.putExtra("ui_tag", 2);
        context.startActivity(starter);
    }

    @Override
    protected void loadData() {
        // This writes into views found in initViews, so initViews must already have run.
        giveInfo = (GiveInfo) getIntent().getSerializableExtra("give_info");
        uiTag = getIntent().getIntExtra("ui_tag", 1);
        // No record in the intent means a new entry: its time defaults to now and only the date
        // label is filled.
        if (null == giveInfo) {
            giveInfo = new GiveInfo();
            giveInfo.setTime(System.currentTimeMillis());
            Date now = new Date(System.currentTimeMillis());
            dateText.setText(DateUtils.format(now, "yyyy-MM-dd"));
        } else {
            Date date = new Date(giveInfo.getTime());
            dateText.setText(DateUtils.format(date, "yyyy-MM-dd"));
            nameInput.setText(giveInfo.getContactName());
            eventEdit.setText(giveInfo.getEventDescribe());
            cashEdit.setText(giveInfo.getCashGift() + "");
            remarkEdit.setText(giveInfo.getRemark());
        }
        adapter = new AddGiveAutoAdapter(this);
        nameInput.setAdapter(adapter);
        // Suggestions appear after one typed character.
        nameInput.setThreshold(1);
        nameInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ContactUserInfo user = (ContactUserInfo) adapterView
                        .getAdapter().getItem(i);
                nameInput.setText(user.getContactName());
                nameInput.setSelection(user.getContactName().length());
                contact = user;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_time_ed: {
                DatePickerFragment newFragment = new DatePickerFragment();
                // Nothing is read back here; a date reaches the form only through the 100013 case
                // of handleMessage.
                newFragment.show(getDialogFragmentManager(), "choose_give_gift_date");
                break;
            }
            case R.id.link_contact_img: {
                // No activity result is read. A contact is linked only through the 102004 message
                // or a suggestion pick.
                ContactManagerUI.start(this, 2);
                break;
            }

            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_add_give);
        registerMessages(messageCodes);
    }

    @Override
    public void onHeaderRightButtonClick(View v) {
        saveGive();
    }

    @Override
    protected void initViews() {
        initHeader(HeaderParam.TEXT,
                HeaderParam.TEXT,
                HeaderParam.TEXT);
        getHeader().getTitleView().setText("添加送礼");
        getHeader().getLeftView().setText("取消");
        getHeader().getRightView().setText("存储");
        nameInput = (AutoCompleteTextView) findViewById(R.id.header_name_input);
        dateText = (TextView) findViewById(R.id.head_time_ed);
        eventEdit = (ClearableEditText) findViewById(R.id.head_event_ed);
        cashEdit = (ClearableEditText) findViewById(R.id.head_cash_money_ed);
        remarkEdit = (ClearableEditText) findViewById(R.id.header_remark_ed);
        dateText.setOnClickListener(this);
        findViewById(R.id.link_contact_img).setOnClickListener(this);
        nameInput.setFocusable(true);
        ActivityUtil.requestInputFocus(this, nameInput);
    }

    @Override
    protected boolean handleMessage(Message msg) {
        Logger.logDebug("GiveGiftUI handleMessage msg=" + msg.toString());
        switch (msg.what) {

            case 100013: {
                // Expects a Date in obj; a null obj would throw inside setGiveDate.
                Date date = (Date) msg.obj;
                setGiveDate(date);
                break;
            }

            case 102004: {
                // Expects a ContactUserInfo; setContact dereferences it, so obj must not be null.
                contact = (ContactUserInfo) msg.obj;
                setContact(contact);
                break;
            }

            // These clear the text fields and the linked contact. giveInfo is kept.
            case 103004: {
                clearInputs();
                break;
            }

            case 103005: {
                clearInputs();
                break;
            }
        }

        // Handled cases still reach the base class, and its return value is the one used.
        return super.handleMessage(msg);
    }

    /**
     * The date label and giveInfo's time are left as they are.
     */
    public void clearInputs() {
        nameInput.setText("");
        eventEdit.setText("");
        cashEdit.setText("");
        remarkEdit.setText("");
        contact = null;
    }

    /**
     * Checks run in order: name, event, amount. A failed check shows a toast and returns early,
     * leaving values already set on giveInfo but storing nothing.
     */
    private void saveGive() {
        String name = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast("姓名不能为空，请输入");
            return;
        }
        giveInfo.setContactName(name);

        String eventName = eventEdit.getText().toString().trim();
        if (TextUtils.isEmpty(eventName)) {
            showToast("事件不能空，请输入事件");
            return;
        }
        giveInfo.setEventDescribe(eventName);

        // A blank amount is allowed and leaves giveInfo's cash value untouched, so an edited
        // record keeps its earlier amount.
        String cash = cashEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(cash)) {
            // The field must hold a plain integer. Any other text, or a value beyond
            // Integer.MAX_VALUE, is refused with a message and nothing is saved.
            int money;
            try {
                money = Integer.parseInt(cash);
            } catch (NumberFormatException e) {
                showToast("礼金金额有误，请重新输入");
                return;
            }
            giveInfo.setCashGift(money);
        }
        // The remark may be empty; it is stored trimmed.
        String remark = remarkEdit.getText().toString().trim();
        giveInfo.setRemark(remark);

        if (uiTag == 1) {
            String contactId = null;
            // An unknown name is stored as a new offline contact
            if (null == contact) {
                contactId = DeviceInfo.createUniqueId();
                ContactRepository.addOfflineContact(name, "", "", contactId);
            } else {
                contactId = contact.getContactId();
            }
            // New records are marked offline and given a fresh id from createUniqueId before
            // submitGiveInfo.
            giveInfo.setIsOffLineData(true);
            giveInfo.setContactId(contactId);
            giveInfo.setGiveId(DeviceInfo.createUniqueId());
            GiveInfoRepo.submitGiveInfo(giveInfo);
        } else {
            // Editing keeps the stored contact id unless a contact was linked on this screen; a
            // retyped name alone changes only contactName.
            if (null != contact) {
                giveInfo.setContactId(contact.getContactId());
            }
            GiveInfoRepo.saveGiveInfo(giveInfo);
        }

        // Reached only when every check passes, so any early return keeps the screen open for
        // correction.
        finish();
    }

    /**
     * Keeps the label and giveInfo's time in step, using the Date's milliseconds as the stored
     * time.
     */
    public void setGiveDate(Date date) {
        dateText.setText(DateUtils.format(date, "yyyy-MM-dd"));
        giveInfo.setTime(date.getTime());
    }

    /**
     * user must not be null. Unlike a suggestion pick, the cursor is not moved.
     */
    public void setContact(ContactUserInfo user) {
        contact = user;
        nameInput.setText(contact.getContactName());
    }
}
