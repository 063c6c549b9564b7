/*
 * The contract between ad managers and modules: each module receives the manager once, then one
 * ModuleEvent per event.
 */
package com.ad.core.module

import com.ad.core.adBaseManager.AdEvent
import com.obleno.common.AdPlayer

/** A module (e.g. OMSDK) that follows every ad manager's events. Register it in AdSDK.modules. */
interface ModuleConnector {
    /**
     * AdManager calls this from prepare(), before FirstAdWillInitialize.
     */
    fun onReceivedAdBaseManagerForModules(adBaseManagerForModules: AdBaseManagerForModules)
    fun onEventReceived(event: ModuleEvent)
}

/** The ad manager as a module sees it. */
interface AdBaseManagerForModules {
    val videoViewId: Int?
    val adPlayer: AdPlayer?
}

/**
 * In AdManager, error is set only with PlaybackError.
 */
class ModuleEvent(
    val type: AdEvent.Type,
    val ad: AdDataForModules?,
    val adBaseManagerForModules: AdBaseManagerForModules,
    val error: Throwable? = null
)
