/*
 * Bridges java.util.logging to logcat. reset installs one handler on the root logger, so records
 * from any logger reach publish. publish drops records below the handler's level, turns the logger
 * name into a tag and appends a stack trace when one is attached. It then prints at the priority
 * that getAndroidLevel picks.
 */
package com.calteto.syrifen_kernel.utils;

import android.util.Log;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Sends java.util.logging records (socket.io logs through it) to android.util.Log, tagged with
 * the logger name.
 */
public class AndroidLoggingHandler extends Handler {

    // Log tags longer than this are refused on older platforms.
    private static final int MAX_TAG_LENGTH = 23;

    /**
     * Makes the given handler the only one on the root logger.
     */
    public static void reset(Handler rootHandler) {
        Logger rootLogger = LogManager.getLogManager().getLogger("");
        // Every existing handler is removed first, so each record is printed once, through the
        // given handler only.
        for (Handler handler : rootLogger.getHandlers()) {
            rootLogger.removeHandler(handler);
        }
        rootLogger.addHandler(rootHandler);
    }

    @Override
    public void publish(LogRecord record) {
        if (!isLoggable(record)) {
            return;
        }
        // A record from an anonymous logger has no logger name and gets a fixed tag instead.
        String tag = record.getLoggerName() == null ? "java.util.logging" : record.getLoggerName();
        if (tag.length() > MAX_TAG_LENGTH) {
            // Keeps the tail, where the most specific part of a dotted name sits. E.g.
            // "io.socket.engineio.client.Socket" (32 chars) becomes ".engineio.client.Socket" (23
            // chars).
            tag = tag.substring(tag.length() - MAX_TAG_LENGTH);
        }
        String message = record.getMessage();
        if (record.getThrown() != null) {
            message += "\n" + Log.getStackTraceString(record.getThrown());
        }
        Log.println(getAndroidLevel(record.getLevel()), tag, message);
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }

    /**
     * Sorts by numeric threshold, so custom levels fit in too. SEVERE (1000) gives ERROR, WARNING
     * (900) gives WARN and INFO (800) gives INFO. CONFIG (700) and FINE (500) give DEBUG, and
     * FINER (400), FINEST (300) and ALL give VERBOSE.
     */
    static int getAndroidLevel(Level level) {
        int value = level.intValue();
        if (value >= Level.SEVERE.intValue()) {
            return Log.ERROR;
        } else if (value >= Level.WARNING.intValue()) {
            return Log.WARN;
        } else if (value >= Level.INFO.intValue()) {
            return Log.INFO;
        } else if (value >= Level.FINE.intValue()) {
            return Log.DEBUG;
        }
        return Log.VERBOSE;
    }
}
