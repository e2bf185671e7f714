/*
 * Bundles one HTTP call's settings with its outcome. The constructor copies url, body and retry
 * count into a fresh Request and pairs it with an empty Result. HttpTask later fills in that
 * Result.
 */
package app.http;

import android.text.TextUtils;

import app.log.LogHelper;

import java.util.Map;

public class HttpParameter {

  public Request request;

  public Result result;

  public HttpParameter(String url, String body) {
    this(url, body, 3);
  }

  public HttpParameter(String url, String body, int tryCount) {
    // A zero or negative count falls back to 3, the same default the two-argument constructor
    // passes.
    if (tryCount <= 0) {
      LogHelper.warn("AsyncHttpParameter", "tryCount must bigger than 0,use default value");
      tryCount = 3;
    }

    request = new Request();
    result = new Result();

    request.url = url;
    request.tryCount = tryCount;

    // A null or empty body becomes "", so body is never null after construction.
    if (TextUtils.isEmpty(body)) {
      request.body = "";
    } else {
      request.body = body;
    }
  }

  public class Request {
    /**
     * url
     */
    public String url;

    /**
     * params
     */
    public String body = "";

    public Map<String, String> headers;

    public int method = 0;

    /**
     * 连接超时时间
     */
    public int connectTimeout = 15000;

    /**
     * 读取超时时间
     */
    public int readTimeout = 15000;

    /**
     * 最大重试次数
     */
    public int tryCount = 3;

    public int flags = 0;

  }

  public class Result {

    /**
     * 错误码
     */
    public int errorCode = -1;
    /**
     * http 响应码
     */
    public int responseCode;
    /**
     * 返回数据
     */
    public String data;

    /**
     * HttpTask sets 0 when the worker returns a string and 1 when it returns null.
     */
    public int state;

  }

}
