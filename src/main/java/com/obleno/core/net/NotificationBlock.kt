/*
 * Posts a notification whose large icon is loaded from a URL. NotificationBlock is itself a
 * suspend function over CoroutineScope, so it can be handed to a coroutine builder. It downloads
 * and decodes the icon on the IO dispatcher, then posts the notification on the caller's context.
 * NotificationExceptionHandler takes an uncaught download failure from that coroutine's context
 * and posts the same notification with a null icon.
 */
package com.obleno.core.net

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.ad.core.utils.phone.NotificationLogic
import java.net.URL
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The coroutine of NotificationLogic.showNotification: downloads the large icon, then posts the
 * notification with it. The last constructor argument is unused.
 */
class NotificationBlock(
    private val notificationLogic: NotificationLogic,
    private val context: Context,
    private val title: String,
    private val text: String,
    private val autoCancel: Boolean?,
    private val pendingIntent: PendingIntent?,
    private val iconUrlString: String,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // withContext moves only the blocking download to IO, then returns to the original
        // dispatcher for posting.
        val bitmap: Bitmap? = withContext(Dispatchers.IO) {
            // decodeStream returns null for data it cannot decode. No exception is raised then,
            // and the notification is posted without an icon.
            URL(iconUrlString).openStream().use { BitmapFactory.decodeStream(it) }
        }
        // Reached only when the download did not throw; otherwise the exception leaves invoke.
        notificationLogic.postNotification(context, title, text, bitmap, autoCancel, pendingIntent)
    }
}

/**
 * When the icon download fails, the notification is still posted, without the icon.
 */
class NotificationExceptionHandler(
    key: CoroutineContext.Key<CoroutineExceptionHandler>,
    private val notificationLogic: NotificationLogic,
    private val context: Context,
    private val title: String,
    private val text: String,
    private val autoCancel: Boolean?,
    private val pendingIntent: PendingIntent?
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    /**
     * The context parameter is the CoroutineContext, which shadows the field, so this.context
     * below is the Android Context.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        notificationLogic.postNotification(this.context, title, text, null, autoCancel, pendingIntent)
    }
}
