/*
 * Keeps the process-wide OmsdkModel, which runs at most one measurement session at a time.
 * setupOmsdkFactories must run first: until it has built the AdSessionFactory,
 * setupAndStartOmsdkTracking starts nothing. Each start ends the previous session, turns the ad's
 * verifications into script resources and begins a new session. The on* methods then pass player
 * events to that session.
 */
package com.obleno.omsdk.plugin

import android.content.Context
import com.ad.core.adFetcher.model.Ad
import com.ad.core.adFetcher.model.Verification
import com.iab.omid.library.adsbynimbus.Omid
import com.iab.omid.library.adsbynimbus.adsession.Partner
import com.obleno.common.log.DefaultLogger
import com.obleno.core.OblenoCoreManager
import com.obleno.omsdk.model.CreativeType
import com.obleno.omsdk.model.ImpressionType
import com.obleno.omsdk.model.VerificationScriptResource
import com.obleno.omsdk.session.AbstractAdSession
import com.obleno.omsdk.session.AdEventsFactory
import com.obleno.omsdk.session.AdSessionFactory
import com.obleno.omsdk.session.VideoData
import com.obleno.omsdk.session.VideoEventsFactory
import com.obleno.omsdk.video.OmsdkVideoTracker
import java.net.MalformedURLException
import java.net.URL

/** The OMSDK module; omsdkModel is set when the SDK is initialized. */
object OmsdkPlugin {
    /**
     * Null until OblenoSDK.initialize sets it, so callers reach the model through a safe call.
     */
    var omsdkModel: OmsdkModel? = null
}

/**
 * Runs one Open Measurement session per ad that carries OMID verifications: a video tracker for
 * video ads, an audio session otherwise.
 */
class OmsdkModel(
    private val context: Context,
    var adEventsFactory: AdEventsFactory = AdEventsFactory(),
    var videoEventsFactory: VideoEventsFactory = VideoEventsFactory()
) {
    var adSessionFactory: AdSessionFactory? = null
    var session: AbstractAdSession? = null
        private set

    fun setupOmsdkFactories() {
        // Activation happens once per process; later calls skip it while the library stays active.
        if (!Omid.isActive()) Omid.activate(context)
        if (adSessionFactory == null) {
            adSessionFactory = AdSessionFactory(Partner.createPartner("Obleno", OblenoCoreManager.SDK_VERSION))
        }
    }

    fun setupAndStartOmsdkTracking(
        verifications: List<Verification>,
        adType: Ad.AdType,
        adId: String?,
        skipOffset: Double?,
        duration: Double,
        volume: Float,
        videoViewId: Int?
    ) {
        // The running session is always ended first, even when the new ad has nothing to measure,
        // so a stale session never gets this ad's events.
        finishOmsdkTracking()
        val resources = verifications.flatMap { it.toScriptResources() }
        val sessionFactory = adSessionFactory
        // Without an OMID verification there is nobody to measure for.
        if (resources.isEmpty() || sessionFactory == null) return
        DefaultLogger.d("OmsdkPlugin", "starting OMSDK tracking for ad $adId")
        val videoData = VideoData(videoViewId, skipOffset, duration, volume)
        // Only VIDEO ads get the video tracker. Every other type gets an audio session whose
        // onStartTracking registers no view and always returns true.
        val newSession = if (adType == Ad.AdType.VIDEO) {
            OmsdkVideoTracker(resources, sessionFactory, adEventsFactory, videoEventsFactory, videoData)
        } else {
            object : AbstractAdSession(sessionFactory, adEventsFactory, videoEventsFactory, resources, videoData,
                CreativeType.AUDIO, ImpressionType.AUDIBLE) {
                override fun onStartTracking(): Boolean = true
            }
        }
        // The session is stored before it starts. If its onStartTracking refuses, it finishes
        // itself and then ignores all later events.
        session = newSession
        newSession.startTracking()
    }

    fun onError(message: String) = session?.onError(message)

    fun finishOmsdkTracking() {
        session?.finishTracking()
        session = null
    }

    /**
     * With no session these return null and send nothing; with one, the event is sent only while
     * it is active.
     */
    fun onResume() = session?.onMediaEvent { resume() }
    fun onPause() = session?.onMediaEvent { pause() }
    fun onSkip() = session?.onMediaEvent { skipped() }
    fun onFirstQuartile() = session?.onMediaEvent { firstQuartile() }
    fun onMidpoint() = session?.onMediaEvent { midpoint() }
    fun onThirdQuartile() = session?.onMediaEvent { thirdQuartile() }
    fun onComplete() = session?.onMediaEvent { complete() }

    private fun Verification.toScriptResources(): List<VerificationScriptResource> =
        javaScriptResources.orEmpty().filter { it.apiFramework == "omid" && !it.value.isNullOrEmpty() }.mapNotNull {
            try {
                val url = URL(it.value)
                val vendorKey = vendor
                val parameters = verificationParameters
                // Parameters are attached only when vendor and verificationParameters are both
                // present; otherwise the resource has the URL alone.
                if (vendorKey != null && parameters != null) {
                    VerificationScriptResource.createVerificationScriptResourceWithParameters(vendorKey, url, parameters)
                } else {
                    VerificationScriptResource.createVerificationScriptResourceWithoutParameters(url)
                }
            } catch (e: MalformedURLException) {
                null
            }
        }
}
