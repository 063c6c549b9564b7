/*
 * Parses the sample inline VAST document with parseVast and checks the helper properties built on
 * it: validity, media files, trackers, click data, companions and verification providers. The
 * second test edits the sample XML with string and regex replacements to reach each selection
 * rule, such as the fallback to extension verifications, the order of preference among companion
 * resources, and media file ordering. The third test serves the verification-not-executed tracker
 * from a loopback server and checks the fired URL after macro substitution.
 */
package com.valtator.render

import android.app.Application
import com.ad.core.LoopbackServer
import com.ad.core.VastSamples
import com.valtator.render.VastDocument.TrackingEvent
import com.valtator.util.Macro
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VastParserTest {
    /**
     * The base XML shared by the tests; the tracker base chosen here is the prefix of every
     * tracker URL expected below.
     */
    private val xml = VastSamples.inline("http://media.example/ad.mp3", "http://t.example")

    @Test
    fun readsTheDocumentThroughItsHelpers() {
        val vast = parseVast(xml)
        assertTrue(vast.isValid)
        assertEquals(1, vast.mediaCreatives.size)
        assertEquals(3, vast.mediaCreatives.mediaFiles.size)
        // The [TIMESTAMP] and [ASSETURI] macros come back unreplaced; parsing leaves them as
        // written.
        assertEquals(listOf("http://t.example/impression?ts=[TIMESTAMP]&uri=[ASSETURI]", "http://t.example/impression2"), vast.impressionTrackers)
        assertEquals("https://shop.example/", vast.clickThrough)
        assertEquals(listOf("http://t.example/click"), vast.clickTracking)
        assertEquals(listOf("http://t.example/start"), vast.urlsForEvent(TrackingEvent.start))
        assertEquals(listOf("http://t.example/companionView"), vast.urlsForEvent(TrackingEvent.creativeView))
        // An event with no tracking URLs gives an empty list rather than null.
        assertEquals(emptyList<String>(), vast.urlsForEvent(TrackingEvent.verificationNotExecuted))
        // Static wins over iFrame.
        val companion = vast.companions.single()
        assertEquals(VastCompanionResource.Static("https://cdn.example/banner.png", "image/png"), companion.resource)
        assertEquals(emptyList<String>(), vast.companionClickTracking)

        val provider = vast.verificationProviders.single()
        assertFalse(provider.isInvalidFramework)
        // A valid OMID provider gives a resource; !! fails the test if it does not.
        val resource = provider.getAsResource()!!
        assertEquals("vendor.example", resource.vendorKey)
        assertEquals("https://verify.example/omid.js", resource.resourceUrl.toString())
        assertEquals("param=1", resource.verificationParameters)
    }

    @Test
    fun helperRules() {
        // Without inline verifications, the AdVerifications extension's are used.
        val noInline = parseVast(xml.replace(Regex("<AdVerifications>\\s*<Verification vendor=\"vendor.example\">.*?</AdVerifications>",
            RegexOption.DOT_MATCHES_ALL), ""))
        assertEquals("ext.vendor", noInline.verificationProviders.single().vendor)
        // A verification whose scripts are not OMID is invalid; with a vendor, missing parameters are "".
        val nonOmid = parseVast(xml.replace("apiFramework=\"omid\" browserOptional", "apiFramework=\"moat\" browserOptional"))
        assertTrue(nonOmid.verificationProviders.single().isInvalidFramework)
        assertNull(nonOmid.verificationProviders.single().getAsResource())
        // Reuses the extension-only document from the first case, whose verification has no
        // parameters.
        assertEquals("", noInline.verificationProviders.single().getAsResource()!!.verificationParameters)
        // HTML wins over iFrame when there is no static resource.
        val htmlCompanion = parseVast(xml.replace(Regex("<StaticResource .*?</StaticResource>"), "<HTMLResource><![CDATA[<b>hi</b>]]></HTMLResource>"))
        assertEquals(VastCompanionResource.HTML("<b>hi</b>"), htmlCompanion.companions.single().resource)
        // No media file: not valid.
        assertFalse(parseVast(xml.replace(Regex("<MediaFiles>.*?</MediaFiles>", RegexOption.DOT_MATCHES_ALL), "")).isValid)

        // Streaming first, then the bitrate nearest the bandwidth, a missing bitrate last.
        val files = parseVast(xml.replace(Regex("<MediaFiles>.*?</MediaFiles>", RegexOption.DOT_MATCHES_ALL), """<MediaFiles>
            <MediaFile delivery="progressive" type="audio/mpeg">http://m/none</MediaFile>
            <MediaFile delivery="progressive" type="audio/mpeg" bitrate="800">http://m/800</MediaFile>
            <MediaFile delivery="progressive" type="audio/mpeg" bitrate="1500">http://m/1500</MediaFile>
            <MediaFile delivery="streaming" type="audio/mpeg" bitrate="3000">http://m/stream</MediaFile>
            </MediaFiles>""")).mediaCreatives.mediaFiles
        // With bandwidth 1000, the streaming file comes first despite its 3000 bitrate. 800 is 200
        // away and 1500 is 500 away, so 800 comes before 1500, and the file with no bitrate comes
        // last.
        assertEquals(listOf("http://m/stream", "http://m/800", "http://m/1500", "http://m/none"), files.sortFor(1000).map { it.url })
    }

    @Test
    fun firesTheVerificationNotExecutedTrackers() {
        LoopbackServer().use { server ->
            val vast = parseVast(VastSamples.inline(trackerBase = server.url("")))
            // The route is added after parsing because only the firing needs it.
            server.route("/vne", 200, ByteArray(0))
            // The call returns a Job; join() waits for the request to finish, and !! fails the
            // test if no job is returned.
            runBlocking { vast.verificationProviders.single().fireVerificationNotExecutedEvent(mapOf(Macro.REASON to "2"))!!.join() }
            // The REASON macro value 2 is put into the tracker URL as r=2.
            assertEquals(listOf("/vne?r=2"), server.paths())
        }
    }
}
