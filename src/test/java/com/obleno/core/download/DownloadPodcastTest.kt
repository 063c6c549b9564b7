/*
 * Runs DownloadWorker.doWork directly against a LoopbackServer and checks both the file it writes
 * and the progress Data it reports. The worker gets its source URL and target path from input Data
 * under KEY_URL and KEY_FILE_PATH, and each progress report is appended to the list passed to
 * workerParameters.
 */
package com.obleno.core.download

import android.app.Application
import androidx.work.Data
import androidx.work.ListenableWorker
import com.ad.core.LoopbackServer
import com.ad.core.podcast.internal.DownloadWorker
import com.ad.core.workerParameters
import java.io.File
import kotlin.random.Random
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DownloadPodcastTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * Builds the worker with only the URL and file path as input; progress collects every progress
     * Data the worker sets.
     */
    private fun worker(url: String, file: File, progress: MutableList<Data>) = DownloadWorker(app,
        workerParameters(Data.Builder().putString(DownloadWorker.KEY_URL, url).putString(DownloadWorker.KEY_FILE_PATH, file.path).build(),
            progress = progress))

    @Test
    fun downloadsTheEpisodeReportingProgressEvery100Kb() {
        // 250,000 bytes from a seeded Random, so the body is the same on every run. The reports
        // are a first success, then success at 102,400 and 204,800 bytes, the two 100 KiB marks
        // below 250,000, then finish with total and fileLength both 250,000.
        val episode = Random(1).nextBytes(250_000)
        val file = File(app.cacheDir, "episode.mp3")
        val progress = mutableListOf<Data>()
        LoopbackServer().use { server ->
            val result = runBlocking { worker(server.route("/episode.mp3", 200, episode, "audio/mpeg"), file, progress).doWork() }
            assertEquals(ListenableWorker.Result.success(), result)
        }
        assertArrayEquals(episode, file.readBytes())
        assertEquals(listOf("success", "success", "success", "finish"), progress.map { it.getString("status") })
        assertEquals(listOf(102_400L, 204_800L), progress.subList(1, 3).map { it.getLong("total", -1) })
        assertEquals(250_000L, progress.last().getLong("total", -1))
        assertEquals(250_000L, progress.last().getLong("fileLength", -1))
    }

    @Test
    fun failsOnANon200Reply() {
        // A path with no route gives a non-200 reply; the worker fails before creating the file or
        // reporting any progress.
        val file = File(app.cacheDir, "missing.mp3")
        val progress = mutableListOf<Data>()
        LoopbackServer().use { server ->
            val result = runBlocking { worker(server.url("/missing.mp3"), file, progress).doWork() }
            assertEquals(ListenableWorker.Result.failure(), result)
        }
        assertFalse(file.exists())
        assertEquals(0, progress.size)
    }
}
