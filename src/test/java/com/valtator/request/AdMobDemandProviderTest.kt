/*
 * Tests the AdMob demand provider that the request builders attach as an interceptor. It fetches a
 * query signal for its ad format, returns a request change that carries the signal, and sets the
 * placement on AdMob responses. QueryInfo's test hook supplies the signal and is cleared after
 * each test, so the missing-signal case can be exercised. The SDK is initialized before each test.
 */
package com.valtator.request

import android.app.Application
import com.google.android.gms.ads.AdFormat
import com.google.android.gms.ads.query.QueryInfo
import com.valtator.Nimbus
import com.valtator.NimbusAd
import com.valtator.NimbusError
import com.valtator.openrtb.request.Format
import com.valtator.openrtb.request.User
import com.valtator.request.internal.NimbusRequestChange
import com.valtator.request.internal.RenderType
import com.valtator.request.internal.fetchAdMobBannerSignal
import com.valtator.request.internal.fetchAdMobNativeSignal
import com.valtator.request.internal.renderType
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdMobDemandProviderTest {

    @Before
    fun setUp() {
        Nimbus.initialize(RuntimeEnvironment.getApplication(), "publisher", "api-key")
    }

    @After
    fun reset() {
        QueryInfo.setSignalForTesting(null)
    }

    @Test
    fun addsTheAdMobSignalToTheRequest() {
        QueryInfo.setSignalForTesting("signal-1")
        val request = NimbusRequest.forBannerAd("home_banner", Format.BANNER_320_50).withAdMobBanner("unit-1")
        val provider = request.interceptors.single() as AdMobDemandProvider
        assertEquals(AdFormat.BANNER, provider.adFormat)
        // The signal ends up as the gde field of the user extension.
        assertEquals(NimbusRequestChange(user = User.Extension(gde = "signal-1")), runBlocking { provider.interceptRequest(request) })
        // Another format replaces the provider instead of adding a second one.
        request.withAdMobInterstitial("unit-2")
        // The interceptor list still has a single entry, now for INTERSTITIAL.
        assertEquals(listOf(AdFormat.INTERSTITIAL), request.interceptors.map { (it as AdMobDemandProvider).adFormat })
        // The banner fetch yields the test signal; get waits up to five seconds on the returned
        // future.
        assertEquals("signal-1", fetchAdMobBannerSignal("unit-1").get(5, TimeUnit.SECONDS))

        // Only an AdMob win takes the provider's ad unit.
        val admob = NimbusResponse("admob").also { request.interceptors.single().onAdResponse(it) }
        assertEquals("unit-2", admob.placementIdOverride)
        val other = NimbusResponse("other").also { request.interceptors.single().onAdResponse(it) }
        // Any other network leaves the override null.
        assertNull(other.placementIdOverride)
    }

    @Test
    fun aMissingSignalFailsTheRequestAndGivesAnEmptySignal() {
        val request = NimbusRequest.forBannerAd("home_banner", Format.BANNER_320_50).withAdMobNative("unit-3")
        // No test signal is set, so intercepting throws, and runCatching captures the exception.
        val failure = runCatching { runBlocking { request.interceptors.single().interceptRequest(request) } }.exceptionOrNull()
        assertTrue(failure is NimbusError)
        assertEquals(NimbusError.ErrorType.NETWORK_ERROR, (failure as NimbusError).errorType)
        // The native signal fetch completes with an empty string instead of failing.
        assertEquals("", fetchAdMobNativeSignal("unit-3").get(5, TimeUnit.SECONDS))
    }

    @Test
    fun renderTypeFollowsTheAdTypeAndTheRewardedFlag() {
        fun ad(type: String, info: Map<String, String> = emptyMap()) = object : NimbusAd {
            override fun type() = type
            override fun renderInfo() = info
        }
        // A video ad is Rewarded only when is_rewarded is "true"; "false" gives plain Video.
        assertEquals(RenderType.Rewarded, ad("video", mapOf("is_rewarded" to "true")).renderType)
        assertEquals(RenderType.Video, ad("video", mapOf("is_rewarded" to "false")).renderType)
        assertEquals(RenderType.Static, ad("static").renderType)
        assertEquals(RenderType.Native, ad("native").renderType)
        // An unrecognised type such as carousel falls back to Static.
        assertEquals(RenderType.Static, ad("carousel").renderType)
    }
}
