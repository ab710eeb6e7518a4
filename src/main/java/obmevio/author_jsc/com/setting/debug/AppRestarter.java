/*
 * Restarts the app in two steps: it starts DelayedLaunchService with a delayed relaunch, then
 * kills each process the ActivityManager reports as running, logging its name and pid first.
 */
package obmevio.author_jsc.com.setting.debug;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import obmevio.author_jsc.com.log.Logger;

public class AppRestarter {

    /**
     * 延时delayed millis启动应用，注：这个方法比较暴力
     *
     * @param context APP上下文
     * @param delayed 延迟
     */
    public static void restartAfterDelay(Context context, long delayed) {
        Intent intent = new Intent(context, DelayedLaunchService.class);
        intent.putExtra("PackageName", context.getPackageName());
        intent.putExtra("Delayed", delayed);
        // The service is started before the kill loop because it carries the package name and
        // delay that trigger the relaunch.
        context.startService(intent);
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = manager
                .getRunningAppProcesses();

        Logger.logDebug("runningAppProcessInfos:");
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcessInfos) {
            Logger.logDebug("processName" + runningAppProcessInfo.processName);
            Logger.logDebug("pid" + runningAppProcessInfo.pid);

            android.os.Process.killProcess(runningAppProcessInfo.pid);
        }
    }

    /**
     * 重启启动应用，注：这个方法比较暴力
     *
     * @param context APP上下文
     */
    public static void restart(Context context) {
        // Uses a fixed delay of 1000 ms before the launch intent fires.
        restartAfterDelay(context, 1000);
    }
}
