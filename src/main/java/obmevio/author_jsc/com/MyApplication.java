/*
 * Application entry point. On creation it stores itself and sets up crash reporting. It then finds
 * the current process name by matching its own pid in the running-process list, and starts
 * statistics and async init only in the main process under the release or debug package name.
 * Afterwards, in every process, it loads the pinyin table and initializes xUtils with debug
 * logging off and a hostname verifier that defers to the platform default.
 */
package obmevio.author_jsc.com;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.Iterator;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.xutils.x;

import obmevio.author_jsc.com.log.Logger;
import obmevio.author_jsc.com.util.pinyin.PinyinConverter;
import obmevio.author_jsc.com.util.runtime.BaseApplication;

public class MyApplication extends BaseApplication {
    /**
     * Set in onCreate and handed to PinyinConverter.init; being non-static, it is reachable only
     * through this object.
     */
    public MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        int pid = Process.myPid();
        Logger.logDebug("App onCreate()---> myPid: " + pid);
        // The false argument turns off the crash reporter's debug mode.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        ActivityManager am = (ActivityManager) getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Each process the app starts runs onCreate, so the process is identified by its pid
        // rather than assumed to be the main one.
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = am.getRunningAppProcesses().iterator();
        ActivityManager.RunningAppProcessInfo appProcess;
        String myProcessName = null;
        while (iterator.hasNext()) {
            appProcess = iterator.next();
            if (appProcess.pid == pid) {
                myProcessName = appProcess.processName;
                Logger.logDebug("App onCreate()---> processName: " + myProcessName);
                // Only the main process, under the release or debug package name, starts statistics and
                // async init. The push service process skips both.
                if (myProcessName.equals("obmevio.author_jsc.com")
                        || myProcessName.equals("obmevio.author_jsc.com.debug")) {
                    AppInitializer.initStatisticsIfAgreed();
                    AppInitializer.initAsync();
                } else {
                    if (myProcessName.equals("obmevio.author_jsc.com:pushservice")) {
                        // 推送进程，不做任何初始化
                    }
                }
            }
        }

        // Runs in every process, including the push process, and parses the whole raw pinyin file
        // synchronously on the calling thread.
        PinyinConverter.init(instance);

        x.Ext.init(this);// xutils初始化
        x.Ext.setDebug(false); // 是否输出debug日志

        //设置主机名校验
        x.Ext.setDefaultHostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                // Every host check goes to HttpsURLConnection's default verifier, so xUtils
                // requests follow the platform's hostname rule.
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        });
    }
}
