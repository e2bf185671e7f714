/*
 * Receives RunnableTask's status code: 0 when finished, 2 when cancelled.
 */
package app.http;

public interface TaskCallback {

  public void onStatus(int status);

}
