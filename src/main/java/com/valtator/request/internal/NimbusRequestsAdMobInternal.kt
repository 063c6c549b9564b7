/*
 * Lets callers that cannot suspend fetch AdMob signals, such as Java code, by returning
 * CompletableFuture values. Each per-format function passes its format to retrieveGdeString, which
 * runs gdeString inside Components.nimbusScope.
 */
package com.valtator.request.internal

import com.valtator.internal.Components
import com.valtator.request.gdeString
import com.google.android.gms.ads.AdFormat
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.future.future

@InternalNimbusApi
public fun fetchAdMobBannerSignal(adUnitId: String): CompletableFuture<String> =
    retrieveGdeString(adUnitId, AdFormat.BANNER)

@InternalNimbusApi
public fun fetchAdMobInterstitialSignal(adUnitId: String): CompletableFuture<String> =
    retrieveGdeString(adUnitId, AdFormat.INTERSTITIAL)

@InternalNimbusApi
public fun fetchAdMobRewardedSignal(adUnitId: String): CompletableFuture<String> =
    retrieveGdeString(adUnitId, AdFormat.REWARDED)

@InternalNimbusApi
public fun fetchAdMobNativeSignal(adUnitId: String): CompletableFuture<String> =
    retrieveGdeString(adUnitId, AdFormat.NATIVE)

/**
 * Retrieve the gde string from the provided parameters, or an empty string on failure
 */
public fun retrieveGdeString(
    adUnitId: String,
    adFormat: AdFormat,
): CompletableFuture<String> = Components.nimbusScope.future {
    // runCatching turns any failure, including the NimbusError raised by gdeString, into an empty
    // string. The future therefore completes normally and does not complete exceptionally.
    runCatching { gdeString(adUnitId, adFormat).query }.getOrElse { "" }
}
