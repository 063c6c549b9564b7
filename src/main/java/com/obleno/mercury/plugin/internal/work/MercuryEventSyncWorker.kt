/*
 * WorkManager coroutine worker that reads the target URL from its input data and hands the whole
 * run to EventSyncLambda; that call's Result becomes the worker's.
 */
package com.obleno.mercury.plugin.internal.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.obleno.mercury.dependencies.MercuryDependencies
import com.obleno.mercury.sync.EventSyncLambda

/**
 * Sends the stored Mercury events to the ingestion URL given as input "url".
 */
internal class MercuryEventSyncWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        // A missing url ends the work as a failure, with no retry.
        val url = inputData.getString(KEY_URL) ?: return Result.failure()
        return EventSyncLambda(this, url, MercuryDependencies.get(applicationContext)).run()
    }

    companion object {
        const val KEY_URL = "url"
    }
}
