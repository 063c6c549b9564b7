package com.ad.core.utils.common.extension

/* Kotlin CharSequence Extensions */

internal fun CharSequence?.isEmptyOrBlank(): Boolean =
    this.isNullOrEmpty() || this.isBlank()
