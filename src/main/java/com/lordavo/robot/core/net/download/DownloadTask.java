/*
 * Downloads one URL with a fresh OkHttpClient and writes the body to disk through FileUtil. start
 * builds a GET request with params as query parameters and enqueues it, and the OkHttp callback
 * either saves the body or reports to the error listener. saveResponse fills in defaults for
 * directory and extension, rejects bodies without a positive length, and picks writeToDisk or
 * writeNamedFile depending on whether a file name was given. Progress and success are reported
 * only through what is passed to FileUtil.
 */
package com.lordavo.robot.core.net.download;

import com.lordavo.robot.core.net.callback.ErrorListener;
import com.lordavo.robot.core.net.callback.FailureListener;
import com.lordavo.robot.core.net.callback.ProgressListener;
import com.lordavo.robot.core.net.callback.RequestListener;
import com.lordavo.robot.core.net.callback.SuccessListener;
import com.lordavo.robot.core.util.file.FileUtil;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Callback;
import okhttp3.OkHttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class DownloadTask {
    private final HashMap<String, Object> params;
    private final String url;
    private final SuccessListener successListener;
    private final ErrorListener errorListener;
    private final String saveDir;
    private final String extension;
    private final String fileName;
    private final ProgressListener progressListener;

    /**
     * Request listener and failure listener are accepted but not kept; the URL and the params, as
     * its query, form the request.
     */
    public DownloadTask(HashMap<String, Object> params,
                        String url,
                        RequestListener requestListener,
                        SuccessListener successListener,
                        FailureListener failureListener,
                        ErrorListener errorListener,
                        String saveDir,
                        String extension,
                        String fileName,
                        ProgressListener progressListener) {
        this.params = params;
        this.url = url;
        this.successListener = successListener;
        this.errorListener = errorListener;
        this.saveDir = saveDir;
        this.extension = extension;
        this.fileName = fileName;
        this.progressListener = progressListener;
    }

    public final void start() {
        Request.Builder requestBuilder = new Request.Builder();
        // HttpUrl.get throws IllegalArgumentException on a URL it cannot parse, so url must be
        // absolute http or https.
        HttpUrl.Builder urlBuilder = HttpUrl.get(this.url).newBuilder();
        if (this.params != null) {
            for (Map.Entry<String, Object> param : this.params.entrySet()) {
                // Each value becomes text via String.valueOf and is percent-encoded by the
                // builder, so page=2 appends ?page=2, while a null value becomes the text null.
                urlBuilder.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
            }
        }
        requestBuilder.url(urlBuilder.build());
        Request request = requestBuilder.build();
        // A new client is made for each download, without ApiClient's interceptors or timeouts, so
        // OkHttp's defaults apply.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                // Connection and I/O failures are reported as code -1 with a fixed message.
                if (DownloadTask.this.errorListener != null) {
                    DownloadTask.this.errorListener.onError(-1, "下载失败");
                }
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                // A non-success status goes to the error listener with its code.
                if (response.isSuccessful()) {
                    try {
                        DownloadTask.this.saveResponse(response);
                    } catch (Exception e) {
                        if (DownloadTask.this.errorListener != null) {
                            DownloadTask.this.errorListener.onError(-1, "下载失败");
                        }
                    }
                } else {
                    // The body is closed before reporting, and the code and message stay readable
                    // on the Response.
                    response.close();
                    if (DownloadTask.this.errorListener != null) {
                        DownloadTask.this.errorListener.onError(response.code(), response.message());
                    }
                }
            }
        });
    }

    private void saveResponse(Response response) {
        String saveDir = this.saveDir;
        String extension = this.extension;
        String fileName = this.fileName;
        // The stream is taken before the size check, and on the early return it is released by
        // closing the response.
        InputStream inputStream = response.body().byteStream();
        if (saveDir == null || saveDir.equals("")) {
            saveDir = "downloads";
        }
        if (extension == null) {
            extension = "";
        }
        // contentLength is -1 when the server sends no length, as with chunked replies, so those
        // are rejected along with empty bodies.
        long fileSize = response.body().contentLength();
        if (fileSize <= 0) {
            response.close();
            this.errorListener.onError(-1, "文件大小异常");
            return;
        }
        // Without a given file name, the extension is passed on to name the file
        if (fileName == null) {
            // The extension goes in both upper-cased and as is, e.g. PDF and pdf.
            FileUtil.writeToDisk(inputStream, saveDir, extension.toUpperCase(), extension, fileSize, this.progressListener, this.successListener, this.errorListener);
        } else {
            // With a name given, only the progress listener is passed on.
            FileUtil.writeNamedFile(inputStream, saveDir, fileName, fileSize, this.progressListener);
        }
    }
}
