// Stands in for the JSMS SDK's HttpResponse: the result HttpRequester fills in.
package cn.jpush.sms.http;

import java.util.HashMap;
import java.util.Map;

public class HttpResponse {

    private final String url;
    private String content;
    private int responseCode;
    private final Map<String, String> headers = new HashMap<>();

    public HttpResponse(String url) {
        this.url = url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setHeader(String name, String value) {
        headers.put(name, value);
    }
}
