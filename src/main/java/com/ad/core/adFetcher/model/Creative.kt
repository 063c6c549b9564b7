/*
 * These holders cover a creative and everything under it: linear media and clicks, icons,
 * non-linear ads and companions. Tracking.event holds the strings that EventType.toStringValue
 * returns. The MediaFile MIME type decides whether an ad counts as audio or video. Fields default
 * to null, except a few lists and the MediaFile strings, which start empty so they can be filled
 * without checks.
 */
package com.ad.core.adFetcher.model

/**
 * Each content kind has its own nullable field, so code must check linear, nonLinearAds and
 * companionAds separately.
 */
data class Creative(
    var creativeId: String? = null,
    var adId: String? = null,
    var apiFramework: String? = null,
    var sequence: Int? = null,
    var creativeExtensions: MutableList<CreativeExtension>? = null,
    var linear: Linear? = null,
    var nonLinearAds: NonLinearAds? = null,
    var companionAds: CompanionAds? = null,
    var universalAdId: UniversalAdId? = null,
    var xmlString: String? = null
)

data class CreativeExtension(var type: String? = null, var value: String? = null, var xmlString: String? = null)

data class UniversalAdId(var idRegistry: String? = null, var value: String? = null, var xmlString: String? = null)

/**
 * value keeps the parameters as text; AdDataForModules offers both getAdParameters() and
 * adParametersString.
 */
data class AdParameters(var xmlEncoded: Boolean? = null, var value: String? = null, var xmlString: String? = null)

/**
 * skipoffset stays as the raw VAST text, which may be a time or a percentage, while duration is
 * already a number. AdDataForModules offers getSkipOffset() as a Double.
 */
data class Linear(
    var skipoffset: String? = null,
    var duration: Double? = null,
    var adParameters: AdParameters? = null,
    var mediaFiles: MediaFiles? = null,
    var videoClicks: VideoClicks? = null,
    var trackingEvents: MutableList<Tracking>? = null,
    var icons: MutableList<Icon>? = null,
    var xmlString: String? = null
)

/**
 * clickThrough is a single landing page, while clickTrackingList and customClicks may each hold
 * several URLs.
 */
data class VideoClicks(
    var clickTrackingList: MutableList<ClickTracking>? = null,
    var clickThrough: ClickThrough? = null,
    var customClicks: MutableList<CustomClick>? = null,
    var xmlString: String? = null
)

data class ClickThrough(var id: String? = null, var value: String? = null, var xmlString: String? = null)

data class ClickTracking(var id: String? = null, var value: String? = null, var xmlString: String? = null)

data class CustomClick(var id: String? = null, var value: String? = null, var xmlString: String? = null)

/**
 * offset and duration stay unparsed strings. Resources come in three kinds: images with their MIME
 * type, and HTML and iframe content as plain strings.
 */
data class Icon(
    var program: String? = null,
    var width: Int? = null,
    var height: Int? = null,
    var offset: String? = null,
    var duration: String? = null,
    var apiFramework: String? = null,
    var staticResources: MutableList<StaticResource>? = null,
    var htmlResources: MutableList<String>? = null,
    var iFrameResources: MutableList<String>? = null,
    var iconClickThrough: String? = null,
    var iconClickTracking: MutableList<String>? = null,
    var iconViewTracking: MutableList<String>? = null,
    var xmlString: String? = null
)

/**
 * Unlike most holders, this one carries no xmlString; creativeType is the MIME type of the
 * resource at value.
 */
data class StaticResource(var creativeType: String? = null, var value: String? = null)

/**
 * nonLinearList starts empty, not null, and trackingEvents belongs to the container rather than to
 * each NonLinear entry.
 */
data class NonLinearAds(
    var nonLinearList: MutableList<NonLinear> = mutableListOf(),
    var trackingEvents: MutableList<Tracking>? = null,
    var xmlString: String? = null
)

data class NonLinear(
    var id: String? = null,
    var width: Int? = null,
    var height: Int? = null,
    var minSuggestedDuration: String? = null,
    var staticResources: MutableList<StaticResource>? = null,
    var htmlResources: MutableList<String>? = null,
    var iFrameResources: MutableList<String>? = null,
    var nonLinearClickThrough: String? = null,
    var nonLinearClickTracking: MutableList<String>? = null
)

/**
 * required is kept as the raw attribute text.
 */
data class CompanionAds(
    var companionList: MutableList<CompanionVast>? = null,
    var required: String? = null,
    var xmlString: String? = null
)

/**
 * A companion may offer HTML, iframe and static resources together;
 * AdDataForModules.companionResourceType records which kind was selected.
 */
data class CompanionVast(
    var id: String? = null,
    var width: Int? = null,
    var height: Int? = null,
    var htmlResources: MutableList<String>? = null,
    var iFrameResources: MutableList<String>? = null,
    var staticResources: MutableList<StaticResource>? = null,
    var trackingEvents: MutableList<Tracking>? = null,
    var companionClickThrough: String? = null,
    var companionClickTracking: MutableList<String>? = null,
    var xmlString: String? = null
)

/**
 * value holds the tracking URL. offset keeps the raw text VAST uses for progress events.
 */
data class Tracking(var event: String? = null, var offset: String? = null, var value: String? = null, var xmlString: String? = null) {

    // value holds the exact, case-sensitive VAST event name, which differs from the constant's
    // name (CREATIVE_VIEW is creativeView). Compare Tracking.event with toStringValue(), not with
    // name.
    enum class EventType(private val value: String) {
        CREATIVE_VIEW("creativeView"),
        LOADED("loaded"),
        START("start"),
        FIRST_QUARTILE("firstQuartile"),
        MIDPOINT("midpoint"),
        THIRD_QUARTILE("thirdQuartile"),
        COMPLETE("complete"),
        PROGRESS("progress"),
        MUTE("mute"),
        UNMUTE("unmute"),
        PAUSE("pause"),
        RESUME("resume"),
        REWIND("rewind"),
        SKIP("skip"),
        PLAYER_EXPAND("playerExpand"),
        PLAYER_COLLAPSE("playerCollapse"),
        CLOSE_LINEAR("closeLinear"),
        CLOSE("close"),
        NOT_USED("notUsed");

        fun toStringValue(): String = value
    }

    // Chooses among the tracking lists of the three kinds that carry one: Linear, NonLinearAds and
    // CompanionVast. AdManager uses only LINEAR_AD_METRIC.
    enum class MetricType { LINEAR_AD_METRIC, NON_LINEAR_AD_METRIC, COMPANION_AD_METRIC }
}

/**
 * mediaFileList starts empty, so files can be appended directly; the mezzanine, interactive and
 * caption lists stay null until set.
 */
data class MediaFiles(
    var mediaFileList: MutableList<MediaFile> = mutableListOf(),
    var mezzanineList: MutableList<Mezzanine>? = null,
    var interactiveCreativeFileList: MutableList<InteractiveCreativeFile>? = null,
    var closedCaptionFileList: MutableList<ClosedCaptionFile>? = null,
    var xmlString: String? = null
)

/**
 * delivery defaults to progressive, and type and value default to empty, so none of them is ever
 * null. adType looks for audio in type, case-sensitively: audio/mpeg gives AUDIO, and video/mp4,
 * an empty type or Audio/MP4 give VIDEO.
 */
data class MediaFile(
    var delivery: String = "progressive",
    var type: String = "",
    var value: String = "",
    var width: Int? = null,
    var height: Int? = null,
    var codec: String? = null,
    var id: String? = null,
    var bitrate: Int? = null,
    var minBitrate: Int? = null,
    var maxBitrate: Int? = null,
    var scalable: Boolean? = null,
    var maintainAspectRatio: Boolean? = null,
    var apiFramework: String? = null,
    var fileSize: Int? = null,
    var mediaType: String? = null,
    var xmlString: String? = null
) {
    /** Audio when the MIME type says so, video otherwise. */
    val adType: Ad.AdType get() = if (type.contains("audio")) Ad.AdType.AUDIO else Ad.AdType.VIDEO
}

data class Mezzanine(
    var delivery: String? = null,
    var type: String? = null,
    var width: Int? = null,
    var height: Int? = null,
    var value: String? = null,
    var xmlString: String? = null
)

data class InteractiveCreativeFile(
    var type: String? = null,
    var apiFramework: String? = null,
    var variableDuration: Boolean? = null,
    var value: String? = null,
    var xmlString: String? = null
)

data class ClosedCaptionFile(
    var type: String? = null,
    var language: String? = null,
    var value: String? = null,
    var xmlString: String? = null
)
