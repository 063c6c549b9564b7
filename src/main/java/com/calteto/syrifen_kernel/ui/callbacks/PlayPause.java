/*
 * Host activities implement both calls; fragments hold them to control the station.
 */
package com.calteto.syrifen_kernel.ui.callbacks;

/**
 * Lets a fragment (the chat, while it records or plays a voice message) pause the station and
 * start it again through its host activity.
 */
public interface PlayPause {

    void play();

    void pause();
}
