/*
 * Serves as the launch gate. After a permission step it waits one second, then shows a privacy
 * dialog or moves on and closes. onCreate always ends by posting message 100011 with a 1000 ms
 * delay, whether the permission is granted, denied or not needed. handleMessage turns that message
 * into a call to checkSetup, which reads two stored flags to decide on the dialog. routeToLogin
 * then picks the next screen from the stored pay password and security switch.
 */
package obmevio.author_jsc.com.home;

import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.PermissionRequest;

import java.util.List;

import obmevio.author_jsc.com.R;
import obmevio.author_jsc.com.core.ui.BaseActivity;
import obmevio.author_jsc.com.data.prefs.PermissionChecker;
import obmevio.author_jsc.com.data.prefs.SystemSettings;
import obmevio.author_jsc.com.login.LoginUI;
import obmevio.author_jsc.com.setting.PrivacyDialog;
import obmevio.author_jsc.com.setting.SetPayPsdUI;

public class AboveFirstActivity extends BaseActivity {
    private String TAG = "AboveFirstActivity";
    /**
     * Guards routeToLogin so that a second trigger starts no second screen. Both 100011 and 10006
     * can lead there.
     */
    private boolean hasNavigated = false;
    private PermissionChecker permissionHelper;

    /**
     * Only these codes are registered with the base class, and handleMessage switches on these
     * three.
     */
    private int[] messageCodes = new int[]{
            100011,
            10006,
            10005};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_above_view);
        registerMessages(messageCodes);
        permissionHelper = new PermissionChecker(this);
        permissionHelper.setPermissionListener(new PermissionChecker.PermissionListener() {
            @Override
            public void onPermissionGranted() {
                getHandler().sendEmptyMessageDelayed(100011, 1000);
            }

            @Override
            public void onPermissionDenied() {
                getHandler().sendEmptyMessageDelayed(100011, 1000);
            }
        });
        // Below API 23 there are no runtime permissions, so the check is skipped and the same
        // delayed message is posted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Log.d(TAG, "The api level of system is lower than 23, so run app logic directly.");
            getHandler().sendEmptyMessageDelayed(100011, 1000);
        } else if (permissionHelper.checkPermissions()) {
            Log.d(TAG, "All of requested permissions has been granted, so run app logic directly.");
            getHandler().sendEmptyMessageDelayed(100011, 1000);
        } else {
            Log.i(TAG, "Some of requested permissions hasn't been granted, so apply permissions first.");
            // Only the storage write permission is requested. Either outcome posts the same
            // delayed message, so a denial does not stop startup.
            PermissionRequest request = AndPermission.with(this).runtime()
                    .permission("android.permission.WRITE_EXTERNAL_STORAGE");
            request.onGranted(new Action<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {
                    getHandler().sendEmptyMessageDelayed(100011, 1000);
                }
            });
            request.onDenied(new Action<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {
                    getHandler().sendEmptyMessageDelayed(100011, 1000);
                }
            });
            request.start();
        }
    }

    @Override
    protected boolean handleMessage(Message msg) {
        Log.d(TAG, " handleMessage msg=" + msg.toString());
        switch (msg.what) {
            case 100011: {
                checkSetup();
                break;
            }
            case 10006: {
                checkSetup();
                break;
            }

            case 10005: {
                // Ends the whole app process, not just this screen.
                Process.killProcess(Process.myPid());
                break;
            }
        }
        // Returns false for every code, whether handled or not.
        return false;
    }

    // Shows the privacy dialog on first launch or when the user has declined it.
    private void checkSetup() {
        String isFirstOpenApp = SystemSettings.getFirstUserApp();
        String isAgreeYingsi = SystemSettings.getAgreeYingsi();

        // A stored first-open value of "1", or none at all, shows the dialog. The dialog is not
        // cancelable. Example: "0" falls through to the agreement check, where "0" shows the
        // dialog again and any other value, or none, goes on to routeToLogin.
        if (TextUtils.isEmpty(isFirstOpenApp) || "1".equals(isFirstOpenApp)) {

            PrivacyDialog dialog = new PrivacyDialog(this);
            dialog.setCancelable(false);
            dialog.show();

        } else {
            if (!TextUtils.isEmpty(isAgreeYingsi) && "0".equals(isAgreeYingsi)) {
                PrivacyDialog dialog = new PrivacyDialog(this);
                dialog.setCancelable(false);
                dialog.show();
            } else {
                routeToLogin();
            }
        }

    }

    private void routeToLogin() {
        if (!hasNavigated) {
            String pay_pwd = SystemSettings.getPayPassword();
            // With no pay password, or with one but the security switch off, the user goes to
            // login. Only a set password with the switch on opens the pay-password screen, with
            // the arguments 2 and 1002.
            if (TextUtils.isEmpty(pay_pwd) || !SystemSettings.isSecuritySwitch()) {
                LoginUI.launch(getContext());
            } else {
                SetPayPsdUI.start(this, 2, 1002);
            }
            hasNavigated = true;
            // The flag is set and the screen finished together, so navigation happens at most once
            // per instance.
            finish();
        }
    }
}
