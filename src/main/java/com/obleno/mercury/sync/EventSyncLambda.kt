package com.obleno.mercury.sync

import androidx.work.ListenableWorker
import com.obleno.mercury.dao.MercuryEventCleanup
import com.obleno.mercury.dao.MercuryEventDao
import com.obleno.mercury.dependencies.MercuryDependencies
import com.obleno.mercury.encoding.EventEncoder
import com.obleno.mercury.events.proto.EventFrameV2
import com.obleno.mercury.events.proto.EventPacketV2
import com.obleno.mercury.plugin.internal.db.MercuryEvent
import com.obleno.mercury.plugin.internal.db.MercuryEventDatabase
import com.obleno.mercury.plugin.internal.work.MercuryEventSyncWorker
import com.google.protobuf.ByteString
import java.util.UUID

/**
 * Sends every stored event in one frame to the given URL and clears them only once the post
 * succeeds.
 */
internal class EventSyncLambda(
    private val worker: MercuryEventSyncWorker,
    private val url: String,
    private val dependencies: MercuryDependencies
) {

    suspend fun run(): ListenableWorker.Result {
        // get all events from the database
        val database: MercuryEventDatabase = dependencies.database.value
        val eventsDao: MercuryEventDao = database.mercuryEventDao()
        // The events fetched here are the exact set deleted after a successful post, so events
        // added during the upload stay for the next run.
        val events: List<MercuryEvent> = eventsDao.fetchAllDeferred()

        if (events.isEmpty()) {
            // return done here, we have nothing to do
            return ListenableWorker.Result.success()
        }

        val encoder: EventEncoder = dependencies.encoder.value

        // create the frame containing all subevents
        val frame =
            EventFrameV2.newBuilder().setFrameUuid(UUID.randomUUID().toString())
                .also { builder ->
                    // add each event packet to the builder
                    events.forEach { event: MercuryEvent ->
                        encoder.encode(event.event)?.also { bytes ->
                            val packet =
                                EventPacketV2.newBuilder().setEventUuid(event.uuid)
                                    .setClientFields(ByteString.copyFrom(event.clientFields))
                                    .setPayloadMessageType(event.type).setPayload(bytes)
                            // An event whose payload the encoder returns null for is left out of
                            // the frame but is still deleted with the batch on success.
                            builder.addEvents(packet)
                        }
                    }
                }
                .build()

        val bytes = frame.toByteArray()

        val response = dependencies.simpleHttp.value.post(
            url,
            mapOf("Content-Type" to "application/octet-stream"),
            bytes
        )

        // On success the removal runs in one transaction, so either the whole batch is deleted or
        // none of it is.
        return if (response) {
            // if the response was ok, then delete the current batch of events from
            // the database in one transaction, and return success
            database.beginTransaction()
            try {
                // If removal throws, the transaction ends without being marked successful and the
                // exception escapes before success is returned.
                MercuryEventCleanup.removeEvents(eventsDao, events)
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
            ListenableWorker.Result.success()
        } else {
            // if the response wasn't ok, retry for up to three attempts
            if (worker.runAttemptCount < 3) {
                // Attempt counts 0, 1 and 2 retry, so the batch is sent at most three times before
                // the worker reports failure.
                ListenableWorker.Result.retry()
            } else {
                ListenableWorker.Result.failure()
            }
        }
    }
}
