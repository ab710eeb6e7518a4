/*
 * Asks for the current payment password before the user may set a new one. Digits from the custom
 * keyboard go into the input view, which reports a finished entry to onInputComplete. There the
 * entry is MD5-hashed and compared with the stored hash. A match opens the new-password screen and
 * closes this one, while a mismatch shows a retry toast.
 */
package obmevio.author_jsc.com.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import obmevio.author_jsc.com.R;
import obmevio.author_jsc.com.core.ui.BaseActivity;
import obmevio.author_jsc.com.base.ui.header.HeaderParam;
import obmevio.author_jsc.com.common.widget.CustomInputView;
import obmevio.author_jsc.com.common.widget.CustomKeyboardView;
import obmevio.author_jsc.com.data.prefs.Md5Util;
import obmevio.author_jsc.com.data.prefs.SystemSettings;

public class InputOldPsdUI extends BaseActivity
        implements CustomInputView.InputCompleteListener ,View.OnClickListener{


    private CustomInputView inputView;
    private TextView forgetTip;
    private CustomKeyboardView keyboardView;

    @Override
    public void onInputComplete(String password) {
        // Only digests are compared, so the hash must equal the stored string exactly.
        if(Md5Util.md5(password).equals(SystemSettings.getPayPassword())){
            InputNewPsdUI.start(InputOldPsdUI.this);
            // Finishing here means back navigation from the new-password screen skips this step.
            finish();
        }else {
            showToast("密码错误，请重新输入");
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_input_password);
        inputView = (CustomInputView) findViewById(R.id.custom_input_view);
        forgetTip = (TextView) findViewById(R.id.forget_password_tip);
        keyboardView = (CustomKeyboardView) findViewById(R.id.input_keyboard_view);
        forgetTip.setOnClickListener(this);

        initHeader(HeaderParam.ICON, HeaderParam.TEXT, HeaderParam.NONE);
        getHeader().getTitleView().setText("输入旧密码");
        forgetTip.setVisibility(View.VISIBLE);
        // Wiring the keyboard to the input view, and the input view back to this activity, forms
        // the entry chain.
        keyboardView.setDigitClickListener(inputView);
        inputView.setInputListener(this);
    }
}
