/*
 * Numeric helpers for doubles that round to a decimal count, clamp to a range, format seconds as a
 * clock string and scale seconds to integer timestamps.
 */
package com.ad.core.utils.common.extension

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

/* Kotlin Double Extensions */

/**
 * Return a limited decimal Double
 */
internal fun Double.limitToDecimals(nbDeci: Int): Double {
    val cleanNbDeci = if (nbDeci < 0) 0 else nbDeci
    // BigDecimal(this) keeps the exact binary value, so 2.675 (stored slightly below) rounds to
    // 2.67 at two decimals.
    return BigDecimal(this).setScale(cleanNbDeci, RoundingMode.HALF_UP).toDouble()
}

internal fun Double.clampedBetween(a: Double, b: Double): Double {
    val minRange = minOf(a, b)
    val maxRange = maxOf(a, b)
    // Bounds may come in either order: 5.0 clamped between 3.0 and 1.0 gives 3.0.
    return max(min(this, maxRange), minRange)
}

internal fun Double.toStringPosition(): String {
    if (this < 0) return "00:00:00"
    if (this > (24 * 3600)) return "24:00:00"
    // Example: 3725.5 gives 1 hour, 2 minutes and 5.5 seconds, formatted as 01:02:05.500.
    val hours: Int = (this/3600).toInt()
    val minutes: Int = ((this-hours*3600)/60).toInt()
    val seconds: Double = this - hours*3600 - minutes*60
    return String.format(Locale.US, "%02d:%02d:%06.3f", hours, minutes, seconds)
}

internal fun Double.toNanoSecondsTimestamp(): Long {
    return (this * 1000000000).toLong()
}

internal fun Double.toMillisecondsTimestamp(): Long {
    return (this * 1000).toLong()
}
