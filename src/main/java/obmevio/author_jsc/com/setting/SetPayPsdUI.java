/*
 * Screen for setting or checking a numeric security code typed on a custom keypad. start packs the
 * mode ("ui_tag") and the follow-up target ("validate_type") into the Intent, and initViews reads
 * them back, links the keypad to the input view and picks the texts. When input completes, the
 * code is hashed with Md5Util and then either stored (mode 1) or compared with the stored hash
 * (mode 2). On success navigateNext opens the follow-up screen and this one finishes.
 */
package obmevio.author_jsc.com.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import obmevio.author_jsc.com.R;
import obmevio.author_jsc.com.common.widget.CustomInputView;
import obmevio.author_jsc.com.common.widget.CustomKeyboardView;
import obmevio.author_jsc.com.data.prefs.Md5Util;
import obmevio.author_jsc.com.data.prefs.SystemSettings;
import obmevio.author_jsc.com.core.ui.BaseActivity;
import obmevio.author_jsc.com.home.MainActivity;

public class SetPayPsdUI extends BaseActivity implements CustomInputView.InputCompleteListener {
    private CustomInputView inputView;
    private CustomKeyboardView keyboardView;
    private TextView titleView;
    private TextView tipView;
    private int uiTag = 0;//界面标识，1： 设置安全码 2：验证安全码
    private int validateType = 0;
    /**
     * The extra keys must match the ones read in initViews; a missing extra reads as 0.
     */
    public static void start(Context context, int uiTag, int validateType) {
        Intent intent = new Intent(context, SetPayPsdUI.class);
        intent.putExtra("ui_tag", uiTag);
        intent.putExtra("validate_type", validateType);
        context.startActivity(intent);
    }

    /**
     * 1001 leads to SecurityUI and 1002 to MainActivity. Any other value opens nothing, though the
     * caller still finishes this screen.
     */
    private void navigateNext() {
        if (validateType == 1001) {
            Intent intent = new Intent(this, SecurityUI.class);
            startActivity(intent);

        } else if (validateType == 1002) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_set_pay_psd);
    }

    @Override
    protected void initViews() {
        inputView = (CustomInputView) findViewById(R.id.custom_input_view);
        keyboardView = (CustomKeyboardView) findViewById(R.id.input_keyboard_view);
        titleView = (TextView) findViewById(R.id.set_psd_title);
        tipView = (TextView) findViewById(R.id.set_psd_tip_tv);

        uiTag = getIntent().getIntExtra("ui_tag", 0);
        validateType = getIntent().getIntExtra("validate_type", 0);

        // Keypad digits go to the input view, which calls onInputComplete on this activity once
        // entry is complete.
        keyboardView.setDigitClickListener(inputView);
        inputView.setInputListener(this);

        if (uiTag == 1) {
            titleView.setText("设置安全码");
            tipView.setText("为了您的账户安全，请先设置安全码");
        } else {
            titleView.setText("请输入安全码进行验证");
            tipView.setText("为了您的账户安全，请输入安全码进行验证");
        }
    }

    @Override
    public void onInputComplete(String password) {
        String pasMd5 = Md5Util.md5(password);
        // A uiTag of 0, which is what a missing extra gives, matches neither branch, so a
        // completed entry does nothing.
        if (uiTag == 1) {
            SystemSettings.setPayPassword(pasMd5);
            navigateNext();
            finish();
        } else if(uiTag == 2){
            // Only hashes are compared. A wrong code keeps the screen open with a toast so the
            // user can try again.
            if (pasMd5.equals(SystemSettings.getPayPassword())) {
                navigateNext();
                finish();
            } else {
                showToast("密码错误，请重新输入");
            }
        }
    }
}
