/*
 * Builds the settings screen: initViews binds the settings rows to the single onClick dispatcher,
 * which opens the password, about, QR-code, red-packet, pay-password, debug and document-tip
 * screens, or runs the update check or login/logout. checkUpdate asks AppInfo for the latest
 * version and handles the reply on the UI thread, acting on whichever activity is current at that
 * moment. Message 104005 is registered in onCreate and routed through handleMessage to
 * openDocument, which hands a web address to any app that can view it. A hidden debug row is
 * revealed by the rapid-click listener on the root view.
 */
package obmevio.author_jsc.com.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import obmevio.author_jsc.com.R;
import obmevio.author_jsc.com.core.ui.BaseActivity;
import obmevio.author_jsc.com.core.util.NetworkUtils;
import obmevio.author_jsc.com.core.util.ActivityUtil;
import obmevio.author_jsc.com.util.thread.ThreadUtils;
import obmevio.author_jsc.com.util.runtime.BaseApplication;
import obmevio.author_jsc.com.base.ui.header.HeaderParam;
import obmevio.author_jsc.com.util.app.AppInfo;
import obmevio.author_jsc.com.login.LoginUI;
import obmevio.author_jsc.com.login.VerifyPhoneUI;
import obmevio.author_jsc.com.profile.contact.UserSession;
import obmevio.author_jsc.com.profile.DataExportTipDialog;
import obmevio.author_jsc.com.setting.debug.RapidClickListener;
import obmevio.author_jsc.com.setting.model.VersionInfo;
import obmevio.author_jsc.com.data.prefs.SystemSettings;

public class SettingUI extends BaseActivity implements View.OnClickListener {
    /**
     * Message ids this screen subscribes to in onCreate; handleMessage acts only on 104005.
     */
    private static final int[] messageIds = new int[]{
            104005,//打开使用文档
    };
    private TextView versionText;
    private Button logoutButton;
    private View debugLayout;
   //使用文档
   private void openDocument(){
       // An implicit ACTION_VIEW intent lets the system pick an app for the address; if no app can
       // handle it, startActivity throws ActivityNotFoundException.
       Intent intent = new Intent();
       intent.setAction("android.intent.action.VIEW");
       String documentUrl = "https://pan.baidu.com/s/1yUJYxn1qmoJagvPnoIAd5g";
       intent.setData(Uri.parse(documentUrl));
       startActivity(intent);
   }

    private void checkUpdate() {
        // Returns before the loading indicator is shown, so nothing has to be dismissed when
        // offline.
        if (!NetworkUtils.isNetworkAvailable(SettingUI.this)) {
            showToast(R.string.common_network_unavailable);
            return;
        }

        showLoading(getString(R.string.common_waiting));

            // The callback may arrive off the main thread, so all view work is posted to the UI
            // thread below.
            AppInfo.checkUpdate(new AppInfo.UpdateCallback() {
                @Override
                public void onVersionLoaded(final VersionInfo version) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        public void run() {
                            dismissLoading();

                            // The reply is applied to whichever activity is in front when it
                            // arrives and is dropped if that activity is no longer valid;
                            // dismissLoading has already run in either case.
                            final BaseActivity currentActivity = BaseApplication.getCurrentActivity();
                            if (!ActivityUtil.isActivityValid(currentActivity))
                                return;

                            // A null reply means there is no newer release; otherwise the server
                            // code must exceed the installed one, e.g. 12 against 11 stores 12 as
                            // the last version code and starts the download only if the package
                            // size is above zero, while an equal or lower code counts as up to
                            // date.
                            if (version == null) {
                                BaseApplication.showToast("您的版本已是最新");
                            } else if (version.getVersion() > AppInfo.getVersionCode()) {
                                SystemSettings.setLastVersionCode(version.getVersion());
                                if (version.getPackageSize() > 0){
                                    AppInfo.downloadUpdate(currentActivity, version);
                                } else {
                                    showToast("获取下载包失败");
                                }
                            } else {
                                BaseApplication.showToast("您的版本已是最新");
                            }
                        }
                    });
                }
            });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_modify_psd:
                VerifyPhoneUI.launch(getContext());
                break;
            case R.id.layout_check_update:
                checkUpdate();
                break;
            case R.id.layout_about:
                startActivity(new Intent(SettingUI.this, AboutActivity.class));
                break;
            case R.id.layout_kefu:
                new QrCodeDialog(SettingUI.this,1).show();
                break;
            case R.id.layout_qq_qun:
                new QrCodeDialog(SettingUI.this,2).show();
                break;
            case R.id.layout_alihongbao:
                new RedPacketDialog(SettingUI.this).show();
                break;
            case R.id.layout_pay_psd: // 未设置安全码时先设置，已设置则先验证，之后进入安全设置
                // Mode 1 when no pay password is stored and mode 2 otherwise; 1001 is the request
                // code for the result.
                SetPayPsdUI.start(this, TextUtils.isEmpty(SystemSettings.getPayPassword()) ? 1 : 2, 1001);
                break;
            case R.id.layout_dubug:
                startActivity(new Intent(SettingUI.this, DebugUI.class));
                break;
            case R.id.layout_shiyong_doc://使用文档
                // Only shows a tip dialog; the document itself opens through message 104005 in
                // handleMessage.
                new DataExportTipDialog(SettingUI.this,"百度网盘提取码：d9t1").show();
                break;
            case R.id.but_login_out:
                // Both branches close this screen afterwards: a logged-in user is logged out,
                // otherwise the login screen is opened first.
                if (UserSession.isLoggedIn()) {
                    UserSession.logout();
                } else {
                    LoginUI.launch(this);
                }
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_setting);
        // Subscribes to messageIds so that handleMessage receives message 104005.
        registerMessages(messageIds);

    }

    @Override
    protected void initViews() {
        logoutButton = (Button) findViewById(R.id.but_login_out);
        versionText = (TextView) findViewById(R.id.icon_version_tip);
        debugLayout = findViewById(R.id.layout_dubug);

        findViewById(R.id.layout_modify_psd).setOnClickListener(this);
        findViewById(R.id.layout_about).setOnClickListener(this);
        findViewById(R.id.layout_shiyong_doc).setOnClickListener(this);
        findViewById(R.id.layout_kefu).setOnClickListener(this);
        findViewById(R.id.layout_qq_qun).setOnClickListener(this);
        findViewById(R.id.layout_alihongbao).setOnClickListener(this);
        findViewById(R.id.layout_check_update).setOnClickListener(this);
        findViewById(R.id.layout_pay_psd).setOnClickListener(this);
        debugLayout.setOnClickListener(this);
        logoutButton.setOnClickListener(this);

        initHeader(HeaderParam.ICON, HeaderParam.TEXT, HeaderParam.NONE);
        getHeader().getTitleView().setText("设置");
        versionText.setText("V" + AppInfo.getVersionName(this));

        // The label reflects the login state when the views are built; since onClick finishes the
        // screen after either action, it is not relabelled here.
        if(UserSession.isLoggedIn()) {
            logoutButton.setText("退出登录");
        } else {
            logoutButton.setText("登录");
        }
        // The debug row is only ever made visible here; this class never hides it again.
        findViewById(R.id.layout_root_view).setOnClickListener(new RapidClickListener(500,10) { //连续快速点击后显示调试入口
            @Override
            public void onRapidClick(View v) {
                debugLayout.setVisibility(View.VISIBLE);
            }
        });
    }


    @Override
    protected boolean handleMessage(Message msg) {
        // Message 104005 opens the document but still falls through to the base handler, whose
        // result is returned.
        if(msg.what == 104005){
                openDocument();
        }
        return super.handleMessage(msg);
    }
}
