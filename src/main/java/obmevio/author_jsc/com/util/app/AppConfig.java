/*
 * Loads app configuration at start-up. init sets up URLs, global info, local resources and
 * parameters through AppEnvironment in that order, then reads manifest meta-data values. Last, it
 * rebuilds the set of channel ids from the comma-separated FirstPublishChannel value.
 */
package obmevio.author_jsc.com.util.app;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class AppConfig {
    private static String firstPublishChannel;

    private static Set<Integer> channelIds;

    public static void init(Context context) {
        AppEnvironment.initUrls(context);

        AppEnvironment.initGlobalInfo(context);

        AppEnvironment.loadLocalResources(context);

        AppEnvironment.initParams(context);

        // 读取编译时间
        AppInfo.getMetaData(context, "CompileDate");

        AppInfo.getMetaData(context, "com.amap.api.v2.apikey");

        // 读取首次发布渠道号
        firstPublishChannel = AppInfo.getMetaData(context, "FirstPublishChannel");
        // A new set on every call, so a repeated init replaces earlier ids rather than adding to
        // them.
        channelIds = new HashSet<>();
        parseChannelIds(firstPublishChannel);
    }

    /**
     * Adds each comma-separated part as an Integer: "3,7" gives {3, 7}. A part that is not a
     * number, such as " 7" or "a", throws and ends parsing, keeping only the ids added before it.
     * A null value leaves the set empty.
     */
    private static void parseChannelIds(String channels) {
        if (channels == null)
            return;
        try {
            String[] ids = channels.split(",");
            for (String id : ids) {
                channelIds.add(Integer.valueOf(id));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
