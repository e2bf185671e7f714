/*
 * Runs one HttpParameter's request on an AsyncTask background thread through HttpWorker. It then
 * writes state and data into its Result and passes it to the ParamCallback on the main thread.
 */
package app.http;

import android.os.AsyncTask;

public class HttpTask extends AsyncTask {

  private HttpParameter p;
  private HttpWorker w;
  private ParamCallback listener;

  public HttpTask(HttpParameter p, ParamCallback l) {
    this.p = p;
    this.listener = l;
  }

  @Override
  protected Object doInBackground(Object[] params) {
    HttpParameter.Request r = p.request;
    // Only url, body, method and readTimeout reach the worker, so headers, connectTimeout,
    // tryCount and flags have no effect here.
    w = new HttpWorker(r.url, r.body, r.method, r.readTimeout);
    return w.execute();
  }

  @Override
  protected void onCancelled() {
    super.onCancelled();
  }

  @Override
  protected void onPostExecute(Object o) {
    super.onPostExecute(o);
    if (listener != null) {
      if (o == null) {
        //错误
        p.result.state = 1;
        listener.onComplete(p);
      } else {
        p.result.state = 0;
        p.result.data = (String) o;
        listener.onComplete(p);
      }
      // Clearing the listener means it is called at most once per task.
      listener = null;
    }
  }

  @Override
  protected void onProgressUpdate(Object[] values) {
    super.onProgressUpdate(values);
  }

}
