/*
 * Lists the four points of a listening session in order: start, pause, resume, end.
 */
package com.calteto.syrifen_kernel.radio_service;

/**
 * The kinds of listening event recorded for a station's session. The names are stored and sent to
 * analytics as they are, so they stay lower case.
 */
public enum AudioEventType {
    start,
    pause,
    resume,
    end
}
