/*
 * Parses a VAST XML string into a VastDocument and derives from it what playback needs: creatives
 * with media files, companion ads and their resources, click and tracking URLs per event, and OM
 * verification script resources. Most accessors walk the same optional chain from ad to inlineAd
 * to creatives, and return an empty list when any link is null. mediaCreatives feeds clickThrough,
 * clickTracking, isValid and the linear branch of urlsForEvent, so changing its filter changes all
 * of them. Every other function here reads the document that parseVast returns.
 */
package com.valtator.render

import com.valtator.render.VastDocument.AdVerification
import com.valtator.render.VastDocument.AdVerifications
import com.valtator.render.VastDocument.Creative
import com.valtator.render.VastDocument.MediaFile
import com.valtator.render.VastDocument.TrackingEvent
import com.valtator.util.Macro
import com.iab.omid.library.adsbynimbus.adsession.VerificationScriptResource
import kotlinx.coroutines.Job
import nl.adaptivity.xmlutil.XmlException
import nl.adaptivity.xmlutil.serialization.UnknownChildHandler
import nl.adaptivity.xmlutil.serialization.XML
import java.net.MalformedURLException
import java.net.URL
import kotlin.math.abs

@Throws(XmlException::class)
internal fun parseVast(vast: String): VastDocument {
    // Elements that the document model does not declare are skipped
    val parser = XML {
        // The handler ignores all five arguments, so every unknown child is skipped the same way
        // wherever it appears.
        unknownChildHandler = UnknownChildHandler { _, _, _, _, _ -> emptyList() }
    }
    return parser.decodeFromString(VastDocument.serializer(), vast)
}

@get:JvmSynthetic
internal val VastDocument.companions: List<VastDocument.CompanionAd>
    get() = ad?.inlineAd?.creatives?.creatives?.flatMap {  creative ->
        creative.companions
    } ?: emptyList()

@get:JvmSynthetic
internal val VastDocument.mediaCreatives: List<VastDocument.Creative>
    get() = ad?.inlineAd?.creatives?.creatives?.filter {
        // A creative counts only if its media list is non-null and non-empty, so companion-only
        // creatives are left out.
        !it.media.isNullOrEmpty()
    } ?: emptyList()

// Falls back to an extension of type "AdVerifications" when the inline ad has none
internal val VastDocument.verifications: AdVerifications?
    get() = ad?.inlineAd?.adVerifications
        ?: ad?.inlineAd?.extensions?.extension?.firstOrNull {
            // Only the first matching extension is used; if it has no adVerifications, the result
            // is null even when a later extension has some.
            it.type == "AdVerifications"
        }?.adVerifications

internal val VastDocument.verificationProviders: List<AdVerification>
    get() = verifications?.adVerification ?: emptyList()

internal val AdVerification.isInvalidFramework: Boolean
    get() = javascriptResource?.all { it.apiFramework != "omid"} ?: false

@Throws(MalformedURLException::class)
internal fun AdVerification.getAsResource(): VerificationScriptResource? {
    // Takes the first "omid" resource whose value is non-null.
    val scriptUrl = javascriptResource?.filter { it.apiFramework == "omid" }?.firstNotNullOfOrNull { it.value }
    val parameters = verificationParameters ?: ""
    val vendorKey = vendor
    // With no such URL this returns before any URL is built, so MalformedURLException comes only
    // from a present but invalid URL.
    if (scriptUrl == null) return null
    // The vendor alone picks the variant; missing parameters were already turned into an empty
    // string.
    return if (vendorKey != null) {
        VerificationScriptResource.createVerificationScriptResourceWithParameters(
            vendorKey,
            URL(scriptUrl),
            parameters
        )
    } else {
        VerificationScriptResource.createVerificationScriptResourceWithoutParameters(URL(scriptUrl))
    }
}

@get:JvmSynthetic
internal val List<Creative>.mediaFiles: List<MediaFile> get() = flatMap { it.media ?: emptyList() }

@get:JvmSynthetic
internal val VastDocument.CompanionAd.resource: VastCompanionResource? get() {
    val staticContent = staticResource?.value
    // A static resource wins over HTML, and HTML wins over an iframe; empty strings count as
    // absent.
    if (!staticContent.isNullOrEmpty()) {
        return VastCompanionResource.Static(
            content = staticContent,
            resourceType = staticResource!!.creativeType,
        )
    }
    if (!htmlResource.isNullOrEmpty()) {
        return VastCompanionResource.HTML(htmlResource!!)
    }
    if (!iframeResource.isNullOrEmpty()) {
        return VastCompanionResource.IFrame(iframeResource!!)
    }
    return null
}

// Streaming delivery first, then the bitrate closest to the available bandwidth
internal fun List<MediaFile>.sortFor(bandwidth: Int) =
    sortedWith(compareByDescending<MediaFile> { it.delivery == "streaming" }.thenBy {
        // With bandwidth 1000, bitrate 800 scores 200 and 1500 scores 500, so 800 sorts first; a
        // missing bitrate scores Int.MAX_VALUE minus 1000 and sorts last.
        abs((it.bitrate ?: Int.MAX_VALUE) - bandwidth)
    })

@get:JvmSynthetic
internal val VastDocument.clickThrough: String? get() = this.mediaCreatives.firstNotNullOfOrNull {
    it.linear?.tracker?.clickThrough
}

@get:JvmSynthetic
internal val VastDocument.clickTracking: List<String> get() = this.mediaCreatives.mapNotNull {
    it.linear?.tracker?.clickTracking
}

@get:JvmSynthetic
internal val VastDocument.companionClickTracking: List<String>
    get() = ad?.inlineAd?.creatives?.creatives?.flatMap {
        it.companions
    }?.flatMap {
        it.clickTracking ?: emptyList()
    } ?: emptyList()

@get:JvmSynthetic
internal val VastDocument.impressionTrackers: List<String>
    get() = ad?.inlineAd?.impressions?.map { it.value } ?: emptyList()

@get:JvmSynthetic
internal val VastDocument.isValid: Boolean
    get() = mediaCreatives.flatMap { it.media ?: emptyList() }.isNotEmpty()

@JvmSynthetic
internal fun VastDocument.urlsForEvent(
    event: TrackingEvent,
): List<String> = when (event) {
    TrackingEvent.loaded,
    TrackingEvent.start,
    TrackingEvent.firstQuartile,
    TrackingEvent.midpoint,
    TrackingEvent.thirdQuartile,
    TrackingEvent.complete,
    TrackingEvent.progress,
    TrackingEvent.close,
    TrackingEvent.closeLinear,
    TrackingEvent.mute,
    TrackingEvent.unmute,
    TrackingEvent.pause,
    TrackingEvent.resume,
    TrackingEvent.skip, TrackingEvent.rewind, TrackingEvent.fullscreen, TrackingEvent.exitFullscreen,
    TrackingEvent.expand, TrackingEvent.collapse, TrackingEvent.acceptInvitation, TrackingEvent.acceptInvitationLinear,
    TrackingEvent.playerExpand, TrackingEvent.playerCollapse, TrackingEvent.adExpand, TrackingEvent.adCollapse,
    TrackingEvent.minimize, TrackingEvent.notUsed, TrackingEvent.otherAdInteraction,
    TrackingEvent.overlayViewTimeout, TrackingEvent.timeSpentViewing, TrackingEvent.interactiveStart,
    -> mediaCreatives.flatMap { creative ->
        creative.linear?.trackingEvents?.trackingEvent?.filter {
            it.event == event
        }?.map { it.url } ?: emptyList()
    }
    // creativeView URLs come only from companion tracking, not from linear tracking.
    TrackingEvent.creativeView -> ad?.inlineAd?.creatives?.creatives?.flatMap {
        it.companions
    }?.flatMap {
        it.trackingEvents.trackingEvent.filter { it.event == event }.map { it.url }
    } ?: emptyList()
    // This event is sent per verification through fireVerificationNotExecutedEvent.
    TrackingEvent.verificationNotExecuted -> emptyList()
}

@JvmSynthetic
internal fun AdVerification.fireVerificationNotExecutedEvent(
    macros: Map<Macro, String>,
): Job? = trackingEvents?.trackingEvent?.let {
    // Returns null when the verification has no tracking events; otherwise it passes the matching
    // URLs and macros to fireEvents and returns its Job.
    fireEvents(
        events = it.filter {
            it.event == TrackingEvent.verificationNotExecuted
        }.map { it.url },
        macros = macros,
        eventName = "verificationNotExecuted",
    )
}
