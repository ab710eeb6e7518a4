/*
 * Checks whether an activity holds phone-state and external-storage write permission;
 * checkPermissions walks the fixed PermissionInfo array and reports true only when every entry is
 * granted.
 */
package obmevio.author_jsc.com.data.prefs;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionChecker {
    private Activity activity;

    public void setPermissionListener(PermissionListener permissionListener) {
    }

    public PermissionChecker(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each entry pairs a display name, permission, rationale text and request code; array order
     * decides which permission is checked first.
     */
    private PermissionInfo[] permissions = {
            new PermissionInfo("电话", Manifest.permission.READ_PHONE_STATE, "我们需要读取手机信息的权限来标识您的身份", 101),
            new PermissionInfo("存储空间", Manifest.permission.WRITE_EXTERNAL_STORAGE, "我们需要您允许我们读写你的存储卡，以方便我们临时保存一些数据", 102),
    };

    public boolean checkPermissions() {
        for (PermissionInfo p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p.permission) != PackageManager.PERMISSION_GRANTED) {
                // Stops at the first missing permission without checking the rest.
                return false;
            }
        }
        return true;
    }

    private static class PermissionInfo {
        public String permission;

        public PermissionInfo(String name, String permission, String description, int requestCode) {
            this.permission = permission;
        }
    }

    public static interface PermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }
}
