/*
 * A read-only view of one ad; AdDataForModules extends it with the selection details.
 */
package com.ad.core.adBaseManager

import com.ad.core.adFetcher.model.Pricing

/**
 * What an app sees of one ad.
 */
interface AdData {
    val id: String?
    val mediaUrlString: String?
    val duration: Double?
    val pricing: Pricing?
}
