/*
 * Holds process-wide refresh settings and a main-thread Handler tied to one shared RefreshTask.
 * setup stores the new settings and runs the task, and cleanup removes its pending posts.
 */
package com.obleno.core.scheduler;

import android.os.Handler;
import android.os.Looper;

public final class RefreshScheduler {
   public static long interval = 3600L;
   public static int fetchBatchSize = 100;
   public static final RefreshScheduler INSTANCE = new RefreshScheduler();
   public static final Handler handler = new Handler(Looper.getMainLooper());
   public static final RefreshTask task = new RefreshTask();

   public final void cleanup() {
      handler.removeCallbacks(task);
   }

   // Non-positive intervals and batch sizes outside 1..900 keep the current values; the task is restarted either way.
   public final void setup(long newInterval, int newFetchBatchSize) {
      if (newInterval > 0L) {
         interval = newInterval;
      }

      if (1 <= newFetchBatchSize && newFetchBatchSize < 901) {
         fetchBatchSize = newFetchBatchSize;
      }

      // Queued posts of the task are dropped first, then the task runs at once on the calling
      // thread rather than through the handler.
      handler.removeCallbacks(task);
      task.run();
   }
}
