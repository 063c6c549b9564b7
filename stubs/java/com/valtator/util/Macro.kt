// Stand-in for the Nimbus SDK core, which is not served here: only the members this project calls.
// Ads answer "no fill"; nothing is sent to an auction server.
package com.valtator.util

/** The tracking-URL macros Nimbus fills in. */
enum class Macro(val placeholder: String) {
    ERROR_CODE("[ERRORCODE]"),
    TIMESTAMP("[TIMESTAMP]"),
    CACHE_BUSTING("[CACHEBUSTING]"),
    REASON("[REASON]")
}
