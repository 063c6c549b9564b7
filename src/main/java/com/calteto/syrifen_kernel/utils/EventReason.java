package com.calteto.syrifen_kernel.utils;

/**
 * Why a listening session was paused or ended; AnalyticsManager sends name() with the event.
 */
public enum EventReason {
    APP_WAS_CLOSED, AUDIO_SOURCE_WAS_CHANGED, CHANGED_STATION, EXPIRED_AFTER_PAUSE, MAIN_PAUSE_BUTTON, NOTIFICATION_BUTTON
}
