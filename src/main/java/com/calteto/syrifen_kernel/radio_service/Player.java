/*
 * Defines the calls a player takes and their order: setDataSource, then prepareAsync, then start
 * once the manager hears onPlayerPrepared. After that, stop, reset and release end or clear
 * playback.
 */
package com.calteto.syrifen_kernel.radio_service;

import android.content.Context;

import java.io.IOException;

/**
 * The media player RadioPlaybackManager drives, in the shape of android.media.MediaPlayer plus the
 * live-stream and podcast seeks. Implementations report back to the manager: onPlayerPrepared,
 * onPlayerCompletion, onPlayerError and updateMetadata.
 */
public interface Player {

    /**
     * In ExoMediaPlayer a mode of 0 keeps nothing awake, and any other value keeps the CPU awake.
     */
    void setWakeMode(Context context, int mode);

    void setAudioStreamType(int streamType);

    void setDataSource(String url, Context context) throws IOException;

    void prepareAsync();

    /**
     * Like prepareAsync, but the manager is told lastTime when the player is prepared, so a
     * podcast continues from there.
     */
    void prepareAsyncLastTime(long lastTime);

    void start();

    void pause();

    void resume();

    /**
     * Ends playback for good: the manager drops a stopped player and builds a new one.
     */
    void stop();

    boolean isPlaying();

    void setVolume(float leftVolume, float rightVolume);

    /**
     * Drops what is buffered and plays the stream from its live edge.
     */
    void seekToLive();

    void seekForward();

    void seekReverse();

    void seekForwardPodcast(long time);

    /**
     * The current playback position, which ExoMediaPlayer gives in milliseconds, the unit that
     * seekForwardPodcast takes.
     */
    long getPodcastTime();

    void reset();

    void release();
}
