/*
 * AsyncTask base that passes its String result to onResult on completion. onResult clears the
 * target ViewTracker's current task and lets it process the next queued item.
 */
package ad.mediation;

import android.os.AsyncTask;

import app.dispatch.ResultListener;

public abstract class ResultCallbackTask extends AsyncTask {
   public final ResultListener listener;
   public ViewTracker target;

   public ResultCallbackTask(ResultListener listener) {
      this.listener = listener;
   }

   public void onResult(String result) {
      ViewTracker target = this.target;
      if (target != null) {
         target.currentTask = null;
         target.processQueue();
      }
   }

   @Override
   public void onPostExecute(Object result) {
      onResult((String) result);
   }
}
