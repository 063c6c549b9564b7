/*
 * Checks how AdDataImpl turns a parsed VAST Ad into playback choices. It covers which media file
 * plays under a bitrate cap, an asset-quality band or the current network, and which companion
 * resource is shown. It also covers how an InLine ad is merged with its wrapper chain and how
 * durations are read. Each test builds its Ad from the shared sample document, sometimes edited as
 * text before parsing, sets the inputs and then reads the derived properties. The preferred
 * companion and the network state are process-wide, so both are restored after every test.
 */
package com.ad.core.adBaseManager.internal

import android.app.Application
import com.ad.core.AdSDK
import com.ad.core.VastSamples
import com.ad.core.adFetcher.model.Ad
import com.ad.core.adFetcher.model.Tracking
import com.ad.core.cache.AssetQuality
import com.ad.core.companion.AdCompanionResourceType
import com.ad.core.companion.AdCompanionOptions
import com.ad.core.companion.CompanionResourceType
import com.obleno.core.NetworkState
import com.obleno.core.OblenoCoreManager
import com.obleno.core.parser.ParserContext
import com.obleno.core.vast.VastDocumentParser
import java.math.BigDecimal
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdDataImplTest {

    /**
     * Parses a VAST document and expects exactly one Ad in it; single() throws if the document
     * holds none or several.
     */
    private fun parse(xml: String): Ad = ParserContext(xml).parseDocument(VastDocumentParser::class.java).encapsulatedValue.single()

    /**
     * The shared InLine sample; the assertions below depend on its media files, companion,
     * trackers, pricing and its 30-second Duration.
     */
    private val sample = VastSamples.inline("http://media.example/ad.mp3", "http://t.example")

    /** The sample with its three media files replaced by files of the given type and bitrates. */
    private fun withFiles(type: String, vararg files: String): Ad {
        // Each file gets a URL ending in its index (f0, f1 and so on), so the order passed in is
        // the order in the document.
        val mediaFiles = files.withIndex().joinToString("") { (index, attributes) ->
            "<MediaFile delivery=\"progressive\" type=\"$type\" $attributes>http://media.example/f$index</MediaFile>"
        }
        // The lazy match with DOT_MATCHES_ALL spans line breaks and stops at the first closing
        // tag, so only the MediaFiles block is swapped.
        return parse(sample.replace(Regex("<MediaFiles>.*?</MediaFiles>", RegexOption.DOT_MATCHES_ALL), "<MediaFiles>$mediaFiles</MediaFiles>"))
    }

    @After
    fun reset() {
        // Both values are global, and a value left behind by one test would change the choices
        // another test sees.
        AdSDK.preferredCompanion = AdCompanionOptions()
        OblenoCoreManager.currentNetworkState = NetworkState.UNKNOWN
    }

    @Test
    fun picksTheMediaFileByBitRateCap() {
        val data = AdDataImpl("ad-1", parse(sample), emptyList())
        // The Ad says audio, so the video file is never a candidate.
        assertEquals(Ad.AdType.AUDIO, data.adType)
        // With a cap of 100 only mf-low fits; raising it to 200 lets mf-high in, so the highest
        // bitrate under the cap is taken.
        data.preferredMaxBitRate = 100
        assertEquals("mf-low", data.selectedMediaFile?.id)
        data.preferredMaxBitRate = 200
        assertEquals("mf-high", data.selectedMediaFile?.id)
        assertEquals("http://media.example/ad.mp3", data.mediaUrlString)
        // Every file above the cap: the lowest bitrate.
        data.preferredMaxBitRate = 10
        assertEquals("mf-low", data.selectedMediaFile?.id)
        // Duration, AdParameters and the skip offset all come from the same parsed creative, with
        // the times read as seconds.
        assertEquals(30.0, data.duration!!, 0.0)
        assertEquals("{\"k\":\"v\"}", data.adParametersString)
        assertEquals(5.0, data.getSkipOffset()!!, 0.0)
    }

    @Test
    fun picksTheMediaFileByAssetQualityBand() {
        // The three files have bitrates 300, 500 and 3500, and each quality setting picks a
        // different one.
        val data = AdDataImpl(null, withFiles("audio/mpeg", "bitrate=\"300\"", "bitrate=\"500\"", "bitrate=\"3500\""), emptyList())
        data.assetQuality = AssetQuality.LOW
        assertEquals(300, data.selectedMediaFile?.bitrate)
        data.assetQuality = AssetQuality.MEDIUM
        assertEquals(500, data.selectedMediaFile?.bitrate)
        data.assetQuality = AssetQuality.HIGH
        assertEquals(3500, data.selectedMediaFile?.bitrate)
        // No file in the band: the first file of the document.
        val lowOnly = AdDataImpl(null, withFiles("audio/mpeg", "bitrate=\"64\"", "bitrate=\"128\""), emptyList())
        // No quality has been set on this object, and 64 is returned because it comes first in the
        // document.
        assertEquals(64, lowOnly.selectedMediaFile?.bitrate)
        lowOnly.assetQuality = AssetQuality.LOW
        // Setting LOW moves the choice to 128, a file the default setting passed over.
        assertEquals(128, lowOnly.selectedMediaFile?.bitrate)
    }

    @Test
    fun picksTheMediaFileByNetwork() {
        val audio = AdDataImpl(null, withFiles("audio/mpeg", "bitrate=\"300\"", "bitrate=\"500\"", "bitrate=\"3500\""), emptyList())
        // AUTO maps the network state to a choice: on the 2.75G state the 300 file is taken, on
        // Wi-Fi the 3500 one.
        OblenoCoreManager.currentNetworkState = NetworkState.CELLULAR_2_75G
        // AUTO is assigned again after each network change, so the choice is made against the
        // state just set.
        audio.assetQuality = AssetQuality.AUTO
        assertEquals(300, audio.selectedMediaFile?.bitrate)
        OblenoCoreManager.currentNetworkState = NetworkState.WIFI
        audio.assetQuality = AssetQuality.AUTO
        assertEquals(3500, audio.selectedMediaFile?.bitrate)

        // Video: the largest resolution the connection carries, then the bitrate that fits.
        val video = AdDataImpl(null, withFiles("video/mp4",
            "width=\"640\" height=\"360\" bitrate=\"800\"", "width=\"1280\" height=\"720\" bitrate=\"2500\"",
            "width=\"1920\" height=\"1080\" bitrate=\"6000\"").apply { adType = "video" }, emptyList())
        // adType is forced to video on the parsed Ad so that the video files are candidates. The
        // 3.5G state yields the 360-line file and 4G the 720-line one; the 1080 file is taken in
        // neither.
        OblenoCoreManager.currentNetworkState = NetworkState.CELLULAR_3_5G
        video.assetQuality = AssetQuality.AUTO
        assertEquals(360, video.getHeight())
        OblenoCoreManager.currentNetworkState = NetworkState.CELLULAR_4G
        video.assetQuality = AssetQuality.AUTO
        assertEquals(720, video.getHeight())
    }

    @Test
    fun picksTheCompanionByPreference() {
        // No preference: per companion HTML, then iFrame, then static.
        assertEquals(CompanionResourceType.IFRAME, AdDataImpl(null, parse(sample), emptyList()).companionResourceType)
        // With IMAGE preferred the static resource is chosen, and the companion id, resource and
        // trackers all follow that choice.
        AdSDK.preferredCompanion = AdCompanionOptions(AdCompanionResourceType.IMAGE)
        val image = AdDataImpl(null, parse(sample), emptyList())
        assertEquals(CompanionResourceType.STATIC, image.companionResourceType)
        assertEquals("https://cdn.example/banner.png", image.companionResource)
        // The chosen companion's own creativeView tracker is reported under the companion metric.
        assertEquals("comp-1", image.selectedCompanionVast?.id)
        assertEquals("http://t.example/companionView",
            image.trackingEvents(Tracking.EventType.CREATIVE_VIEW, Tracking.MetricType.COMPANION_AD_METRIC).single().value)
        // A preference nothing satisfies falls back to the first resource available.
        AdSDK.preferredCompanion = AdCompanionOptions(AdCompanionResourceType.HTML)
        val html = AdDataImpl(null, parse(sample), emptyList())
        assertEquals(CompanionResourceType.IFRAME, html.companionResourceType)
        // An injected HTML companion replaces the selection.
        html.addAdCompanion("<p>hi</p>")
        // After injection the type is HTML, and the companion list holds the injected companion
        // beside the parsed one, two in all.
        assertEquals(CompanionResourceType.HTML, html.companionResourceType)
        assertTrue(html.getAllCompanions().any { it.htmlResources == mutableListOf("<p>hi</p>") })
        assertEquals(2, html.getAllCompanions().size)
    }

    @Test
    fun mergesTheWrapperChain() {
        val wrapper = parse(VastSamples.wrapper("http://next.example/vast.xml", "http://t.example"))
        // The wrapper is passed as the chain; every merged list below puts the InLine entries
        // before the wrapper's.
        val data = AdDataImpl("ad-1", parse(sample), listOf(wrapper))
        // The stored values still carry their [TIMESTAMP] and [ASSETURI] macros, which are filled
        // only in the request that is sent.
        assertEquals(listOf("http://t.example/impression?ts=[TIMESTAMP]&uri=[ASSETURI]", "http://t.example/impression2",
            "http://t.example/wrapper-impression"), data.impressions().map { it.value })
        assertEquals(listOf("http://t.example/error?code=[ERRORCODE]", "http://t.example/wrapper-error"), data.getErrorUrlStrings())
        // Inline events first, then the wrapper creative of the same sequence.
        assertEquals(listOf("http://t.example/start", "http://t.example/wrapper-start"),
            data.trackingEvents(Tracking.EventType.START, Tracking.MetricType.LINEAR_AD_METRIC).map { it.value })
        // Three verifications are merged in total, with the wrapper's last.
        assertEquals(listOf("vendor.example", "ext.vendor", "wrapper.vendor"), data.getAllVastVerifications().map { it.vendor })
        assertEquals(2, data.getExtensions().size)
        // Inline pricing wins; without it the wrapper's is used.
        assertEquals("USD", data.pricing?.currency)
        // Removing the Pricing element from the text before parsing leaves the InLine without
        // pricing, so the wrapper's 3.00 is used.
        val noPricing = parse(sample.replace(Regex("<Pricing .*?</Pricing>"), ""))
        assertEquals(BigDecimal("3.00"), AdDataImpl(null, noPricing, listOf(wrapper)).pricing?.value)
    }

    @Test
    fun zeroOrMissingDurationRules() {
        // Replacing the Duration text makes it unparsable while the rest of the creative stays
        // intact.
        val zero = parse(sample.replace("<Duration>00:00:30.000</Duration>", "<Duration>bad</Duration>"))
        // An unparsable Duration becomes 0.0, stored as null, and the creative still supplies the media.
        val data = AdDataImpl(null, zero, emptyList())
        assertNull(data.duration)
        assertTrue(data.hasFoundMediaFile)
        // Media files ignored: the first creative's duration, -1.0 when it has no Linear.
        assertEquals(30.0, AdDataImpl(null, parse(sample), emptyList(), ignoreMediaFiles = true).duration!!, 0.0)
        // Reversing the creatives puts one without a Linear first, and the duration becomes -1.0
        // rather than being looked up in a later creative.
        val companionFirst = parse(sample).also { it.inLine!!.creatives.reverse() }
        assertEquals(-1.0, AdDataImpl(null, companionFirst, emptyList(), ignoreMediaFiles = true).duration!!, 0.0)
    }
}
