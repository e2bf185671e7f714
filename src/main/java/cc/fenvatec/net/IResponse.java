package cc.fenvatec.net;

/**
 * Reply envelope of the older API.
 */
public class IResponse<T> {
    /**
     * False unless the reply sets it.
     */
    public boolean success;
    public String message;
    public T data;

    public boolean isSuccess() {
        return success;
    }
}
