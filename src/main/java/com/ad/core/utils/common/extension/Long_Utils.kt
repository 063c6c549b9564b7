/*
 * Clamps a long between bounds given in either order, and turns milliseconds into fractional
 * seconds, e.g. 1500 into 1.5.
 */
package com.ad.core.utils.common.extension

import kotlin.math.max
import kotlin.math.min

internal fun Long.clampedBetween(a: Long, b: Long): Long {
    val minRange = minOf(a, b)
    val maxRange = maxOf(a, b)
    return max(min(this, maxRange), minRange)
}

internal fun Long.toSecondsTimestamp(): Double {
    return this.toDouble() / 1000
}
