/*
 * Checks how each MacroPlaceholder gets its value, either from a MacroContext or, when none is
 * given, from AdSDK and built-in defaults, and how replaceMacros fills a tracking URL with those
 * values. AdSDK.applicationContext and AdSDK.integratorContext are process-wide, so reset clears
 * them after every test.
 */
package com.obleno.core.macro

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.ad.core.AdSDK
import com.ad.core.IntegratorContext
import com.ad.core.adFetcher.model.Ad
import com.ad.core.macro.MacroContext
import com.ad.core.macro.ServerSide
import com.ad.core.macro.VASTVersion
import java.util.Date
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
class MacroPlaceholderTest {

    /**
     * Without this, a context set by one test would change the null-context values of the next.
     */
    @After
    fun reset() {
        AdSDK.applicationContext = null
        AdSDK.integratorContext = null
    }

    /**
     * With no MacroContext, the values come from the application (the package name), from defaults
     * such as the AUDIO ad type, or are generated, such as the current Date and an eight-digit
     * cache buster.
     */
    @Test
    fun valuesWithoutAContextComeFromTheSdkAndTheDefaults() {
        val app = RuntimeEnvironment.getApplication()
        AdSDK.applicationContext = app
        assertEquals("[TIMESTAMP]", MacroPlaceholder.TIMESTAMP.rawValue)
        assertEquals("-2", MacroPlaceholder.IFA.contextGeneratedValue(null))
        assertEquals("aaid", MacroPlaceholder.IFA_TYPE.contextGeneratedValue(null))
        assertEquals("1", MacroPlaceholder.LIMIT_AD_TRACKING.contextGeneratedValue(null))
        assertEquals(Ad.AdType.AUDIO, MacroPlaceholder.AD_TYPE.contextGeneratedValue(null))
        assertEquals(ServerSide.CLIENT_WITHOUT_SERVER_INTERMEDIARY, MacroPlaceholder.SERVER_SIDE.contextGeneratedValue(null))
        assertEquals(app.packageName, MacroPlaceholder.APP_BUNDLE.contextGeneratedValue(null))
        assertEquals(VASTVersion.supported(), MacroPlaceholder.VAST_VERSIONS.contextGeneratedValue(null))
        assertEquals(listOf(7), MacroPlaceholder.API_FRAMEWORKS.contextGeneratedValue(null))
        assertEquals("", MacroPlaceholder.BLOCKED_AD_CATEGORIES.contextGeneratedValue(null))
        assertTrue(MacroPlaceholder.TIMESTAMP.contextGeneratedValue(null) is Date)
        assertEquals(8, MacroPlaceholder.CACHE_BUSTING.contextGeneratedValue(null).toString().length)
        assertNull(MacroPlaceholder.CONTENT_PLAYHEAD.contextGeneratedValue(null))
        assertNull(MacroPlaceholder.REGULATIONS.contextGeneratedValue(null))
        assertTrue((MacroPlaceholder.CLIENT_UA.contextGeneratedValue(null) as String).startsWith("OblenoSDK/"))
        // The integrator context is the fallback of break position, ad type and client UA.
        AdSDK.integratorContext = object : IntegratorContext {
            override val breakPosition = "preroll"
            override val adType = Ad.AdType.VIDEO
            override val contentPlayer = "RadioPlayer/2.7"
        }
        assertEquals("preroll", MacroPlaceholder.BREAK_POSITION.contextGeneratedValue(null))
        assertEquals(Ad.AdType.VIDEO, MacroPlaceholder.AD_TYPE.contextGeneratedValue(null))
        assertTrue((MacroPlaceholder.CLIENT_UA.contextGeneratedValue(null) as String).startsWith("RadioPlayer/2.7 OblenoSDK/"))
    }

    @Test
    fun valuesFromAMacroContext() {
        // Values given in the context are returned as they are, typed as given: cacheBusting and
        // errorCode stay Ints and the categories stay a list.
        val date = Date(0)
        val context = MacroContext(limitAdTracking = false, ifa = "ifa-1", timestamp = date, cacheBusting = 12345678,
            adType = Ad.AdType.VIDEO, errorCode = 405, breakPosition = "midroll", blockedAdCategories = listOf("IAB25"))
        assertEquals("ifa-1", MacroPlaceholder.IFA.contextGeneratedValue(context))
        assertEquals("0", MacroPlaceholder.LIMIT_AD_TRACKING.contextGeneratedValue(context))
        assertEquals(date, MacroPlaceholder.TIMESTAMP.contextGeneratedValue(context))
        assertEquals(12345678, MacroPlaceholder.CACHE_BUSTING.contextGeneratedValue(context))
        assertEquals(Ad.AdType.VIDEO, MacroPlaceholder.AD_TYPE.contextGeneratedValue(context))
        assertEquals(405, MacroPlaceholder.ERROR_CODE.contextGeneratedValue(context))
        assertEquals("midroll", MacroPlaceholder.BREAK_POSITION.contextGeneratedValue(context))
        assertEquals(listOf("IAB25"), MacroPlaceholder.BLOCKED_AD_CATEGORIES.contextGeneratedValue(context))
        // Tracking allowed but no IFA known gives "-1"; limited tracking hides the IFA.
        assertEquals("-1", MacroPlaceholder.IFA.contextGeneratedValue(MacroContext(limitAdTracking = false)))
        assertEquals("-2", MacroPlaceholder.IFA.contextGeneratedValue(MacroContext(limitAdTracking = true, ifa = "ifa-1")))
    }

    @Test
    fun replacesTheMacrosOfATrackingUrl() {
        // Each value is URL-encoded form style ("a b.mp3" becomes "a+b.mp3", ':' and '/' become
        // %3A and %2F). The ad type with no context type is "audio" in lower case, Date(0) becomes
        // the UTC ISO-8601 string with milliseconds, the VAST versions are joined by encoded
        // commas and a null playhead becomes empty.
        val url = MacroPlaceholder.Companion.replaceMacros(
            "http://t.example/e?code=[ERRORCODE]&type=[ADTYPE]&uri=[ASSETURI]&ts=[TIMESTAMP]&v=[VASTVERSIONS]&p=[CONTENTPLAYHEAD]",
            MacroContext(errorCode = 405, assetUri = "http://m.example/a b.mp3", timestamp = Date(0))
        )
        assertEquals("http://t.example/e?code=405&type=audio&uri=http%3A%2F%2Fm.example%2Fa+b.mp3" +
            "&ts=1970-01-01T00%3A00%3A00.000Z&v=2%2C3%2C7%2C11%2C12&p=", url)
    }
}
