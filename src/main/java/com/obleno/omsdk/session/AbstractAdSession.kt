/*
 * Wraps one native AdSession, with its AdEvents and MediaEvents, in a one-way life cycle:
 * NOT_STARTED, STARTED, FINISHED. startTracking creates and starts the session, lets the subclass
 * register its views, then reports loaded, impression and start and replays queued player states.
 * finishTracking ends the session. Every event method checks for STARTED, so calls made before the
 * start or after the finish are dropped, and a finished instance can never start again.
 */
package com.obleno.omsdk.session

import com.iab.omid.library.adsbynimbus.adsession.AdEvents
import com.iab.omid.library.adsbynimbus.adsession.AdSession
import com.iab.omid.library.adsbynimbus.adsession.ErrorType
import com.iab.omid.library.adsbynimbus.adsession.media.MediaEvents
import com.iab.omid.library.adsbynimbus.adsession.media.Position
import com.iab.omid.library.adsbynimbus.adsession.media.VastProperties
import com.obleno.common.log.DefaultLogger
import com.obleno.omsdk.events.InteractionType
import com.obleno.omsdk.events.PlayerState2
import com.obleno.omsdk.model.CreativeType
import com.obleno.omsdk.model.ImpressionType
import com.obleno.omsdk.model.VerificationScriptResource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The Open Measurement session of one ad: created and started by startTracking, ended by
 * finishTracking. Open Measurement is called on the main thread, through coroutineScope.
 */
abstract class AbstractAdSession(
    private val adSessionFactory: AdSessionFactory,
    private val adEventsFactory: AdEventsFactory,
    private val videoEventsFactory: VideoEventsFactory,
    private val verificationScriptResources: List<VerificationScriptResource>,
    private val videoData: VideoData,
    private val creativeType: CreativeType,
    private val impressionType: ImpressionType
) {
    private enum class State { NOT_STARTED, STARTED, FINISHED }

    /**
     * Only moves forward: startTracking needs NOT_STARTED and finishTracking needs STARTED.
     */
    private var state = State.NOT_STARTED

    var adSession: AdSession? = null
        private set
    var adEvents: AdEvents? = null
        private set
    var videoEvents: MediaEvents? = null
        private set

    val coroutineScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** Player states that arrived before the session started; they are sent when it starts. */
    val pendingPlayerStates: MutableList<PlayerState2> = mutableListOf()

    fun notStarted(): Boolean = state == State.NOT_STARTED

    fun isSessionActive(): Boolean = state == State.STARTED

    /** Registers the ad's views with the new session; true when tracking may go on. */
    abstract fun onStartTracking(): Boolean

    fun startTracking() {
        if (!notStarted()) return
        val session = adSessionFactory.createAdSession(creativeType, impressionType, verificationScriptResources)
        adSession = session
        adEvents = adEventsFactory.createAdEvents(session)
        videoEvents = videoEventsFactory.createVideoEvents(session)
        session.start()
        // The state becomes STARTED before onStartTracking, so that a refusal can run
        // finishTracking, which acts only on a STARTED session.
        state = State.STARTED
        // On refusal the session is finished without any loaded, impression or start event, and
        // queued player states stay unsent.
        if (!onStartTracking()) {
            finishTracking()
            return
        }
        // A skip offset in seconds gives skippable properties (5.0 becomes 5.0f); a null offset
        // gives non-skippable ones. Both use autoplay and a standalone position.
        val properties = videoData.skipOffset?.let {
            VastProperties.createVastPropertiesForSkippableMedia(it.toFloat(), true, Position.STANDALONE)
        } ?: VastProperties.createVastPropertiesForNonSkippableMedia(true, Position.STANDALONE)
        adEvents?.loaded(properties)
        adEvents?.impressionOccurred()
        videoEvents?.start(videoData.duration.toFloat(), videoData.volume)
        // States queued before the start are sent in arrival order and then cleared, so none is
        // sent twice.
        pendingPlayerStates.forEach { videoEvents?.playerStateChange(it) }
        pendingPlayerStates.clear()
    }

    fun finishTracking() {
        // Does nothing unless STARTED, so a repeated call, or a call before the start, is ignored.
        if (!isSessionActive()) return
        adSession?.finish()
        state = State.FINISHED
        DefaultLogger.d("OmsdkSession", "ad session finished")
    }

    fun onUserInteraction(interactionType: InteractionType) {
        if (isSessionActive()) videoEvents?.adUserInteraction(interactionType)
    }

    fun onError(message: String) {
        if (isSessionActive()) adSession?.error(ErrorType.VIDEO, message)
    }

    /** Sends a media event while the session is active. */
    fun onMediaEvent(event: MediaEvents.() -> Unit) {
        if (isSessionActive()) videoEvents?.event()
    }
}
