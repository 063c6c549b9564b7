/*
 * Queues an image download with the system DownloadManager into the public Downloads folder and
 * reports progress to a weakly held listener. start first registers a completion receiver that
 * holds this action. It then builds and enqueues the request and stores the returned id. A missing
 * context, a wrong parameter type or a thrown exception all end in reportErrorAndFinish instead.
 */
package com.obleno.interactivead.action

import android.app.DownloadManager
import android.content.Context
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import androidx.core.content.ContextCompat
import com.ad.core.AdSDK
import com.obleno.interactivead.internal.model.ActionTypeData
import com.obleno.interactivead.internal.model.DownloadImageParams
import com.obleno.interactivead.tracking.TrackingEvent
import java.lang.ref.WeakReference

internal class DownloadImageAction(override val actionTypeData: ActionTypeData): Action {

    /**
     * Holds the id returned by enqueue, and stays null if start fails before the download is
     * queued.
     */
    internal var downloadReference: Long? = null
    /**
     * Assigned in start only on the success path, so reading it before a successful start throws.
     */
    internal lateinit var downloadManager: DownloadManager
    private val downloadCompleteReceiver = DownloadCompleteReceiver(this)
    override var listener : WeakReference<ActionListener>? = null

    override fun start() {
        val params = actionTypeData.params as? DownloadImageParams
        try {
            val context = AdSDK.applicationContext
            if (context == null) {
                reportErrorAndFinish()
                return
            }
            ContextCompat.registerReceiver(context, downloadCompleteReceiver, IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE), ContextCompat.RECEIVER_EXPORTED)
            params?.let {
                val uri = Uri.parse(it.imageUrl)
                val imageFileName = uri.lastPathSegment ?: ""
                val fileLocation = "${imageFileName}_imageFile"

                downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                val request = DownloadManager.Request(uri).apply {
                    allowScanningByMediaScanner()
                    setVisibleInDownloadsUi(true)
                    setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileLocation)
                    setTitle(it.imageTitle)
                    setDescription(it.imageDescription)
                }
                downloadReference = downloadManager.enqueue(request)
                // On success only STARTED is tracked, and actionDidFinish is not called here.
                listener?.get()?.actionTrackEvent(this, TrackingEvent.STARTED)
            } ?: run {
                reportErrorAndFinish()
            }
        } catch (e: Exception) {
            reportErrorAndFinish()
        }
    }

    /**
     * Every failure path ends here, so the listener sees ERROR and then actionDidFinish.
     */
    private fun reportErrorAndFinish() {
        listener?.get()?.actionTrackEvent(this, TrackingEvent.ERROR)
        listener?.get()?.actionDidFinish(this)
    }
}
