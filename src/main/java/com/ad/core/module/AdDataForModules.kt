/*
 * The read model that AdManager and modules use: the raw parsed ads, the selections made from them
 * (media file, companion) and lookups of URLs by kind. AdManager relies on hasFoundMediaFile,
 * mediaUrlString, impressions(), trackingEvents() and getErrorUrlStrings(). Only apparentAdType
 * has a body here.
 */
package com.ad.core.module

import com.ad.core.adBaseManager.AdData
import com.ad.core.adBaseManager.AdFormat
import com.ad.core.adFetcher.model.Ad
import com.ad.core.adFetcher.model.AdParameters
import com.ad.core.adFetcher.model.CompanionVast
import com.ad.core.adFetcher.model.Creative
import com.ad.core.adFetcher.model.CreativeExtension
import com.ad.core.adFetcher.model.Impression
import com.ad.core.adFetcher.model.MediaFile
import com.ad.core.adFetcher.model.Tracking
import com.ad.core.adFetcher.model.VastExtension
import com.ad.core.adFetcher.model.Verification
import com.ad.core.cache.AssetQuality
import com.ad.core.companion.CompanionResourceType

/**
 * One ad as the modules see it: the parsed InLine ad, its wrapper chain and the selections made
 * from them.
 */
interface AdDataForModules : AdData {
    /**
     * The InLine ad that ended the wrapper chain.
     */
    val inlineAd: Ad
    /**
     * As AdManager builds it, this holds the Wrapper ads in fetch order, outermost first, and is
     * empty when the tag led straight to an InLine ad.
     */
    val wrapperAds: List<Ad>
    val companionResource: String?
    val companionResourceType: CompanionResourceType?
    val selectedCreativeForCompanion: Creative?
    val selectedCreativeForMediaUrl: Creative?
    val selectedMediaFile: MediaFile?
    val selectedCompanionVast: CompanionVast?
    val hasFoundCompanion: Boolean
    /**
     * When this is false, AdManager fires the error URLs with code 403 and gives up on the ad.
     */
    val hasFoundMediaFile: Boolean
    val hasCompanion: Boolean
    val adParametersString: String?
    var preferredMaxBitRate: Int
    var assetQuality: AssetQuality
    val adType: Ad.AdType
    val adFormat: AdFormat
    val isExtension: Boolean

    fun addAdCompanion(htmlData: String)
    fun getAdParameters(): AdParameters?
    fun getAllCompanions(): List<CompanionVast>
    fun getAllVastVerifications(): List<Verification>
    fun getCreativeExtensions(): List<CreativeExtension>
    /**
     * AdManager calls these URLs with the error-code macro set, 403 or 405.
     */
    fun getErrorUrlStrings(): List<String>
    fun getExtensions(): List<VastExtension>
    fun getHeight(): Int?
    fun getWidth(): Int?
    fun getSkipOffset(): Double?
    fun impressions(): MutableList<Impression>
    fun mediaFiles(): List<MediaFile>
    /**
     * AdManager asks only for LINEAR_AD_METRIC and fires each entry's value.
     */
    fun trackingEvents(type: Tracking.EventType, metricType: Tracking.MetricType): List<Tracking>

    /**
     * The type the ad presents itself as: the Ad's adType attribute when it says audio or video,
     * otherwise video when any linear media file is video, else audio. It reads only the parsed
     * ad, never adType, so it can run before adType is set.
     */
    fun apparentAdType(): Ad.AdType {
        // lowercase() lets Audio or VIDEO match as well; any other value, or none, falls through
        // to the media files.
        when (inlineAd.adType?.lowercase()) {
            "audio" -> return Ad.AdType.AUDIO
            "video" -> return Ad.AdType.VIDEO
        }
        // For example, with adType absent and only audio/mpeg files the result is AUDIO. With no
        // linear media files at all it is also AUDIO, because any() is false for an empty list.
        val files = inlineAd.inLine?.creatives?.flatMap { it.linear?.mediaFiles?.mediaFileList.orEmpty() }.orEmpty()
        return if (files.any { it.adType == Ad.AdType.VIDEO }) Ad.AdType.VIDEO else Ad.AdType.AUDIO
    }
}
