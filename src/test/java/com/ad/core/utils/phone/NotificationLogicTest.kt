/*
 * Checks that NotificationLogic posts a notification only when the permission is both granted by
 * the system and switched on in PermissionUtils. The notification goes to a fixed channel that
 * exists after the first post. Without an icon it is posted during the call. With an icon URL it
 * downloads the icon first and posts later, so those cases poll the shadow NotificationManager. A
 * failed download still posts, without the large icon, and an empty title becomes the application
 * name.
 */
package com.ad.core.utils.phone

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import com.ad.core.AdSDK
import com.ad.core.LoopbackServer
import com.ad.core.utils.common.PermissionUtils
import java.io.ByteArrayOutputStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
class NotificationLogicTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @Before
    fun setUp() {
        AdSDK.applicationContext = app
    }

    @After
    fun reset() {
        AdSDK.applicationContext = null
        // The permission switches are global; reinit undoes the switch-off made in
        // postsNothingWhenNotAllowed.
        PermissionUtils.reinit()
    }

    private fun awaitNotification(id: Int): Notification? {
        // Polls up to 5 real seconds for a notification posted after a background download,
        // returning null if it never appears.
        val until = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < until) {
            shadowOf(manager).getNotification(id)?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    @Test
    fun postsTheNotificationWhenAllowed() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // With no icon URL the notification exists as soon as the call returns, so it is read
        // below without waiting.
        NotificationLogic(notificationId = 7).showNotification("Your coupon", "10% off today", null, true, null)
        val notification = shadowOf(manager).getNotification(7)
        assertEquals("Your coupon", shadowOf(notification).contentTitle)
        assertEquals("10% off today", shadowOf(notification).contentText)
        assertEquals("obleno-interactive-notification-channel", notification.channelId)
        assertNotNull(manager.getNotificationChannel("obleno-interactive-notification-channel"))

        // With an icon URL the icon is downloaded first; a failed download still posts, without it.
        LoopbackServer().use { server ->
            val png = ByteArrayOutputStream().also {
                // A real 4×4 PNG, so the download yields an image that can be decoded.
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
            }.toByteArray()
            NotificationLogic(notificationId = 8).showNotification("", "With icon", server.route("/icon.png", 200, png, "image/png"), null, null)
            val withIcon = awaitNotification(8)!!
            assertNotNull(withIcon.getLargeIcon())
            // An empty title falls back to the application name.
            assertEquals(AdSDK.applicationName, shadowOf(withIcon).contentTitle)
            NotificationLogic(notificationId = 9).showNotification("Missing icon", "text", server.url("/missing.png"), null, null)
            // /missing.png has no route; the notification still appears, but without a large icon.
            assertNull(awaitNotification(9)!!.getLargeIcon())
        }
    }

    @Test
    fun postsNothingWhenNotAllowed() {
        // The system has not granted the permission yet, so nothing is posted.
        NotificationLogic(notificationId = 10).showNotification("t", "x", null, null, null)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        PermissionUtils.setPermissionStatus(Manifest.permission.POST_NOTIFICATIONS, false)
        // Now granted by the system but switched off by the host app, so this call posts nothing
        // either.
        NotificationLogic(notificationId = 11).showNotification("t", "x", "  ", null, null)
        assertTrue(shadowOf(manager).allNotifications.isEmpty())
    }
}
