package com.ad.core.adFetcher.model

/**
 * A VAST <Wrapper>: tracking of its own plus the address of the next VAST document.
 */
data class Wrapper(
    var vastAdTagUri: String? = null,
    var followAdditionalWrappers: Boolean? = null,
    var allowMultipleAds: Boolean? = null,
    var fallbackOnNoAd: Boolean? = null,
    var adSystem: AdSystem? = null,
    var pricing: Pricing? = null,
    var errors: MutableList<String>? = null,
    var impressions: MutableList<Impression>? = null,
    var creatives: MutableList<Creative>? = null,
    var adVerifications: MutableList<Verification>? = null,
    var extensions: MutableList<VastExtension>? = null,
    var blockedAdCategories: MutableList<BlockedAdCategories>? = null,
    var xmlString: String? = null
)
