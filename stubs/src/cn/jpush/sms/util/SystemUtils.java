// Stands in for the JSMS SDK's SystemUtils: the phone's device id.
package cn.jpush.sms.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class SystemUtils {

    private SystemUtils() {
    }

    /**
     * The device id kept in PrefsUtils under key; on first use it is read from the phone and kept.
     * Returns defaultValue while the phone does not give one (no permission to read it).
     */
    public static String getDeviceId(Context context, String key, String defaultValue) {
        String id = (String) PrefsUtils.get(context, key, "");
        if (!StringUtils.isEmpty(id)) {
            return id;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            id = tm.getDeviceId();
        } catch (SecurityException e) {
            id = null;
        }
        if (StringUtils.isEmpty(id)) {
            return defaultValue;
        }
        PrefsUtils.put(context, key, id);
        return id;
    }
}
