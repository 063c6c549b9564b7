/*
 * Changes the list held by a LiveData in place and then assigns the same list back, so observers
 * are notified.
 */
package com.ad.core.utils.common.extension

import androidx.lifecycle.MutableLiveData

/**
 * Add an element to an existing MutableLiveData<MutableList<T>>
 */
@Suppress("DEPRECATION")
internal fun <T> MutableLiveData<MutableList<T>>.add(element: T) {
    val value = this.value
    if (null == value) {
        this.value = mutableListOf(element)
    } else {
        value.add(element)
        // Only the reassignment notifies observers; the add alone would not. setValue must be
        // called on the main thread.
        this.value = value
    }
}

/**
 * Reset an existing MutableLiveData<MutableList<T>>
 */
@Suppress("DEPRECATION")
internal fun <T> MutableLiveData<MutableList<T>>.clear() {
    val value = this.value
    if (null != value) {
        value.clear()
        this.value = value
    }
}
