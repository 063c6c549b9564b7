/*
 * Two floats count as equal when they differ by less than EPSILON: 0.3f and 0.30005f do, but 0.3f
 * and 0.3002f do not.
 */
package com.ad.core.utils.common

import kotlin.math.abs

/** Equality within a small tolerance, for values that went through float arithmetic. */
object FuzzyDouble {
    const val EPSILON = 0.0001

    fun equals(a: Float, b: Float): Boolean = abs(a - b) < EPSILON
}
