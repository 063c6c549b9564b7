/*
 * Runs AdManager end to end against a local HTTP server. A wrapper VAST leads to an InLine VAST,
 * whose WAV file is downloaded, played, paused, resumed and completed, and the tracker requests
 * the server receives are then checked. A listener records event type names and errors in order,
 * and both lists are compared whole. The SDK's global state (its context, modules, refresh
 * scheduler and stored config) is set before each test and torn down after it, so the next test
 * starts as a fresh process would.
 */
package com.ad.core.adManager

import android.app.Application
import android.os.Looper
import com.ad.core.AdSDK
import com.ad.core.LoopbackServer
import com.ad.core.VastSamples
import com.ad.core.adBaseManager.AdData
import com.ad.core.adBaseManager.AdEvent
import com.iab.omid.library.adsbynimbus.Omid
import com.obleno.common.SDKError
import com.obleno.core.scheduler.RefreshScheduler
import com.obleno.sdk.OblenoSDK
import com.obleno.sdk.OblenoSDKConfig
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.net.URLEncoder
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdManagerTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val events = mutableListOf<String>()
    private val errors = mutableListOf<Error>()
    /**
     * Records every event by its type name and every error, so the tests can compare the full
     * sequence.
     */
    private val listener = object : AdManagerListener {
        override fun onEventReceived(adManager: AdManager, event: AdEvent) { events.add(event.type.toString()) }
        override fun onEventErrorReceived(adManager: AdManager, ad: AdData?, error: Error) { errors.add(error) }
    }

    @Before
    fun setUp() {
        AdSDK.applicationContext = app
    }

    @After
    fun reset() {
        AdSDK.applicationContext = null
        AdSDK.modules.clear()
        RefreshScheduler.INSTANCE.cleanup()
        // The next app start initialises the SDK again, as a new process would.
        OblenoSDK::class.java.getDeclaredField("config").apply { isAccessible = true }.set(null, null)
    }

    /** Twenty seconds of 8 kHz 16-bit mono silence as a WAV file. */
    private fun wav(): ByteArray {
        // Bytes of audio data: 8000 samples per second, 2 bytes each, for 20 seconds, which is
        // 320000 bytes in all.
        val samples = 8000 * 2 * 20
        val out = ByteArrayOutputStream()
        DataOutputStream(out).apply {
            // WAV fields are little-endian while DataOutputStream writes big-endian, so every int
            // and short is byte-reversed first.
            fun int(v: Int) = writeInt(Integer.reverseBytes(v))
            fun short(v: Int) = writeShort(java.lang.Short.reverseBytes(v.toShort()).toInt())
            // The RIFF size counts everything after its own field: the 36 header bytes that follow
            // plus the data.
            writeBytes("RIFF"); int(36 + samples); writeBytes("WAVE")
            // A 16-byte fmt chunk holding PCM format 1, one channel, 8000 Hz, a byte rate of 16000
            // (8000 × 2), a block of 2 bytes and 16 bits per sample.
            writeBytes("fmt "); int(16); short(1); short(1); int(8000); int(16000); short(2); short(16)
            writeBytes("data"); int(samples); write(ByteArray(samples))
        }
        return out.toByteArray()
    }

    private fun runUntil(condition: () -> Boolean) {
        // Polls for at most 20 real seconds. Each pass advances the simulated main looper by 20
        // ms, then sleeps briefly so background downloads and requests can progress.
        val until = System.currentTimeMillis() + 20000
        while (!condition() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(2)
        }
    }

    private fun awaitRequest(server: LoopbackServer, path: String) {
        // Tracker requests are sent asynchronously, so each expected path is waited for up to 5
        // seconds before the path list is read.
        val until = System.currentTimeMillis() + 5000
        while (server.paths().none { it.startsWith(path) } && System.currentTimeMillis() < until) Thread.sleep(20)
    }

    @Test
    fun playsTheAdOfAWrapperChainAndFiresItsTrackers() {
        LoopbackServer().use { server ->
            val media = server.route("/ad.wav", 200, wav(), "audio/wav", chunkDelayMs = 50)
            // The sample declares audio/mpeg; the type is switched to match the WAV that is
            // served.
            val inline = VastSamples.inline(media, server.url("")).replace("type=\"audio/mpeg\"", "type=\"audio/wav\"")
            server.route("/vast.xml", inline)
            server.route("/wrapper.xml", VastSamples.wrapper(server.url("/vast.xml"), server.url("")))
            // Every tracker path answers 200 with an empty body, so no tracker request fails and
            // the error list can stay empty.
            listOf("/impression", "/impression2", "/wrapper-impression", "/start", "/wrapper-start", "/firstQuartile",
                "/midpoint", "/thirdQuartile", "/complete", "/pause", "/resume").forEach { server.route(it, 200, ByteArray(0)) }

            // The SDK started as the app starts it: the OMSDK module follows the ad (it has OMID verifications).
            OblenoSDK.initialize(app, OblenoSDKConfig("app-id", "app-key"))
            // The manager starts at the wrapper, so the server sees /wrapper.xml, then /vast.xml,
            // then the media.
            val manager = AdManager(app, server.url("/wrapper.xml"))
            // The listener pauses the ad as soon as it starts, as a tap on pause would.
            manager.setListener(object : AdManagerListener by listener {
                override fun onEventReceived(adManager: AdManager, event: AdEvent) {
                    listener.onEventReceived(adManager, event)
                    if (event.type == AdEvent.Type.State.DidStartPlaying) adManager.pause()
                }
            })
            manager.play()
            runUntil { events.contains("DidPausePlaying") }
            assertEquals(listOf("FirstAdWillInitialize", "AdAdded", "ReadyForPlay", "DidStartPlaying", "DidPausePlaying"), events)
            // Both files are in the LOW band: the default HIGH quality takes the document's first.
            assertEquals("$media?q=low", manager.adData?.mediaUrlString)
            // Paused, the ad does not go on.
            repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
            // Five seconds of simulated time pass with no new event, showing that playback
            // progress stops while paused.
            assertEquals("DidPausePlaying", events.last())

            manager.resume()
            runUntil { events.contains("AllAdsCompleted") }
            assertTrue(errors.isEmpty())
            // OMID is active once the ad carrying OMID verifications has played.
            assertTrue(Omid.isActive())
            assertEquals(listOf("DidResumePlaying", "FirstQuartile", "Midpoint", "ThirdQuartile", "Complete", "DidFinishPlaying",
                "AllAdsCompleted"), events.drop(5))

            val tracked = listOf("/impression?", "/impression2", "/wrapper-impression", "/start", "/wrapper-start", "/firstQuartile",
                "/midpoint", "/thirdQuartile", "/complete")
            tracked.forEach { awaitRequest(server, it) }
            val paths = server.paths()
            // The impressions of the InLine ad and of its wrapper, with their macros filled in.
            val impression = paths.single { it.startsWith("/impression?") }
            // The [ASSETURI] macro holds the URL-encoded media URL actually chosen, and
            // [TIMESTAMP] has been replaced.
            assertTrue(impression.contains("uri=" + URLEncoder.encode("$media?q=low", "UTF-8")))
            assertTrue(!impression.contains("[TIMESTAMP]"))
            assertTrue(tracked.all { path -> paths.any { it.startsWith(path) } })
            // The first three requests are the two VAST fetches and then the media, in chain
            // order.
            assertEquals(listOf("/wrapper.xml", "/vast.xml", "/ad.wav?q=low"), paths.take(3))
        }
    }

    @Test
    fun reportsAnErrorWhenThereIsNoAd() {
        LoopbackServer().use { server ->
            val manager = AdManager(app, server.url("/missing.xml"))
            manager.setListener(listener)
            // /missing.xml has no route, so the fetch yields no ad.
            manager.play()
            runUntil { errors.isNotEmpty() }
            // The failure arrives as one SDKError with BAD_DATA_FROM_REMOTE, after only the first
            // lifecycle event.
            assertEquals(SDKError.SDKErrorCode.BAD_DATA_FROM_REMOTE, (errors.single() as SDKError).code)
            assertEquals(listOf("FirstAdWillInitialize"), events)
        }
    }
}
