/*
 * Holds the app configuration and does one-time SDK setup. It records the config, gives AdSDK the
 * application context, starts the refresh scheduler, creates the OMSDK model and adds its
 * connector to the ad SDK's modules.
 */
package com.obleno.sdk

import android.content.Context
import com.ad.core.AdSDK
import com.obleno.core.scheduler.RefreshScheduler
import com.obleno.omsdk.connector.OmsdkConnector
import com.obleno.omsdk.plugin.OmsdkModel
import com.obleno.omsdk.plugin.OmsdkPlugin

/** The app's identifiers for the ad SDK. */
class OblenoSDKConfig(val appId: String, val appKey: String)

/**
 * Entry point of the ad SDK: initialize() once from the Application, on the main thread; after it
 * an AdManager can play ads, with the OMSDK module following them.
 */
object OblenoSDK {
    var config: OblenoSDKConfig? = null
        private set

    val isInitialized: Boolean get() = config != null

    fun initialize(context: Context, config: OblenoSDKConfig) {
        // A second call is ignored, even with a different config, because isInitialized is already
        // true.
        if (isInitialized) return
        this.config = config
        val applicationContext = context.applicationContext
        AdSDK.applicationContext = applicationContext
        // Reads the network state now and again every RefreshScheduler.interval seconds.
        RefreshScheduler.INSTANCE.setup(RefreshScheduler.interval, RefreshScheduler.fetchBatchSize)
        OmsdkPlugin.omsdkModel = OmsdkModel(applicationContext)
        AdSDK.modules.add(OmsdkConnector())
    }
}
