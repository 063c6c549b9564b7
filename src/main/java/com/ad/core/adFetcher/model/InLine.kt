/*
 * Holds the parsed body of an InLine ad. impressions and creatives start as empty lists and the
 * rest as null. AdManager reads adServingId into its macros, and impressions and creatives are
 * read through AdDataForModules.
 */
package com.ad.core.adFetcher.model

data class InLine(
    var adTitle: String? = null,
    var description: String? = null,
    var adServingId: String? = null,
    var expires: Int? = null,
    var adSystem: AdSystem? = null,
    var advertiser: Advertiser? = null,
    var pricing: Pricing? = null,
    var survey: Survey? = null,
    var viewableImpression: ViewableImpression? = null,
    var errors: MutableList<String>? = null,
    var categories: MutableList<Category>? = null,
    var adVerifications: MutableList<Verification>? = null,
    var extensions: MutableList<VastExtension>? = null,
    var impressions: MutableList<Impression> = mutableListOf(),
    var creatives: MutableList<Creative> = mutableListOf(),
    var xmlString: String? = null
)
