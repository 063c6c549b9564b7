/*
 * Adapts an AdMob banner view to the AdController contract. The public adListener turns the load,
 * impression and click callbacks into AdEvents, and impressions and clicks are also recorded on
 * the NimbusAd first. A load failure becomes a CONTROLLER_ERROR and then a destroy. Destroy acts
 * only when the state is not DESTROYED, and then it dispatches DESTROYED and tears down the view.
 */
package com.valtator.render

import android.view.View
import android.view.ViewGroup
import com.valtator.NimbusAd
import com.valtator.NimbusError
import com.valtator.NimbusError.ErrorType.CONTROLLER_ERROR
import com.valtator.render.AdState.DESTROYED
import com.valtator.render.internal.trackEvent
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.BaseAdView
import com.google.android.gms.ads.LoadAdError

class AdMobBannerAdController(
    val ad: NimbusAd,
    override val view: View,
) : AdController() {

    val adListener: AdListener = object : AdListener() {
        override fun onAdLoaded() {
            dispatchAdEvent(AdEvent.LOADED)
        }

        override fun onAdImpression() {
            // Tracking runs before dispatch, so the event is already recorded on the ad even if a
            // listener throws.
            ad.trackEvent(AdEvent.IMPRESSION)
            dispatchAdEvent(AdEvent.IMPRESSION)
        }

        override fun onAdClicked() {
            ad.trackEvent(AdEvent.CLICKED)
            dispatchAdEvent(AdEvent.CLICKED)
        }

        override fun onAdFailedToLoad(error: LoadAdError) {
            dispatchError(NimbusError(CONTROLLER_ERROR, "Error during ad load - $error", null))
            destroy()
        }
    }

    override fun destroy() {
        if (state != DESTROYED) {
            dispatchAdEvent(AdEvent.DESTROYED)
            // Teardown errors are swallowed, so destroy still finishes after the DESTROYED event
            // has gone out.
            val view = view
            // Detach the view from its parent, ignoring any failure
            runCatching {
                (view as? BaseAdView)?.destroy()
                (view.parent as? ViewGroup)?.removeView(view)
            }
        }
    }
}
