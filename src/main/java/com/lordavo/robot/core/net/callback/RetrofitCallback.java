/*
 * Routes the result of a Retrofit String call to the listeners given at construction; any of them
 * may be null and is then skipped. A 2xx reply goes to the success listener with its body, any
 * other status goes to the error listener with code and message, and a transport failure goes to
 * the failure listener. In every case the request listener's onComplete runs last.
 */
package com.lordavo.robot.core.net.callback;

import retrofit2.Response;

public class RetrofitCallback implements retrofit2.Callback<String> {
    private final RequestListener requestListener;
    private final SuccessListener successListener;
    private final FailureListener failureListener;
    private final ErrorListener errorListener;

    public RetrofitCallback(RequestListener requestListener, SuccessListener successListener, FailureListener failureListener, ErrorListener errorListener) {
        this.requestListener = requestListener;
        this.successListener = successListener;
        this.failureListener = failureListener;
        this.errorListener = errorListener;
    }

    @Override
    public void onResponse(retrofit2.Call<String> call, Response<String> response) {
        if (response.isSuccessful()) {
            // The body is the String from the scalars converter and may be null, for example on a
            // 204 reply.
            if (call.isExecuted() && this.successListener != null) {
                this.successListener.onSuccess(response.body());
            }
        } else if (this.errorListener != null) {
            this.errorListener.onError(response.code(), response.message());
        }
        if (this.requestListener != null) {
            this.requestListener.onComplete(call);
        }
    }

    @Override
    public void onFailure(retrofit2.Call<String> call, Throwable t) {
        if (this.failureListener != null) {
            // The stack trace is printed only when a failure listener is set.
            t.printStackTrace();
            this.failureListener.onFailure();
        }
        // onComplete also fires after failure, once for the request.
        if (this.requestListener != null) {
            this.requestListener.onComplete(null);
        }
    }
}
