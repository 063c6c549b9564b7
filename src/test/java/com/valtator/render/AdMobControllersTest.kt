/*
 * Tests the AdMob-backed banner, full-screen and native controllers by invoking the callbacks the
 * Google Mobile Ads SDK would call, while a listener records every event and error each controller
 * reports. For the banner, the impression is also checked on the wire: a loopback server route
 * serves as its tracker URL. Full-screen ads are subclassed so that show() only logs, and the
 * reward is delivered synchronously from inside show(). The full-screen test puts a Robolectric
 * activity into Platform.currentActivity before anything is shown.
 */
package com.valtator.render

import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.FrameLayout
import com.ad.core.LoopbackServer
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.valtator.NimbusAd
import com.valtator.NimbusError
import com.valtator.internal.Platform
import java.lang.ref.WeakReference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdMobControllersTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val log = mutableListOf<String>()

    /**
     * Adds a listener that writes event names and error types into the shared log, and returns the
     * controller so the call can be chained.
     */
    private fun AdController.listened(): AdController = apply {
        listeners.add(object : AdController.Listener {
            override fun onAdEvent(adEvent: AdEvent) { log.add(adEvent.name) }
            override fun onError(error: NimbusError) { log.add("error:${error.errorType}") }
        })
    }

    /**
     * A minimal ad whose tracker map decides which URLs each event fires; the type and network are
     * fixed.
     */
    private fun ad(trackers: Map<AdEvent, List<String>> = emptyMap()) = object : NimbusAd {
        override fun type() = "static"
        override fun network() = "admob"
        override fun trackers() = trackers
    }

    /**
     * Polls every 20 ms for up to 5 seconds, because the tracker request may arrive after the
     * callback returns. On timeout it returns without failing and leaves the failure to the next
     * assertion.
     */
    private fun awaitRequests(server: LoopbackServer, count: Int) {
        val until = System.currentTimeMillis() + 5000
        while (server.requests.size < count && System.currentTimeMillis() < until) Thread.sleep(20)
    }

    @Test
    fun bannerControllerReportsTheAdMobCallbacks() {
        LoopbackServer().use { server ->
            val impression = server.route("/impression", 200, ByteArray(0))
            val view = View(app)
            // The parent lets the test confirm that the banner view is removed from its hierarchy.
            val parent = FrameLayout(app).apply { addView(view) }
            // Only IMPRESSION maps to the loopback route, so the impression callback is the only
            // one that produces a request.
            val controller = AdMobBannerAdController(ad(mapOf(AdEvent.IMPRESSION to listOf(impression))), view)
            controller.listened()
            controller.adListener.onAdLoaded()
            controller.adListener.onAdImpression()
            controller.adListener.onAdClicked()
            assertEquals(listOf("LOADED", "IMPRESSION", "CLICKED"), log)
            awaitRequests(server, 1)
            assertEquals(listOf("/impression"), server.paths())
            // A failed load reports the error and destroys the banner once.
            controller.adListener.onAdFailedToLoad(LoadAdError(LoadAdError.ERROR_CODE_NO_FILL, "No fill", "test"))
            controller.destroy()
            // Index 3 skips the LOADED, IMPRESSION and CLICKED entries; a second DESTROYED from
            // the explicit destroy() would make this list longer.
            assertEquals(listOf("error:CONTROLLER_ERROR", "DESTROYED"), log.subList(3, log.size))
            assertEquals(AdState.DESTROYED, controller.state)
            assertEquals(0, parent.childCount)
        }
    }

    @Test
    fun fullScreenControllerShowsOnStartAndReportsTheReward() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        Platform.currentActivity = WeakReference(activity)
        val rewarded = object : RewardedAd() {
            // Calls the reward listener right inside show(), which is why COMPLETED comes straight
            // after show and before IMPRESSION.
            override fun show(activity: Activity, listener: OnUserEarnedRewardListener) {
                log.add("show")
                listener.onUserEarnedReward(object : RewardItem {
                    override fun getType() = "coins"
                    override fun getAmount() = 5
                })
            }
        }
        val controller = AdMobFullScreenAdController<RewardedAd>(ad()).also { it.listened() }
        // Loaded but not started: not shown yet.
        controller.onAdLoaded(rewarded)
        // onAdLoaded installs the controller's own content callback on the ad, and the test later
        // drives that callback directly.
        assertSame(controller.fullScreenContentCallback, rewarded.fullScreenContentCallback)
        assertEquals(listOf("LOADED"), log)
        controller.start()
        rewarded.fullScreenContentCallback.onAdImpression()
        // Dismissal ends the ad, which produces DESTROYED.
        rewarded.fullScreenContentCallback.onAdDismissedFullScreenContent()
        assertEquals(listOf("LOADED", "show", "COMPLETED", "IMPRESSION", "DESTROYED"), log)

        // Started before it loads: shown as soon as it arrives; a failure to show destroys it.
        log.clear()
        val interstitial = object : InterstitialAd() {
            override fun show(activity: Activity) { log.add("show") }
        }
        val second = AdMobFullScreenAdController<InterstitialAd>(ad()).also { it.listened() }
        // start() runs before onAdLoaded, so the show entry has to come from inside onAdLoaded.
        second.start()
        second.onAdLoaded(interstitial)
        // A failure to show is reported as CONTROLLER_ERROR and is followed by DESTROYED.
        interstitial.fullScreenContentCallback.onAdFailedToShowFullScreenContent(AdError(1, "busy", "test"))
        assertEquals(listOf("LOADED", "show", "error:CONTROLLER_ERROR", "DESTROYED"), log)
    }

    @Test
    fun nativeControllerBindsTheAdThroughTheBinder() {
        val nativeAd = object : NativeAd() {
            override fun destroy() { log.add("nativeAd.destroy") }
        }
        // The lambda's result tells whether binding worked. Here it succeeds only if the binder
        // already holds the loaded ad, so LOADED shows that nativeAd is set before the lambda
        // runs.
        val bound = AdMobNativeAdController(ad(), AdMobNativeAdController.ViewBinder { binder ->
            binder.view = View(app)
            binder.nativeAd === nativeAd
        }).also { it.listened() }
        bound.onNativeAdLoaded(nativeAd)
        assertEquals(listOf("LOADED"), log)

        log.clear()
        // A binder that always returns false, to force the failure path.
        val binder = AdMobNativeAdController.ViewBinder { false }
        AdMobNativeAdController(ad(), binder).also { it.listened() }.onNativeAdLoaded(nativeAd)
        // A failed bind reports RENDERER_ERROR, destroys the native ad, and then destroys the
        // controller.
        assertEquals(listOf("error:RENDERER_ERROR", "nativeAd.destroy", "DESTROYED"), log)
        // The binder's nativeAd is cleared after the failure.
        assertNull(binder.nativeAd)
    }
}
