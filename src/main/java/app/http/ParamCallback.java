/*
 * Receives the HttpParameter once HttpTask has filled in its Result.
 */
package app.http;

public interface ParamCallback {
  void onComplete(HttpParameter p);
}
