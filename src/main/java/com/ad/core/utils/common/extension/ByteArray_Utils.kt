/*
 * Decompresses a gzip byte array into UTF-8 text, returning null for empty input or for any
 * failure while decompressing or reading.
 */
package com.ad.core.utils.common.extension

import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.InputStreamReader
import java.util.zip.GZIPInputStream

internal fun ByteArray.unGzip(): String? =
    if (isEmpty()) {
        null
    } else {
        try {
            // The array length is also passed as the gzip stream's buffer size.
            InputStreamReader(
                GZIPInputStream(ByteArrayInputStream(this), size),
                Charsets.UTF_8
            ).buffered().use { it.readText() }
        } catch (e: Exception) {
            null
        }
    }
