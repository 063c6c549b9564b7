/*
 * Checks the OM SDK integration by replacing its session, ad-event and media-event factories with
 * subclasses that only append strings to a shared log, so each test can compare the exact sequence
 * of measurement calls. One test feeds ad lifecycle events through OmsdkConnector in the way the
 * ad manager would. The other drives OmsdkVideoTracker directly with view-state, obstruction and
 * click callbacks. idle() runs whatever is queued on the Robolectric main looper before the log is
 * read. The global OmsdkPlugin.omsdkModel is reset after each test so that one test's factories do
 * not reach the next.
 */
package com.obleno.omsdk

import android.app.Application
import android.os.Looper
import android.view.SurfaceView
import android.view.View
import com.ad.core.VastSamples
import com.ad.core.adBaseManager.AdEvent
import com.ad.core.adBaseManager.internal.AdDataImpl
import com.ad.core.module.AdBaseManagerForModules
import com.ad.core.module.ModuleEvent
import com.ad.core.video.AdVideoFriendlyObstruction
import com.ad.core.video.AdVideoFriendlyObstructionPurpose
import com.ad.core.video.AdVideoUIManager
import com.ad.core.video.AdVideoView
import com.iab.omid.library.adsbynimbus.adsession.AdEvents
import com.iab.omid.library.adsbynimbus.adsession.AdSession
import com.iab.omid.library.adsbynimbus.adsession.AdSessionConfiguration
import com.iab.omid.library.adsbynimbus.adsession.AdSessionContext
import com.iab.omid.library.adsbynimbus.adsession.ErrorType
import com.iab.omid.library.adsbynimbus.adsession.FriendlyObstructionPurpose
import com.iab.omid.library.adsbynimbus.adsession.Owner
import com.iab.omid.library.adsbynimbus.adsession.Partner
import com.iab.omid.library.adsbynimbus.adsession.media.InteractionType
import com.iab.omid.library.adsbynimbus.adsession.media.MediaEvents
import com.iab.omid.library.adsbynimbus.adsession.media.PlayerState
import com.obleno.common.AdPlayer
import com.obleno.common.video.AdVideoState
import com.obleno.core.parser.ParserContext
import com.obleno.core.vast.VastDocumentParser
import com.obleno.omsdk.connector.OmsdkConnector
import com.obleno.omsdk.model.CreativeType
import com.obleno.omsdk.model.ImpressionType
import com.obleno.omsdk.model.VerificationScriptResource
import com.obleno.omsdk.plugin.OmsdkModel
import com.obleno.omsdk.plugin.OmsdkPlugin
import com.obleno.omsdk.session.AdEventsFactory
import com.obleno.omsdk.session.AdSessionFactory
import com.obleno.omsdk.session.VideoData
import com.obleno.omsdk.session.VideoEventsFactory
import com.obleno.omsdk.video.OmsdkVideoTracker
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OmsdkTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Every fake below writes into this list, and each test asserts on its exact contents, so any
     * extra or reordered call fails the test.
     */
    private val log = mutableListOf<String>()

    /** OM SDK stand-in sessions and events that write what they are told into the log. */
    private inner class RecordingSession(configuration: AdSessionConfiguration, context: AdSessionContext) : AdSession(configuration, context) {
        // start and finish still call the real implementation before logging; the other overrides
        // only log.
        override fun start() { super.start(); log.add("session.start") }
        override fun finish() { super.finish(); log.add("session.finish") }
        override fun registerAdView(view: View) { log.add("registerAdView:${view.javaClass.simpleName}") }
        override fun addFriendlyObstruction(view: View, purpose: FriendlyObstructionPurpose, detailedReason: String?) { log.add("addObstruction:$purpose") }
        override fun removeFriendlyObstruction(view: View) { log.add("removeObstruction") }
        override fun error(errorType: ErrorType, message: String) { log.add("error:$message") }
    }

    private val sessionFactory = object : AdSessionFactory(Partner.createPartner("Test", "1")) {
        // Every session it creates first logs its creative type and its verification script URLs,
        // which is why a create entry heads each expected log.
        override fun createAdSession(creativeType: CreativeType, impressionType: ImpressionType, verificationScriptResources: List<VerificationScriptResource>): AdSession {
            log.add("create:$creativeType:${verificationScriptResources.map { it.resourceUrl }}")
            return RecordingSession(
                AdSessionConfiguration.createAdSessionConfiguration(creativeType, impressionType, Owner.NATIVE, Owner.NATIVE, false),
                AdSessionContext.createNativeAdSessionContext(Partner.createPartner("Test", "1"), null, verificationScriptResources, null, null))
        }
    }
    private val adEventsFactory = object : AdEventsFactory() {
        // Only impressionOccurred is logged, so an impression entry means the impression went
        // through this factory.
        override fun createAdEvents(adSession: AdSession): AdEvents = object : AdEvents(adSession) {
            override fun impressionOccurred() { log.add("impression") }
        }
    }
    private val videoEventsFactory = object : VideoEventsFactory() {
        override fun createVideoEvents(adSession: AdSession): MediaEvents = object : MediaEvents(adSession) {
            // Logs duration and volume as floats, which is how the test sees a 30-second duration
            // with the player's 0.5 volume, or 15.0 with 1.0 for the tracker.
            override fun start(duration: Float, mediaPlayerVolume: Float) { log.add("start:$duration:$mediaPlayerVolume") }
            override fun firstQuartile() { log.add("firstQuartile") }
            override fun pause() { log.add("pause") }
            override fun resume() { log.add("resume") }
            override fun complete() { log.add("complete") }
            override fun playerStateChange(playerState: PlayerState) { log.add("state:$playerState") }
            override fun adUserInteraction(interactionType: InteractionType) { log.add("interaction:$interactionType") }
        }
    }

    /**
     * Runs everything queued on the paused Robolectric main looper, so posted work is finished
     * before the log is checked.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @After
    fun reset() {
        // omsdkModel is a global on OmsdkPlugin; clearing it keeps one test's recording factories
        // out of the next test.
        OmsdkPlugin.omsdkModel = null
    }

    @Test
    fun connectorRunsOneSessionPerAdFromItsEvents() {
        // The connector reads its factories from this global model, so the model must be set
        // before any event is sent.
        OmsdkPlugin.omsdkModel = OmsdkModel(app, adEventsFactory, videoEventsFactory).apply { adSessionFactory = sessionFactory }
        // Parses the sample inline VAST and wraps its only ad; single() fails unless the sample
        // yields exactly one ad.
        val ad = AdDataImpl("ad-1", ParserContext(VastSamples.inline()).parseDocument(VastDocumentParser::class.java).encapsulatedValue.single(), emptyList())
        // A minimal manager: a null video view id and a player that reports PLAYING at volume 0.5,
        // which is the volume the first start call records.
        val manager = object : AdBaseManagerForModules {
            override val videoViewId: Int? = null
            override val adPlayer: AdPlayer = object : AdPlayer {
                override fun status() = AdPlayer.Status.PLAYING
                override val volume = 0.5f
            }
        }
        val connector = OmsdkConnector()
        // Every event carries the same ad and manager; only the type and an optional error change.
        fun send(type: AdEvent.Type, error: Throwable? = null) = connector.onEventReceived(ModuleEvent(type, ad, manager, error))

        connector.onReceivedAdBaseManagerForModules(manager)
        send(AdEvent.Type.State.FirstAdWillInitialize)
        send(AdEvent.Type.State.ReadyForPlay)
        // Initialize and ready events alone open no session; nothing is logged until playback
        // starts.
        assertTrue(log.isEmpty())
        // The log was empty before this event, so the create, session.start, impression and media
        // start entries all come from DidStartPlaying.
        send(AdEvent.Type.State.DidStartPlaying)
        send(AdEvent.Type.Position.FirstQuartile)
        send(AdEvent.Type.State.DidPausePlaying)
        send(AdEvent.Type.State.DidResumePlaying)
        send(AdEvent.Type.Position.Complete)
        // DidFinishPlaying produces session.finish, so this ad's session is closed before the next
        // ad starts.
        send(AdEvent.Type.State.DidFinishPlaying)
        // The audio ad's two OMID scripts (its own and its extension's), the player's volume.
        assertEquals(listOf("create:AUDIO:[https://verify.example/omid.js, https://verify.example/ext.js]", "session.start",
            "impression", "start:30.0:0.5", "firstQuartile", "pause", "resume", "complete", "session.finish"), log)

        // After AllAdsCompleted the next ad starts at full volume; a playback error ends its session.
        log.clear()
        send(AdEvent.Type.State.AllAdsCompleted)
        send(AdEvent.Type.State.DidStartPlaying)
        send(AdEvent.Type.State.PlaybackError, RuntimeException("decoder failed"))
        send(AdEvent.Type.Position.FirstQuartile)
        // Index 3 is the media start call, after create, session.start and impression.
        assertEquals("start:30.0:1.0", log[3])
        // The error's message is passed to the session, which then finishes; the FirstQuartile
        // sent afterwards adds nothing, so the list ends there.
        assertEquals(listOf("error:decoder failed", "session.finish"), log.subList(4, log.size))
    }

    @Test
    fun videoTrackerRegistersTheAdViewAndForwardsItsChanges() {
        // Three views: the surface the ad plays on, a close button registered up front as an
        // obstruction, and controls that are added later.
        val surface = SurfaceView(app)
        val closeButton = View(app)
        val controls = View(app)
        // Stores the view under id 3, the same id that VideoData uses below, which is how the
        // tracker's callbacks match this view.
        AdVideoUIManager.setVideoView(3, AdVideoView(surfaceView = surface).apply {
            friendlyObstructionList.add(AdVideoFriendlyObstruction(closeButton, AdVideoFriendlyObstructionPurpose.CLOSE_AD))
        })
        val resources = listOf(VerificationScriptResource.createVerificationScriptResourceWithoutParameters(URL("https://verify.example/omid.js")))
        val tracker = OmsdkVideoTracker(resources, sessionFactory, adEventsFactory, videoEventsFactory, VideoData(3, duration = 15.0))

        // States before the session starts are held back and sent when it starts.
        tracker.onVideoStateChanged(3, AdVideoState.EXPANDED)
        idle()
        // After startTracking and idle(), the held EXPANDED state, the close-button obstruction
        // and the surface registration follow the media start, in that order.
        tracker.startTracking()
        idle()
        assertEquals(listOf("create:VIDEO:[https://verify.example/omid.js]", "session.start", "impression", "start:15.0:1.0",
            "state:EXPANDED", "addObstruction:CLOSE_AD", "registerAdView:SurfaceView"), log)

        log.clear()
        tracker.onVideoStateChanged(3, AdVideoState.FULLSCREEN)
        // The repeated FULLSCREEN is logged once, and the state for view id 4 is ignored because
        // the tracker follows id 3.
        tracker.onVideoStateChanged(3, AdVideoState.FULLSCREEN)
        tracker.onVideoStateChanged(4, AdVideoState.MINIMIZED)
        idle()
        // The purpose MEDIA_CONTROLS reaches OM SDK as VIDEO_CONTROLS, as the expected log shows.
        val obstruction = AdVideoFriendlyObstruction(controls, AdVideoFriendlyObstructionPurpose.MEDIA_CONTROLS, "controls")
        tracker.onRegisterFriendlyObstruction(3, obstruction)
        // Registering the same obstruction twice still yields only one addObstruction entry.
        tracker.onRegisterFriendlyObstruction(3, obstruction)
        tracker.onUnregisterFriendlyObstruction(3, obstruction)
        // A click-through on this view becomes a CLICK user interaction.
        tracker.onVideoClickThrough(3)
        assertEquals(listOf("state:FULLSCREEN", "addObstruction:VIDEO_CONTROLS", "removeObstruction", "interaction:CLICK"), log)

        // After the session finishes, states are dropped.
        tracker.finishTracking()
        log.clear()
        tracker.onVideoStateChanged(3, AdVideoState.NORMAL)
        idle()
        // The log stays empty even after idle(), so the state was dropped rather than queued.
        assertTrue(log.isEmpty())
    }
}
