package obmevio.author_jsc.com.config.services;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import obmevio.author_jsc.com.util.app.AppInfo;
import obmevio.author_jsc.com.util.runtime.BaseApplication;

/**
 * 应用分享：把应用介绍和链接分享到微信、朋友圈、QQ、QQ空间
 */
public class ShareHelper {
    private static final String SHARE_URL = "http://www.app.example:18181/app";

    private static Context appContext;

    /**
     * Keeps the application context, which gives the shared title. Called before the first share.
     */
    public static void initShareSdk(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Shares the app's name, a line about it and its link to the named platform; the result is
     * shown as a toast.
     */
    public static void shareToPlatform(String platformName) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(AppInfo.getAppName(appContext));
        params.setText("记录人情往来，收礼送礼一目了然");
        params.setUrl(SHARE_URL);

        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                BaseApplication.showToast("分享成功");
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                BaseApplication.showToast("分享失败");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                BaseApplication.showToast("取消分享");
            }
        });
        platform.share(params);
    }
}
