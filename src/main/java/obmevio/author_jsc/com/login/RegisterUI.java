/*
 * Registration screen. submitRegister checks the phone, password and email, then calls
 * AccountApi.register with the MD5 of the password and, as the verify code, the MD5 of the phone
 * number. On success it reports 101005 through ErrorReporter. This screen registered that code in
 * onCreate and finishes when it reaches handleMessage, and LoginUI reacts to the same code by
 * auto-logging in. On failure, the API message is shown as a toast.
 */
package obmevio.author_jsc.com.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import obmevio.author_jsc.com.R;
import obmevio.author_jsc.com.api.AccountApi;
import obmevio.author_jsc.com.core.ui.BaseActivity;
import obmevio.author_jsc.com.core.ui.ErrorReporter;
import obmevio.author_jsc.com.common.net.http.ApiResult;
import obmevio.author_jsc.com.common.net.http.ResultCallback;
import obmevio.author_jsc.com.base.ui.header.HeaderParam;
import obmevio.author_jsc.com.data.prefs.Md5Util;

public class RegisterUI extends BaseActivity implements View.OnClickListener {
    private TextView mPhoneInput;
    private EditText mPasswordInput;
    private EditText mEmailInput;
    /**
     * Registered in onCreate. handleMessage finishes this screen when 101005 arrives.
     */
    private int[] mFinishCodes = new int[]{
            101005
    };

    /*----------------------------------------------内部方法------------------------------------------*/
    /**
     * 提交注册操作
     */
    private void submitRegister() {
        String accountName = mPhoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(accountName)) {
            showToast("手机号为空");
            return;
        }

        String pwd = mPasswordInput.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            showToast("请输入密码");
            return;
        }

        // Only a minimum of 6 characters is enforced; for example, "abc12" is rejected and any
        // longer password passes.
        if (pwd.length() < 6) {
            showToast("密码仅支持6-20个字符");
            return;
        }

        // Only emptiness is checked; the address format is left to the server.
        String email = mEmailInput.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            showToast("请输入邮箱地址");
            return;
        }

        // The verify code is not typed by the user. It is derived from the phone number, so the
        // same number always yields the same code.
        String verifyCode = Md5Util.md5(accountName);
        AccountApi.register(accountName, Md5Util.md5(pwd), verifyCode, email, new ResultCallback<Void>() {
            @Override
            public void onResult(ApiResult<Void> result) {
                if (result.isSuccess()) {
                    // Finishing is left to handleMessage, which closes this screen when 101005
                    // comes in; LoginUI uses the same code to auto-login.
                    ErrorReporter.report(101005);
                } else {
                    showToast(result.getMessage());
                }
            }
        });
    }

    /*----------------------------------------------实现接口------------------------------------------*/
    @Override
    protected boolean handleMessage(Message msg) {
        if (msg.what == 101005) {
            finish();
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onClick(View v) {
        // Only the register button is wired to this listener, so other ids are ignored.
        if (v.getId() == R.id.register) {
            submitRegister();
        }
    }

    /*----------------------------------------------生命周期------------------------------------------*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_register);
        mPhoneInput = (TextView) findViewById(R.id.phone_num);
        mPasswordInput = (EditText) findViewById(R.id.password);
        mEmailInput = (EditText) findViewById(R.id.email_address);
        findViewById(R.id.register).setOnClickListener(this);
        initHeader(HeaderParam.ICON, HeaderParam.TEXT, HeaderParam.NONE);
        getHeader().getHeaderLayout().setBackgroundDrawable(null);
        getHeader().getTitleView().setText("注册");
        registerMessages(mFinishCodes);
    }

    public static void launch(Context context)
    {
        context.startActivity(new Intent(context, RegisterUI.class));
    }
}
