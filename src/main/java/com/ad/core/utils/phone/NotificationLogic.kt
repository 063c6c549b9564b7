/*
 * Builds and posts a local notification on a single channel, sometimes after an asynchronous step
 * that is given an icon URL. showNotification is the entry point. With a non-blank icon URL it
 * launches NotificationBlock in a new CoroutineScope, with NotificationExceptionHandler as its
 * exception handler, and both are given this instance and the notification details. Otherwise it
 * calls postNotification directly with no bitmap. postNotification creates the channel lazily,
 * caches it in `channel`, builds the notification and posts it under this instance's
 * notificationId. Posting twice from one instance replaces the earlier notification.
 */
package com.ad.core.utils.phone

import android.Manifest.permission.POST_NOTIFICATIONS
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.getSystemService
import com.ad.core.AdSDK
import com.ad.core.utils.common.PermissionUtils
import com.obleno.common.log.AdLogger
import com.obleno.common.log.LogType
import com.obleno.core.net.NotificationBlock
import com.obleno.core.net.NotificationExceptionHandler
import kotlin.random.Random
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The random default id gives each instance its own notification slot unless a caller passes an
 * id. disableSound only takes effect when this instance creates the channel.
 */
class NotificationLogic(private val notificationId: Int = Random.nextInt(), private val disableSound: Boolean = false) {

    /**
     * Every instance shares this channel id. Android keeps a channel's sound setting after it is
     * first created, so a later instance with disableSound cannot silence it.
     */
    private var channelId: String = "obleno-interactive-notification-channel"
    internal var channel: NotificationChannel? = null

    // Create the NotificationChannel, but only on API 26+ because
    // the NotificationChannel class is new and not in the support library
    internal fun createNotificationChannel(context: Context, appName: String) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The guard is per instance, so each new instance registers the channel again by the
            // same id.
            if (channel != null) return
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            NotificationChannel(channelId, appName, importance).apply {
                description = ""
                if (disableSound) {
                    setSound(null, null)
                }
                // A null manager skips registration, yet the channel is still cached below.
                val notificationManager: NotificationManager? =
                    context.getSystemService()
                notificationManager?.createNotificationChannel(this)
                channel = this
            }
        }
    }

    internal fun postNotification(
        context: Context,
        title: String,
        text: String,
        bitmap: Bitmap?,
        autoCancel: Boolean?,
        intent: PendingIntent?
    ) {
        // The channel is named after AdSDK.applicationName, which is also the title used when the
        // given title is empty.
        createNotificationChannel(context, AdSDK.applicationName)
        val titleString = if (title.isEmpty()) AdSDK.applicationName else title
        var builder = NotificationCompat.Builder(context, channelId)
            .setContentTitle(titleString)
            .setContentText(text)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setStyle(NotificationCompat.BigTextStyle().bigText(text).setBigContentTitle(titleString))
        try {
            // Uses the app's launcher icon resource as the small icon. If this throws, the error
            // is logged and the build still goes ahead.
            builder.setSmallIcon(context.applicationInfo.icon)
        } catch (e: Exception) {
            AdLogger.log(
                LogType.e,
                "Notification",
                "Notification retrieval did not succeed. Notification will not show"
            )
        }
        // A null autoCancel leaves the builder's default in place.
        if (autoCancel != null) {
            builder = builder.setAutoCancel(autoCancel)
        }
        bitmap?.let {
            builder = builder.setLargeIcon(bitmap)
        }
        intent?.let {
            builder = builder.setContentIntent(it)
        }
        val notification = builder.build()
        val notificationManager: NotificationManagerCompat? =
            NotificationManagerCompat.from(context)
        val granted = PermissionUtils.checkSelfPermission(context, POST_NOTIFICATIONS)
        // Without POST_NOTIFICATIONS granted, the notification is built but dropped with no
        // further signal.
        if (with(PermissionUtils) { granted.isGranted() }) {
            notificationManager?.notify(notificationId, notification)
        }
    }

    fun showNotification(
        title: String,
        text: String,
        iconUrlString: String?,
        autoCancel: Boolean?,
        pendingIntent: PendingIntent?
    ) {
        // Returns silently when the SDK has no application context.
        val context = AdSDK.applicationContext ?: return
        // A URL made only of whitespace counts as absent and leads to a direct post.
        if (iconUrlString != null && iconUrlString.trim().isNotEmpty()) {
            val handler: CoroutineExceptionHandler =
                NotificationExceptionHandler(
                    CoroutineExceptionHandler.Key,
                    this,
                    context,
                    title,
                    text,
                    autoCancel,
                    pendingIntent
                )
            // A fresh scope is created on each call and holds only the handler, so nothing here
            // keeps a reference to the launched job.
            CoroutineScope(handler).launch(
                block = NotificationBlock(
                    this,
                    context,
                    title,
                    text,
                    autoCancel,
                    pendingIntent,
                    iconUrlString,
                    null
                )
            )
        } else {
            postNotification(context, title, text, null, autoCancel, pendingIntent)
        }
    }
}
