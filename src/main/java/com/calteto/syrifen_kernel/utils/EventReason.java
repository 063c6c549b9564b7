/*
 * The names are stored and sent as they are, so renaming a constant changes what gets recorded.
 */
package com.calteto.syrifen_kernel.utils;

/**
 * Why playback paused or a listening session ended; the name is stored and sent to analytics.
 */
public enum EventReason {
    APP_WAS_CLOSED,
    AUDIO_SOURCE_WAS_CHANGED,
    CHANGED_STATION,
    EXPIRED_AFTER_PAUSE,
    MAIN_PAUSE_BUTTON,
    NOTIFICATION_BUTTON
}
