/*
 * AdManager treats an Ad whose inLine is set as final and otherwise follows its wrapper.
 */
package com.ad.core.adFetcher.model

/**
 * One VAST <Ad>: either an InLine ad or a Wrapper that points to the next VAST document.
 */
data class Ad(
    var id: String? = null,
    var adType: String? = null,
    var sequence: Int? = null,
    var conditionalAd: Boolean? = null,
    var inLine: InLine? = null,
    var wrapper: Wrapper? = null,
    var xmlString: String? = null
) {
    /**
     * MediaFile.adType and AdDataForModules.apparentAdType derive this value.
     */
    enum class AdType { AUDIO, VIDEO }
}
