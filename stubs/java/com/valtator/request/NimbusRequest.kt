// Stand-in for the Nimbus SDK core, which is not served here: only the members this project calls.
// Ads answer "no fill"; nothing is sent to an auction server.
package com.valtator.request

import com.valtator.openrtb.request.Format
import com.valtator.request.internal.AsyncInterceptor

class NimbusRequest(val position: String, val format: Format) {
    /** Run before the request is sent; each may change it. */
    val interceptors: MutableList<AsyncInterceptor> = mutableListOf()

    companion object {
        @JvmStatic
        fun forBannerAd(position: String, format: Format): NimbusRequest = NimbusRequest(position, format)
    }
}

class NimbusResponse(private val network: String) {
    var placementIdOverride: String? = null

    fun network(): String = network
}
