/*
 * Records or edits a gift received at a timeline event, with a contact name, amount and remark.
 * Both launchers pass the event id, and edit mode also passes a ReceiveInfo and sets tag 2. A
 * contact is linked through the name suggestions or the 102004 message. The header's right button
 * runs saveReceive: it validates the form, takes the record's time from the event loaded through
 * DaoRouter, and submits or saves the record through ReceiveInfoRepo before closing.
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

import java.util.Date;

import obmevio.author_jsc.com.R;
import obmevio.author_jsc.com.log.Logger;
import obmevio.author_jsc.com.core.ui.BaseActivity;
import obmevio.author_jsc.com.core.util.ActivityUtil;
import obmevio.author_jsc.com.core.util.DeviceInfo;
import obmevio.author_jsc.com.base.ui.header.HeaderParam;
import obmevio.author_jsc.com.common.widget.ClearableEditText;
import obmevio.author_jsc.com.database.model.ContactUserInfo;
import obmevio.author_jsc.com.database.model.ReceiveInfo;
import obmevio.author_jsc.com.database.model.TimelineEvent;
import obmevio.author_jsc.com.db.DaoRouter;
import obmevio.author_jsc.com.home.adapter.AddGiveAutoAdapter;
import obmevio.author_jsc.com.home.chart.ReceiveInfoRepo;
import obmevio.author_jsc.com.profile.ContactManagerUI;
import obmevio.author_jsc.com.profile.contact.ContactRepository;

public class AddReceivingUI extends BaseActivity
        implements View.OnClickListener {
    private AutoCompleteTextView nameInput;
    private ClearableEditText cashEdit;
    private ClearableEditText remarkEdit;
    /**
     * The record built or edited here; saveReceive fills it and passes it to the repository.
     */
    private ReceiveInfo receiveInfo;
    private ContactUserInfo contact;
    private AddGiveAutoAdapter adapter;
    /**
     * The event id is written onto the record on every save, in edit mode too.
     */
    private String eventId;
    /**
     * 1 adds a new record; any other value takes the edit path in saveReceive.
     */
    private int uiTag;

    private int[] messageCodes = new int[]{102004,
            103003,
            103006};

    public static void start(Context context, String eventId) {
        Intent starter = new Intent(context, AddReceivingUI.class);
        starter.putExtra("ui_tag", 1);
        starter.putExtra("event_id", eventId);
        context.startActivity(starter);
    }

    public static void startForEdit(Context context, String eventId, ReceiveInfo info) {
        Intent starter = new Intent(context, AddReceivingUI.class);
        starter.putExtra("event_id", eventId);
        starter.putExtra("ui_tag", 2);
        Bundle bundle = new Bundle();
        bundle.putSerializable("receive_info", info);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }

    @Override
    protected void loadData() {
        // No date is shown on this screen; the time is set only at save.
        receiveInfo = (ReceiveInfo) getIntent().getSerializableExtra("receive_info");
        uiTag = getIntent().getIntExtra("ui_tag", 1);
        // In edit mode the form shows the passed record. Otherwise an empty record is created for
        // saveReceive to fill.
        if (null != receiveInfo) {
            nameInput.setText(receiveInfo.getContactName());
            cashEdit.setText(receiveInfo.getCashGift() + "");
            remarkEdit.setText(receiveInfo.getRemark());
        } else {
            receiveInfo = new ReceiveInfo();
        }

        adapter = new AddGiveAutoAdapter(this);
        nameInput.setAdapter(adapter);
        // Suggestions appear after one typed character.
        nameInput.setThreshold(1);
        nameInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Picking a suggestion links that contact. Later typing does not clear the link.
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
        setContentView(R.layout.ui_add_receive_info);
        registerMessages(messageCodes);
    }

    @Override
    public void onHeaderRightButtonClick(View v) {
        saveReceive();
    }

    @Override
    protected void initViews() {
        // eventId is read here because initViews runs before saving needs it.
        eventId = getIntent().getStringExtra("event_id");
        initHeader(HeaderParam.TEXT,
                HeaderParam.TEXT,
                HeaderParam.TEXT);
        getHeader().getTitleView().setText("添加收礼");
        getHeader().getLeftView().setText("取消");
        getHeader().getRightView().setText("确定");
        nameInput = (AutoCompleteTextView) findViewById(R.id.header_name_input);
        cashEdit = (ClearableEditText) findViewById(R.id.head_cash_money_ed);
        remarkEdit = (ClearableEditText) findViewById(R.id.header_remark_ed);
        findViewById(R.id.link_contact_img).setOnClickListener(this);
        nameInput.setFocusable(true);
        ActivityUtil.requestInputFocus(this, nameInput);
    }

    @Override
    protected boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 102004: {
                // Expects a ContactUserInfo; setContact dereferences it, so obj must not be null.
                contact = (ContactUserInfo) msg.obj;
                setContact(contact);
                break;
            }
            case 103003: {
                clearInputs();
                break;
            }
        }

        // Handled cases still reach the base class, and its return value is the one used.
        return super.handleMessage(msg);
    }

    /**
     * Clears the form and the linked contact; receiveInfo keeps any values already set on it.
     */
    public void clearInputs() {
        nameInput.setText("");
        cashEdit.setText("");
        remarkEdit.setText("");
        contact = null;
    }

    /**
     * Checks run name first, then amount. A bad amount returns after name, event id and time are
     * already set on receiveInfo, but nothing is stored.
     */
    private void saveReceive() {
        String name = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast("姓名不能为空，请输入");
            return;
        }
        receiveInfo.setContactName(name);
        receiveInfo.setEventID(eventId);

        // The gift takes the time of its event, or now if the event is unknown
        TimelineEvent event = DaoRouter.getDaoSession().getTimelineEventDao().load(eventId);
        // The event is loaded on every save, so an edited record's earlier time is replaced by the
        // event's time.
        if (null != event) {
            receiveInfo.setTime(event.getEventTime());
        } else {
            Date now = new Date();
            receiveInfo.setTime(now.getTime());
        }

        // A blank amount is allowed and leaves receiveInfo's cash value untouched, so an edited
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
            receiveInfo.setCashGift(money);
        }

        String remark = remarkEdit.getText().toString().trim();
        receiveInfo.setRemark(remark);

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
            // submitReceiveInfo.
            receiveInfo.setIsOffLineData(true);
            receiveInfo.setContactId(contactId);
            receiveInfo.setReceiveId(DeviceInfo.createUniqueId());
            ReceiveInfoRepo.submitReceiveInfo(receiveInfo);
        } else {
            // Editing keeps the stored contact id unless a contact was linked on this screen; a
            // retyped name alone changes only contactName.
            if (null != contact) {
                String contactId = contact.getContactId();
                receiveInfo.setContactId(contactId);
                Logger.logDebug("mUiTag=" + uiTag + ",contactId=" + contactId);
            }
            ReceiveInfoRepo.saveReceiveInfo(receiveInfo);
        }

        // Reached only when every check passes, so any early return keeps the screen open.
        finish();
    }

    /**
     * user must not be null. Unlike a suggestion pick, the cursor is not moved.
     */
    public void setContact(ContactUserInfo user) {
        contact = user;
        nameInput.setText(contact.getContactName());
    }
}
