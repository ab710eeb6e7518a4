package obmevio.author_jsc.com.common.net.http;

/**
 * Receives the result of a server call.
 */
public interface ResultCallback<T> {
    void onResult(ApiResult<T> result);
}
