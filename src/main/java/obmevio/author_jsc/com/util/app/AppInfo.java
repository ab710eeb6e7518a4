package obmevio.author_jsc.com.util.app;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import obmevio.author_jsc.com.api.MiscApi;
import obmevio.author_jsc.com.common.net.http.ApiResult;
import obmevio.author_jsc.com.common.net.http.ResultCallback;
import obmevio.author_jsc.com.core.ui.ErrorReporter;
import obmevio.author_jsc.com.data.prefs.FileUploader;
import obmevio.author_jsc.com.setting.UpdateDialog;
import obmevio.author_jsc.com.setting.model.VersionInfo;
import obmevio.author_jsc.com.util.runtime.BaseApplication;
import obmevio.author_jsc.com.util.thread.ThreadUtils;

/**
 * The app's own package and manifest information, and the update check and download.
 */
public class AppInfo {
    /**
     * The manifest meta-data key that holds the release channel.
     */
    private static final String CHANNEL_KEY = "Channel";

    /**
     * Update progress codes that UpdateDialog listens to.
     */
    public static final int MSG_DOWNLOAD_PROGRESS = 2147483646;
    public static final int MSG_DOWNLOAD_CLOSE = 2147483645;

    public interface UpdateCallback {
        /**
         * version is the newer version with its package size, or null when the app is current or
         * nothing could be read. May be called on a worker thread.
         */
        void onVersionLoaded(VersionInfo version);
    }

    private static PackageInfo getPackageInfo(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    public static String getVersionName(Context context) {
        try {
            return getPackageInfo(context).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return getPackageInfo(context).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Version code of this app, read through the application context.
     */
    public static int getVersionCode() {
        return getVersionCode(BaseApplication.getAppContext());
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static long getFirstInstallTime(Context context) {
        try {
            return getPackageInfo(context).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String getChannel(Context context) {
        return getMetaData(context, CHANNEL_KEY);
    }

    /**
     * The value of the application's meta-data key as text, null when it is not in the manifest.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null || metaData.get(key) == null) {
                return null;
            }
            return metaData.get(key).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * Asks the server for the latest version. A newer one is handed over once the size of its
     * package is read from its url (0 when that fails); null when the app is current or the
     * request fails.
     */
    public static void checkUpdate(final UpdateCallback callback) {
        MiscApi.checkAppVersion(getVersionCode(), "android", new ResultCallback<VersionInfo>() {
            @Override
            public void onResult(ApiResult<VersionInfo> result) {
                final VersionInfo version = result.getData();
                if (!result.isSuccess() || version == null || version.getVersion() <= getVersionCode()) {
                    callback.onVersionLoaded(null);
                    return;
                }
                ThreadUtils.runOnCachedThread(new Runnable() {
                    @Override
                    public void run() {
                        version.setPackageSize(readPackageSize(version.getUrl()));
                        callback.onVersionLoaded(version);
                    }
                });
            }
        });
    }

    /**
     * The Content-Length the server gives for a HEAD request of the package. 0 when it cannot be
     * read.
     */
    private static long readPackageSize(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("HEAD");
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return 0;
            }
            return Math.max(connection.getContentLength(), 0);
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Shows UpdateDialog; its positive button downloads the package into the files root under
     * /laiwang, with the progress shown in the dialog, which closes when the download ends.
     */
    public static void downloadUpdate(Activity activity, final VersionInfo version) {
        final UpdateDialog dialog = new UpdateDialog(activity, version);
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setEnabled(false);
                ThreadUtils.runOnCachedThread(new Runnable() {
                    @Override
                    public void run() {
                        downloadPackage(version);
                    }
                });
            }
        });
        dialog.show();
    }

    private static void downloadPackage(VersionInfo version) {
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(version.getUrl()).openConnection();
            long total = connection.getContentLength() > 0 ? connection.getContentLength() : version.getPackageSize();
            in = connection.getInputStream();
            File folder = new File(FileUploader.storagePath + "/laiwang");
            folder.mkdirs();
            out = new FileOutputStream(new File(folder, FileUploader.getFileName(new URL(version.getUrl()).getPath())));
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastPercent = -1;
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                done += count;
                int percent = (int) (done * 100 / total);
                if (percent != lastPercent) {
                    lastPercent = percent;
                    ErrorReporter.report(MSG_DOWNLOAD_PROGRESS, percent);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (connection != null) {
                connection.disconnect();
            }
            ErrorReporter.report(MSG_DOWNLOAD_CLOSE);
        }
    }
}
