/*
 * Relays ad-playback module events to the OMSDK model held in OmsdkPlugin.omsdkModel.
 * onReceivedAdBaseManagerForModules sets up the factories, and onEventReceived then maps each
 * event type to a model call. Tracking starts on DidStartPlaying, receives pause, resume,
 * quartile, skip, complete and error calls while the ad plays, and ends on DidFinishPlaying or
 * PlaybackError. The one piece of state is adPlayer, which FirstAdWillInitialize sets and
 * AllAdsCompleted clears. It supplies the start volume, so it must be set before DidStartPlaying.
 * Every model call is skipped while omsdkModel is null.
 */
package com.obleno.omsdk.connector

import com.ad.core.adBaseManager.AdEvent
import com.ad.core.module.AdBaseManagerForModules
import com.ad.core.module.AdDataForModules
import com.ad.core.module.ModuleConnector
import com.ad.core.module.ModuleEvent
import com.obleno.common.AdPlayer
import com.obleno.common.log.DefaultLogger
import com.obleno.omsdk.plugin.OmsdkPlugin

internal class OmsdkConnector : ModuleConnector {
    /**
     * When this is null, tracking starts with a volume of 1.0f instead of the player's current
     * volume.
     */
    private var adPlayer: AdPlayer? = null

    /**
     * Does nothing, and logs nothing, unless the event carries an ad and omsdkModel is non-null at
     * this moment.
     */
    fun setUpAndStartTracking(event: ModuleEvent){
        val moduleEvent = event
        val adData: AdDataForModules? = moduleEvent.ad
        if (adData != null) {
            OmsdkPlugin.omsdkModel?.let { omsdkModel ->
                val verificationArray = adData.getAllVastVerifications()

                val adType = adData.apparentAdType()
                val adId = adData.id
                val adSkipOffset = adData.getSkipOffset()
                // When the ad reports no duration, the fixed value 86400.0 is passed instead, so
                // the model always receives a number.
                val adDuration = adData.duration ?: 86400.0

                // Volume comes from the player saved at FirstAdWillInitialize, while the view id
                // comes from this event's own manager.
                omsdkModel.setupAndStartOmsdkTracking(
                    verificationArray,
                    adType,
                    adId,
                    adSkipOffset,
                    adDuration,
                    adPlayer?.volume ?: 1.0f,
                    moduleEvent.adBaseManagerForModules.videoViewId
                )
            }
        }
    }

    override fun onEventReceived(event: ModuleEvent) {
        val moduleEvent = event

        when (moduleEvent.type) {
            AdEvent.Type.State.FirstAdWillInitialize -> {
                DefaultLogger.d(
                    "OmsdkPlugin",
                    "Event.State.FirstAdWillInitialize --> Saving adPlayer instance"
                )
                // Saving the player here is what lets a later DidStartPlaying pass the real volume
                // rather than the 1.0f default.
                adPlayer = moduleEvent.adBaseManagerForModules.adPlayer
                DefaultLogger.d("OmsdkPlugin", "AdBaseManager created")
            }
            AdEvent.Type.Other.Prepare -> {
                DefaultLogger.d("OmsdkPlugin", "Event.Other.Prepare")
            }
            AdEvent.Type.Other.AdAdded -> {
                DefaultLogger.d("OmsdkPlugin", "Event.Other.AdAdded")
            }
            AdEvent.Type.Other.AdRemoved -> {
                DefaultLogger.d("OmsdkPlugin", "Event.Other.AdRemoved")
            }
            AdEvent.Type.Other.VolumeChanged -> {
                //do nothing
            }
            AdEvent.Type.State.PlaybackError -> {
                DefaultLogger.d("OmsdkPlugin", "Event.State.PlaybackError - ${moduleEvent.error?.message}")
                // A null error message is replaced with "(null message)" so onError always
                // receives text.
                OmsdkPlugin.omsdkModel?.onError(moduleEvent.error?.message ?: "(null message)")
                // Unlike Other.Error below, a playback error also ends tracking after the error is
                // reported.
                OmsdkPlugin.omsdkModel?.finishOmsdkTracking()
            }
            AdEvent.Type.Other.Error -> {
                DefaultLogger.d("OmsdkPlugin", "Event.Other.Error - ${moduleEvent.error?.message}")
                OmsdkPlugin.omsdkModel?.onError(moduleEvent.error?.message ?: "(null message)")
            }
            AdEvent.Type.State.NotUsed -> {
                DefaultLogger.d("OmsdkPlugin", "Event.State.NotUsed")
            }
            AdEvent.Type.State.Initialized -> {
                DefaultLogger.d("OmsdkPlugin", "Event.State.Initialized - Ad Initialized")
            }
            AdEvent.Type.State.ReadyForPlay -> {
                DefaultLogger.d(
                    "OmsdkPlugin",
                    "Event.State.ReadyForPlay - Ad ${moduleEvent.ad?.id} - did finish loading"
                )
            }
            AdEvent.Type.State.DidStartPlaying -> {
                DefaultLogger.d(
                    "OmsdkPlugin",
                    "Event.State.DidStartPlaying - Ad ${moduleEvent.ad?.id} - did start playing"
                )
                // Tracking begins when playback starts, not at ReadyForPlay. Each DidStartPlaying
                // repeats the setup for that event's ad.
                setUpAndStartTracking(event)
            }
            AdEvent.Type.State.DidResumePlaying -> {
                DefaultLogger.d(
                    "OmsdkPlugin",
                    "Event.State.DidResumePlaying: Ad ${moduleEvent.ad?.id} - did resume playing"
                )
                // As with every forwarded call here, this is skipped without a log if omsdkModel
                // is null.
                OmsdkPlugin.omsdkModel?.onResume()
            }
            AdEvent.Type.State.DidPausePlaying -> {
                DefaultLogger.d(
                    "OmsdkPlugin",
                    "Event.State.DidPausePlaying - Ad ${moduleEvent.ad?.id} - did pause playing"
                )
                OmsdkPlugin.omsdkModel?.onPause()
            }
            AdEvent.Type.State.DidFinishPlaying -> {
                DefaultLogger.d(
                    "OmsdkPlugin",
                    "Event.State.DidFinishPlaying - Ad ${moduleEvent.ad?.id} - did finish playing"
                )
                // This ends tracking for each ad, whereas AllAdsCompleted only drops the saved
                // player.
                OmsdkPlugin.omsdkModel?.finishOmsdkTracking()
            }
            AdEvent.Type.State.AllAdsCompleted -> {
                DefaultLogger.d(
                    "OmsdkPlugin",
                    "Event.State.AllAdsCompleted - Ad - all ads did finish playing (trigger Omsdk ad session end)"
                )
                // After this, the next ad starts with 1.0f volume unless FirstAdWillInitialize
                // fires again first.
                adPlayer = null
            }
            AdEvent.Type.State.DidSkip -> {
                DefaultLogger.d("OmsdkPlugin", "Event.State.DidSkip - Ad DidSkip")
                OmsdkPlugin.omsdkModel?.onSkip()
            }
            AdEvent.Type.State.AdUpdated -> {
                DefaultLogger.d("OmsdkPlugin", "Event.State.AdUpdated: - AdUpdated")
            }
            AdEvent.Type.Position.FirstQuartile -> {
                DefaultLogger.d(
                    "OmsdkPlugin",
                    "Event.Position.FirstQuartile: Ad ${moduleEvent.ad?.id} - first quartile"
                )
                OmsdkPlugin.omsdkModel?.onFirstQuartile()
            }
            AdEvent.Type.Position.Midpoint -> {
                DefaultLogger.d(
                    "OmsdkPlugin",
                    "Event.Position.Midpoint: Ad ${moduleEvent.ad?.id} - midpoint"
                )
                OmsdkPlugin.omsdkModel?.onMidpoint()
            }
            AdEvent.Type.Position.ThirdQuartile -> {
                DefaultLogger.d(
                    "OmsdkPlugin",
                    "Event.Position.ThirdQuartile: Ad ${moduleEvent.ad?.id} - third quartile"
                )
                OmsdkPlugin.omsdkModel?.onThirdQuartile()
            }
            AdEvent.Type.Position.Complete -> {
                DefaultLogger.d(
                    "OmsdkPlugin",
                    "Event.Position.Complete: Ad ${moduleEvent.ad?.id} - complete"
                )
                OmsdkPlugin.omsdkModel?.onComplete()
            }
            AdEvent.Type.State.Unknown -> {
                DefaultLogger.d("OmsdkPlugin", "Event.State.Unknown")
            }
        }
    }

    override fun onReceivedAdBaseManagerForModules(adBaseManagerForModules: AdBaseManagerForModules) {
        DefaultLogger.d("OmsdkPlugin", "AdBaseManager created - Setting up OMSDK Factories")
        // If omsdkModel is still null when the manager arrives, no factories are set up, and this
        // call is not repeated.
        OmsdkPlugin.omsdkModel?.setupOmsdkFactories()
    }
}
