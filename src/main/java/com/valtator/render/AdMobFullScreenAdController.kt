/*
 * Wraps an AdMob rewarded or interstitial ad that a loader delivers asynchronously through
 * onAdLoaded or onAdFailedToLoad. Storing the loaded ad attaches the shared full-screen callback
 * to it. Show order goes both ways: onAdLoaded shows the ad at once if start already ran, and
 * start shows it if the state is already READY. The callback and onUserEarnedReward record and
 * dispatch impression, click and completion events. A dismissal or a failure to show ends in
 * destroy.
 */
package com.valtator.render

import com.valtator.NimbusAd
import com.valtator.NimbusError
import com.valtator.NimbusError.ErrorType.CONTROLLER_ERROR
import com.valtator.internal.Platform
import com.valtator.render.AdState.DESTROYED
import com.valtator.render.AdState.READY
import com.valtator.render.internal.trackEvent
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd

class AdMobFullScreenAdController<Ad : Any>(
    val ad: NimbusAd
) : AdController(), OnUserEarnedRewardListener {
    var rewardedAd: Ad? = null
        set(value) {
            field = value
            // Only RewardedAd and InterstitialAd get the callback; any other type is stored but
            // receives no events, and showAd ignores it.
            when (value) {
                is RewardedAd -> value.fullScreenContentCallback = fullScreenContentCallback
                is InterstitialAd -> value.fullScreenContentCallback = fullScreenContentCallback
            }
        }

    internal val fullScreenContentCallback = object : FullScreenContentCallback() {
        override fun onAdImpression() {
            ad.trackEvent(AdEvent.IMPRESSION)
            dispatchAdEvent(AdEvent.IMPRESSION)
        }

        override fun onAdClicked() {
            ad.trackEvent(AdEvent.CLICKED)
            dispatchAdEvent(AdEvent.CLICKED)
        }

        override fun onAdDismissedFullScreenContent() {
            destroy()
        }

        override fun onAdFailedToShowFullScreenContent(error: AdError) {
            dispatchError(NimbusError(CONTROLLER_ERROR, "Error showing ad - $error", null))
            destroy()
        }

    }

    init {
        // The controller begins unstarted, so a load does not show the ad until start is called.
        started = false
    }

    override fun start() {
        started = true
        if (state == READY) showAd()
    }

    fun showAd() {
        // If there is no current activity, nothing is shown and no error is dispatched.
        Platform.currentActivity.get()?.let { activity ->
            when (val ad = rewardedAd) {
                is RewardedAd -> ad.show(activity, this)
                is InterstitialAd -> ad.show(activity)
            }
        }
    }

    override fun destroy() {
        // There is no view to release here, so destroy only dispatches the event.
        if (state == DESTROYED) return
        dispatchAdEvent(AdEvent.DESTROYED)
    }

    fun onAdLoaded(ad: Ad) {
        rewardedAd = ad
        dispatchAdEvent(AdEvent.LOADED)
        if (started) showAd()
    }

    fun onAdFailedToLoad(error: LoadAdError) {
        dispatchError(NimbusError(CONTROLLER_ERROR, "Error loading ad - $error", null))
        destroy()
    }

    override fun onUserEarnedReward(reward: RewardItem) {
        ad.trackEvent(AdEvent.COMPLETED)
        dispatchAdEvent(AdEvent.COMPLETED)
    }
}
