/*
 * Runs the stored suspend block with the held scope as its receiver, in the caller's coroutine
 * context.
 */
package com.obleno.core.net

import kotlinx.coroutines.CoroutineScope

class ScopeBlockRunnerC<T>(
    private val scope: CoroutineScope,
    private val block: suspend CoroutineScope.() -> T
) {
    suspend fun run(): T {
        return scope.block()
    }
}
