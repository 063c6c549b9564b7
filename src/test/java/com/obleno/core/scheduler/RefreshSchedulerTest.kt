/*
 * Checks that RefreshScheduler.setup refreshes the network state at once and then once every
 * interval, and that cleanup stops it. The test sets the active network's transport through the
 * ConnectivityManager shadow and advances the main looper to trigger the timed refreshes. The
 * scheduler, AdSDK.applicationContext and OblenoCoreManager.currentNetworkState are all
 * process-wide, so reset puts every one of them back after the test.
 */
package com.obleno.core.scheduler

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.ad.core.AdSDK
import com.obleno.core.NetworkState
import com.obleno.core.OblenoCoreManager
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RefreshSchedulerTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Replaces the active network's capabilities with a single transport; a refresh sees the
     * change only when it next runs.
     */
    private fun onTransport(transport: Int) {
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(transport)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    @After
    fun reset() {
        RefreshScheduler.INSTANCE.cleanup()
        AdSDK.applicationContext = null
        OblenoCoreManager.currentNetworkState = NetworkState.UNKNOWN
    }

    @Test
    fun refreshesAtOnceThenEveryIntervalUntilCleanedUp() {
        AdSDK.applicationContext = app
        onTransport(NetworkCapabilities.TRANSPORT_WIFI)
        // Sets a 60 second interval and a batch size of 50, and the immediate refresh already
        // reads the WIFI transport.
        RefreshScheduler.INSTANCE.setup(60, 50)
        assertEquals(60L, RefreshScheduler.interval)
        assertEquals(50, RefreshScheduler.fetchBatchSize)
        assertEquals(NetworkState.WIFI, OblenoCoreManager.currentNetworkState)

        // The change to cellular stays unseen for 59 seconds; the refresh at 60 seconds maps the
        // cellular transport to CELLULAR_3G.
        onTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59))
        assertEquals(NetworkState.WIFI, OblenoCoreManager.currentNetworkState)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(NetworkState.CELLULAR_3G, OblenoCoreManager.currentNetworkState)

        // After cleanup, 120 seconds, two full intervals, pass with no refresh, so the WIFI change
        // is never read.
        RefreshScheduler.INSTANCE.cleanup()
        onTransport(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120))
        assertEquals(NetworkState.CELLULAR_3G, OblenoCoreManager.currentNetworkState)

        // Out-of-range values keep the current ones.
        RefreshScheduler.INSTANCE.setup(0, 901)
        assertEquals(60L, RefreshScheduler.interval)
        assertEquals(50, RefreshScheduler.fetchBatchSize)
    }
}
