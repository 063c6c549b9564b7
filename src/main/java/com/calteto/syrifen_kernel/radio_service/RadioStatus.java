/*
 * Lists the playback states the radio manager reports through its callback.
 */
package com.calteto.syrifen_kernel.radio_service;

public enum RadioStatus {
    PLAYING, PAUSED, STOPPED, CONNECTING, ERROR, NONE, RESUME, NO_INTERNET
}
