/*
 * Adapts ExoPlayer to the Player interface that RadioPlaybackManager drives, and turns ExoPlayer's
 * state changes into the manager's callbacks. A caller sets the source, prepares, and waits for
 * onPlayerPrepared, which fires on the first READY after each prepare. The flags isPrepared,
 * isSeeking and isStalled are shared by the control calls and the listener, and they decide what a
 * later READY or BUFFERING means. A delayed check tells a brief rebuffer from a stall, and each
 * error goes to either the no-internet path or the error path, depending on the network.
 */
package com.calteto.syrifen_kernel.radio_service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.util.Util;

/**
 * Player on ExoPlayer. Live streams and podcasts are played over HTTP; ExoPlayer asks the server
 * for ICY metadata and hands each stream title (IcyInfo) or ID3 frame to
 * RadioPlaybackManager.updateMetadata. The ExoPlayer is built on the calling thread's looper, so
 * every call and callback happens on that thread (the main thread in RadioService).
 */
public class ExoMediaPlayer implements Player, com.google.android.exoplayer2.Player.Listener {

    // Buffering this long while playing, other than after a seek, is a bad connection; shorter
    // rebuffers pass unreported.
    private static final long STALL_MS = 5000;

    private final ExoPlayer exoPlayer;
    /**
     * Bound to the constructing thread's looper, so stallCheck runs on the same thread as the
     * listener callbacks and the flags need no locking.
     */
    private final Handler handler = new Handler(Looper.myLooper());
    private final RadioPlaybackManager mRadioPlaybackManager;

    /**
     * Stored by prepareAsyncLastTime and handed back with onPlayerPrepared; prepareAsync stores 0.
     */
    private long lastPausedTime;
    // Set once the first READY after prepare has been reported; later READY states follow a seek
    // or a stall.
    private boolean isPrepared;
    /**
     * Set by every seek and cleared on the next READY, so the buffering that a seek causes is not
     * counted as a stall.
     */
    private boolean isSeeking;
    /**
     * Set by checkStall when buffering outlasts STALL_MS; the next READY clears it and calls
     * checkBadConnection.
     */
    private boolean isStalled;
    private final Runnable stallCheck = this::checkStall;

    ExoMediaPlayer(Context context, RadioPlaybackManager radioPlaybackManager) {
        this.mRadioPlaybackManager = radioPlaybackManager;
        exoPlayer = new ExoPlayer.Builder(context).build();
        exoPlayer.addListener(this);
    }

    /**
     * Any nonzero mode maps to WAKE_MODE_LOCAL and 0 maps to WAKE_MODE_NONE, so the exact value of
     * the flag is ignored.
     */
    @Override
    public void setWakeMode(Context context, int mode) {
        // The manager holds the Wi-Fi lock itself, so only the CPU is kept awake here.
        exoPlayer.setWakeMode(mode != 0 ? C.WAKE_MODE_LOCAL : C.WAKE_MODE_NONE);
    }

    /**
     * The legacy stream type becomes a usage and a content type, and the false argument leaves
     * focus handling off in the player.
     */
    @Override
    public void setAudioStreamType(int streamType) {
        // Audio focus is requested by RadioService, not by the player.
        exoPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(Util.getAudioUsageForStreamType(streamType))
                .setContentType(Util.getAudioContentTypeForStreamType(streamType))
                .build(), false);
    }

    @Override
    public void setDataSource(String url, Context context) {
        exoPlayer.setMediaItem(MediaItem.fromUri(url));
    }

    @Override
    public void prepareAsync() {
        prepareAsyncLastTime(0);
    }

    @Override
    public void prepareAsyncLastTime(long lastTime) {
        this.lastPausedTime = lastTime;
        // Cleared so that the coming READY counts as the first one and reports onPlayerPrepared
        // exactly once.
        isPrepared = false;
        exoPlayer.prepare();
    }

    @Override
    public void start() {
        exoPlayer.play();
    }

    /**
     * A pause ends a stall: the paused stream is not replayed when its buffer is ready again.
     */
    @Override
    public void pause() {
        handler.removeCallbacks(stallCheck);
        isStalled = false;
        exoPlayer.pause();
    }

    @Override
    public void resume() {
        // A player stopped by an error is prepared again before it plays.
        if (exoPlayer.getPlaybackState() == com.google.android.exoplayer2.Player.STATE_IDLE) {
            // The player is IDLE after an error or a stop, and prepare reloads the current item.
            exoPlayer.prepare();
        }
        exoPlayer.play();
    }

    /**
     * The manager drops a stopped player and builds a new one, so stopping also frees ExoPlayer
     * and its playback thread.
     */
    @Override
    public void stop() {
        handler.removeCallbacks(stallCheck);
        exoPlayer.stop();
        exoPlayer.release();
    }

    /**
     * True while the player is meant to play, also while it is buffering.
     */
    @Override
    public boolean isPlaying() {
        return exoPlayer.getPlayWhenReady();
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // ExoPlayer has one gain, so the louder channel wins: (0.3, 0.8) sets 0.8.
        exoPlayer.setVolume(Math.max(leftVolume, rightVolume));
    }

    /**
     * A live stream has no seekable buffer: going to its default position opens the stream again
     * at the live edge.
     */
    @Override
    public void seekToLive() {
        isSeeking = true;
        if (exoPlayer.getPlaybackState() == com.google.android.exoplayer2.Player.STATE_IDLE) {
            exoPlayer.prepare();
        }
        exoPlayer.seekToDefaultPosition();
        exoPlayer.play();
    }

    @Override
    public void seekForward() {
        isSeeking = true;
        exoPlayer.seekForward();
    }

    @Override
    public void seekReverse() {
        isSeeking = true;
        exoPlayer.seekBack();
    }

    @Override
    public void seekForwardPodcast(long time) {
        isSeeking = true;
        // time is a position in milliseconds, the unit getPodcastTime returns; play follows so
        // that a paused podcast resumes at the new point.
        exoPlayer.seekTo(time);
        exoPlayer.play();
    }

    @Override
    public long getPodcastTime() {
        return exoPlayer.getCurrentPosition();
    }

    @Override
    public void reset() {
        handler.removeCallbacks(stallCheck);
        exoPlayer.stop();
        // With the item removed, a later prepare has nothing to load until setDataSource runs
        // again.
        exoPlayer.clearMediaItems();
        isPrepared = false;
    }

    @Override
    public void release() {
        handler.removeCallbacks(stallCheck);
        exoPlayer.release();
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        switch (playbackState) {
            case com.google.android.exoplayer2.Player.STATE_READY:
                // Any READY cancels a pending stall check, so a rebuffer shorter than STALL_MS
                // reports nothing.
                handler.removeCallbacks(stallCheck);
                if (!isPrepared) {
                    isPrepared = true;
                    // Hands back the stored time: a podcast prepared with
                    // prepareAsyncLastTime(90000) reports 90000 here.
                    mRadioPlaybackManager.onPlayerPrepared(lastPausedTime);
                } else if (isStalled) {
                    // Playing again after a stall: the manager replays the station, which brings
                    // a live stream back to its live edge.
                    isStalled = false;
                    mRadioPlaybackManager.checkBadConnection();
                }
                isSeeking = false;
                break;
            case com.google.android.exoplayer2.Player.STATE_BUFFERING:
                // Buffering while playing, other than after a seek, is a stall of the connection
                // once it lasts STALL_MS; on a slow network the manager then reports NO_INTERNET.
                if (isPrepared && !isSeeking && exoPlayer.getPlayWhenReady()) {
                    // For example, BUFFERING at 0 ms posts the check for 5000 ms. A READY at 3000
                    // ms cancels it, while buffering still under way at 5000 ms marks a stall.
                    handler.postDelayed(stallCheck, STALL_MS);
                }
                break;
            case com.google.android.exoplayer2.Player.STATE_ENDED:
                mRadioPlaybackManager.onPlayerCompletion();
                break;
            default:
                break;
        }
    }

    private void checkStall() {
        // A pause or a READY would have removed this callback, so still buffering here means the
        // wait lasted STALL_MS.
        if (exoPlayer.getPlaybackState() == com.google.android.exoplayer2.Player.STATE_BUFFERING) {
            isStalled = true;
            // Reported on every stall; NO_INTERNET follows only when the manager judges the
            // connection slow.
            mRadioPlaybackManager.setBadConnection();
            if (!mRadioPlaybackManager.isConnectionFast()) {
                mRadioPlaybackManager.noInternetChangeState();
            }
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        // Without a network the manager reports NO_INTERNET and keeps this player, so a later
        // resume or go-live prepares it again; any other failure ends in the manager's error path.
        if (!mRadioPlaybackManager.hasInternetConnection()) {
            mRadioPlaybackManager.noInternetChangeState();
        } else {
            // Passes ExoPlayer's error code as the second argument and 0 as the third.
            mRadioPlaybackManager.onPlayerError(this, error.errorCode, 0);
        }
    }

    @Override
    public void onMetadata(Metadata metadata) {
        mRadioPlaybackManager.updateMetadata(metadata);
    }
}
