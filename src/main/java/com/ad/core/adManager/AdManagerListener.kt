/*
 * These are the callbacks an AdManager calls: one per event, and at most one error, after which
 * the manager is DONE.
 */
package com.ad.core.adManager

import com.ad.core.adBaseManager.AdData
import com.ad.core.adBaseManager.AdEvent

/** Hears what an AdManager does, on the main thread. */
interface AdManagerListener {
    fun onEventReceived(adManager: AdManager, event: AdEvent)
    fun onEventErrorReceived(adManager: AdManager, ad: AdData?, error: Error)
}
