/*
 * Opens a pass file through an ACTION_VIEW intent that carries its MIME type, and lets the
 * listener take over presentation. When no app can open the pass, it falls back to downloading an
 * image. start tracks one outcome event per path. Its finally block reports actionDidFinish in
 * every case, including early returns and exceptions, which are not caught and still propagate.
 */
package com.obleno.interactivead.action

import android.content.Intent
import android.net.Uri
import com.ad.core.AdSDK
import com.obleno.interactivead.internal.action.Action.ActionId
import com.obleno.interactivead.internal.model.ActionTypeData
import com.obleno.interactivead.internal.model.DownloadImageParams
import com.obleno.interactivead.internal.model.DownloadPassParams
import com.obleno.interactivead.tracking.TrackingEvent
import java.lang.ref.WeakReference

internal class DownloadPassAction(override val actionTypeData: ActionTypeData): Action {
    override var listener: WeakReference<ActionListener>? = null

    override fun start() {
        val downloadParams = actionTypeData.params as? DownloadPassParams
        try {
            val context = AdSDK.applicationContext
            if (context == null) {
                listener?.get()?.actionTrackEvent(this, TrackingEvent.ERROR)
                return
            }
            downloadParams?.let {
                val intent = Intent().apply {
                    // NEW_TASK is required because the activity is started from the application
                    // context rather than an Activity.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    action = Intent.ACTION_VIEW
                    addCategory(Intent.CATEGORY_BROWSABLE)
                }
                // Both fields must be present. If either is missing, ERROR is tracked, and the
                // finally block still reports finish.
                if (downloadParams.passFileUrl == null || downloadParams.passMimeType == null) {
                    listener?.get()?.actionTrackEvent(this, TrackingEvent.ERROR)
                    return
                }
                val url = Uri.parse(downloadParams.passFileUrl)
                intent.setDataAndType(url, downloadParams.passMimeType)
                // Check if intent is resolvable
                if (intent.resolveActivity(context.packageManager) != null) {
                    // When the listener returns true it presents the pass itself, so no activity
                    // starts, and PRESENTED is tracked either way. A cleared listener reference
                    // yields null, which is not true, so the activity launches.
                    if (listener?.get()?.shouldOverrideCouponPresenting(url) != true) {
                        context.startActivity(intent)
                    }
                    listener?.get()?.actionTrackEvent(this, TrackingEvent.PRESENTED)
                } else {
                    if (downloadParams.fallbackImageUrl != null) {
                        listener?.get()?.actionTrackEvent(this, TrackingEvent.FALLBACK)
                        fallbackToImageDownload(downloadParams)
                    } else {
                        listener?.get()?.actionTrackEvent(this, TrackingEvent.ERROR)
                    }
                }
            } ?: run {
                listener?.get()?.actionTrackEvent(this, TrackingEvent.ERROR)
            }
        } finally {
            listener?.get()?.actionDidFinish(this)
        }
    }

    /**
     * Wraps the fallback image URL in a new DownloadImageAction that shares this listener,
     * notifications and tracking events. The listener therefore also receives that action's
     * STARTED event, or its ERROR and finish, on top of this action's FALLBACK and finish.
     */
    private fun fallbackToImageDownload(params: DownloadPassParams) {
        val imageParams = DownloadImageParams(
            imageUrl = params.fallbackImageUrl
        )
        val imageActionTypeData = ActionTypeData(
            actionId = ActionId.DOWNLOAD_IMAGE_FILE,
            params = imageParams,
            notifications = actionTypeData.notifications,
            trackingEvents = actionTypeData.trackingEvents
        )
        val imageAction = DownloadImageAction(imageActionTypeData)
        imageAction.listener = listener
        imageAction.start()
    }
}
