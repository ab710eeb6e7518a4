/*
 * Application base that stores itself as a static context, records the main thread for ThreadUtils
 * and runs AppConfig.init during onCreate. It keeps only a weak reference to the current activity,
 * so a finished activity can still be collected. It shows short toasts through the stored context.
 * The static getters return null until onCreate has run.
 */
package obmevio.author_jsc.com.util.runtime;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import obmevio.author_jsc.com.util.app.AppConfig;
import obmevio.author_jsc.com.util.thread.ThreadUtils;
import obmevio.author_jsc.com.core.ui.BaseActivity;

public class BaseApplication extends Application {
    private static Context appContext;
    private static WeakReference<BaseActivity> currentActivity;

    public static Context getAppContext() {
        return appContext;
    }

    public static BaseActivity getCurrentActivity() {
        WeakReference<BaseActivity> currentTarget = BaseApplication.currentActivity;
        // Null when no activity was set, when it was cleared, or when it has been garbage
        // collected.
        return currentTarget != null ? currentTarget.get() : null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        // onCreate runs on the main thread, which initMainThread requires; it throws on any other
        // thread.
        ThreadUtils.initMainThread(Thread.currentThread());
        // Runs synchronously, before any subclass code that follows its super.onCreate call.
        AppConfig.init(this);
    }

    /**
     * 保存当前活动的弱引用，传入 null 时清除
     */
    public static void setCurrentActivity(BaseActivity activity) {
        if (activity == null) {
            if (currentActivity != null) {
                currentActivity.clear();
                currentActivity = null;
            }
            return;
        }
        if (currentActivity != null) {
            BaseActivity targetActivity = currentActivity.get();
            // The same activity, judged by hashCode, is still held, so the existing reference is
            // kept instead of being wrapped again.
            if (targetActivity != null && targetActivity.hashCode() == activity.hashCode()) {
                return;
            }
        }
        currentActivity = new WeakReference<>(activity);
    }

    /**
     * Needs onCreate to have run first, because getAppContext is null before that.
     */
    public static void showToast(int messageId) {
        showToast(BaseApplication.getAppContext()
                .getString(messageId));
    }

    public static void showToast(CharSequence charSequence) {
        Toast.makeText(BaseApplication.getAppContext(), charSequence, Toast.LENGTH_SHORT).show();
    }
}
