/*
 * Waits a delay read from the start intent, then opens the named package's launch activity and
 * stops itself; the posted runnable reads the stored package name when it fires.
 */
package obmevio.author_jsc.com.setting.debug;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

public class DelayedLaunchService extends Service {

    private Handler handler;
    private String packageName;
    private static long delayMillis = 2000;//默认2秒后启动

    public DelayedLaunchService() {
        // Bound to the constructing thread's looper, so the delayed launch runs on the main
        // thread.
        handler = new Handler();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With no "Delayed" extra, this falls back to 2000 ms.
        delayMillis = intent.getLongExtra("Delayed", 2000);
        packageName = intent.getStringExtra("PackageName");

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent launchIntent = getPackageManager().
                        getLaunchIntentForPackage(packageName);
                startActivity(launchIntent);
                stopSelf();
            }
        }, delayMillis);

        // A restart after the process is killed redelivers this intent, so its extras are there.
        return START_REDELIVER_INTENT;
    }
}
