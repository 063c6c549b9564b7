/*
 * Parses strings from ad markup into time values, percentages, booleans and Base64 data, mostly
 * returning null instead of throwing. Two clock parsers share the same H:M:S split and limits and
 * differ only in unit; parseToDurationInDouble is a stricter variant.
 */
package com.ad.core.utils.common.extension

import android.util.Base64

internal fun String?.toTimeInSeconds(videoDuration: Double?): Double? {
    // With a known duration, '25%' of 80.0 gives 20.0, and percentages are clamped to 0..100; text
    // without '%' or a null duration gives null.
    videoDuration?.let { duration ->
        this?.let {
            if (it.contains("%")) {
                try {
                    val str = it.substring(0, it.indexOf("%"))
                    val percentage = str.toDouble().coerceAtLeast(0.0).coerceAtMost(100.0)
                    return duration * percentage / 100
                } catch (e: Exception) {
                    return null
                }
            }
        }
    }
    return null
}

internal fun String?.toTimeInSeconds() : Double? {
    val timeFormatSegments = this?.split(":")

    timeFormatSegments?.let {
        // Fewer than three segments, or a field that is not an integer, throws here and yields
        // null.
        try {
            val hours = it[0].toInt()
            val minutes = it[1].toInt()
            val seconds = if (it[2].contains('.')) it[2].split(".") else listOf(it[2])
            val sec = seconds[0].toInt()
            val milliseconds = if (seconds.size == 2) {
                seconds[1].toInt()
            } else {
                0
            }

            // Fields up to 60 are accepted; '01:02:03' gives 3723.0 seconds.
            if (sec <= 60 && minutes <= 60 && hours <= 60) {
                val milliBase = (sec.toLong() + (minutes * 60) + (hours * 3600)) * 1000
                val totalMilli = milliBase + milliseconds
                return totalMilli.toDouble() / 1000
            }
        } catch (_: Exception) {
            return null
        }
    }
    return null
}

/* Kotlin String Extensions */

internal fun ByteArray.base64EncodedString(): String =
    Base64.encodeToString(this, Base64.NO_WRAP)

internal fun String.checkRegexPattern(pattern: String): Boolean {
    // The whole string must match the pattern, not just part of it.
    return pattern.toRegex().matches(this)
}

internal fun String.deleteNewLineAndTrim(): String {
    return this.replace("\n", "").trim()
}

internal fun String.getExtensionStringForAdVerifications(): String? {
    return try {
        // A missing opening tag makes startIndex -1, so substring throws and null is returned;
        // adding 12, the length of '</Extension>', keeps the closing tag.
        val startIndex = this.indexOf("<Extension type=\"AdVerifications\"", ignoreCase = true)
        val endIndex = this.indexOf("</Extension>", startIndex, ignoreCase = true) + 12
        this.substring(startIndex, endIndex)
    } catch (e: Exception) {
        null
    }
}

internal fun String.decodeB64(): String? {
    return try {
        // Invalid Base64 throws IllegalArgumentException, which is mapped to null.
        val decodedBytes: ByteArray = Base64.decode(this, Base64.DEFAULT)
        String(decodedBytes)
    } catch (e: IllegalArgumentException) {
        null
    }
}

internal fun String.decodeB64ToByte(): ByteArray? {
    return try {
        val decodedBytes: ByteArray = Base64.decode(this, Base64.DEFAULT)
        decodedBytes
    } catch (e: IllegalArgumentException) {
        null
    }
}

/**
 * Matching ignores case after trimming; any other text, including empty, is false.
 */
internal fun String.toBooleanPermissive(): Boolean {
    val trimmed = this.trim()
    if (trimmed.equals("true", true)) return true
    if (trimmed.equals("yes", true)) return true
    if (trimmed.equals("1", true)) return true
    return false
}

internal fun String?.toTimeInMiliSeconds() : Double? {
    val timeFormatSegments = this?.split(":")

    timeFormatSegments?.let {
        try {
            val hours = it[0].toInt()
            val minutes = it[1].toInt()
            val seconds = if (it[2].contains('.')) it[2].split(".") else listOf(it[2])
            val sec = seconds[0].toInt()
            val milliseconds = if (seconds.size == 2) {
                seconds[1].toInt()
            } else {
                0
            }

            if (sec <= 60 && minutes <= 60 && hours <= 60) {
                val milliBase = (sec.toLong() + (minutes * 60) + (hours * 3600)) * 1000
                // Same as toTimeInSeconds but the total stays in milliseconds: '00:01:02' gives
                // 62000.0.
                return (milliBase + milliseconds).toDouble()
            }
        } catch (_: Exception) {
            return null
        }
    }
    return null
}

@Suppress("ReturnCount")
internal fun String.parseToDurationInDouble(): Double? {
    // Exactly three parts are required. Each may be fractional and must be non-negative; minutes
    // and seconds stay below 60, while hours are unbounded.
    val components =
        this.trim().split(':')
            .takeIf { it.size == 3 } ?: return null

    var result = 0.0

    components.forEachIndexed { index, component ->
        val d = component.toDoubleOrNull() ?: return null

        if (d < 0) return null

        if (index != 0 && d >= 60) return null

        // '1:02:03.5' accumulates 1, then 62, then 3723.5.
        result = result * 60 + d
    }
    return result
}

internal fun String.parseToPercentInDouble(): Double? {
    val components =
        this.trim().split('%')
            .takeIf { it.size == 2 } ?: return null

    // Only a single trailing '%' passes: '12.5%' gives 12.5, while '12%x' or '%5%' give null.
    if (components[1] != "") return null

    return components[0].toDoubleOrNull()
}
