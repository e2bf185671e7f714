package cc.fenvatec.net;

/**
 * Reply envelope {"code", "msg", "data"}; data arrives decrypted by IHttpCallBack.
 */
public class QJHttpResult<T> {
    public int code;
    public String msg;
    public T data;

    public boolean isSuccessful() {
        // Only code 1 is success; any other code, including the default 0, is failure.
        return code == 1;
    }

    public T getData() {
        return data;
    }
}
