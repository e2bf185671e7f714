/*
 * Collects request settings through chained setters and turns them into an ApiRequest. Each setter
 * stores one value and returns the same builder, and any field never set stays null. build passes
 * the current values without checking them, so one builder can produce several requests, each from
 * the values set at that moment.
 */
package com.lordavo.robot.core.net;

import com.lordavo.robot.core.net.callback.ErrorListener;
import com.lordavo.robot.core.net.callback.FailureListener;
import com.lordavo.robot.core.net.callback.ProgressListener;
import com.lordavo.robot.core.net.callback.RequestListener;
import com.lordavo.robot.core.net.callback.SuccessListener;

import okhttp3.RequestBody;

import java.io.File;
import java.util.HashMap;

public class ApiRequestBuilder {
    private String url;
    private HashMap<String, Object> params;
    private RequestListener requestListener;
    private SuccessListener successListener;
    private ErrorListener errorListener;
    private FailureListener failureListener;
    private RequestBody body;
    private File file;
    private String saveDir;
    private String extension;
    private String fileName;
    private ProgressListener progressListener;

    /*package*/ ApiRequestBuilder() {
    }

    public final ApiRequest build() {
        // The files list argument is always null and the final flag always false.
        return new ApiRequest(this.params, this.url, this.requestListener, this.successListener
                , this.failureListener, this.errorListener, this.body, this.file, null,this.saveDir,this.extension,this.fileName, this.progressListener, false);
    }

    public final ApiRequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * The map is stored by reference, so later changes by the caller show up in requests built
     * from it.
     */
    public final ApiRequestBuilder setParams(HashMap<String, Object> params) {
        this.params = params;
        return this;
    }

    public final ApiRequestBuilder setSuccessListener(SuccessListener successListener) {
        this.successListener = successListener;
        return this;
    }

    public final ApiRequestBuilder setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
        return this;
    }

    public final ApiRequestBuilder setFailureListener(FailureListener failureListener) {
        this.failureListener = failureListener;
        return this;
    }

    /**
     * Only the upload path reads the file, and there it must be non-null because its name is
     * taken.
     */
    public final ApiRequestBuilder setFile(File file) {
        this.file = file;
        return this;
    }

    /**
     * A null or empty directory makes DownloadTask fall back to downloads.
     */
    public final ApiRequestBuilder setSaveDir(String saveDir) {
        this.saveDir = saveDir;
        return this;
    }

    /**
     * Without a file name, DownloadTask passes this to FileUtil.writeToDisk twice, once
     * upper-cased.
     */
    public final ApiRequestBuilder setExtension(String extension) {
        this.extension = extension;
        return this;
    }

    public final ApiRequestBuilder setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
        return this;
    }
}
