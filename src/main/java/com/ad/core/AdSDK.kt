/*
 * A process-wide singleton that ad managers read while they run. AdManager notifies the modules
 * registered here, and applicationName falls back to an empty string while no context has been
 * set.
 */
package com.ad.core

import android.content.Context
import com.ad.core.companion.AdCompanionOptions
import com.ad.core.module.ModuleConnector
import com.obleno.common.analytics.AnalyticsCollector

/**
 * SDK-wide state, set when the SDK is initialized (OblenoSDK.initialize).
 */
object AdSDK {
    /**
     * This stays null until the SDK is initialized, and applicationName reads the app label
     * through it.
     */
    var applicationContext: Context? = null
    var analytics: AnalyticsCollector? = null
    var integratorContext: IntegratorContext? = null
    /**
     * The default has no preferred resource type, which means any kind, HTML first.
     */
    var preferredCompanion: AdCompanionOptions = AdCompanionOptions()

    /** The modules (e.g. OMSDK) that receive every ad event. */
    val modules: MutableList<ModuleConnector> = mutableListOf()

    /** The host application's label, or "" before initialization. */
    val applicationName: String
        get() = applicationContext?.let { it.applicationInfo.loadLabel(it.packageManager).toString() } ?: ""
}
