/*
 * Checks the string, number, byte, LiveData and URI extension helpers with direct input and output
 * pairs. The time helpers turn hh:mm:ss text, optionally with fractions, or a percentage of a
 * duration into seconds. The number helpers round, clamp and format positions, and the query
 * helpers split, append and replace parameters. A null result marks input a helper rejects, such
 * as minutes of 60 or more or a missing field.
 */
package com.ad.core.utils.common.extension

import android.app.Application
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import java.io.ByteArrayOutputStream
import java.net.URI
import java.util.zip.GZIPOutputStream
import org.junit.Assert.assertArrayEquals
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
class ExtensionsTest {

    @Test
    fun stringTimeAndPercentParsing() {
        // 1 h, 2 min and 3.25 s give 3600 + 120 + 3.25 = 3723.25.
        assertEquals(3723.25, "01:02:03.250".toTimeInSeconds()!!, 0.0)
        assertEquals(1005.0, "00:00:01.5".toTimeInMiliSeconds()!!, 0.0)
        // Minutes above 59 give null, and so does a time with only two fields.
        assertNull("00:61:00".toTimeInSeconds())
        assertNull("00:10".toTimeInSeconds())
        // With a duration, a percentage is taken of it, so 25% of 200 is 50. 150% is capped at the
        // full 200, and a clock time passed with a duration gives null.
        assertEquals(50.0, "25%".toTimeInSeconds(200.0)!!, 0.0)
        assertEquals(200.0, "150%".toTimeInSeconds(200.0)!!, 0.0)
        assertNull("00:00:05".toTimeInSeconds(200.0))
        // The hour field may have one digit: 3600 + 1800 + 15.5 = 5415.5.
        assertEquals(5415.5, "1:30:15.5".parseToDurationInDouble()!!, 0.0)
        assertNull("00:60:00".parseToDurationInDouble())
        assertNull("00:00".parseToDurationInDouble())
        assertEquals(50.0, "50%".parseToPercentInDouble()!!, 0.0)
        // Trailing text after the percent sign makes the percentage invalid.
        assertNull("50%x".parseToPercentInDouble())
    }

    @Test
    fun stringHelpers() {
        // The input is trimmed and case is ignored; Yes and 1 count as true, but on does not.
        assertTrue(" Yes ".toBooleanPermissive())
        assertTrue("1".toBooleanPermissive())
        assertFalse("on".toBooleanPermissive())
        // Newlines are removed before trimming, so a and b join.
        assertEquals("ab", " a\nb \n".deleteNewLineAndTrim())
        assertTrue("abc123".checkRegexPattern("[a-z]+\\d+"))
        assertEquals("aGVsbG8=", "hello".toByteArray().base64EncodedString())
        assertEquals("hello", "aGVsbG8=".decodeB64())
        assertArrayEquals("hello".toByteArray(), "aGVsbG8=".decodeB64ToByte())
        val xml = "<Extensions><Extension type=\"AdVerifications\"><V/></Extension></Extensions>"
        // Only the Extension element of type AdVerifications is returned, without the surrounding
        // Extensions; the result is null when there is none.
        assertEquals("<Extension type=\"AdVerifications\"><V/></Extension>", xml.getExtensionStringForAdVerifications())
        assertNull("<Extensions/>".getExtensionStringForAdVerifications())
        assertTrue(null.isEmptyOrBlank())
        assertTrue("  ".isEmptyOrBlank())
        assertFalse(" a ".isEmptyOrBlank())
    }

    @Test
    fun numberHelpers() {
        // A negative count rounds to a whole number, so 2.5 goes up to 3.0.
        assertEquals(3.0, 2.5.limitToDecimals(-1), 0.0)
        assertEquals(1.23, 1.23456.limitToDecimals(2), 0.0)
        // The bounds are passed high first here, and 5.0 still ends at 3.0.
        assertEquals(3.0, 5.0.clampedBetween(3.0, 1.0), 0.0)
        // 3725.5 s is 1 h 2 min 5.5 s; a fraction shows three digits, and whole values show none.
        assertEquals("01:02:05.500", 3725.5.toStringPosition())
        // Negative positions are floored at zero, and 90000 s (25 h) is capped at 24:00:00.
        assertEquals("00:00:00", (-1.0).toStringPosition())
        assertEquals("24:00:00", 90000.0.toStringPosition())
        assertEquals(1_500_000_000L, 1.5.toNanoSecondsTimestamp())
        assertEquals(1500L, 1.5.toMillisecondsTimestamp())
        assertEquals(5L, 9L.clampedBetween(5L, 1L))
        assertEquals(1.5, 1500L.toSecondsTimestamp(), 0.0)
        // Floats are compared with a tolerance, so the rounding error in 0.1f + 0.2f passes; null
        // is never equal.
        assertTrue((0.1f + 0.2f) isEqualTo 0.3f)
        assertFalse(0.3f isEqualTo null)
        assertFalse(0.3f isEqualTo 0.31f)
    }

    @Test
    fun bytesAndLiveData() {
        val gzipped = ByteArrayOutputStream().also { out -> GZIPOutputStream(out).use { it.write("payload".toByteArray()) } }.toByteArray()
        assertEquals("payload", gzipped.unGzip())
        // Empty input and bytes that are not gzip both give null.
        assertNull(ByteArray(0).unGzip())
        assertNull("plain".toByteArray().unGzip())

        val live = MutableLiveData<MutableList<String>>()
        // clear on a LiveData with no value leaves it null, while add starts a new list when there
        // is none.
        live.clear()
        assertNull(live.value)
        live.add("a")
        live.add("b")
        assertEquals(listOf("a", "b"), live.value)
        live.clear()
        assertEquals(emptyList<String>(), live.value)
    }

    @Test
    fun uriHelpers() {
        // For a duplicate key the last value wins, and pairs without exactly one equals sign are
        // dropped, here c and d=x=y.
        assertEquals(mapOf("a" to "1", "b" to "3"), URI("http://h/p?a=1&b=2&b=3&c&d=x=y").extractQueryParams())
        // The list form drops empty segments but keeps a bare key with an empty value, unlike the
        // map form above.
        assertEquals(listOf("a" to "1"), URI("http://h/p?a=1&&").getListOfQueryParams())
        assertEquals(listOf("a" to "", "b" to "2"), URI("http://h/p?a&b=2").getListOfQueryParams())
        assertEquals(emptyList<Pair<String, String>>(), URI("http://h/p").getListOfQueryParams())
        // appendQueryParams joins with & when a query exists and with ? otherwise, reusing a
        // trailing ?; text that is not a URL is returned unchanged.
        assertEquals("http://h/p?a=1&x=2", appendQueryParams("http://h/p?a=1", "x=2"))
        assertEquals("http://h/p?x=2", appendQueryParams("http://h/p", "x=2"))
        assertEquals("http://h/p?x=2", appendQueryParams("http://h/p?", "x=2"))
        assertEquals("nota url", appendQueryParams("nota url", "x=2"))
        // An existing key has its value replaced in place, a new key is appended, and an empty key
        // leaves the Uri as it was.
        assertEquals("http://h/p?a=9&b=2", Uri.parse("http://h/p?a=1&b=2").addUriParameter("a", "9").toString())
        assertEquals("http://h/p?a=1&c=3", Uri.parse("http://h/p?a=1").addUriParameter("c", "3").toString())
        assertEquals("http://h/p?a=1", Uri.parse("http://h/p?a=1").addUriParameter("", "3").toString())
        assertEquals("http://h/p/extra", Uri.parse("http://h/p").appendString("/extra").toString())
    }
}
