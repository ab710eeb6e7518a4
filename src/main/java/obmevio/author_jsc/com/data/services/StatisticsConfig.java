package obmevio.author_jsc.com.data.services;

/**
 * Version name and channel that the statistics service reports, set at start-up.
 */
public class StatisticsConfig {
    private static String versionName;
    private static String channel;

    public static String getVersionName() {
        return versionName;
    }

    public static void setVersionName(String versionName) {
        StatisticsConfig.versionName = versionName;
    }

    public static String getChannel() {
        return channel;
    }

    public static void setChannel(String channel) {
        StatisticsConfig.channel = channel;
    }
}
