/*
 * Parses sample VAST XML into the Ad model and checks the field values, the raw XML kept for each
 * node and the validity rules that drop nodes. parse wraps ParserContext.parseDocument with
 * VastDocumentParser and returns the ads that survive validation; forceValid keeps ads that would
 * otherwise be dropped, so their contents can still be checked.
 */
package com.obleno.core.vast

import android.app.Application
import com.ad.core.VastSamples
import com.ad.core.adFetcher.model.Ad
import com.obleno.core.parser.InvalidValueException
import com.obleno.core.parser.ParserContext
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VastParsingTest {

    /**
     * encapsulatedValue holds only the valid ads, so a dropped ad shows up as an empty list rather
     * than an error.
     */
    private fun parse(xml: String, forceValid: Boolean = false): List<Ad> =
        ParserContext(xml, forceValid).parseDocument(VastDocumentParser::class.java).encapsulatedValue

    @Test
    fun inLineDocumentParsesIntoTheModel() {
        // The media URL and tracking base given here reappear as the second media file's value and
        // the prefix of every tracking URL.
        val ad = parse(VastSamples.inline("http://media.example/ad.mp3", "http://t.example")).single()
        assertEquals("ad-1", ad.id)
        assertEquals(1, ad.sequence)
        val inLine = ad.inLine!!
        assertEquals("Spring Sale", inLine.adTitle)
        assertEquals("serving-42", inLine.adServingId)
        assertEquals(3600, inLine.expires)
        assertEquals("Test Ad Server", inLine.adSystem?.value)
        assertEquals("adv-7", inLine.advertiser?.advertiserId)
        // The price is a BigDecimal keeping its scale, so "12.50" does not equal 12.5; the spaces
        // around it in the CDATA are trimmed.
        assertEquals(BigDecimal("12.50"), inLine.pricing?.value)
        assertEquals("USD", inLine.pricing?.currency)
        assertEquals("IAB1-1", inLine.categories?.single()?.value)
        // Macros such as [ERRORCODE] stay unresolved in the model; replaceMacros fills them only
        // when a URL is used.
        assertEquals(listOf("http://t.example/error?code=[ERRORCODE]"), inLine.errors)
        assertEquals(listOf("imp-1", "imp-2"), inLine.impressions.map { it.id })
        assertEquals("http://t.example/impression?ts=[TIMESTAMP]&uri=[ASSETURI]", inLine.impressions[0].value)
        assertEquals(listOf("http://t.example/viewable"), inLine.viewableImpression?.viewable)
        assertEquals(listOf("http://t.example/notviewable"), inLine.viewableImpression?.notViewable)

        val verification = inLine.adVerifications!!.single()
        assertEquals("vendor.example", verification.vendor)
        assertEquals("https://verify.example/omid.js", verification.javaScriptResources?.single()?.value)
        assertTrue(verification.javaScriptResources!!.single().browserOptional)
        assertEquals("param=1", verification.verificationParameters)
        assertEquals("verificationNotExecuted", verification.trackingEvents?.single()?.event)

        assertEquals(2, inLine.creatives.size)
        val creative = inLine.creatives[0]
        assertEquals("UAI-1", creative.universalAdId?.value)
        assertEquals("application/json", creative.creativeExtensions?.single()?.type)
        val linear = creative.linear!!
        // The duration becomes seconds as a Double, while skipoffset and the tracking offset stay
        // strings.
        assertEquals(30.0, linear.duration!!, 0.0)
        assertEquals("00:00:05", linear.skipoffset)
        assertEquals("{\"k\":\"v\"}", linear.adParameters?.value)
        // The document order is kept, so index 1 is the audio file built from the given URL.
        assertEquals(listOf("mf-low", "mf-high", "mf-video"), linear.mediaFiles?.mediaFileList?.map { it.id })
        assertEquals("http://media.example/ad.mp3", linear.mediaFiles!!.mediaFileList[1].value)
        assertEquals(128, linear.mediaFiles!!.mediaFileList[1].bitrate)
        assertEquals(Ad.AdType.AUDIO, linear.mediaFiles!!.mediaFileList[1].adType)
        assertEquals("https://shop.example/", linear.videoClicks?.clickThrough?.value)
        assertEquals("http://t.example/click", linear.videoClicks?.clickTrackingList?.single()?.value)
        assertEquals("cc", linear.videoClicks?.customClicks?.single()?.id)
        assertEquals(listOf("start", "firstQuartile", "midpoint", "thirdQuartile", "complete", "progress"),
            linear.trackingEvents?.map { it.event })
        assertEquals("00:00:10", linear.trackingEvents?.last()?.offset)

        val companion = inLine.creatives[1].companionAds?.companionList?.single()!!
        assertEquals(300, companion.width)
        assertEquals("https://cdn.example/banner.png", companion.staticResources?.single()?.value)
        assertEquals("image/png", companion.staticResources?.single()?.creativeType)
        assertEquals(listOf("https://cdn.example/frame.html"), companion.iFrameResources)
        assertEquals("creativeView", companion.trackingEvents?.single()?.event)

        // Extensions keep their type and order, and an AdVerifications extension is parsed into
        // the same verification model as the InLine one.
        assertEquals(listOf("AdVerifications", "custom"), inLine.extensions?.map { it.type })
        assertEquals("ext.vendor", inLine.extensions!![0].adVerifications?.single()?.vendor)
    }

    @Test
    fun eachNodeKeepsItsOwnRawXml() {
        val ad = parse(VastSamples.inline()).single()
        // Each node keeps its own source text: the pricing string keeps the CDATA and its spaces
        // that the parsed value drops.
        assertTrue(ad.xmlString!!.startsWith("<Ad id=\"ad-1\""))
        assertTrue(ad.xmlString!!.endsWith("</Ad>"))
        val pricing = ad.inLine!!.pricing!!.xmlString
        assertEquals("<Pricing model=\"CPM\" currency=\"USD\"><![CDATA[ 12.50 ]]></Pricing>", pricing)
        val mediaFile = ad.inLine!!.creatives[0].linear!!.mediaFiles!!.mediaFileList[0].xmlString!!
        assertTrue(mediaFile.startsWith("<MediaFile id=\"mf-low\"") && mediaFile.endsWith("</MediaFile>"))
    }

    @Test
    fun wrapperParsesIntoTheModel() {
        val ad = parse(VastSamples.wrapper("http://next.example/vast.xml", "http://t.example")).single()
        assertNull(ad.inLine)
        val wrapper = ad.wrapper!!
        assertEquals("http://next.example/vast.xml", wrapper.vastAdTagUri)
        assertEquals(true, wrapper.followAdditionalWrappers)
        assertEquals("Wrapper Server", wrapper.adSystem?.value)
        assertEquals(listOf("http://t.example/wrapper-error"), wrapper.errors)
        assertEquals("http://t.example/wrapper-impression", wrapper.impressions?.single()?.value)
        assertEquals(BigDecimal("3.00"), wrapper.pricing?.value)
        // A wrapper Linear has no media files and is kept with its tracking.
        assertEquals("http://t.example/wrapper-start", wrapper.creatives?.single()?.linear?.trackingEvents?.single()?.value)
        assertEquals("wrapper.vendor", wrapper.adVerifications?.single()?.vendor)
    }

    /**
     * A non-numeric Expires throws instead of being dropped like the invalid nodes below.
     */
    @Test(expected = InvalidValueException::class)
    fun badExpiresThrowsInvalidValueException() {
        parse(VastSamples.inline().replace("<Expires>3600</Expires>", "<Expires>soon</Expires>"))
    }

    @Test
    fun inLineValidityRules() {
        // Without an impression the InLine is dropped, and so is the Ad; forceValid keeps it.
        val noImpression = VastSamples.inline().replace(Regex("<Impression .*?</Impression>"), "")
        assertTrue(parse(noImpression).isEmpty())
        assertNotNull(parse(noImpression, forceValid = true).single().inLine)
        // A companion-only creative is kept, but is not enough on its own.
        val companionOnly = VastSamples.inline().replace(Regex("<Creative id=\"cr-1\".*?</Creative>", RegexOption.DOT_MATCHES_ALL), "")
        assertTrue(parse(companionOnly).isEmpty())
        // A Wrapper without a VASTAdTagURI is dropped.
        assertTrue(parse(VastSamples.wrapper("").replace(Regex("<VASTAdTagURI>.*?</VASTAdTagURI>"), "")).isEmpty())
    }

    @Test
    fun mediaFileRules() {
        val base = VastSamples.inline()
        // Video files need a width and a height; audio files do not.
        val linear = parse(base).single().inLine!!.creatives[0].linear!!
        assertEquals(listOf("mf-low", "mf-high", "mf-video"), linear.mediaFiles!!.mediaFileList.map { it.id })
        // The video file with a non-numeric width is dropped, while the two audio files keep their
        // order.
        val videoWithoutSize = base.replace("width=\"640\"", "width=\"auto\"")
        assertEquals(listOf("mf-low", "mf-high"),
            parse(videoWithoutSize).single().inLine!!.creatives[0].linear!!.mediaFiles!!.mediaFileList.map { it.id })
        // An InLine Linear whose media files are all invalid is dropped with its creative.
        val noValidMedia = base.replace(Regex("delivery=\"progressive\" "), "")
        val creatives = parse(noValidMedia, forceValid = true).single().inLine!!.creatives
        assertNull(creatives.firstOrNull { it.creativeId == "cr-1" }?.linear)
    }
}
