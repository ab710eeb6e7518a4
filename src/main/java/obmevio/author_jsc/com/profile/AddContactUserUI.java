/*
 * Screen for adding or editing one contact, chosen by the ui_tag extra: 1 adds a contact, and 2
 * edits the ContactUserInfo passed in the info extra. loadData reads the tag and, in edit mode,
 * fills the inputs bound in initViews. The header's right button saves and closes the screen. In
 * add mode, the choose-from-contacts button asks for READ_CONTACTS and opens ContactsChooseUI, and
 * onActivityResult copies the picked name and number into the inputs.
 */
package obmevio.author_jsc.com.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.yanzhenjie.permission.runtime.PermissionRequest;

import obmevio.author_jsc.com.R;
import obmevio.author_jsc.com.core.ui.BaseActivity;
import obmevio.author_jsc.com.core.util.DeviceInfo;
import obmevio.author_jsc.com.log.Logger;
import obmevio.author_jsc.com.base.ui.header.HeaderParam;
import obmevio.author_jsc.com.common.widget.ClearableEditText;
import obmevio.author_jsc.com.database.model.ContactUserInfo;
import obmevio.author_jsc.com.profile.contact.ContactRepository;
import obmevio.author_jsc.com.profile.model.Contact;

public class AddContactUserUI extends BaseActivity implements View.OnClickListener {

    private ClearableEditText nameInput;
    private ClearableEditText phoneInput;
    private ClearableEditText addressInput;
    private TextView chooseContactButton;

    /**
     * This list is empty, so registerMessages receives no ids and handleMessage simply defers to
     * the base class.
     */
    private int[] messageIds = {
    };
    private ContactUserInfo editingContact;
    /**
     * Read from the ui_tag extra in loadData; it defaults to 1 (add) when the extra is absent.
     */
    private int uiTag;  // 1 add 2:Edit

    private void requestContactPermission() {
        // READ_CONTACTS is a runtime permission, so the picker opens only after the user grants
        // it. A denial shows a toast and leaves the form unchanged.
        PermissionRequest request = com.yanzhenjie.permission.AndPermission.with(this).runtime().permission(android.Manifest.permission.READ_CONTACTS);
        request.onGranted(list -> ContactsChooseUI.startForPick(this));
        request.onDenied(list -> this.showToast("权限申请失败，不能读取联系人信息"));
        request.start();
    }

    private void saveContact() {
        // All three values are trimmed and none are checked, so blank fields are saved as empty
        // strings.
        String name = nameInput.getText().toString().trim();
        String pohone = phoneInput.getText().toString().trim();
        String address = addressInput.getText().toString().trim();
        // Edit mode changes the object loaded from the intent and saves it. Add mode instead
        // creates an offline contact with a newly generated unique id.
        if (uiTag == 2){
            editingContact.setContactName(name);
            editingContact.setPhone(pohone);
            editingContact.setAddress(address);
            ContactRepository.saveContact(editingContact);
        }
        else {
            ContactRepository.addOfflineContact(name, pohone, address, DeviceInfo.createUniqueId());
        }
        // Closes the screen right after saving, without setting a result for the caller.
        finish();
    }



    @Override
    protected boolean handleMessage(Message msg) {
        return super.handleMessage(msg);
    }

    @Override
    protected void loadData() {
        // The views from initViews must already be bound, since edit mode hides
        // chooseContactButton and fills the inputs.
        uiTag = getIntent().getIntExtra("ui_tag", 1);
        if (uiTag == 1){
            editingContact = new ContactUserInfo();
        }
        else {
            chooseContactButton.setVisibility(View.GONE);
            // Any tag other than 1 counts as edit, which needs a ContactUserInfo under the info
            // extra, as startEdit provides.
            editingContact = (ContactUserInfo)getIntent().getSerializableExtra("info");
            nameInput.setText(editingContact.getContactName());
            phoneInput.setText(editingContact.getPhone());
            addressInput.setText(editingContact.getAddress());
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.logDebug("onActivityfORS:  REQUSTcODE: " + requestCode + "  resultCode " + resultCode + "  DATA: "
                + data);
        // Only a RESULT_OK result for request code 10001 is read. Only the picked name and number
        // are copied, so the address keeps whatever was typed.
        if (requestCode == 10001 && resultCode == RESULT_OK){
            Contact info = (Contact)data.getSerializableExtra("extra_contact.ser");
            Logger.logDebugTagged("cch", "onActivityFAORSIUL:  info: " + info);
            if (info != null){
                nameInput.setText(info.name);
                phoneInput.setText(info.number);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // The picker is offered only in add mode; in edit mode loadData also hides the button.
        if (v.getId() == R.id.choose_from_contact && uiTag == 1){
            requestContactPermission();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_add_contact_user);
        registerMessages(messageIds);
    }

    @Override
    public void onHeaderRightButtonClick(View view) {
        saveContact();

    }

    @Override
    protected void initViews() {
        nameInput = findViewById(R.id.add_name_input);
        chooseContactButton = findViewById(R.id.choose_from_contact);
        phoneInput = findViewById(R.id.add_contatc_phone_ed);
        addressInput = findViewById(R.id.add_contact_address_ed);
        chooseContactButton.setOnClickListener(this);

        initHeader(HeaderParam.TEXT, HeaderParam.TEXT, HeaderParam.TEXT);
        getHeader().getTitleView().setText("添加联系人");
        getHeader().getLeftView().setText("取消");
        getHeader().getRightView().setText("存储");

    }

    /**
     * Starts the screen with ui_tag 1 and no contact.
     */
    public static void startAdd(Context context){
        Intent intent = new Intent(context, AddContactUserUI.class);
        intent.putExtra("ui_tag", 1);
        context.startActivity(intent);
    }

    /**
     * Puts the contact in a Bundle as a Serializable under info, together with ui_tag 2, which
     * loadData reads back.
     */
    public static void startEdit(Context context, ContactUserInfo info){
        Intent intent = new Intent(context, AddContactUserUI.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", info);
        intent.putExtras(bundle);
        intent.putExtra("ui_tag", 2);
        context.startActivity(intent);
    }

}
