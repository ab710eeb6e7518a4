package obmevio.author_jsc.com.core.util;

import java.util.UUID;

public class DeviceInfo {
    /**
     * A new unique id on every call, used as the key of new rows.
     */
    public static String createUniqueId() {
        return UUID.randomUUID().toString();
    }
}
