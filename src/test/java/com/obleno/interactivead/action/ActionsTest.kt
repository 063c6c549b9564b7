/*
 * Starts each interactive action, DownloadImageAction, DownloadPassAction and NavigateAction, and
 * checks the tracking events and finish calls it reports, together with the download or activity
 * it starts. The listener appends each event name and "finish" to log, and overrideCoupon is its
 * answer to shouldOverrideCouponPresenting. addViewer installs activities through the package
 * manager shadow, so an action finds a viewer only after a test adds one, and the shadow's next
 * started activity shows what was opened.
 */
package com.obleno.interactivead.action

import android.app.Application
import android.app.DownloadManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import android.os.Looper
import com.ad.core.AdSDK
import com.obleno.interactivead.internal.action.Action.ActionId
import com.obleno.interactivead.internal.model.ActionTypeData
import com.obleno.interactivead.internal.model.DownloadImageParams
import com.obleno.interactivead.internal.model.DownloadPassParams
import com.obleno.interactivead.internal.model.NavigateParams
import com.obleno.interactivead.tracking.TrackingEvent
import java.lang.ref.WeakReference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ActionsTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val log = mutableListOf<String>()
    private var overrideCoupon = false
    /**
     * The test holds this object strongly, so the WeakReference each action is given stays set
     * throughout.
     */
    private val listener = object : ActionListener {
        override fun actionTrackEvent(action: Action, event: TrackingEvent) { log.add(event.name) }
        override fun actionDidFinish(action: Action) { log.add("finish") }
        override fun shouldOverrideCouponPresenting(uri: Uri): Boolean = overrideCoupon
    }

    @Before
    fun setUp() {
        AdSDK.applicationContext = app
    }

    @After
    fun reset() {
        AdSDK.applicationContext = null
    }

    /**
     * The listener is set before start because start reports its first events, and for failures
     * finish as well, before it returns.
     */
    private fun <T : Action> T.started(): T = apply { listener = WeakReference(this@ActionsTest.listener); start() }

    /**
     * The DEFAULT category is added because an implicit intent passed to startActivity resolves
     * only to activities that declare it.
     */
    private fun addViewer(packageName: String, filter: IntentFilter) {
        val component = ComponentName(packageName, "$packageName.Viewer")
        shadowOf(app.packageManager).addActivityIfNotPresent(component)
        shadowOf(app.packageManager).addIntentFilterForActivity(component, filter.apply {
            addCategory(Intent.CATEGORY_DEFAULT)
        })
    }

    @Test
    fun downloadImageActionDownloadsAndFinishesWhenTheDownloadCompletes() {
        // STARTED is logged at once and a download is queued with the URL and title; the file goes
        // into Downloads, named from the URL's last segment plus "_imageFile".
        val action = DownloadImageAction(ActionTypeData(ActionId.DOWNLOAD_IMAGE_FILE,
            DownloadImageParams("http://cdn.example/img/coupon.png", "Coupon", "Your coupon"))).started()
        assertEquals(listOf("STARTED"), log)
        val manager = app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val request = shadowOf(manager).getRequest(action.downloadReference!!)
        assertEquals(Uri.parse("http://cdn.example/img/coupon.png"), shadowOf(request).uri)
        assertEquals("Coupon", shadowOf(request).title)
        assertTrue(shadowOf(request).destination.toString().endsWith("${Environment.DIRECTORY_DOWNLOADS}/coupon.png_imageFile"))

        // The request is marked successful and the completion broadcast for its id is sent; idling
        // the main looper delivers it, and that is what logs finish.
        shadowOf(request).status = DownloadManager.STATUS_SUCCESSFUL
        val complete = Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, action.downloadReference!!)
        app.sendBroadcast(complete)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("STARTED", "finish"), log)
        // The receiver is gone after the download it waited for.
        app.sendBroadcast(complete)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("STARTED", "finish"), log)

        log.clear()
        // With no parameters, ERROR and finish are reported within start.
        DownloadImageAction(ActionTypeData(ActionId.DOWNLOAD_IMAGE_FILE, null)).started()
        assertEquals(listOf("ERROR", "finish"), log)
    }

    @Test
    fun downloadPassActionOpensThePassOrFallsBackToTheImage() {
        val passParams = DownloadPassParams("http://cdn.example/pass/offer.pkpass", "application/vnd.apple.pkpass", "http://cdn.example/img/offer.png")
        // No app opens passes: the fallback image is downloaded.
        DownloadPassAction(ActionTypeData(ActionId.DOWNLOAD_PASS_FILE, passParams)).started()
        assertEquals(listOf("FALLBACK", "STARTED", "finish"), log)
        assertNull(shadowOf(app).nextStartedActivity)

        // The viewer matches VIEW on an http URL with the pkpass type, so the pass opens in it
        // with that data and type, and the image is not downloaded.
        addViewer("com.wallet", IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_BROWSABLE)
            addDataScheme("http")
            addDataType("application/vnd.apple.pkpass")
        })
        log.clear()
        DownloadPassAction(ActionTypeData(ActionId.DOWNLOAD_PASS_FILE, passParams)).started()
        assertEquals(listOf("PRESENTED", "finish"), log)
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Uri.parse("http://cdn.example/pass/offer.pkpass"), opened.data)
        assertEquals("application/vnd.apple.pkpass", opened.type)

        // The app may present the coupon itself.
        overrideCoupon = true
        log.clear()
        DownloadPassAction(ActionTypeData(ActionId.DOWNLOAD_PASS_FILE, passParams)).started()
        assertEquals(listOf("PRESENTED", "finish"), log)
        assertNull(shadowOf(app).nextStartedActivity)

        log.clear()
        // Without a pass MIME type the action gives ERROR, even though a viewer is now installed.
        DownloadPassAction(ActionTypeData(ActionId.DOWNLOAD_PASS_FILE, passParams.copy(passMimeType = null))).started()
        assertEquals(listOf("ERROR", "finish"), log)
    }

    @Test
    fun navigateActionOpensAMapsAppOrTheFallback() {
        // A geo viewer in the Waze package lets navigationApp "waze" open an intent bound to
        // com.waze with the query in a geo:0,0 URI, its spaces left as they are.
        addViewer(NavigateAction.WAZE_APP_PACKAGE, IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("geo") })
        NavigateAction(ActionTypeData(ActionId.NAVIGATE, NavigateParams(query = "Main Street 1", navigationApp = "waze"))).started()
        assertEquals(listOf("STARTED", "finish"), log)
        val maps = shadowOf(app).nextStartedActivity
        assertEquals("com.waze", maps.`package`)
        assertEquals("geo:0,0?q=Main Street 1", maps.data.toString())

        // An app that is not a supported maps app: the fallback address instead.
        addViewer("com.other.maps", IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("geo") })
        log.clear()
        NavigateAction(ActionTypeData(ActionId.NAVIGATE, NavigateParams(latitude = 52.5, longitude = 13.4, label = "Shop",
            navigationApp = "unknown", fallbackUri = "https://maps.example/?q=52.5,13.4"))).started()
        assertEquals(listOf("FALLBACK", "finish"), log)
        val fallback = shadowOf(app).nextStartedActivity
        assertEquals("https://maps.example/?q=52.5,13.4", fallback.data.toString())
        assertNull(fallback.`package`)

        log.clear()
        // With no query, coordinates or fallback, ERROR and finish are logged.
        NavigateAction(ActionTypeData(ActionId.NAVIGATE, NavigateParams())).started()
        assertEquals(listOf("ERROR", "finish"), log)
    }
}
