/*
 * An immutable bundle of macro values, built fresh for each call. AdManager fills only assetUri,
 * adServingId, adPlayHead in seconds and errorCode, and leaves the rest null. The two enums print
 * as numbers, so toString gives the value to substitute.
 */
package com.ad.core.macro

import com.ad.core.adFetcher.model.Ad
import com.obleno.common.macro.PlayerCapabilities
import com.obleno.common.macro.PlayerState
import java.util.Date

/**
 * Values for the VAST macros of one request or tracking call; a null value lets MacroPlaceholder
 * fall back to SDK-wide state or its default.
 */
class MacroContext(
    val limitAdTracking: Boolean? = null,
    val timestamp: Date? = null,
    val cacheBusting: Int? = null,
    val contentPlayHead: Double? = null,
    val mediaPlayHead: Double? = null,
    val breakPosition: String? = null,
    val blockedAdCategories: List<String>? = null,
    val adCount: Int? = null,
    val transactionId: String? = null,
    val adType: Ad.AdType? = null,
    val ifa: String? = null,
    val ifaType: String? = null,
    val clientUA: String? = null,
    val deviceUA: String? = null,
    val serverSide: ServerSide? = null,
    val appBundle: String? = null,
    val vastVersions: List<VASTVersion>? = null,
    val playerCapabilities: List<PlayerCapabilities>? = null,
    val playerState: List<PlayerState>? = null,
    val adPlayHead: Double? = null,
    val assetUri: String? = null,
    val adServingId: String? = null,
    val errorCode: Int? = null
)

/** [SERVERSIDE]: who sends the request, as its IAB number. */
enum class ServerSide(private val value: Int) {
    CLIENT_WITHOUT_SERVER_INTERMEDIARY(0),
    SERVER_FOR_CLIENT(1),
    SERVER_ONLY(2);

    /**
     * toString gives the number, so CLIENT_WITHOUT_SERVER_INTERMEDIARY prints as 0.
     */
    override fun toString(): String = value.toString()
}

/** [VASTVERSIONS]: VAST versions as their AdCOM protocol numbers. */
enum class VASTVersion(private val value: Int) {
    VAST_2(2),
    VAST_3(3),
    VAST_4(7),
    VAST_4_1(11),
    VAST_4_2(12);

    /**
     * Prints the protocol number rather than the name: VAST_4 prints as 7, not 4.
     */
    override fun toString(): String = value.toString()

    companion object {
        // Returns every constant in declaration order, so adding a constant also adds it to the
        // supported list.
        fun supported(): List<VASTVersion> = values().toList()
    }
}
