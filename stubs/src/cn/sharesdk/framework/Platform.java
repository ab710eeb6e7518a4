// Stands in for ShareSDK's Platform: a share target. No share service is reached: share() logs
// the share and reports it to the listener as done.
package cn.sharesdk.framework;

import android.util.Log;

import java.util.HashMap;

public class Platform {

    private static final String TAG = "Platform";

    /** The action code listeners receive for a share. */
    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Logs the share, then calls the listener's onComplete on the calling thread.
     */
    public void share(ShareParams params) {
        Log.i(TAG, "share to " + name + ": title=" + params.title + ", text=" + params.text
                + ", url=" + params.url);
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    /** What is shared: a title, a text and a link. */
    public static class ShareParams {

        private String title;
        private String text;
        private String url;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
