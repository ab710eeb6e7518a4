// Stands in for the JSMS SDK's HttpRequest: the request settings HttpRequester reads.
package cn.jpush.sms.http;

import java.util.Map;

public class HttpRequest {

    private final String url;
    private final Map<String, String> headers;
    private final int connectTimeout;
    private final int readTimeout;

    /**
     * A negative timeout leaves the connection's default in place.
     */
    public HttpRequest(String url, Map<String, String> headers, int connectTimeout, int readTimeout) {
        this.url = url;
        this.headers = headers;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }
}
