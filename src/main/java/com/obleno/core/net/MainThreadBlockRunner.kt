package com.obleno.core.net

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.withContext

class MainThreadBlockRunner<T>(
    private val block: suspend CoroutineScope.() -> T
) {
    // Runs the block on the main looper and hands back its result
    suspend fun run(): T {
        // A new Handler and dispatcher are built on every call; the caller suspends until the
        // block finishes on the main thread.
        val mainThreadDispatcher = Handler(Looper.getMainLooper()).asCoroutineDispatcher("MainThreadHandlerDispatcher")
        return withContext(mainThreadDispatcher) { block() }
    }
}
