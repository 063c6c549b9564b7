/*
 * Drives an AdMob native ad. The adListener records and dispatches impressions and clicks, and
 * onNativeAdLoaded passes the loaded NativeAd to a ViewBinder whose caller-supplied adapter builds
 * the view. A successful bind dispatches LOADED. A failed bind or a failed load dispatches an
 * error and destroys. Destroy releases the binder before it dispatches DESTROYED.
 */
package com.valtator.render

import android.view.View
import android.view.ViewGroup
import com.valtator.NimbusAd
import com.valtator.NimbusError
import com.valtator.NimbusError.ErrorType.CONTROLLER_ERROR
import com.valtator.NimbusError.ErrorType.RENDERER_ERROR
import com.valtator.render.AdState.DESTROYED
import com.valtator.render.internal.trackEvent
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd

class AdMobNativeAdController(
    ad: NimbusAd,
    private val viewBinder: ViewBinder
) : AdController(), NativeAd.OnNativeAdLoadedListener {

    val adListener: AdListener = object : AdListener() {
        override fun onAdImpression() {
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
        if (state == DESTROYED) return

        viewBinder.release()
        dispatchAdEvent(AdEvent.DESTROYED)
    }

    override fun onNativeAdLoaded(ad: NativeAd) {
        // The ad must be set before bind, because the adapter reads it from the binder.
        viewBinder.nativeAd = ad
        if (viewBinder.bind()) {
            dispatchAdEvent(AdEvent.LOADED)
        } else {
            dispatchError(
                NimbusError(
                    RENDERER_ERROR,
                    "Error binding native view. Please set AdMobRenderer.delegate",
                    null
                )
            )
            // Destroying here also releases the ad that was just stored on the binder.
            destroy()
        }
    }

    /**
     * Holds the native ad and its view, so release can destroy the ad and detach the view from its
     * parent. Both fields are set to null, so a second release does nothing.
     */
    public class ViewBinder(val bindingAdapter: (ViewBinder) -> Boolean) {
        @JvmField var nativeAd: NativeAd? = null
        @JvmField var view: View? = null

        fun bind(): Boolean = bindingAdapter(this)

        fun release() {
            nativeAd?.destroy()
            nativeAd = null
            view?.also { (it.parent as? ViewGroup)?.removeView(it) }
            view = null
        }
    }
}
