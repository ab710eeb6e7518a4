/*
 * Computes MD5 digests of strings or bytes and renders them as 32 lowercase hex characters, two
 * per digest byte, high nibble first.
 */
package obmevio.author_jsc.com.data.prefs;

import java.security.NoSuchAlgorithmException;

public class Md5Util {

    public static String md5(String content) {
        // getBytes uses the platform default charset, so non-ASCII input can hash differently
        // across devices.
        return md5(content.getBytes());
    }

    public static String md5(byte[] bytes) {
        try {
            java.security.MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            digest.update(bytes);
            return toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // Callers receive an empty string, not an exception, if MD5 is unavailable.
            return "";
        }
    }

    private static String toHex(byte[] bytes) {
        return toHex(bytes, 0, bytes.length);
    }

    private static String toHex(byte[] bytes, int offset, int len) {
        StringBuffer buf = new StringBuffer(len * 2);
        int index = offset;
        int end = offset + len;
        while (index < end)
            appendHexPair(bytes[index++], buf);
        return buf.toString();
    }

    private static void appendHexPair(byte b, StringBuffer buf) {
        // Masking with 0xf0 drops sign extension, so byte -1 (0xff) yields index 15, 'f', for both
        // nibbles.
        char c0 = hexDigits[(b & 0xf0) >> 4];
        char c1 = hexDigits[b & 0xf];
        buf.append(c0);
        buf.append(c1);
    }

    protected static char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String getFixedHash() {
        return "cd0c8925e1ad16ee433d9effc4db8e07";
    }
}
