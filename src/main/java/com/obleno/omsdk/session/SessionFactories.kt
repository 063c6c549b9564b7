/*
 * Factories that build the native Open Measurement session and its ad and media event objects.
 * AbstractAdSession calls them in startTracking. They are open, so a subclass passed into
 * OmsdkModel can replace any of them.
 */
package com.obleno.omsdk.session

import com.iab.omid.library.adsbynimbus.adsession.AdEvents
import com.iab.omid.library.adsbynimbus.adsession.AdSession
import com.iab.omid.library.adsbynimbus.adsession.AdSessionConfiguration
import com.iab.omid.library.adsbynimbus.adsession.AdSessionContext
import com.iab.omid.library.adsbynimbus.adsession.Owner
import com.iab.omid.library.adsbynimbus.adsession.Partner
import com.iab.omid.library.adsbynimbus.adsession.media.MediaEvents
import com.obleno.omsdk.model.CreativeType
import com.obleno.omsdk.model.ImpressionType
import com.obleno.omsdk.model.VerificationScriptResource

/** Creates the native Open Measurement session of one ad. */
open class AdSessionFactory(private val partner: Partner) {
    open fun createAdSession(
        creativeType: CreativeType,
        impressionType: ImpressionType,
        verificationScriptResources: List<VerificationScriptResource>
    ): AdSession = AdSession.createAdSession(
        AdSessionConfiguration.createAdSessionConfiguration(creativeType, impressionType, Owner.NATIVE, Owner.NATIVE, false),
        AdSessionContext.createNativeAdSessionContext(partner, null, verificationScriptResources, null, null)
    )
}

open class AdEventsFactory {
    open fun createAdEvents(adSession: AdSession): AdEvents = AdEvents.createAdEvents(adSession)
}

open class VideoEventsFactory {
    open fun createVideoEvents(adSession: AdSession): MediaEvents = MediaEvents.createMediaEvents(adSession)
}

/** What the session reports of the media: the video view it plays on, skip offset, duration, volume. */
data class VideoData(
    val videoViewId: Int?,
    val skipOffset: Double? = null,
    val duration: Double = 0.0,
    val volume: Float = 1.0f
)
