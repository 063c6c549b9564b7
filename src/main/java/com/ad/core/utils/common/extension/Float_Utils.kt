/*
 * Compares a float with a nullable float through FuzzyDouble, and treats null as unequal.
 */
package com.ad.core.utils.common.extension

import com.ad.core.utils.common.FuzzyDouble

/* Kotlin Float Extensions */

internal infix fun Float.isEqualTo(anotherFloat: Float?): Boolean {
    return anotherFloat?.let { FuzzyDouble.equals(it, this) } ?: run { false }
}
