/*
 * Registers empty handlers for the observed lifecycle's start and stop events, so foreground and
 * background changes currently trigger nothing.
 */
package com.calteto.syrifen_kernel.utils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class AppLifecycleObserver implements LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onEnterForeground() {
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onEnterBackground(){
    }
}
