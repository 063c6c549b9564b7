/*
 * Gives the internal Action a name in this package and defines the callbacks an action reports
 * through. It also defines the broadcast receiver that ends an image download action. The receiver
 * matches the completed download by id, queries DownloadManager for its status, and then tells the
 * action's listener, if it is still reachable, first of an error and then that the action is done.
 */
package com.obleno.interactivead.action

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.obleno.interactivead.tracking.TrackingEvent

typealias Action = com.obleno.interactivead.internal.action.Action

interface ActionListener {
    fun actionTrackEvent(action: Action, event: TrackingEvent)
    fun actionDidFinish(action: Action)

    /** True when the app presents the coupon itself instead of the system viewer. */
    fun shouldOverrideCouponPresenting(uri: Uri): Boolean
}

/**
 * Waits for the download of a DownloadImageAction: when it completes the receiver unregisters
 * itself and finishes the action, reporting ERROR first when the download failed.
 */
internal class DownloadCompleteReceiver(private val action: DownloadImageAction) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)
        // Broadcasts for other downloads are ignored and leave the receiver registered.
        if (id != action.downloadReference) return
        context.unregisterReceiver(this)
        // Status is null when the query gives no cursor or an empty one. The check below treats
        // null as a failure.
        val status = action.downloadManager.query(DownloadManager.Query().setFilterById(id))?.use { cursor ->
            if (cursor.moveToFirst()) cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) else null
        }
        val listener = action.listener?.get()
        if (status != DownloadManager.STATUS_SUCCESSFUL) listener?.actionTrackEvent(action, TrackingEvent.ERROR)
        listener?.actionDidFinish(action)
    }
}
