/*
 * Lets the host app describe its playback; every value is nullable, so any of them may be left
 * out.
 */
package com.ad.core

import com.ad.core.adFetcher.model.Ad

/**
 * What the integrating app tells the SDK about where its ads play.
 */
interface IntegratorContext {
    val breakPosition: String?
    val adType: Ad.AdType?
    val contentPlayer: String?
}
