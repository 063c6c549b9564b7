/*
 * Maps the part of a VAST document the renderer reads onto kotlinx.serialization classes, and
 * lists the companion resource kinds. Each class names its element with an empty namespace and
 * prefix. Properties marked @XmlElement(true) are child elements, unmarked scalars come from
 * attributes, and @XmlValue ones come from the element's text. Nearly every field has a default,
 * so a missing element or attribute decodes as null, an empty string or an empty list; Tracking's
 * event attribute is the only required value.
 */
package com.valtator.render

import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlChildrenName
import nl.adaptivity.xmlutil.serialization.XmlElement
import nl.adaptivity.xmlutil.serialization.XmlSerialName
import nl.adaptivity.xmlutil.serialization.XmlValue

/**
 * The parts of a VAST document the renderer uses, decoded with xmlutil (parseVast); elements it
 * does not declare are skipped.
 */
@Serializable
@XmlSerialName("VAST", "", "")
class VastDocument(
    val version: String? = null,
    @XmlElement(true) val ad: Ad? = null,
) {
    /**
     * Holds a single Ad element: id from its attribute, inlineAd from its InLine child.
     */
    @Serializable
    @XmlSerialName("Ad", "", "")
    class Ad(
        val id: String? = null,
        @XmlElement(true) val inlineAd: InLine? = null,
    )

    /**
     * Impressions and verifications are lists because VAST allows several of each; verifications
     * can also arrive through Extensions.
     */
    @Serializable
    @XmlSerialName("InLine", "", "")
    class InLine(
        @XmlElement(true) val impressions: List<Impression>? = null,
        @XmlElement(true) val creatives: Creatives? = null,
        @XmlElement(true) val adVerifications: AdVerifications? = null,
        @XmlElement(true) val extensions: Extensions? = null,
    )

    /**
     * The impression URL is the element text, taken verbatim with any macros; an empty element
     * gives an empty string.
     */
    @Serializable
    @XmlSerialName("Impression", "", "")
    class Impression(val id: String? = null, @XmlValue(true) val value: String = "")

    @Serializable
    @XmlSerialName("Creatives", "", "")
    class Creatives(@XmlElement(true) val creatives: List<Creative>? = null)

    /**
     * companions reads a CompanionAds element whose children are each Companion, and is empty when
     * there is none. media is null without a Linear or MediaFiles, and empty when MediaFiles has
     * no MediaFile.
     */
    @Serializable
    @XmlSerialName("Creative", "", "")
    class Creative(
        val id: String? = null,
        @XmlElement(true) val linear: Linear? = null,
        @XmlElement(true)
        @XmlSerialName("CompanionAds", "", "")
        @XmlChildrenName("Companion", "", "")
        val companions: List<CompanionAd> = emptyList(),
    ) {
        /** The media files of the linear part. */
        val media: List<MediaFile>? get() = linear?.mediaFiles?.mediaFile
    }

    /**
     * Duration stays raw text such as 00:00:30.000. tracker holds the VideoClicks element.
     */
    @Serializable
    @XmlSerialName("Linear", "", "")
    class Linear(
        @XmlElement(true) @XmlSerialName("Duration", "", "") val duration: String? = null,
        @XmlElement(true) val mediaFiles: MediaFiles? = null,
        @XmlElement(true) val tracker: VideoClicks? = null,
        @XmlElement(true) val trackingEvents: TrackingEvents? = null,
    )

    @Serializable
    @XmlSerialName("MediaFiles", "", "")
    class MediaFiles(@XmlElement(true) val mediaFile: List<MediaFile> = emptyList())

    /**
     * width, height and bitrate decode as Int and are null when absent; the media URL is the
     * element text.
     */
    @Serializable
    @XmlSerialName("MediaFile", "", "")
    class MediaFile(
        val delivery: String? = null,
        val type: String? = null,
        val width: Int? = null,
        val height: Int? = null,
        val bitrate: Int? = null,
        @XmlValue(true) val url: String = "",
    )

    @Serializable
    @XmlSerialName("VideoClicks", "", "")
    class VideoClicks(
        @XmlElement(true) @XmlSerialName("ClickThrough", "", "") val clickThrough: String? = null,
        @XmlElement(true) @XmlSerialName("ClickTracking", "", "") val clickTracking: String? = null,
    )

    /**
     * Used by Linear, companions and verifications; an element with no Tracking children gives an
     * empty list.
     */
    @Serializable
    @XmlSerialName("TrackingEvents", "", "")
    class TrackingEvents(@XmlElement(true) val trackingEvent: List<Tracking> = emptyList())

    /**
     * event comes from the required event attribute, and the URL from the text.
     */
    @Serializable
    @XmlSerialName("Tracking", "", "")
    class Tracking(@XmlElement(false) val event: TrackingEvent, @XmlValue(true) val url: String = "")

    /**
     * Entries spell VAST's event attribute values exactly, firstQuartile for example, because the
     * enum is matched by name.
     */
    @Suppress("EnumEntryName")
    @Serializable
    enum class TrackingEvent {
        loaded, start, firstQuartile, midpoint, thirdQuartile, complete, progress, close, closeLinear,
        mute, unmute, pause, resume, creativeView, verificationNotExecuted,
        skip, rewind, fullscreen, exitFullscreen, expand, collapse, acceptInvitation, acceptInvitationLinear,
        playerExpand, playerCollapse, adExpand, adCollapse, minimize, notUsed, otherAdInteraction,
        overlayViewTimeout, timeSpentViewing, interactiveStart
    }

    /**
     * A companion can carry static, HTML and iframe resources at the same time, and each is read
     * separately. Click tracking is a list because VAST allows several.
     */
    @Serializable
    @XmlSerialName("Companion", "", "")
    class CompanionAd(
        val width: Int? = null,
        val height: Int? = null,
        @XmlElement(true) val staticResource: StaticResource? = null,
        @XmlElement(true) @XmlSerialName("HTMLResource", "", "") val htmlResource: String? = null,
        @XmlElement(true) @XmlSerialName("IFrameResource", "", "") val iframeResource: String? = null,
        @XmlElement(true) @XmlSerialName("CompanionClickThrough", "", "") val clickThrough: String? = null,
        @XmlElement(true) @XmlSerialName("CompanionClickTracking", "", "") val clickTracking: List<String>? = null,
        @XmlElement(true) val trackingEvents: TrackingEvents = TrackingEvents(),
    )

    /**
     * creativeType is the MIME type attribute, empty when absent; the resource URL is the text.
     */
    @Serializable
    @XmlSerialName("StaticResource", "", "")
    class StaticResource(val creativeType: String = "", @XmlValue(true) val value: String? = null)

    @Serializable
    @XmlSerialName("AdVerifications", "", "")
    class AdVerifications(@XmlElement(true) val adVerification: List<AdVerification>? = null)

    /**
     * vendor is an attribute, and each repeated JavaScriptResource has its own apiFramework.
     */
    @Serializable
    @XmlSerialName("Verification", "", "")
    class AdVerification(
        val vendor: String? = null,
        @XmlElement(true) val javascriptResource: List<JavaScriptResource>? = null,
        @XmlElement(true) @XmlSerialName("VerificationParameters", "", "") val verificationParameters: String? = null,
        @XmlElement(true) val trackingEvents: TrackingEvents? = null,
    )

    @Serializable
    @XmlSerialName("JavaScriptResource", "", "")
    class JavaScriptResource(
        val apiFramework: String? = null,
        val browserOptional: Boolean? = null,
        @XmlValue(true) val value: String? = null,
    )

    @Serializable
    @XmlSerialName("Extensions", "", "")
    class Extensions(@XmlElement(true) val extension: List<Extension>? = null)

    /**
     * Only an AdVerifications child is decoded, giving a second source of verifications; type
     * tells the extensions apart.
     */
    @Serializable
    @XmlSerialName("Extension", "", "")
    class Extension(val type: String? = null, @XmlElement(true) val adVerifications: AdVerifications? = null)
}

/** A companion's resource, in the renderer's order of preference. */
sealed class VastCompanionResource {
    /**
     * Static keeps the creativeType, so the renderer can tell, for example, an image from other
     * content.
     */
    data class Static(val content: String, val resourceType: String) : VastCompanionResource()
    data class HTML(val content: String) : VastCompanionResource()
    data class IFrame(val content: String) : VastCompanionResource()
}
