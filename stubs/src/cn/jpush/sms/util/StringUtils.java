// Stands in for the JSMS SDK's StringUtils.
package cn.jpush.sms.util;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
