/*
 * Runs startup work for the main process. initAsync queues configuration loading and the
 * statistics version name and channel setup on a single background thread, then calls afterInit on
 * that same thread. initStatisticsIfAgreed starts the statistics SDK only when the stored privacy
 * agreement flag is "1".
 */
package obmevio.author_jsc.com;

import android.text.TextUtils;

import obmevio.author_jsc.com.data.prefs.SystemSettings;
import obmevio.author_jsc.com.data.services.StatisticsConfig;
import obmevio.author_jsc.com.config.services.StatisticsHelper;
import obmevio.author_jsc.com.util.app.AppConfig;
import obmevio.author_jsc.com.util.app.AppInfo;
import obmevio.author_jsc.com.util.runtime.BaseApplication;
import obmevio.author_jsc.com.util.thread.ThreadUtils;

public class AppInitializer {
    public static void initAsync() {
        ThreadUtils.runOnSingleThread(new Runnable() {
            @Override
            public void run() {
                // Configuration is loaded before the statistics fields are set, inside the same
                // queued task.
                AppConfig.init(BaseApplication.getAppContext());

                StatisticsConfig.setVersionName(AppInfo.getVersionName(BaseApplication.getAppContext()));
                StatisticsConfig.setChannel(AppInfo.getChannel(BaseApplication.getAppContext()));

                // Runs on the background thread only after both statistics values have been
                // stored.
                afterInit();
            }
        });
    }

    private static void afterInit() {

    }

    public static void initStatisticsIfAgreed() {
        // 用户同意隐私协议（标志为"1"）后才初始化
        String isAgree = SystemSettings.getAgreeYingsi();
        // A null value, an empty value or any value other than "1" leaves the statistics SDK
        // uninitialized.
        if (!TextUtils.isEmpty(isAgree) && "1".equals(isAgree)) {
            //初始化统计sdk
            StatisticsHelper.initStatistics(BaseApplication.getAppContext());
        }
    }
}
