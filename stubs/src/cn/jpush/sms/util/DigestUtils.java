// Stands in for the JSMS SDK's DigestUtils: phone identifiers and an MD5 digest.
package cn.jpush.sms.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DigestUtils {

    private DigestUtils() {
    }

    /**
     * The SIM's subscriber id, or defaultValue when the phone does not give it (no SIM, or no
     * permission to read it).
     */
    public static String getImsi(Context context, String defaultValue) {
        String imsi;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imsi = tm.getSubscriberId();
        } catch (SecurityException e) {
            imsi = null;
        }
        return StringUtils.isEmpty(imsi) ? defaultValue : imsi;
    }

    /**
     * The Wi-Fi MAC address, or defaultValue when the phone does not give it.
     */
    public static String getMacAddress(Context context, String defaultValue) {
        String mac;
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm.getConnectionInfo();
            mac = info == null ? null : info.getMacAddress();
        } catch (SecurityException e) {
            mac = null;
        }
        return StringUtils.isEmpty(mac) ? defaultValue : mac;
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes of s.
     */
    public static String digest(String s) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
