/*
 * Checks UtilsPhone's main-thread runners, its debuggable flag, and two helpers that map a player
 * to an error event type and read a skip offset. runOnMainThread and runIfOnMainThread return the
 * block's value and run it on the main looper even when called from another thread. The exception
 * is that runIfOnMainThread throws from a background thread when the app is debuggable. The
 * debuggable flag is read from ApplicationInfo, which reset clears again.
 */
package com.ad.core.utils.phone

import android.app.Application
import android.content.pm.ApplicationInfo
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.ad.core.AdSDK
import com.ad.core.adBaseManager.AdEvent
import com.ad.core.adFetcher.model.Creative
import com.ad.core.adFetcher.model.Linear
import com.obleno.common.AdPlayer
import java.util.concurrent.atomic.AtomicReference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UtilsPhoneTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun reset() {
        // Clears only FLAG_DEBUGGABLE and leaves the other flags as they were.
        app.applicationInfo.flags = app.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE.inv()
        AdSDK.applicationContext = null
    }

    /** Runs the call on another thread while the main looper keeps running. */
    private fun <T> fromBackground(call: () -> T): Result<T> {
        // The thread's outcome, a value or an exception, is passed back through the
        // AtomicReference.
        val result = AtomicReference<Result<T>>()
        val thread = Thread { result.set(runCatching(call)) }.apply { start() }
        // Under Robolectric the main looper runs only when idled, so a background call that waits
        // on the main thread returns only because this loop keeps idling it.
        while (thread.isAlive) {
            shadowOf(Looper.getMainLooper()).idle()
            thread.join(10)
        }
        return result.get()
    }

    @Test
    fun runsBlocksOnTheMainThread() {
        AdSDK.applicationContext = app
        // On the main thread both runners return the block's value directly.
        assertEquals(42, UtilsPhone.runIfOnMainThread { 42 })
        assertEquals(7, UtilsPhone.runOnMainThread { 7 })
        // From another thread the block still runs on the main thread.
        assertSame(Looper.getMainLooper(), fromBackground { UtilsPhone.runOnMainThread { Looper.myLooper() } }.getOrThrow())
        assertSame(Looper.getMainLooper(), fromBackground { UtilsPhone.runIfOnMainThread { Looper.myLooper() } }.getOrThrow())
        // A debuggable build refuses a runIfOnMainThread call from another thread.
        assertFalse(UtilsPhone.isDebuggable())
        app.applicationInfo.flags = app.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        assertTrue(UtilsPhone.isDebuggable())
        // The failure comes back inside the Result instead of ending the test.
        assertTrue(fromBackground { UtilsPhone.runIfOnMainThread { 1 } }.exceptionOrNull() is RuntimeException)
    }

    @Test
    fun playerAndSkipOffsetHelpers() {
        fun player(status: AdPlayer.Status) = object : AdPlayer {
            override fun status() = status
            override val volume = 1f
        }
        // Only a FAILED player maps to PlaybackError; any other status, or no player at all, maps
        // to the generic Error.
        assertEquals(AdEvent.Type.State.PlaybackError, UtilsPhone.getErrorEventTypeFromPlayer(player(AdPlayer.Status.FAILED)))
        assertEquals(AdEvent.Type.Other.Error, UtilsPhone.getErrorEventTypeFromPlayer(player(AdPlayer.Status.PLAYING)))
        assertEquals(AdEvent.Type.Other.Error, UtilsPhone.getErrorEventTypeFromPlayer(null))

        fun creative(skipoffset: String?) = Creative(linear = Linear(skipoffset = skipoffset))
        // A clock-time offset is read directly as seconds, here 5.5.
        assertEquals(5.5, UtilsPhone.getSkipOffsetFromStr(creative("00:00:05.500"), 30.0)!!, 0.0)
        // A percent offset is taken of the duration, so 25% of 40 is 10; without a duration or
        // without a creative the result is null.
        assertEquals(10.0, UtilsPhone.getSkipOffsetFromStr(creative("25%"), 40.0)!!, 0.0)
        assertNull(UtilsPhone.getSkipOffsetFromStr(creative("25%"), null))
        assertNull(UtilsPhone.getSkipOffsetFromStr(null, 30.0))
    }
}
