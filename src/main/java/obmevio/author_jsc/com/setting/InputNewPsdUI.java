/*
 * Screen for setting a new payment password on a custom digit keyboard. onCreate wires the
 * keyboard's digit clicks into the input view and registers this activity as its completion
 * listener. When the input view reports a finished password, its MD5 digest is saved through
 * SystemSettings and the screen closes. InputOldPsdUI opens this screen through start once the old
 * password matches.
 */
package obmevio.author_jsc.com.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import obmevio.author_jsc.com.R;
import obmevio.author_jsc.com.core.ui.BaseActivity;
import obmevio.author_jsc.com.base.ui.header.HeaderParam;
import obmevio.author_jsc.com.common.widget.CustomInputView;
import obmevio.author_jsc.com.common.widget.CustomKeyboardView;
import obmevio.author_jsc.com.data.prefs.Md5Util;
import obmevio.author_jsc.com.data.prefs.SystemSettings;

public class InputNewPsdUI extends BaseActivity
        implements CustomInputView.InputCompleteListener{


    private CustomInputView inputView;
    private CustomKeyboardView keyboardView;

    @Override
    public void onInputComplete(String password) {
        // Only the digest is stored, not the entered digits; InputOldPsdUI checks entries against
        // this same digest.
        SystemSettings.setPayPassword(Md5Util.md5(password));
        finish();
    }

    public static void start(Context context) {
        // No FLAG_ACTIVITY_NEW_TASK is added, so callers should pass an Activity context.
        context.startActivity(new Intent(context,InputNewPsdUI.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_input_password);
        inputView = (CustomInputView) findViewById(R.id.custom_input_view);
        keyboardView = (CustomKeyboardView) findViewById(R.id.input_keyboard_view);

        initHeader(HeaderParam.ICON, HeaderParam.TEXT, HeaderParam.NONE);
        getHeader().getTitleView().setText("设置新密码");

        // Both links are needed: the keyboard feeds digits into inputView, and inputView then
        // calls onInputComplete here.
        keyboardView.setDigitClickListener(inputView);
        inputView.setInputListener(this);
    }
}
