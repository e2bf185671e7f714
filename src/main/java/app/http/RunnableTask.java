/*
 * Runs a Runnable in the background via AsyncTask and reports 0 on completion or 2 on cancellation
 * to the TaskCallback.
 */
package app.http;

import android.os.AsyncTask;

import app.log.LogHelper;

public class RunnableTask extends AsyncTask {
  private Runnable runnable;
  private TaskCallback callback;

  public RunnableTask(Runnable r, TaskCallback c) {
    runnable = r;
    callback = c;
  }

  @Override
  protected Object doInBackground(Object[] args) {
    try {
      runnable.run();
    } catch (Exception e) {
      LogHelper.error("AsyncRunnableJob", e);
    }
    return null;
  }

  @Override
  protected void onCancelled() {
    super.onCancelled();
    if (callback != null) {
      // 2: cancelled
      callback.onStatus(2);
    }
  }

  @Override
  protected void onPostExecute(Object o) {
    super.onPostExecute(o);
    if (callback != null) {
      // 0: finished
      callback.onStatus(0);
    }
  }
}
