/*
 * Wraps one inline VAST ad and its chain of wrapper ads, and at construction picks the pricing,
 * the ad type, one playable media file and one companion resource. Media selection filters the
 * inline creatives' media files, chooses one by a bitrate cap, by network state or by a quality
 * band, then finds the creative that owns it to fill duration, URL and parameters. Setting
 * preferredMaxBitRate or assetQuality re-runs that selection unless ignoreMediaFiles is set.
 * Companion selection runs once over inline and wrapper creatives. The list getters merge inline
 * data first and then each wrapper's data in wrapper order.
 */
package com.ad.core.adBaseManager.internal

import android.util.Patterns

import com.ad.core.AdSDK
import com.ad.core.adBaseManager.AdFormat
import com.ad.core.adFetcher.model.Ad
import com.ad.core.adFetcher.model.AdParameters
import com.ad.core.adFetcher.model.CompanionAds
import com.ad.core.adFetcher.model.CompanionVast
import com.ad.core.adFetcher.model.Creative
import com.ad.core.adFetcher.model.CreativeExtension
import com.ad.core.adFetcher.model.Impression
import com.ad.core.adFetcher.model.MediaFile
import com.ad.core.adFetcher.model.Pricing
import com.ad.core.adFetcher.model.Tracking
import com.ad.core.adFetcher.model.VastExtension
import com.ad.core.adFetcher.model.Verification
import com.ad.core.cache.AssetQuality
import com.ad.core.companion.AdCompanionResourceType
import com.ad.core.companion.CompanionResourceType
import com.ad.core.module.AdDataForModules
import com.ad.core.utils.phone.InternetConnectionType
import com.ad.core.utils.phone.UtilsPhone
import com.obleno.core.OblenoCoreManager

/**
 * When ignoreMediaFiles is true, no media file is ever chosen: init takes the first inline
 * creative only for its duration, and changing preferredMaxBitRate or assetQuality does nothing.
 */
class AdDataImpl(override var id: String? = null, override val inlineAd: Ad, override val wrapperAds: List<Ad>, val ignoreMediaFiles: Boolean = false) : AdDataForModules {

    companion object {
        /**
         * until is half-open, so this band covers 0 up to but not including the CEL_2_75G average
         * speed.
         */
        private val RANGE_LOW_QUALITY = 0.until(InternetConnectionType.CEL_2_75G.averageDownloadSpeed)
        /**
         * Covers the CEL_2_75G speed itself up to, but not including, the CEL_3_5G speed; any
         * higher value counts as HIGH quality.
         */
        private val RANGE_MID_QUALITY = (InternetConnectionType.CEL_2_75G.averageDownloadSpeed).until((InternetConnectionType.CEL_3_5G.averageDownloadSpeed))
    }

    /**
     * Only exactly 0.0 is turned into null; any other value, including the -1.0 that init stores
     * when a creative has no duration, is kept as it is.
     */
    override var duration: Double? = null
        private set(value) {
            field = if (value == 0.0) null else value
        }
    /**
     * Unlike hasFoundCompanion, this setter is public; every companion path inside the class sets
     * both flags to true together.
     */
    override var hasCompanion = false
    override var mediaUrlString: String? = null
        private set
    /**
     * Public setter, but each media reselection clears it and then sets it again from the chosen
     * creative's AdParameters.
     */
    override var adParametersString: String? = null
    override var companionResource: String? = null
        private set
    override var companionResourceType: CompanionResourceType? = null
        private set
    override var selectedCreativeForCompanion: Creative? = null
        private set
    override var selectedCreativeForMediaUrl: Creative? = null
        private set
    override var selectedMediaFile: MediaFile? = null
        private set
    override var selectedCompanionVast: CompanionVast? = null
        private set
    override var hasFoundCompanion = false
        private set
    override var hasFoundMediaFile = false
        private set
    /**
     * Assigned once in init and never changed afterwards.
     */
    override val pricing: Pricing?

    override var preferredMaxBitRate: Int = 0
        set(value) {
            field = value
            if (!ignoreMediaFiles) selectMediaUrlByAssetQuality()
        }
    /**
     * AUTO chooses by the current network state; every other value chooses by bitrate band.
     */
    override var assetQuality: AssetQuality = AssetQuality.HIGH
        set(value) {
            field = value
            if (!ignoreMediaFiles) selectMediaUrlByAssetQuality()
        }

    /**
     * Set once in init; media selection calls apparentAdType() again on each run instead of
     * reading this field.
     */
    override var adType: Ad.AdType
    override val adFormat = AdFormat.NORMAL
    override val isExtension = false

    init {
        // Inline pricing wins. Otherwise the loop never breaks, so the last wrapper that has
        // pricing wins: with wrappers A(pA), B(none), C(pC) the result is pC.
        pricing = (if (inlineAd.inLine?.pricing != null) inlineAd.inLine!!.pricing
        else {
            var pricing: Pricing? = null
            for (ad in wrapperAds) {
                if (ad?.wrapper?.pricing != null) {
                    pricing = ad.wrapper?.pricing
                }
            }
            pricing
        })

        // Worked out before media selection, which keeps only media files whose adType equals this
        // apparent type.
        adType = apparentAdType()

        if (ignoreMediaFiles) {
            // With ignoreMediaFiles set, no URL, media file or ad parameters are chosen; only the
            // first creative is kept, for its duration.
            this.selectedCreativeForMediaUrl = this.inlineAd.inLine?.creatives?.firstOrNull()
            val duration = this.selectedCreativeForMediaUrl?.linear?.duration
            // A missing creative, linear part or duration gives -1.0. The setter does not turn
            // this into null, so getSkipOffset receives -1.0.
            this.duration = if (this.selectedCreativeForMediaUrl != null && this.selectedCreativeForMediaUrl!!.linear != null && duration != null) duration else -1.0
        } else {
            selectMediaUrlByAssetQuality()
        }
        // Runs after media selection but does not depend on it; the companion may come from a
        // different creative or from a wrapper.
        selectCompanionAd()
    }

    /**
     * Each file's resolution is the smaller of its width and height, so 1280x720 counts as 720. A
     * file missing either dimension counts as 0 and is never a resolution match. When nothing
     * matches, the choice falls back to bitrate alone.
     */
    private fun selectMediaFileByInternetConnectionType(mediaFiles: List<MediaFile>): MediaFile? {
        val currentInternetBitrate = OblenoCoreManager.currentNetworkState.toInternetConnectionType()
        val resolutionMatches = mutableListOf<MediaFile>()
        for (mediaFile in mediaFiles) {
            val videoResolution = minOf(mediaFile.width ?: 0, mediaFile.height ?: 0)
            if (videoResolution > 0 && videoResolution <= currentInternetBitrate.preferredVideoResolution)
                resolutionMatches.add(mediaFile)
        }
        return if (resolutionMatches.size > 0)
            selectMediaFileByResolutionAndBitrateForConnectionType(resolutionMatches, currentInternetBitrate)
        else
            selectMediaFileByBitrateForConnectionType(mediaFiles, currentInternetBitrate)
    }

    private fun selectMediaFileByResolutionAndBitrateForConnectionType(resolutionMatches: List<MediaFile>, internetConnectionType: InternetConnectionType): MediaFile? {
        // Sorts by resolution, highest first. Equal resolutions are ordered by bitrate, highest
        // first, only when both files have a bitrate; otherwise they keep their input order, since
        // sortedWith is stable.
        val sortedResolutionMatches = resolutionMatches.sortedWith(Comparator { mediaFile1, mediaFile2 ->
            val videoResolution = minOf(mediaFile1.width ?: 0, mediaFile1.height ?: 0)
            val videoResolution2 = minOf(mediaFile2.width ?: 0, mediaFile2.height ?: 0)
            val resolutionDiff = videoResolution2 - videoResolution
            if (resolutionDiff == 0 && mediaFile1.bitrate != null && mediaFile2.bitrate != null) {
                val bitrate1 = mediaFile1.bitrate ?: 0
                val bitrate2 = mediaFile2.bitrate ?: 0
                bitrate2 - bitrate1
            } else {
                resolutionDiff
            }
        })
        // Example: 720p at 2000, 720p at 1200 and 480p at 800 against a speed of 1500 gives the
        // 720p file at 1200. If every file is above the speed, the last one is taken, which has
        // the lowest resolution.
        return sortedResolutionMatches.firstOrNull {
            (it.bitrate ?: 0) <= internetConnectionType.averageDownloadSpeed
        } ?: sortedResolutionMatches.lastOrNull()
    }

    /**
     * A missing bitrate counts as 0, so such files sort last and are reached only when every file
     * with a bitrate is above the speed.
     */
    private fun selectMediaFileByBitrateForConnectionType(mediaFiles: List<MediaFile>, internetConnectionType: InternetConnectionType): MediaFile? {
        val sortedBitrateMatches = mediaFiles.sortedWith(Comparator { mediaFile1, mediaFile2 ->
            (mediaFile2.bitrate ?: 0) - (mediaFile1.bitrate ?: 0)
        })
        // Picks the highest bitrate that does not exceed the connection's average download speed;
        // if none qualifies, it picks the lowest bitrate.
        return sortedBitrateMatches.firstOrNull {
            (it.bitrate ?: 0) <= internetConnectionType.averageDownloadSpeed
        } ?: sortedBitrateMatches.lastOrNull()
    }

    /**
     * Picks the highest-bitrate file whose band equals assetQuality. If no file is in that band,
     * the fallback is the first file in the original list order, not the sorted one.
     */
    private fun selectMediaFileForNonAutoAssetQuality(mediaFiles: List<MediaFile>): MediaFile? {
        val sortedMediaFiles = mediaFiles.sortedWith(Comparator { mediaFile1, mediaFile2 ->
            (mediaFile2.bitrate ?: 0) - (mediaFile1.bitrate ?: 0)
        })
        return sortedMediaFiles.firstOrNull {
            getQualityFromBitRate(it.bitrate ?: 0) == assetQuality
        } ?: mediaFiles.firstOrNull()
    }

    /**
     * Example: with a cap of 1000 and bitrates 1500, 800 and 400, it picks 800; with a cap of 300
     * nothing fits, so it picks the lowest, 400.
     */
    private fun selectMediaFileForPreferredMaxBitrate(mediaFiles: List<MediaFile>, preferredMaxBitRate: Int): MediaFile? {
        val sortedMediaFiles = mediaFiles.sortedWith(Comparator { mediaFile1, mediaFile2 ->
            (mediaFile2.bitrate ?: 0) - (mediaFile1.bitrate ?: 0)
        })
        return sortedMediaFiles.firstOrNull {
            (it.bitrate ?: 0) <= preferredMaxBitRate
        } ?: sortedMediaFiles.lastOrNull()
    }

    /**
     * A negative bitrate falls in neither range and so maps to HIGH.
     */
    private fun getQualityFromBitRate(bitrate: Int): AssetQuality {
        if (bitrate in RANGE_LOW_QUALITY) {
            return AssetQuality.LOW
        }

        return if (bitrate in RANGE_MID_QUALITY) {
            AssetQuality.MEDIUM
        } else AssetQuality.HIGH

    }

    /**
     * Every media field is cleared first, so a run that finds no candidates leaves them null
     * rather than keeping the previous choice. Note that the fallback to selectFirstValidMediaUrl
     * runs only when candidates existed.
     */
    private fun selectMediaUrlByAssetQuality() {
        duration = null
        mediaUrlString = null
        adParametersString = null
        selectedMediaFile = null
        selectedCreativeForMediaUrl = null
        hasFoundMediaFile = false

        // This local shadows the property of the same name; the property is set only after the
        // owning creative is found.
        var selectedMediaFile: MediaFile? = null

        val apparentAdType = apparentAdType()

        // Candidates come only from creatives whose linear part has a duration. Each candidate
        // must also pass isAValidUri and match the apparent ad type.
        inlineAd.inLine?.creatives?.let { creatives ->
            val mediaFiles = creatives
                    .mapNotNull { creative ->
                        if (creative.linear?.duration != null) {
                            return@mapNotNull creative.linear?.mediaFiles?.mediaFileList
                        }
                        return@mapNotNull null
                    }
                    .flatten()
                    .filter { isAValidUri(it.value) }
                    .filter { it.adType == apparentAdType }

            if (mediaFiles.isNotEmpty()) {
                // The bitrate cap is checked before asset quality.
                selectedMediaFile = if (preferredMaxBitRate > 0) {
                    selectMediaFileForPreferredMaxBitrate(mediaFiles, preferredMaxBitRate)
                } else when (assetQuality) {
                    AssetQuality.AUTO -> selectMediaFileByInternetConnectionType(mediaFiles)
                    else -> selectMediaFileForNonAutoAssetQuality(mediaFiles)
                }

                if (selectedMediaFile != null) {
                    // Searches the inline creatives again to find the one that owns the chosen
                    // file, so that duration and ad parameters come from that file's own linear
                    // creative.
                    inlineAd.inLine?.creatives?.let { creatives ->
                        for (creative in creatives) {
                            val linearAd = creative.linear
                            linearAd?.mediaFiles?.mediaFileList?.let { mediaFileList ->
                                for (mediaFile in mediaFileList) {
                                    // Uses MediaFile equality, so if two creatives hold equal
                                    // files, the earlier creative wins.
                                    if (mediaFile == selectedMediaFile) {
                                        duration = linearAd.duration
                                        mediaUrlString = mediaFile.value
                                        adParametersString = linearAd.adParameters?.value
                                        this.selectedMediaFile = mediaFile
                                        selectedCreativeForMediaUrl = creative
                                        hasFoundMediaFile = true
                                        break
                                    }
                                }
                            }
                            // Stops the outer loop too once the inner loop has matched.
                            if (hasFoundMediaFile) {
                                break
                            }
                        }
                    }
                }
                // Used only if no owning creative matched the chosen file. The fallback skips the
                // ad-type filter and takes the first valid URI that has a duration.
                if (!hasFoundMediaFile) {
                    selectFirstValidMediaUrl()
                }
                println("AdDataImpl::selectMediaUrlByAssetQuality: mediaUrlString = $mediaUrlString")
            }
        }

    }

    /**
     * Inline creatives come before wrapper creatives, so an inline companion wins when both have a
     * usable resource.
     */
    private fun selectCompanionAd() {
        val creativelist: MutableList<Creative> = mutableListOf()

        inlineAd.inLine?.creatives?.let { creatives ->
            creativelist.addAll(creatives)
        }

        wrapperAds.forEach {
            it.wrapper?.creatives?.let { creatives ->
                creativelist.addAll(creatives)
            }
        }

        // A preferred type outside the three handled cases skips straight to the any-type search
        // below.
        val preferructureResourceType = AdSDK.preferredCompanion.preferredResourceType
        when (preferructureResourceType) {
            AdCompanionResourceType.HTML -> getFirstHtmlResource(creativelist)
            AdCompanionResourceType.I_FRAME -> getFirstIFrame(creativelist)
            AdCompanionResourceType.IMAGE -> getFirstStaticResource(creativelist)
            else -> {}
        }

        // Also runs when a preferred type was set but no companion of that type exists.
        if (hasFoundCompanion.not()) getFirstResourceAvailable(creativelist)
    }

    /**
     * Takes the first non-empty HTML string, walking creatives, then companions, then resources in
     * order; each loop level checks the flag so the search stops at every level after a hit.
     */
    private fun getFirstHtmlResource(creativelist: List<Creative>) {
        for (creative in creativelist) {
            creative.companionAds?.companionList?.let { companions ->
                for (companion in companions) {
                    companion.htmlResources?.let { sources ->
                        for (html in sources) {
                            if (html.isNotEmpty()) {
                                companionResource = html
                                companionResourceType = CompanionResourceType.HTML
                                selectedCompanionVast = companion
                                selectedCreativeForCompanion = creative
                                hasFoundCompanion = true
                                hasCompanion = true
                                break
                            }
                            if (hasFoundCompanion) {
                                break
                            }
                        }
                    }
                    if (hasFoundCompanion) {
                        break
                    }
                }
            }
            if (hasFoundCompanion) {
                break
            }
        }
    }

    /**
     * Same walk as the HTML search, but over iFrame resources.
     */
    private fun getFirstIFrame(creativelist: List<Creative>) {
        for (creative in creativelist) {
            creative.companionAds?.companionList?.let { companions ->
                for (companion in companions) {
                    companion.iFrameResources?.let { iFrameSources ->
                        for (iFrame in iFrameSources) {
                            if (iFrame.isNotEmpty()) {
                                companionResource = iFrame
                                companionResourceType = CompanionResourceType.IFRAME
                                selectedCompanionVast = companion
                                selectedCreativeForCompanion = creative
                                hasFoundCompanion = true
                                hasCompanion = true
                                break
                            }
                        }
                    }
                    if (hasFoundCompanion) {
                        break
                    }
                }
            }
            if (hasFoundCompanion) {
                break
            }
        }
    }

    /**
     * For each companion it tries HTML, then iFrame, then static before moving on. So an earlier
     * companion's static image beats a later companion's HTML.
     */
    private fun getFirstResourceAvailable(creativelist: List<Creative>) {
        for (creative in creativelist) {
            creative.companionAds?.companionList?.let { companions ->
                for (companion in companions) {
                    companion.htmlResources?.let { sources ->
                        for (html in sources) {
                            if (html.isNotEmpty()) {
                                companionResource = html
                                companionResourceType = CompanionResourceType.HTML
                                selectedCompanionVast = companion
                                selectedCreativeForCompanion = creative
                                hasFoundCompanion = true
                                hasCompanion = true
                                break
                            }
                        }
                    }

                    if (hasFoundCompanion) {
                        break
                    }

                    companion.iFrameResources?.let { iFrameSources ->
                        for (iFrame in iFrameSources) {
                            if (iFrame.isNotEmpty()) {
                                companionResource = iFrame
                                companionResourceType = CompanionResourceType.IFRAME
                                selectedCompanionVast = companion
                                selectedCreativeForCompanion = creative
                                hasFoundCompanion = true
                                hasCompanion = true
                                break
                            }
                        }
                    }

                    if (hasFoundCompanion) {
                        break
                    }

                    companion.staticResources?.let { staticSources ->
                        for (staticResource in staticSources) {
                            // A static resource with a null value is skipped. Exceptions thrown by
                            // the URI check are ignored, and the next resource is tried.
                            val content = staticResource.value ?: continue
                            try {
                                if (isAValidUri(content)) {
                                    companionResource = content
                                    companionResourceType = CompanionResourceType.STATIC
                                    selectedCompanionVast = companion
                                    selectedCreativeForCompanion = creative
                                    hasFoundCompanion = true
                                    hasCompanion = true
                                    break
                                }
                            } catch (e: Exception) {
                            }

                        }
                    }
                    if (hasFoundCompanion) {
                        break
                    }
                }
            }
            if (hasFoundCompanion) {
                break
            }
        }
    }

    /**
     * Same walk as the HTML search, but a static resource is accepted only if its value passes
     * isAValidUri.
     */
    private fun getFirstStaticResource(creativelist: List<Creative>) {
        for (creative in creativelist) {
            creative.companionAds?.companionList?.let { companions ->
                for (companion in companions) {
                    companion.staticResources?.let { sources ->
                        for (staticResource in sources) {
                            val content = staticResource.value ?: continue
                            try {
                                if (isAValidUri(content)) {
                                    companionResource = content
                                    companionResourceType = CompanionResourceType.STATIC
                                    selectedCompanionVast = companion
                                    selectedCreativeForCompanion = creative
                                    hasFoundCompanion = true
                                    hasCompanion = true
                                    break
                                }
                            } catch (e: Exception) {
                            }

                        }
                    }
                    if (hasFoundCompanion) {
                        break
                    }
                }
            }
            if (hasFoundCompanion) {
                break
            }
        }
    }

    private fun isAValidUri(uriString: String): Boolean {
        return Patterns.WEB_URL.matcher(uriString).matches()
                || uriString.startsWith("assets://")
                || uriString.startsWith("file://")
                || isLocalFile(uriString)
    }

    /**
     * Only a prefix check on the path string; it returns false when the application context or its
     * files directory is not available.
     */
    private fun isLocalFile(uriPath: String): Boolean {
        return AdSDK.applicationContext?.filesDir?.path?.let {
            uriPath.startsWith(it)
        } ?: false
    }

    /**
     * Walks the inline creatives in order and takes the first media file that has a valid URI and
     * whose linear part has a duration. It returns at once on a hit, and exceptions from the check
     * skip that file.
     */
    private fun selectFirstValidMediaUrl() {
        inlineAd.inLine?.creatives?.let { creatives ->
            for (creative in creatives) {
                val linearAd = creative.linear
                linearAd?.mediaFiles?.mediaFileList?.let { mediaFileList ->
                    for (mediaFile in mediaFileList) {
                        try {
                            if (isAValidUri(mediaFile.value)) {
                                linearAd.duration?.let { time ->
                                    duration = time
                                    mediaUrlString = mediaFile.value
                                    adParametersString = linearAd.adParameters?.value
                                    selectedMediaFile = mediaFile
                                    selectedCreativeForMediaUrl = creative
                                    hasFoundMediaFile = true
                                    return
                                }
                            }
                        } catch (e: Exception) {

                        }
                    }
                }
                if (hasFoundMediaFile) {
                    break
                }
            }
        }
    }

    /**
     * Replaces any selected companion with a new HTML companion wrapped in a new creative.
     * getAllCompanions and companion tracking then see this new one instead of the earlier choice.
     */
    override fun addAdCompanion(htmlData: String) {
        companionResource = htmlData
        companionResourceType = CompanionResourceType.HTML
        selectedCompanionVast = CompanionVast(htmlResources = mutableListOf(htmlData))
        selectedCreativeForCompanion = Creative(companionAds = CompanionAds(companionList = mutableListOf(selectedCompanionVast!!)))
        hasFoundCompanion = true
        hasCompanion = true
    }

    /**
     * Null when no media creative was chosen, for example when there are no inline creatives.
     */
    override fun getAdParameters(): AdParameters? {
        return selectedCreativeForMediaUrl?.linear?.adParameters
    }

    /**
     * mutableSetOf keeps insertion order and drops equal entries. The result is inline companions,
     * then wrapper companions, then the selected one if it is not already present, such as one
     * added through addAdCompanion.
     */
    override fun getAllCompanions(): List<CompanionVast> {
        var allCompanions: MutableSet<CompanionVast> = mutableSetOf()

        inlineAd.inLine?.creatives?.let { creatives ->
            val companionlist = creatives.flatMap { creative -> creative.companionAds?.companionList.orEmpty() }
            allCompanions.addAll(companionlist)
        }

        wrapperAds.forEach {
            val companionlist = it.wrapper?.creatives?.flatMap { creative -> creative.companionAds?.companionList.orEmpty() }
            companionlist?.let { companion ->
                allCompanions.addAll(companion)
            }
        }

        selectedCompanionVast?.let {
            allCompanions.add(it)
        }

        return allCompanions.toList()
    }

    /**
     * Order is inline verifications, then inline extension verifications, then for each wrapper
     * its own verifications followed by its extension verifications.
     */
    override fun getAllVastVerifications(): List<Verification> {
        val vastVerifications = mutableListOf<Verification>()

        inlineAd.inLine?.adVerifications?.let { verifications -> vastVerifications.addAll(verifications) }
        inlineAd.inLine?.extensions?.let { extensions ->
            val verifications = extensions.mapNotNull { it.adVerifications }
            if (verifications.isNotEmpty()) {
                vastVerifications.addAll(verifications.flatten())
            }
        }

        val wrapperVerifications = wrapperAds.map { ad ->
            val verifications = mutableListOf<Verification>()

            ad.wrapper?.adVerifications?.let { verifications.addAll(it) }

            ad.wrapper?.extensions?.let { extensions ->
                val wrapperAdVerifications = extensions.mapNotNull { it.adVerifications }
                if (wrapperAdVerifications.isNotEmpty()) {
                    verifications.addAll(wrapperAdVerifications.flatten())
                }
            }

            // A wrapper with no verifications becomes null and is dropped, so it adds nothing.
            if (verifications.size == 0) {
                null
            } else verifications

        }.filterNotNull()

        if (wrapperVerifications.isNotEmpty()) {
            vastVerifications.addAll(wrapperVerifications.flatten())
        }

        return vastVerifications
    }

    /**
     * Only the extensions of the creative chosen for media, not those of companion or wrapper
     * creatives.
     */
    override fun getCreativeExtensions(): List<CreativeExtension> {
        return selectedCreativeForMediaUrl?.creativeExtensions?.toList() ?: emptyList()
    }

    /**
     * Inline error URLs come first, then each wrapper's in order; duplicates are kept.
     */
    override fun getErrorUrlStrings(): List<String> {
        val allErrorUrls = mutableListOf<String>()

        inlineAd.inLine?.errors?.let { allErrorUrls.addAll(it) }
        wrapperAds.forEach {
            it.wrapper?.errors?.let { errors -> allErrorUrls.addAll(errors) }
        }

        return allErrorUrls.toList()
    }

    /**
     * Inline extensions first, then every wrapper's extensions in wrapper order; wrappers without
     * extensions add nothing.
     */
    override fun getExtensions(): List<VastExtension> {
        val inLineExtensions = inlineAd.inLine?.extensions

        val wrapperExtensions = wrapperAds
                .map { ad -> ad.wrapper?.extensions }
                .mapNotNull { it }
                .flatten()

        val allExtensions = mutableListOf<VastExtension>()

        inLineExtensions?.let { allExtensions.addAll(it) }
        allExtensions.addAll(wrapperExtensions)

        return allExtensions.toList()
    }

    /**
     * Null under ignoreMediaFiles, because selectedMediaFile is never set on that path.
     */
    override fun getHeight(): Int? {
        return selectedMediaFile?.height
    }

    override fun getWidth(): Int? {
        return selectedMediaFile?.width
    }

    /**
     * Passes the stored duration, which may be null or, under ignoreMediaFiles, -1.0.
     */
    override fun getSkipOffset(): Double? {
        return UtilsPhone.getSkipOffsetFromStr(selectedCreativeForMediaUrl, duration)
    }


    /**
     * Builds a new list on each call: inline impressions first, then each wrapper's impressions.
     */
    override fun impressions(): MutableList<Impression> {
        val impressions = mutableListOf<Impression>()

        inlineAd.inLine?.impressions?.let { impressions.addAll(it) }
        wrapperAds.forEach {
            it.wrapper?.impressions?.let { wrapperAdImpressions -> impressions.addAll(wrapperAdImpressions) }
        }

        return impressions
    }

    /**
     * Returns every media file of the chosen creative, not only the one selected.
     */
    override fun mediaFiles(): List<MediaFile> {
        return selectedCreativeForMediaUrl?.linear?.mediaFiles?.mediaFileList ?: emptyList()
    }


    /**
     * Linear events combine the chosen creative's matching events with events from one creative
     * per wrapper. Companion events come only from the selected companion. Any other metric type
     * returns an empty list.
     */
    override fun trackingEvents(type: Tracking.EventType, metricType: Tracking.MetricType): List<Tracking> {
        return when (metricType) {

            Tracking.MetricType.LINEAR_AD_METRIC -> {
                // If the inline creative has a sequence, each wrapper gives its first creative
                // with the same sequence; otherwise each wrapper gives its first linear creative
                // with no sequence. For example, inline sequence 2 matches wrapper creatives with
                // sequence 2.
                val linearWrapperTrackingEvents = selectedCreativeForMediaUrl?.let { inLineCreative ->
                    wrapperAds.mapNotNull { ad ->
                        if (inLineCreative.sequence != null) {
                            ad.wrapper?.creatives?.find { wrapperCreative -> wrapperCreative.sequence == inLineCreative.sequence }
                        } else {
                            ad.wrapper?.creatives?.find { wrapperCreative -> wrapperCreative.linear != null && wrapperCreative.sequence == null }
                        }
                    }
                }
                        ?.mapNotNull { selectedCreative ->
                            selectedCreative.linear
                                    ?.trackingEvents
                                    ?.filter { it.event == type.toStringValue() }
                        }

                val linearInLineTrackingEvents = selectedCreativeForMediaUrl?.linear
                        ?.trackingEvents
                        ?.filter { it.event == type.toStringValue() }

                val linearTrackingEvents = mutableListOf<Tracking>()

                // Inline events are listed before all wrapper events; with no chosen creative the
                // result is empty.
                linearInLineTrackingEvents?.let { events -> linearTrackingEvents.addAll(events) }
                linearWrapperTrackingEvents?.let { events -> linearTrackingEvents.addAll(events.flatten()) }

                linearTrackingEvents
            }

            Tracking.MetricType.COMPANION_AD_METRIC -> {
                // Empty when no companion is selected or when it has no tracking events.
                selectedCompanionVast?.let { companion ->
                    companion.trackingEvents?.filter { it.event == type.toStringValue() }
                } ?: emptyList<Tracking>()
            }
            else -> emptyList()
        }
    }
}
