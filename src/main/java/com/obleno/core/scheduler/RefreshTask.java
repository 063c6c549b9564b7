/*
 * Runs on the scheduler's handler and reposts itself after every run, so each run queues exactly
 * one next run. When no application context is available, the network refresh is skipped but the
 * chain still continues.
 */
package com.obleno.core.scheduler;

import com.ad.core.AdSDK;
import com.obleno.core.OblenoCoreManager;

import android.content.Context;

/**
 * The periodic refresh: reads the device's network state again and schedules the next run
 * RefreshScheduler.interval seconds later on the scheduler's handler.
 */
public final class RefreshTask implements Runnable {
   @Override
   public void run() {
      Context context = AdSDK.INSTANCE.getApplicationContext();
      if (context != null) {
         OblenoCoreManager.INSTANCE.refreshNetworkState(context);
      }
      // The L suffix makes the seconds-to-milliseconds product a long, so a large interval cannot
      // overflow int.
      RefreshScheduler.handler.postDelayed(this, RefreshScheduler.interval * 1000L);
   }
}
