/*
 * Builds WorkerParameters for running a worker directly in a unit test. Every executor runs tasks
 * inline on the calling thread, and progress and foreground updates finish at once.
 */
package com.ad.core

import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ProgressUpdater
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.SerialExecutor
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.TaskExecutor
import java.util.UUID
import java.util.concurrent.Executor

/** WorkerParameters as WorkManager hands them to a worker, with progress reports collected. */
fun workerParameters(input: Data, runAttemptCount: Int = 0, progress: MutableList<Data> = mutableListOf()): WorkerParameters {
    // Runs each task synchronously, so doWork and its callbacks are done before the call returns.
    val direct = Executor { it.run() }
    val taskExecutor = object : TaskExecutor {
        private val serial = SerialExecutor(direct)
        override fun postToMainThread(runnable: Runnable) = runnable.run()
        override fun getMainThreadExecutor(): Executor = direct
        override fun executeOnBackgroundThread(runnable: Runnable) = runnable.run()
        override fun getBackgroundExecutor(): SerialExecutor = serial
    }
    fun done() = SettableFuture.create<Void>().apply { set(null) }
    // Each progress Data is added under the list's lock and answered with a future that is already
    // complete, so setProgress never waits.
    return WorkerParameters(
        UUID.randomUUID(), input, emptyList(), WorkerParameters.RuntimeExtras(), runAttemptCount, direct, taskExecutor,
        WorkerFactory.getDefaultWorkerFactory(),
        ProgressUpdater { _, _, data -> synchronized(progress) { progress.add(data) }; done() },
        ForegroundUpdater { _, _, _ -> done() }
    )
}
