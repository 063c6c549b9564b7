/*
 * Drives one ad through a one-way state machine: IDLE, LOADING, READY, PLAYING, DONE. DONE is
 * terminal, so each instance plays at most once. Network work, both the VAST fetch and the
 * tracking calls, runs on a shared pool of daemon threads, and load results are posted back to the
 * main thread, where all state lives. Every step is reported through emit(), first to the listener
 * and then to each module. The failure paths queue the ad's error URLs, when an ad was loaded,
 * before the listener hears of the failure.
 */
package com.ad.core.adManager

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.ad.core.AdSDK
import com.ad.core.adBaseManager.AdEvent
import com.ad.core.adBaseManager.internal.AdDataImpl
import com.ad.core.adFetcher.model.Ad
import com.ad.core.adFetcher.model.Tracking
import com.ad.core.macro.MacroContext
import com.ad.core.module.AdBaseManagerForModules
import com.ad.core.module.AdDataForModules
import com.ad.core.module.ModuleEvent
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.obleno.common.AdPlayer
import com.obleno.common.SDKError
import com.obleno.common.Utils
import com.obleno.common.log.AdLogger
import com.obleno.common.log.LogType
import com.obleno.core.macro.MacroPlaceholder
import com.obleno.core.parser.ParserContext
import com.obleno.core.vast.VastDocumentParser
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Plays the ad of one VAST tag URL.
 *
 * prepare() fetches the VAST over HTTP (following Wrappers to their InLine ad), parses it, picks
 * the media file through AdDataImpl and reports ReadyForPlay. play() starts the media, now or as
 * soon as it is ready; when it starts, the impression and start URLs are fired with their macros
 * and DidStartPlaying is reported. Quartiles are tracked while it plays; at its end DidFinishPlaying
 * and AllAdsCompleted are reported. pause()/resume() pause and resume it. Every call and every
 * listener callback is on the main thread.
 */
class AdManager(context: Context, private val vastUrlString: String) : AdBaseManagerForModules {

    /**
     * DONE is entered on success, load failure, playback error or reset() and is never left;
     * prepare() acts only in IDLE.
     */
    private enum class State { IDLE, LOADING, READY, PLAYING, DONE }

    /**
     * Only the application context is kept, so an Activity passed in is not retained; ExoPlayer is
     * built from it.
     */
    private val context: Context = context.applicationContext
    private val mainHandler = Handler(Looper.getMainLooper())
    private var listener: AdManagerListener? = null
    private var state = State.IDLE
    /**
     * play() sets this flag, so a call made during LOADING starts playback once onAdLoaded
     * succeeds. It stays set for the manager's life.
     */
    private var playWhenReady = false
    private var player: ExoPlayer? = null
    /**
     * Counts the quartiles reported so far, from 0 to 3; reachQuartile only counts up, so no
     * quartile fires twice.
     */
    private var quartilesReached = 0

    /** The ad being played, once the VAST is loaded. */
    var adData: AdDataForModules? = null
        private set

    /**
     * This manager never reports a view id.
     */
    override val videoViewId: Int? = null

    override val adPlayer: AdPlayer = object : AdPlayer {
        // The checks run in order. A finished manager therefore reports FINISHED even though its
        // player was released, and one that has not started playback reports UNKNOWN.
        override fun status(): AdPlayer.Status = when {
            state == State.DONE -> AdPlayer.Status.FINISHED
            player == null -> AdPlayer.Status.UNKNOWN
            player?.playerError != null -> AdPlayer.Status.FAILED
            player?.isPlaying == true -> AdPlayer.Status.PLAYING
            player?.playbackState == Player.STATE_BUFFERING -> AdPlayer.Status.BUFFERING
            else -> AdPlayer.Status.PAUSED
        }

        // Full volume, 1.0, is reported while no player exists.
        override val volume: Float get() = player?.volume ?: 1.0f
    }

    fun setListener(listener: AdManagerListener) {
        this.listener = listener
    }

    fun removeAdManagerListener() {
        listener = null
    }

    /** Loads the ad; ReadyForPlay follows, or onEventErrorReceived when there is no playable ad. */
    fun prepare() {
        // A second prepare(), or one after reset(), is ignored.
        if (state != State.IDLE) return
        state = State.LOADING
        // Modules receive this manager before its first event.
        AdSDK.modules.forEach { it.onReceivedAdBaseManagerForModules(this) }
        emit(AdEvent.Type.State.FirstAdWillInitialize)
        // The fetch blocks, so it runs on the IO pool. runCatching turns any failure into a
        // Result, and onAdLoaded always runs on the main thread.
        ioExecutor.execute {
            val result = runCatching { loadAd(vastUrlString, emptyList()) }
            mainHandler.post { onAdLoaded(result) }
        }
    }

    /** Plays the ad; before it is loaded this also loads it and plays it once it is ready. */
    fun play() {
        // The flag is recorded before the switch so that a call during LOADING is honoured later;
        // in PLAYING or DONE the call has no further effect.
        playWhenReady = true
        when (state) {
            State.IDLE -> prepare()
            State.READY -> startPlayback()
            else -> Unit
        }
    }

    fun pause() {
        val player = player ?: return
        // player.playWhenReady serves as the not-paused flag: a second pause() finds it false and
        // fires no duplicate pause tracking.
        if (state != State.PLAYING || !player.playWhenReady) return
        player.pause()
        fireTracking(Tracking.EventType.PAUSE)
        emit(AdEvent.Type.State.DidPausePlaying)
    }

    fun resume() {
        val player = player ?: return
        // Resumes only a paused player, mirroring pause(), so resume tracking fires once per
        // pause.
        if (state != State.PLAYING || player.playWhenReady) return
        player.play()
        fireTracking(Tracking.EventType.RESUME)
        emit(AdEvent.Type.State.DidResumePlaying)
    }

    /** Stops and releases the player; nothing is reported after this. */
    fun reset() {
        release()
        // DONE makes every later prepare(), play(), pause(), resume() and pending load result a
        // no-op.
        state = State.DONE
        listener = null
    }

    private fun loadAd(urlString: String, wrappers: List<Ad>): AdDataImpl {
        // Runs on the IO pool. A null response, or one without a first value, becomes
        // BAD_DATA_FROM_REMOTE.
        val xml = Utils.synchronousApiCall(urlString, Utils.HttpMethodEnum.GET, null, null, TIMEOUT_MS)?.first
            ?: throw SDKError.buildSdkError(SDKError.SDKErrorCode.BAD_DATA_FROM_REMOTE)
        // Only the first Ad of each document is used; a document with no Ad gives NO_AD.
        val ad = ParserContext(xml).parseDocument(VastDocumentParser::class.java).encapsulatedValue.firstOrNull()
            ?: throw SDKError.buildSdkError(SDKError.SDKErrorCode.NO_AD)
        // An InLine ad ends the chain, and wrappers holds the Wrapper ads met on the way, first
        // fetched first.
        if (ad.inLine != null) return AdDataImpl(ad.id, ad, wrappers)
        val next = ad.wrapper?.vastAdTagUri
        // The first call starts with no wrappers, so at most 5 Wrappers are followed. A sixth
        // document that is still a Wrapper fails with NO_AD, as does a Wrapper without a tag URI.
        if (next == null || wrappers.size >= MAX_WRAPPERS) throw SDKError.buildSdkError(SDKError.SDKErrorCode.NO_AD)
        return loadAd(next, wrappers + ad)
    }

    private fun onAdLoaded(result: Result<AdDataImpl>) {
        // Drops a result that arrives after reset() has moved the manager to DONE.
        if (state != State.LOADING) return
        val ad = result.getOrNull()
        if (ad == null || !ad.hasFoundMediaFile) {
            val error = result.exceptionOrNull()
            AdLogger.log(LogType.e, "AdManager", "No playable ad at $vastUrlString: $error")
            state = State.DONE
            // A loaded ad without a usable media file still has its error URLs called with code
            // 403. A failed fetch has no ad, so no URLs are called.
            if (ad != null) fireErrors(ad, ERROR_NO_SUPPORTED_MEDIA)
            // A failure that is not a java.lang.Error subtype, such as a plain Exception, is
            // reported as NO_AD.
            reportError(error as? Error ?: SDKError.buildSdkError(SDKError.SDKErrorCode.NO_AD))
            return
        }
        adData = ad
        state = State.READY
        emit(AdEvent.Type.Other.AdAdded)
        emit(AdEvent.Type.State.ReadyForPlay)
        // State is checked again because a listener reacting to the events above may already have
        // called play(), which starts playback itself, or reset().
        if (playWhenReady && state == State.READY) startPlayback()
    }

    private fun startPlayback() {
        // Without a media URL nothing starts, and the state stays READY.
        val url = adData?.mediaUrlString ?: return
        // The state moves to PLAYING before the player exists, so a repeated play() cannot build a
        // second player.
        state = State.PLAYING
        player = ExoPlayer.Builder(context).build().apply {
            addListener(playerListener)
            setMediaItem(MediaItem.fromUri(url))
            prepare()
            // This sets the player's own playWhenReady, the apply receiver's property, not the
            // manager's field; playback begins once the media is buffered.
            playWhenReady = true
        }
    }

    private val playerListener = object : Player.Listener {
        // STATE_READY comes again after every rebuffer; this flag limits the impressions, start
        // tracking and DidStartPlaying to the first time.
        private var started = false

        override fun onPlaybackStateChanged(playbackState: Int) {
            // Callbacks that arrive after the manager has left PLAYING are ignored.
            if (state != State.PLAYING) return
            when (playbackState) {
                Player.STATE_READY -> if (!started) {
                    started = true
                    adData?.impressions()?.mapNotNull { it.value }?.let { fire(it, macroContext()) }
                    fireTracking(Tracking.EventType.START)
                    emit(AdEvent.Type.State.DidStartPlaying)
                    // Quartile polling starts only once playback has begun.
                    mainHandler.postDelayed(progressCheck, PROGRESS_INTERVAL_MS)
                }
                Player.STATE_ENDED -> {
                    // An ad that played to its end has passed every quartile.
                    reachQuartile(3)
                    // Macros are resolved while the player still exists, so the Complete call
                    // carries the final play head; the player is released only afterwards.
                    fireTracking(Tracking.EventType.COMPLETE)
                    emit(AdEvent.Type.Position.Complete)
                    release()
                    state = State.DONE
                    emit(AdEvent.Type.State.DidFinishPlaying)
                    emit(AdEvent.Type.State.AllAdsCompleted)
                }
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            if (state != State.PLAYING) return
            AdLogger.log(LogType.e, "AdManager", "Playback failed: $error")
            adData?.let { fireErrors(it, ERROR_PLAYBACK) }
            val sdkError = SDKError(SDKError.SDKErrorCode.PLAYBACK_ERROR, error.message ?: "playback error")
            // Modules receive the wrapped SDKError through ModuleEvent.error. The listener gets
            // the same error through reportError, after the state is DONE.
            emit(AdEvent.Type.State.PlaybackError, sdkError)
            release()
            state = State.DONE
            reportError(sdkError)
        }
    }

    /** Fires the quartile URLs as the media passes a quarter, a half and three quarters. */
    private val progressCheck: Runnable = object : Runnable {
        override fun run() {
            val player = player ?: return
            // Skips a tick while the duration is unknown or zero.
            if (player.duration > 0) {
                // For example, at 16 s of a 30 s ad, 16000 * 4 / 30000 = 2, so the first quartile
                // and the midpoint fire if not yet sent. At the very end the result 4 is capped to
                // 3, because Complete comes from STATE_ENDED.
                reachQuartile((player.currentPosition * 4 / player.duration).toInt().coerceAtMost(3))
            }
            // Reschedules itself every 250 ms until release() removes it; with no player it stops.
            mainHandler.postDelayed(this, PROGRESS_INTERVAL_MS)
        }
    }

    /** Reports each quartile up to the given one that was not reported yet, in order. */
    private fun reachQuartile(reached: Int) {
        // Steps up one quartile at a time, so a jump, for example from 0 straight to 3 on a short
        // ad, still reports the first quartile, the midpoint and the third quartile in that order.
        while (quartilesReached < reached) {
            quartilesReached++
            when (quartilesReached) {
                1 -> quartile(Tracking.EventType.FIRST_QUARTILE, AdEvent.Type.Position.FirstQuartile)
                2 -> quartile(Tracking.EventType.MIDPOINT, AdEvent.Type.Position.Midpoint)
                3 -> quartile(Tracking.EventType.THIRD_QUARTILE, AdEvent.Type.Position.ThirdQuartile)
            }
        }
    }

    private fun quartile(event: Tracking.EventType, type: AdEvent.Type) {
        fireTracking(event)
        emit(type)
    }

    private fun release() {
        // The pending progress check is removed first, so it cannot run against a released player.
        mainHandler.removeCallbacks(progressCheck)
        player?.removeListener(playerListener)
        player?.release()
        player = null
    }

    private fun emit(type: AdEvent.Type, error: Throwable? = null) {
        val ad = adData
        listener?.onEventReceived(this, AdEvent(type, ad))
        // The list is copied with toList(), so a module may change AdSDK.modules inside its
        // callback without breaking the loop. The listener hears each event before the modules,
        // and only the modules receive the error.
        AdSDK.modules.toList().forEach { it.onEventReceived(ModuleEvent(type, ad, this, error)) }
    }

    private fun reportError(error: Error) {
        listener?.onEventErrorReceived(this, adData, error)
    }

    /**
     * The play head is given in seconds: a position of 12500 ms becomes 12.5. With no player, as
     * on a load failure, it is null.
     */
    private fun macroContext(errorCode: Int? = null): MacroContext {
        val ad = adData
        return MacroContext(
            assetUri = ad?.mediaUrlString,
            adServingId = ad?.inlineAd?.inLine?.adServingId,
            adPlayHead = player?.currentPosition?.let { it / 1000.0 },
            errorCode = errorCode
        )
    }

    private fun fireTracking(event: Tracking.EventType) {
        // Only the linear tracking list is used, and entries without a URL are skipped. With no ad
        // loaded, nothing is fired.
        val urls = adData?.trackingEvents(event, Tracking.MetricType.LINEAR_AD_METRIC)?.mapNotNull { it.value } ?: return
        fire(urls, macroContext())
    }

    private fun fireErrors(ad: AdDataForModules, errorCode: Int) {
        fire(ad.getErrorUrlStrings(), macroContext(errorCode))
    }

    /** Calls each URL once, with its macros filled in, off the main thread. */
    private fun fire(urls: List<String>, macroContext: MacroContext) {
        // Macros are replaced here, on the caller's main thread, so values such as the play head
        // are taken at the moment of the event rather than when the request runs.
        val resolved = urls.filter { it.isNotEmpty() }.map { MacroPlaceholder.Companion.replaceMacros(it, macroContext) }
        if (resolved.isEmpty()) return
        // All URLs of one call are sent one after another on a single pool thread.
        ioExecutor.execute {
            resolved.forEach { url ->
                try {
                    Utils.synchronousApiCall(url, Utils.HttpMethodEnum.GET, null, null, TIMEOUT_MS)
                } catch (e: Exception) {
                    AdLogger.log(LogType.e, "AdManager", "Tracking call failed: $url $e")
                }
            }
        }
    }

    companion object {
        private const val TIMEOUT_MS = 10000
        /**
         * This limit counts Wrappers, not documents, so at most six documents are fetched.
         */
        private const val MAX_WRAPPERS = 5
        private const val PROGRESS_INTERVAL_MS = 250L
        /** VAST error codes: 403 no supported media file, 405 problem displaying the media. */
        private const val ERROR_NO_SUPPORTED_MEDIA = 403
        private const val ERROR_PLAYBACK = 405

        /**
         * One pool serves every AdManager. Its threads are daemons, so they do not keep the
         * process alive, and the cached pool creates threads as concurrent calls need them.
         */
        private val ioExecutor: Executor = Executors.newCachedThreadPool { runnable ->
            Thread(runnable, "obleno-ad-io").apply { isDaemon = true }
        }
    }
}
