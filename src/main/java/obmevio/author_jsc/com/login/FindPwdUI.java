/*
 * Screen where the user sets a new password for the phone number passed in through launch;
 * VerifyPhoneUI opens it after the code is accepted. On submit it checks the phone extra and the
 * password locally. It then sends the phone and the MD5 of the password through
 * AccountApi.modifyPassword, finishing on success or showing the server message on failure. It
 * also finishes when message 101005 arrives, a code it registers in onCreate.
 */
package obmevio.author_jsc.com.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import obmevio.author_jsc.com.R;
import obmevio.author_jsc.com.api.AccountApi;
import obmevio.author_jsc.com.core.ui.BaseActivity;
import obmevio.author_jsc.com.common.net.http.ApiResult;
import obmevio.author_jsc.com.common.net.http.ResultCallback;
import obmevio.author_jsc.com.base.ui.header.HeaderParam;
import obmevio.author_jsc.com.data.prefs.Md5Util;

public class FindPwdUI extends BaseActivity implements View.OnClickListener {
    private String mPhone;
    /**
     * Passed to registerMessages in onCreate so that handleMessage receives 101005.
     */
    private int[] mFinishCodes = new int[]{101005};
    private EditText mPasswordInput;

    /**
     * Checks run in order and stop at the first failure with a toast: missing phone extra, empty
     * password, then fewer than 6 characters after trimming. Only the lower bound is checked, so
     * "12345" is rejected and "123456" is sent.
     */
    private void submitNewPassword() {
        if (TextUtils.isEmpty(mPhone)) {
            showToast("手机号为空");
            return;
        }

        String newPwd = mPasswordInput.getText().toString().trim();
        if (TextUtils.isEmpty(newPwd)) {
            showToast("请输入密码");
            return;
        }

        if (newPwd.length() < 6) {
            showToast("密码仅支持6-20个字符");
            return;
        }

        // Only the Md5Util.md5 hash of the password is sent, not the typed text; LoginUI and
        // RegisterUI hash passwords the same way before sending.
        AccountApi.modifyPassword(mPhone, Md5Util.md5(newPwd), new ResultCallback<Void>() {
            @Override
            public void onResult(ApiResult<Void> result) {
                if (result.isSuccess()) {
                    showToast("修改密码成功");
                    finish();
                } else {
                    showToast(result.getMessage());
                }
            }
        });
    }

    /*-----------------------------------------------实现接口------------------------------------------*/
    @Override
    protected boolean handleMessage(Message msg) {
        if (msg.what == 101005)
        {
            finish();
        }
        // The base handler is still called after finishing, so BaseActivity's own handling of the
        // message is not skipped.
        return super.handleMessage(msg);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.find_pwd_btn) {
            submitNewPassword();
        }
    }

    /*-----------------------------------------------生命周期------------------------------------------*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_find_password);
        mPasswordInput = (EditText) findViewById(R.id.password);
        findViewById(R.id.find_pwd_btn).setOnClickListener(this);

        // The phone comes only from the "phone" extra set by launch; if it is missing, submit
        // stops with the empty-phone toast.
        mPhone = getIntent().getStringExtra("phone");
        initHeader(HeaderParam.ICON, HeaderParam.TEXT, HeaderParam.NONE);
        getHeader().getHeaderLayout().setBackgroundDrawable(null);
        getHeader().getTitleView().setText("修改密码");
        registerMessages(mFinishCodes);
    }

    public static void launch(Context context,String phone)
    {
        Intent intent = new Intent(context,FindPwdUI.class);
        intent.putExtra("phone",phone);
        context.startActivity(intent);
    }
}
