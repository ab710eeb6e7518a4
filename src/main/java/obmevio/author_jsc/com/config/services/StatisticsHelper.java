package obmevio.author_jsc.com.config.services;

import android.content.Context;

import obmevio.author_jsc.com.data.services.StatisticsConfig;
import obmevio.author_jsc.com.log.Logger;

/**
 * Stand-in for the statistics service, which the app does not include: starting it only records
 * that it started, with the version name and channel from StatisticsConfig.
 */
public class StatisticsHelper {
    private static boolean started;
    private static String versionName;
    private static String channel;

    public static void initStatistics(Context context) {
        versionName = StatisticsConfig.getVersionName();
        channel = StatisticsConfig.getChannel();
        started = true;
        Logger.logInfo("StatisticsHelper", "statistics started, version " + versionName + ", channel " + channel);
    }
}
