package com.calteto.syrifen_kernel.radio_service;

/**
 * Kinds of listening events recorded by AnalyticsManager. The lower-case names are sent as they
 * are, through name(), as the event "type".
 */
public enum AudioEventType {
    start, pause, resume, end
}
