/*
 * Login screen with a cloud mode (1) and a local mode (2). Cloud mode validates the account and
 * password, hashes the password with MD5 and hands it to LoginHelper for a remote login; local
 * mode hides the inputs and opens MainActivity directly. handleMessage acts on the codes in
 * LOGIN_MESSAGE_CODES. A successful login result closes the screen, RegisterUI's 101005 triggers
 * auto-login, a self-sent delayed 101006 refills saved credentials and may auto-login, and 10006
 * resyncs the privacy checkbox from SystemSettings. Unchecking the privacy box stores "0" and
 * shows a non-cancelable PrivacyDialog.
 */
package obmevio.author_jsc.com.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import obmevio.author_jsc.com.R;
import obmevio.author_jsc.com.core.ui.BaseActivity;
import obmevio.author_jsc.com.core.util.ActivityUtil;
import obmevio.author_jsc.com.core.util.NetworkUtils;
import obmevio.author_jsc.com.base.ui.header.HeaderParam;
import obmevio.author_jsc.com.data.prefs.Md5Util;
import obmevio.author_jsc.com.data.prefs.SystemSettings;
import obmevio.author_jsc.com.home.MainActivity;
import obmevio.author_jsc.com.setting.BrowserUI;
import obmevio.author_jsc.com.setting.PrivacyDialog;

public class LoginUI extends BaseActivity implements View.OnClickListener {
    private LinearLayout mLoginInputLayout;//输入框整个布局
    private EditText mAccountInput;//账号输入框
    private EditText mPasswordInput;//密码输入框
    private TextView mRegisterView;//注册按钮
    private TextView mFindPwdView;//找回密码按钮
    private Button mLoginButton;//登陆
    private Button mYunModeButton;//云模式切换按钮
    private Button mLocalModeButton;//本地模式切换按钮
    /**
     * Changed only by switchMode. doLogin treats any value other than 1 as local mode.
     */
    private Integer mMode = 1;//1=yun,2=local
    private CheckBox mAgreeCheck;//同意隐私协议
    private TextView mPrivacyView;//隐私政策
    /**
     * 登陆页面接收的消息
     */
    private static final int LOGIN_MESSAGE_CODES[] = new int[]{
            101001,//登陆成功关闭界面
            101005,//注册成功自动登录
            101006,//设置本地账号
            10006,//协议选择
    };

    /*-----------------------------------------------监听------------------------------------------*/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yingsi_setting://跳转隐私界面
                String url = "http://www.app.example:18181/app/policy";

                BrowserUI.launch(getContext(), url);
                break;
            case R.id.btn_yun_model://切换显示
                switchMode(1);
                break;
            case R.id.btn_local_model://切换显示
                switchMode(2);
                break;
            case R.id.login://登陆
                doLogin();
                break;
            case R.id.register://注册跳转界面
                RegisterUI.launch(getContext());
                break;
            case R.id.find_pwd://找回密码跳转界面
                VerifyPhoneUI.launch(getContext());
                break;
        }

    }

    /**
     * 自动填充账号
     */
    private void autoFillAccount() {
        String name = SystemSettings.getLoginName();
        mAccountInput.setText(
                name
                );

        String pwd = SystemSettings.getLoginKey();
        mPasswordInput.setText(pwd);

        // Auto-login needs all three conditions. With no network, or with an empty saved name or
        // key, the fields are only filled for manual entry.
        if (NetworkUtils.isNetworkAvailable(getContext()) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(pwd)) {
            new LoginHelper(this).autoLogin();
        }
    }
/*------------------------------------内部方法---------------------------------------*/

    private void doLogin() {
        if (mMode == 1) {
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                showToast("请检查网络...");
                return;
            }
            // trim() means input made only of spaces counts as empty here and is rejected.
            String name = mAccountInput.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                showToast("请输入账号");
                return;
            }
            String pwd = mPasswordInput.getText().toString().trim();
            if (TextUtils.isEmpty(pwd)) {
                showToast("请输入密码");
                return;
            }

            // Only the lower bound is checked: for example, "12345" stops here, while any longer
            // password passes on.
            if (pwd.length() < 6) {
                showToast("密码为6-20个字符");
                return;
            }

            // The keyboard is hidden before the login call starts.
            ActivityUtil.hideSoftInput(this);
            LoginHelper loginHelper = new LoginHelper(this);
            // The server receives the MD5 of the trimmed password, not the typed text.
            loginHelper.loginRemote(name, Md5Util.md5(pwd));
        } else {
            // Local mode skips every check and does not finish this activity, so Back returns to
            // the login screen.
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    /**
     * Sets mMode together with visibility and button backgrounds so the view matches doLogin's
     * branch. Any value other than 1 or 2 changes nothing.
     */
    private void switchMode(Integer mode) {
        switch (mode) {
            case 1:
                mMode = 1;
                mLoginButton.setText("登录");
                mLoginInputLayout.setVisibility(View.VISIBLE);
                mRegisterView.setVisibility(View.VISIBLE);
                mFindPwdView.setVisibility(View.VISIBLE);
                mYunModeButton.setBackground(getResources().getDrawable(R.drawable.model_exchange_ok_item));
                mLocalModeButton.setBackground(getResources().getDrawable(R.drawable.model_exchange_notcheck_item));
                break;
            case 2:
                mMode = 2;
                mLoginButton.setText("进入本地模式");
                // GONE, unlike INVISIBLE, also removes the layout space, so the login button moves
                // up in local mode.
                mLoginInputLayout.setVisibility(View.GONE);
                mRegisterView.setVisibility(View.GONE);
                mFindPwdView.setVisibility(View.GONE);
                mYunModeButton.setBackground(getResources().getDrawable(R.drawable.model_exchange_notcheck_item));
                mLocalModeButton.setBackground(getResources().getDrawable(R.drawable.model_exchange_ok_item));
                break;
        }
    }

    /*-----------------------------------------------实现接口------------------------------------------*/
    @Override
    protected boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 101001://成功通知
                // Only arg1 == 0 opens MainActivity and closes login. Any other arg1 leaves the
                // screen open for another attempt.
                if (msg.arg1 == 0) {
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                }
                break;
            case 101005://成功通知
                // Sent by RegisterUI after a successful registration; logging in here uses the
                // credentials LoginHelper reads.
                new LoginHelper(this).autoLogin();
                break;
            case 101006://成功通知
                // Arrives one second after onCreate, posted by fillAccountDelayed.
                autoFillAccount();
                break;
            case 10006:
                String isAgree = SystemSettings.getAgreeYingsi();
                if (!TextUtils.isEmpty(isAgree) && "1".equals(isAgree)){
                // setChecked fires the change listener only when the state actually changes. A
                // flip to unchecked here therefore also stores "0" and shows the privacy dialog.
                mAgreeCheck.setChecked(true);
                }else{
                    mAgreeCheck.setChecked(false);
                }

                break;
        }
        // Every message, handled or not, is passed on to the base class.
        return super.handleMessage(msg);
    }

    /*-----------------------------------------------生命周期------------------------------------------*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_login);
        mLoginInputLayout = (LinearLayout) findViewById(R.id.login_input_layout);
        mAccountInput = (EditText) findViewById(R.id.account);
        mPasswordInput = (EditText) findViewById(R.id.password);
        mPrivacyView = (TextView) findViewById(R.id.yingsi_setting);
        mAgreeCheck = (CheckBox) findViewById(R.id.checkbox_select);
        mLoginButton = (Button) findViewById(R.id.login);
        mYunModeButton = (Button) findViewById(R.id.btn_yun_model);
        mLocalModeButton = (Button) findViewById(R.id.btn_local_model);
        mRegisterView = (TextView) findViewById(R.id.register);
        mFindPwdView = (TextView) findViewById(R.id.find_pwd);
        mLoginButton.setOnClickListener(this);
        mYunModeButton.setOnClickListener(this);
        mLocalModeButton.setOnClickListener(this);
        mRegisterView.setOnClickListener(this);
        mFindPwdView.setOnClickListener(this);
        mPrivacyView.setOnClickListener(this);
        mAgreeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    //记录到本地
                    SystemSettings.setAgreeYingsi("1");
                    // Setting the same state again does not re-fire this listener, so these calls
                    // cannot recurse.
                    mAgreeCheck.setChecked(true);
                }else{
                    mAgreeCheck.setChecked(false);
                    SystemSettings.setAgreeYingsi("0");
                    Dialog mDialog = new PrivacyDialog(LoginUI.this);

                    // Non-cancelable, so Back or an outside tap cannot dismiss the dialog.
                    mDialog.setCancelable(false);
                    mDialog.show();
                }
            }
        });
        registerMessages(LOGIN_MESSAGE_CODES);                //注册接收的消息列表
        initHeader(HeaderParam.ICON, HeaderParam.TEXT, HeaderParam.NONE);
        getHeader().getHeaderLayout().setBackgroundDrawable(null);
        getHeader().getTitleView().setText("登录");

        // Only the account name is filled right away, with the cursor placed at its end. The
        // password waits for the delayed 101006 fill.
        String logininfo = SystemSettings.getLoginName();
        if (!TextUtils.isEmpty(logininfo)) {
            mAccountInput.setText(logininfo);
            mAccountInput.setSelection(logininfo.length());
        }

        //初始是否同意隐私
        String agreeyinsi = SystemSettings.getAgreeYingsi();
        if ("1".equals(agreeyinsi)) {
            mAgreeCheck.setChecked(true);
        } else {
            mAgreeCheck.setChecked(false);
        }

        fillAccountDelayed();
    }

    private void fillAccountDelayed() {
        // Delay of 1000 ms. handleMessage receives this as 101006 and calls autoFillAccount, which
        // may then auto-login.
        getHandler().sendEmptyMessageDelayed(101006, 1000);     //延时1s后填充账号
    }

    public static void launch(Context c) {
        c.startActivity(new Intent(c, LoginUI.class));
    }
}
