/*
 * Declares one callback that receives an HttpParameter holding request and result.
 */
package app.http;

public interface HttpCallback {
  void onResult(HttpParameter p);
}
