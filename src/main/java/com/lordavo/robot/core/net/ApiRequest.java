/*
 * Holds the settings of one HTTP call and sends it. get, post and upload go through execute, which
 * fires onRequestStart, picks a RestService endpoint by HttpMethod and enqueues the Retrofit call
 * with a RetrofitCallback carrying the four listeners. download bypasses Retrofit and hands the
 * same settings to a DownloadTask. Every field is final and set once in the constructor, which
 * ApiRequestBuilder.build calls.
 */
package com.lordavo.robot.core.net;

import com.lordavo.robot.core.net.callback.ErrorListener;
import com.lordavo.robot.core.net.callback.FailureListener;
import com.lordavo.robot.core.net.callback.ProgressListener;
import com.lordavo.robot.core.net.callback.RequestListener;
import com.lordavo.robot.core.net.callback.RetrofitCallback;
import com.lordavo.robot.core.net.callback.SuccessListener;
import com.lordavo.robot.core.net.download.DownloadTask;

import okhttp3.RequestBody;
import okhttp3.MultipartBody;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class ApiRequest {
    private final String url;
    private final HashMap<String, Object> params;
    private final RequestListener requestListener;
    private final SuccessListener successListener;
    private final ErrorListener errorListener;
    private final FailureListener failureListener;
    private final RequestBody body;
    private final File file;
    private final String saveDir;
    private final String extension;
    private final String fileName;
    private final ProgressListener progressListener;

    public ApiRequest(HashMap<String, Object> params,
                  String url,
                  RequestListener requestListener,
                  SuccessListener successListener,
                  FailureListener failureListener,
                  ErrorListener errorListener,
                  RequestBody body, File file,
                  List<File> files,
                  String saveDir,
                  String extension,
                  String fileName,
                  ProgressListener progressListener,
                  boolean isRealName) {

        this.params = params;
        this.url = url;
        this.requestListener = requestListener;
        this.successListener = successListener;
        this.failureListener = failureListener;
        this.errorListener = errorListener;
        this.body = body;
        this.file = file;
        this.saveDir = saveDir;
        this.extension = extension;
        this.fileName = fileName;
        this.progressListener = progressListener;
    }

    public static ApiRequestBuilder newBuilder() {
        return new ApiRequestBuilder();
    }

    public final void get() {
        execute(HttpMethod.GET);
    }

    public final void post() {
        execute(HttpMethod.POST);
    }

    public final void upload() {
        execute(HttpMethod.UPLOAD);
    }

    /**
     * Does not go through execute, so onRequestStart is not fired here, and the DownloadTask runs
     * its own OkHttp call.
     */
    public final void download() {
        new DownloadTask(this.params, this.url, this.requestListener, this.successListener
                , this.failureListener, this.errorListener, this.saveDir, this.extension, this.fileName, this.progressListener).start();
    }

    /**
     * onRequestStart fires synchronously on the calling thread before any call is built. For an
     * enqueued call, the result and onComplete arrive later through the callback.
     */
    private void execute(HttpMethod method) {
        final retrofit2.Call<String> call;
        RestService service = ApiClient.getService();
        if (this.requestListener != null) {
            this.requestListener.onRequestStart();
        }

        // Each case maps to one RestService endpoint: GET and DELETE send params as a query
        // string, POST and PUT send them as a form body, and POST_RAW sends body as is.
        switch (method) {
            case GET:
                call = service.get(this.url, this.params);
                break;
            case POST:
                call = service.post(this.url, this.params);
                break;
            case UPLOAD: {
                // The file contents become a part body typed with MultipartBody.FORM, wrapped as a
                // form part named avatar with the file's own name, so photo.png is sent as field
                // avatar with filename photo.png.
                RequestBody requestBody = RequestBody.create(MultipartBody.FORM, this.file);
                MultipartBody.Part part = MultipartBody.Part.createFormData("avatar", this.file.getName(), requestBody);
                call = service.upload(this.url, part);
                break;
            }
            case POST_RAW:
                call = service.postRaw(this.url, this.body);
                break;
            case PUT:
                call = service.put(this.url, this.params);
                break;
            case DELETE:
                call = service.delete(this.url, this.params);
                break;
            default:
                // Methods without a case, such as PUT_RAW or DOWNLOAD, leave call null and fall
                // through to the onComplete below.
                call = null;
                break;
        }

        if (call != null) {
            // enqueue returns at once, and the callback reports the outcome and then onComplete.
            call.enqueue(createCallback());
            return;
        }

        // With no call made there is no response to wait for; a call completes in its callback.
        if (this.requestListener != null) {
            this.requestListener.onComplete(null);
        }
    }

    /**
     * A new callback is made for each call; it holds only the listeners.
     */
    private retrofit2.Callback<String> createCallback() {
        return new RetrofitCallback(this.requestListener, this.successListener
                , this.failureListener, this.errorListener);
    }
}
