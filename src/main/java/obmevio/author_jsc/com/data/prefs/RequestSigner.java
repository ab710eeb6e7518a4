/*
 * Builds a request signature by flattening a parameter map into string pairs, checking the app key
 * and timestamp, then hashing the sorted name-value pairs followed by timestamp, app key and
 * secret with Md5Util.md5. When a check fails it returns a fixed message string in place of the
 * signature.
 */
package obmevio.author_jsc.com.data.prefs;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class RequestSigner {

    public static String signRequest(String appKey, String appSecret, String timestamp, Map params) {
        Map<String, String> _params = new HashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) params).entrySet()) {
            Object key = entry.getKey();
            Object obj = entry.getValue();
            String s[] = new String[1];
            // Each element of an array value is put under the same key, so only the last element
            // survives in the HashMap; for example {"id": ["1","2"]} yields id=2.
            if (obj instanceof String[]) {
                s = (String[]) obj;
            } else {
                s[0] = obj.toString();
            }

            for (int i = 0; i < s.length; i++) {
                if (key != null)
                    _params.put(key + "", s[i]);
            }
        }

        // These checks run after flattening and return a message string, not a hash, so callers
        // get a String either way.
        if (TextUtils.isEmpty(appKey)) {
            return "系统key不能为空";
        }

        if (TextUtils.isEmpty(timestamp)) {
            return "请求时间戳不能为空";
        }

        // The timestamp must be exactly thirteen decimal digits with nothing else around it.
        if (!Pattern.matches("\\d{13}", timestamp)) {
            return "请求时间戳格式不合法";
        }

        // 对参数名进行排序
        String[] array = _params.keySet().toArray(new String[0]);
        // Sorting uses String natural order, so the result does not depend on the input map's
        // order.
        Arrays.sort(array);

        StringBuilder paramsQuery = new StringBuilder();
        for (String key : array) {
            Object value = _params.get(key);
            if (value == null) {
                continue;
            }

            String valueStr = String.valueOf(value);
            // Empty values are skipped just like null ones, so a parameter set to "" adds nothing
            // to the signed text.
            if (TextUtils.isEmpty(valueStr)) {
                continue;
            }
            paramsQuery.append(key).append(valueStr);
        }


        // For {b:"2", a:"1"}, timestamp T, key K and secret S, the hashed text is "a1b2" followed
        // by T, K, S.
        paramsQuery.append(timestamp);
        paramsQuery.append(appKey);
        paramsQuery.append(appSecret);

        String sign = Md5Util.md5(paramsQuery.toString().getBytes());

        return sign;
    }
}
