/*
 * Maps the SDK's LogType letters to logcat priorities and prefixes every tag, so all SDK output
 * shares one prefix. DefaultLogger gives shorthand for three of the levels.
 */
package com.obleno.common.log

import android.util.Log

/**
 * The lower-case entries mirror android.util.Log's v, d, i, w and e; the suppression silences the
 * naming check.
 */
@Suppress("EnumEntryName")
enum class LogType { v, d, i, w, e }

/** The SDK's log, written to logcat under "Obleno:<tag>". */
object AdLogger {
    fun log(type: LogType, tag: String, message: String) {
        val priority = when (type) {
            LogType.v -> Log.VERBOSE
            LogType.d -> Log.DEBUG
            LogType.i -> Log.INFO
            LogType.w -> Log.WARN
            LogType.e -> Log.ERROR
        }
        Log.println(priority, "Obleno:$tag", message)
    }
}

object DefaultLogger {
    fun d(tag: String, message: String) = AdLogger.log(LogType.d, tag, message)
    fun i(tag: String, message: String) = AdLogger.log(LogType.i, tag, message)
    /**
     * Only the throwable's toString is appended, not its stack trace, e.g. "load failed:
     * java.io.IOException: timeout".
     */
    fun e(tag: String, message: String, throwable: Throwable?) =
        AdLogger.log(LogType.e, tag, if (throwable != null) "$message: $throwable" else message)
}
