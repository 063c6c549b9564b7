/*
 * A WorkManager job that runs downloadPodcast with this worker's inputs; callers must put the two
 * keys below into inputData.
 */
package com.ad.core.podcast.internal

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.obleno.core.download.downloadPodcast

/**
 * Downloads one podcast episode: input "url" and "filePath"; progress is published as it goes.
 */
class DownloadWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        // A missing key fails the work at once, with no retry.
        val url = inputData.getString(KEY_URL) ?: return Result.failure()
        val filePath = inputData.getString(KEY_FILE_PATH) ?: return Result.failure()
        // The worker passes itself and returns the download's Result unchanged.
        return downloadPodcast(url, this, filePath)
    }

    companion object {
        const val KEY_URL = "url"
        const val KEY_FILE_PATH = "filePath"
    }
}
