/*
 * Carries the outcome of one ad request back to its caller: a failure message or a finish signal.
 */
package cc.fenvatec.ads;

public interface AdCallback {

  void onError(String msg);

  void onAdClose();
}
