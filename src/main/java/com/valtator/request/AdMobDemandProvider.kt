/*
 * Adds an AdMob bidding signal to outgoing requests and tags responses that AdMob wins with this
 * ad unit. interceptRequest suspends on gdeString, which wraps the callback-based
 * QueryInfo.generate in a cancellable coroutine, and puts the resulting query string into the user
 * extension. onAdResponse runs later on the response and changes the placement id only when the
 * winning network is admob.
 */
package com.valtator.request

import android.util.Log
import androidx.core.os.bundleOf
import com.valtator.NimbusError
import com.valtator.internal.Logger
import com.valtator.internal.application
import com.valtator.openrtb.request.User
import com.valtator.request.internal.AsyncInterceptor
import com.valtator.request.internal.NimbusRequestChange
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdFormat
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.query.QueryInfo
import com.google.android.gms.ads.query.QueryInfoGenerationCallback
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

public class AdMobDemandProvider(adUnitId: String, adFormat: AdFormat) : AsyncInterceptor {
    public val adUnitId: String = adUnitId
    public val adFormat: AdFormat = adFormat

    override suspend fun interceptRequest(request: NimbusRequest): NimbusRequestChange {
        // Suspends until the SDK callback fires; a failure comes out here as the thrown
        // NimbusError, and no partial change is returned.
        val query = gdeString(adUnitId, adFormat)
        return NimbusRequestChange(
            user = User.Extension(gde = query.query)
        )
    }

    override fun onAdResponse(nimbusResponse: NimbusResponse): Unit = nimbusResponse.run {
        // Only a network value of exactly "admob" triggers the override; responses from other
        // networks keep their own placement id.
        if (network() == "admob") placementIdOverride = adUnitId
    }
}

/**
 * Retrieve the gde signal from the provided parameters
 */
public suspend fun gdeString(adUnitId: String, adFormat: AdFormat): QueryInfo =
    suspendCancellableCoroutine<QueryInfo> {
        // The request agent and the AdMobAdapter extras bundle are the same on every call; only
        // adUnitId and adFormat vary.
        val adRequest = AdRequest.Builder()
            .setRequestAgent("nimbus")
            .addNetworkExtrasBundle(
                AdMobAdapter::class.java,
                bundleOf("query_info_type" to "requester_type_2"),
            ).build()

        QueryInfo.generate(
            application,
            adFormat,
            adRequest,
            adUnitId,
            object : QueryInfoGenerationCallback() {
                override fun onSuccess(queryInfo: QueryInfo) {
                    // The isActive check keeps a cancelled continuation from being resumed when
                    // the callback arrives after the caller has stopped waiting.
                    if (it.isActive) it.resume(queryInfo)
                }

                override fun onFailure(error: String) {
                    Logger.log(Log.DEBUG, "Unable to retrieve AdMob Bidding token for $adUnitId - $error")
                    // The failure is logged even if the caller has already cancelled. It is then
                    // raised only to an active waiter, as a NETWORK_ERROR carrying the SDK's
                    // message.
                    if (it.isActive) it.resumeWithException(
                        NimbusError(
                            NimbusError.ErrorType.NETWORK_ERROR,
                            error,
                            null,
                        )
                    )
                }
            }
        )
    }
