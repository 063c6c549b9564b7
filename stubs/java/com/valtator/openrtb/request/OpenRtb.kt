// Stand-in for the Nimbus SDK core, which is not served here: only the members this project calls.
// Ads answer "no fill"; nothing is sent to an auction server.
package com.valtator.openrtb.request

/** An ad size. */
class Format(@JvmField val w: Int, @JvmField val h: Int) {
    companion object {
        @JvmField
        val BANNER_320_50 = Format(320, 50)
    }
}

/** The OpenRTB user object. */
class User {
    @JvmField var age: Int = 0
    @JvmField var yob: Int = 0
    @JvmField var gender: String? = null
    @JvmField var ext: Extension? = null

    /** User extension; gde carries a bidder's signal. */
    data class Extension(val gde: String? = null, val consent: String? = null)
}
