/*
 * Streams an HTTP resource into a local file while publishing progress through the download
 * worker, then maps the outcome to a WorkManager result. downloadPodcast connects and rejects any
 * non-200 status. It copies the body in 4096-byte chunks, reporting "success" roughly every 100
 * KiB and "cancel" if the worker is stopped. It reports "finish" once the copy completes.
 * buildData packs each progress key/value pair into a Data object for setProgress. I/O and other
 * exceptions are logged and become failure.
 */
package com.obleno.core.download

import androidx.work.Data
import androidx.work.ListenableWorker
import com.ad.core.podcast.internal.DownloadWorker
import com.obleno.common.log.AdLogger
import com.obleno.common.log.LogType
import java.io.BufferedInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Performs the actual file download
 * Progress reported always 100kb
 * 
 * @param url the url of the file to download
 * @param worker the download worker
 * @param filePath the file path where to store the file locally
 */
@Suppress("TooGenericExceptionCaught")
suspend fun downloadPodcast(
    url: String,
    worker: DownloadWorker,
    filePath: String
): ListenableWorker.Result {
    // Progress threshold of 102400 bytes, i.e. 100 KiB between intermediate reports.
    val stepWrittenBytesAmount = 102400

    // A malformed url is not handled here and propagates to the caller
    val downloadUrl = URL(url)

    try {
        val connection = downloadUrl.openConnection() as HttpURLConnection
        connection.connect()

        // HttpURLConnection gives -1 when the length is unknown, and that -1 is passed unchanged
        // into every report, including the final "total".
        val fileLength: Long = connection.contentLength.toLong()

        // Failing here happens before the output file is opened, so a rejected response leaves no
        // file behind.
        if (connection.responseCode != HttpURLConnection.HTTP_OK) {
            return ListenableWorker.Result.failure()
        }

        BufferedInputStream(connection.inputStream).use { inputStream ->
            FileOutputStream(
                /* name = */ filePath,
                /* append = */ false
            ).use { outputStream ->

                // Do preliminary progress callback
                worker.setProgress(
                    buildData(
                        "total" to 0,
                        "fileLength" to fileLength,
                        "status" to "success"
                    )
                )

                val data = ByteArray(4096)
                var total: Long = 0
                // Counts bytes since the last report; it is decremented by the step rather than
                // reset, so any overshoot carries into the next interval.
                var lastPublishedTotal: Long = 0
                var count: Int = inputStream.read(data, 0, data.size)
                while (count != -1) {
                    lastPublishedTotal += count
                    total += count
                    outputStream.write(data, 0, count)
                    
                    // Check if work is stopped
                    if (worker.isStopped) {
                        worker.setProgress(
                            buildData(
                                "total" to total,
                                "fileLength" to fileLength,
                                "status" to "cancel"
                            )
                        )
                        // A stopped worker keeps the partial file and returns failure without
                        // reporting "finish".
                        connection.disconnect()
                        return ListenableWorker.Result.failure()
                    }
                    
                    // Below the threshold the next chunk must be read before continuing, otherwise
                    // the loop would spin on the same count forever.
                    if (lastPublishedTotal < stepWrittenBytesAmount) {
                        count = inputStream.read(data, 0, data.size)
                        continue
                    }
                    
                    // Publish download progress
                    lastPublishedTotal -= stepWrittenBytesAmount

                    worker.setProgress(
                        buildData(
                            "total" to total,
                            "fileLength" to fileLength,
                            "status" to "success"
                        )
                    )

                    count = inputStream.read(data, 0, data.size)
                }
                // Flushes buffered bytes to the file before use closes the output stream.
                outputStream.flush()
            }
        }

        // Finish download and propagate result
        worker.setProgress(
            buildData(
                "total" to fileLength,
                "fileLength" to fileLength,
                "status" to "finish"
            )
        )

        connection.disconnect()

        // Reached only after the copy loop ended on end of stream and "finish" was published.
        return ListenableWorker.Result.success()
    } catch (e: IOException) {
        AdLogger.log(
            LogType.e,
            "DownloadWorker",
            "i/o exception downloading podcast $e"
        )
        return ListenableWorker.Result.failure()
    } catch (e: Exception) {
        // Any non-I/O exception, including one thrown by setProgress, is logged and reported as
        // failure.
        AdLogger.log(
            LogType.e,
            "DownloadWorker",
            "exception downloading podcast $e"
        )
        return ListenableWorker.Result.failure()
    }
}

/**
 * Values passed here are Int, Long or String, all accepted by Data.Builder.put; a repeated key
 * would overwrite the earlier value.
 */
private fun buildData(vararg data: Pair<String, Any>): Data {
    val dataBuilder = Data.Builder()
    
    data.forEach {
        dataBuilder.put(it.first, it.second)
    }
    
    return dataBuilder.build()
}
