package obmevio.author_jsc.com.common.net.http;

import com.loopj.android.http.AsyncHttpClient;

/**
 * Holds the app's one AsyncHttpClient, shared by every server call.
 */
public class HttpClient {
    private static final AsyncHttpClient client = new AsyncHttpClient();

    public static AsyncHttpClient getInstance() {
        return client;
    }
}
