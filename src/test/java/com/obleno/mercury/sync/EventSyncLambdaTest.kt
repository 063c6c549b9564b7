/*
 * Drives the event sync worker end to end under Robolectric. Events are stored through the DAO,
 * the worker is run directly with a URL and a run-attempt count, and a loopback server records
 * each request. The worker's Result and the rows left in the DAO after each run show when events
 * are posted, retried, given up on or cleared. All steps share one database and one server, so
 * their order matters: the empty run comes before any insert, and the failing runs must leave both
 * rows for the final successful run.
 */
package com.obleno.mercury.sync

import android.app.Application
import androidx.work.Data
import androidx.work.ListenableWorker
import com.ad.core.LoopbackServer
import com.ad.core.workerParameters
import com.obleno.mercury.dependencies.MercuryDependencies
import com.obleno.mercury.events.proto.EventFrameV2
import com.obleno.mercury.plugin.internal.db.MercuryEvent
import com.obleno.mercury.plugin.internal.work.MercuryEventSyncWorker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventSyncLambdaTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * Builds a fresh worker for every call, passing the target URL through the input Data under
     * KEY_URL along with the run attempt, and calls doWork directly, so no WorkManager scheduling
     * is involved.
     */
    private suspend fun sync(url: String, attempt: Int): ListenableWorker.Result =
        MercuryEventSyncWorker(app, workerParameters(Data.Builder().putString(MercuryEventSyncWorker.KEY_URL, url).build(), attempt)).doWork()

    @Test
    fun sendsTheStoredEventsInOneFrameAndClearsThemOnSuccess() = runBlocking(Dispatchers.IO) {
        val dao = MercuryDependencies.get(app).database.value.mercuryEventDao()
        LoopbackServer().use { server ->
            val ingest = server.route("/ingest", 200, "ok".toByteArray())
            val failing = server.route("/down", 503, "busy".toByteArray())
            // Nothing stored: nothing is sent.
            assertEquals(ListenableWorker.Result.success(), sync(ingest, 0))
            assertTrue(server.requests.isEmpty())

            dao.insert(MercuryEvent("e-1", byteArrayOf(1, 2), "ad.Impression", byteArrayOf(9, 9, 9)))
            // This second event has an empty payload; it is the one the frame leaves out in the
            // final check.
            dao.insert(MercuryEvent("e-2", byteArrayOf(3), "ad.Empty", ByteArray(0)))
            // A failed post is retried for the first three attempts, then given up; the events stay.
            assertEquals(ListenableWorker.Result.retry(), sync(failing, 2))
            assertEquals(ListenableWorker.Result.failure(), sync(failing, 3))
            // Neither failed run deletes anything, so both rows are still there for the successful
            // run.
            assertEquals(2, dao.fetchAllDeferred().size)

            assertEquals(ListenableWorker.Result.success(), sync(ingest, 0))
            // last() takes the request from this run rather than any earlier one.
            val request = server.requests.last()
            assertEquals("POST", request.method)
            // The body parses as a single EventFrameV2 protobuf message that holds the whole
            // batch.
            val frame = EventFrameV2.parseFrom(request.body)
            // 36 characters is the length of a hyphenated UUID string: 32 hex digits plus four
            // hyphens.
            assertEquals(36, frame.frameUuid.length)
            // The event the encoder has nothing for is left out of the frame but cleared with the batch.
            val packet = frame.eventsList.single()
            assertEquals("e-1", packet.eventUuid)
            assertEquals("ad.Impression", packet.payloadMessageType)
            // The second and fourth constructor arguments come back byte for byte as clientFields
            // and payload.
            assertEquals(listOf<Byte>(1, 2), packet.clientFields.toByteArray().toList())
            assertEquals(listOf<Byte>(9, 9, 9), packet.payload.toByteArray().toList())
            // Both rows are gone, including the one that was not put in the frame.
            assertTrue(dao.fetchAllDeferred().isEmpty())
        }
    }
}
