package obmevio.author_jsc.com.common.net.http;

/**
 * The outcome of a server call: whether it succeeded, the server's status code and message, and
 * the data read from the reply.
 */
public class ApiResult<T> {
    private boolean success;
    private int status;
    private String message;
    private T data;

    public ApiResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
