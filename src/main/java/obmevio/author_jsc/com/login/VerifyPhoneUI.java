/*
 * Phone verification step that leads to FindPwdUI. requestCode checks the number, disables the
 * code button, starts a one-second countdown and asks AccountApi to send a code. submitCode checks
 * the number and the entered code, and on success opens FindPwdUI with the phone and closes.
 * CountdownTask and CountdownTick drive the countdown, writing mCodeButton directly and calling
 * resetCodeButton when time runs out. resetCodeButton is also called after a failed request and
 * after every submit; it cancels the timer and re-enables the button.
 */
package obmevio.author_jsc.com.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.Timer;

import obmevio.author_jsc.com.R;
import obmevio.author_jsc.com.api.AccountApi;
import obmevio.author_jsc.com.core.ui.BaseActivity;
import obmevio.author_jsc.com.core.util.ActivityUtil;
import obmevio.author_jsc.com.common.util.PhoneValidator;
import obmevio.author_jsc.com.common.net.http.ApiResult;
import obmevio.author_jsc.com.common.net.http.ResultCallback;
import obmevio.author_jsc.com.base.ui.header.HeaderParam;

public class VerifyPhoneUI extends BaseActivity implements View.OnClickListener {
    private TextView mPhoneInput;
    private TextView mCodeInput;
    /**
     * Package-private so CountdownTick can set its countdown text.
     */
    TextView mCodeButton;
    /**
     * Non-null only while a countdown runs. startCountdown sets it and resetCodeButton clears it.
     */
    private Timer mCountdownTimer;

    /**
     * Empty list passed to registerMessages, so this screen subscribes to no message codes.
     */
    private static final int mEmptyCodes[] = new int[0];

    /*-----------------------------------------------内部方法------------------------------------------*/
    /**
     * 提交验证码
     */
    private void submitCode() {
        final String phone = mPhoneInput.getText().toString().trim();
        if (!checkPhone(phone)) {
            return;
        }

        String code = mCodeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码");
            return;
        }

        AccountApi.submitVerifyCode(phone, code, new ResultCallback<Void>() {
            @Override
            public void onResult(ApiResult<Void> result) {
                if (!result.isSuccess()) {
                    showToast("获取验证码失败:" + result.getMessage());
                    // The button is reset on both outcomes, so no countdown keeps ticking after a
                    // submit.
                    resetCodeButton();
                } else {
                    // The phone is handed to FindPwdUI before this screen finishes.
                    FindPwdUI.launch(getContext(), phone);
                    resetCodeButton();
                    finish();
                }
            }
        });
    }

    /**
     * 请求验证码操作
     */
    private void requestCode() {
        final String phone = mPhoneInput.getText().toString().trim();
        if (!checkPhone(phone)) {
            return;
        }
        // The button is disabled before the request, so repeated taps cannot start a second timer
        // during the countdown.
        mCodeButton.setEnabled(false);
        ActivityUtil.hideSoftInput(this);
        // The countdown starts before the API answers. A failed request stops it through
        // resetCodeButton.
        startCountdown();
        AccountApi.requestVerifyCode(phone, new ResultCallback<String>() {
            @Override
            public void onResult(ApiResult<String> result) {
                if (result.isSuccess()) {
                    showToast("验证码发送到:" + result.getData());
                } else {
                    showToast("获取验证码失败:" + result.getMessage());
                    resetCodeButton();
                }
            }
        });
    }

    /**
     * 验证电话号码方法
     * @param phone
     * @return
     */
    private boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号码");
            return false;
        }

        // The format check is delegated to PhoneValidator; an empty value is caught first, so each
        // case shows its own toast.
        if (!PhoneValidator.isValid(phone)) {
            showToast("请输入正确的手机号码");
            return false;
        }

        return true;
    }

    /**
     * 倒计时开始
     */
    private void startCountdown() {
        mCountdownTimer = new Timer();
        CountdownTask task = new CountdownTask(this);
        // Delay 0 shows "60" immediately, then one tick follows every 1000 ms until the 61st tick
        // resets the button.
        mCountdownTimer.schedule(task, 0, 1000);
    }

    /**
     * 重设验证码
     */
    final void resetCodeButton() {
        // The null check lets this run when no countdown exists, for example after a submit
        // without a request or after the timer has already been cancelled.
        if (mCountdownTimer != null) {
            mCountdownTimer.cancel();
            mCountdownTimer = null;
        }
        mCodeButton.setEnabled(true);
        mCodeButton.setText("获取验证码");
    }

    /*-----------------------------------------------实现接口------------------------------------------*/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.request_verfy_code://获取验证码
                requestCode();
                break;
            case R.id.check_code_btn://下一步按钮，验证验证码
                submitCode();
                break;
        }
    }

    /*-----------------------------------------------生命周期------------------------------------------*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_verify_phone);
        mPhoneInput = (TextView) findViewById(R.id.phone_num);//电话号码
        mCodeButton = (TextView) findViewById(R.id.request_verfy_code);  //获取验证码按钮
        mCodeInput = (TextView) findViewById(R.id.verfy_code);  //验证码输入框

        mCodeButton.setOnClickListener(this);
        findViewById(R.id.check_code_btn).setOnClickListener(this);

    }

    @Override
    protected void initHeader() {
        // Message registration happens here with the empty list rather than in onCreate.
        registerMessages(mEmptyCodes);             //设置为空消息接收
        initHeader(HeaderParam.ICON, HeaderParam.TEXT, HeaderParam.NONE);
        getHeader().getHeaderLayout().setBackgroundDrawable(null);
        getHeader().getTitleView().setText("验证手机号");
    }

    public static void launch(Context context)
    {
        context.startActivity(new Intent(context,VerifyPhoneUI.class));
    }

}
