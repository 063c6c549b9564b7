@file:JvmName("NimbusRequestsAdMob")
package com.valtator.request

import android.util.Log
import com.valtator.internal.Logger
import com.valtator.render.AdMobRenderer
import com.google.android.gms.ads.AdFormat

internal fun NimbusRequest.configureGoogleAd(
    adUnitId: String,
    adFormat: AdFormat,
): NimbusRequest = apply {
    // At most one provider is kept: calling any withAdMob function again replaces the earlier ad
    // unit and format instead of adding a second signal.
    interceptors.find { it is AdMobDemandProvider }?.let { interceptors.remove(it) }
    interceptors.add(AdMobDemandProvider(adUnitId, adFormat))
}

/**
 * Clear the existing GDE signal and generate a new token based on
 * the set of parameters. Once the token is acquired, extend the request.
 */
public fun NimbusRequest.withAdMobBanner(adUnitId: String): NimbusRequest =
    configureGoogleAd(adUnitId, AdFormat.BANNER)

/**
 * Clear the existing GDE signal and generate a new token based on
 * the set of parameters. Once the token is acquired, extend the request.
 */
public fun NimbusRequest.withAdMobNative(adUnitId: String): NimbusRequest {
    // The extension mutates and returns the same request, so chaining and the returned value refer
    // to one object.
    val request = configureGoogleAd(adUnitId, AdFormat.NATIVE)

    // Native requests still proceed without a delegate; the warning only flags that rendering will
    // need one.
    if (AdMobRenderer.delegate == null) Logger.log(
        Log.WARN,
        "AdMobRenderer.delegate must be set for native ads. " +
                "See https://developers.google.com/admob/android/native/templates for native templates " +
                "and guide on rendering native ads."
    )

    return request
}

/**
 * Clear the existing GDE signal and generate a new token based on
 * the set of parameters. Once the token is acquired, extend the request.
 */
public fun NimbusRequest.withAdMobInterstitial(adUnitId: String): NimbusRequest =
    configureGoogleAd(adUnitId, AdFormat.INTERSTITIAL)

/**
 * Clear the existing GDE signal and generate a new token based on
 * the set of parameters. Once the token is acquired, extend the request.
 */
public fun NimbusRequest.withAdMobRewarded(adUnitId: String): NimbusRequest =
    configureGoogleAd(adUnitId, AdFormat.REWARDED)
