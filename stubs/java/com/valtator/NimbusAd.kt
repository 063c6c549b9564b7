// Stand-in for the Nimbus SDK core, which is not served here: only the members this project calls.
// Ads answer "no fill"; nothing is sent to an auction server.
package com.valtator

/** One won ad: its type ("static", "video", "native"), render hints and tracking URLs per event. */
interface NimbusAd {
    fun type(): String
    fun renderInfo(): Map<String, String> = emptyMap()
    fun network(): String = ""
    fun trackers(): Map<com.valtator.render.AdEvent, List<String>> = emptyMap()
}
