/*
 * Blocking and suspending HTTP helpers built on one private execute. execute opens the connection,
 * writes an optional body and reads the reply as UTF-8 text, then always disconnects.
 * synchronousApiCall turns a non-2xx reply into null and lets IOException through. apiCall runs on
 * the IO dispatcher and turns both cases into null.
 */
package com.obleno.common

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Plain HTTP over HttpURLConnection, shared by the SDK parts.
 */
object Utils {

    enum class HttpMethodEnum { GET, POST, PUT, DELETE, HEAD }

    /** A random number of exactly eight digits, e.g. for [CACHEBUSTING]. */
    fun random8Digits(): Int = Random.nextInt(10_000_000, 100_000_000)

    /**
     * Performs the call on the calling thread. Returns the body and the response headers for a
     * 2xx reply, null for any other reply; connection errors are thrown.
     */
    @Throws(IOException::class)
    fun synchronousApiCall(
        urlString: String,
        httpMethod: HttpMethodEnum,
        headers: Map<String, String>?,
        body: ByteArray?,
        timeout: Int
    ): Pair<String, Map<String, List<String>>>? {
        val response = execute(urlString, httpMethod, headers, body, timeout)
        // The cast holds because execute always stores a String body, which is empty when the
        // reply has no content.
        return if (response.statusCode in 200..299) Pair(response.body as String, response.headers) else null
    }

    /**
     * Performs the call on the IO dispatcher. Returns the response for a 2xx reply (its body is the
     * text), null for any other reply or a connection error.
     */
    suspend fun apiCall(
        urlString: String,
        httpMethod: HttpMethodEnum,
        headers: Map<String, String>?,
        body: ByteArray?,
        timeout: Int
    ): ApiResponse? = withContext(Dispatchers.IO) {
        try {
            // E.g. a 404 reply is read in full, then dropped by takeIf, so the caller sees null.
            execute(urlString, httpMethod, headers, body, timeout).takeIf { it.statusCode in 200..299 }
        } catch (e: IOException) {
            // MalformedURLException and socket timeouts are IOException subtypes, so they also end
            // here as null.
            null
        }
    }

    private fun execute(
        urlString: String,
        httpMethod: HttpMethodEnum,
        headers: Map<String, String>?,
        body: ByteArray?,
        timeout: Int
    ): ApiResponse {
        val connection = URL(urlString).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = httpMethod.name
            // Both limits are in milliseconds, and 0 makes HttpURLConnection wait without a limit.
            connection.connectTimeout = timeout
            connection.readTimeout = timeout
            headers?.forEach { (key, value) -> connection.setRequestProperty(key, value) }
            if (body != null) {
                // doOutput must be set before outputStream is requested. The body is sent before
                // responseCode is read.
                connection.doOutput = true
                connection.outputStream.use { it.write(body) }
            }
            val code = connection.responseCode
            // For 4xx and 5xx replies, inputStream throws, so the error body is read from
            // errorStream instead.
            val stream = if (code >= 400) connection.errorStream else connection.inputStream
            // errorStream can be null when the reply has no body, and the text is then empty.
            val text = stream?.use { it.readBytes().toString(Charsets.UTF_8) } ?: ""
            // HttpURLConnection lists the status line under a null key; dropping that key leaves
            // only real headers.
            val responseHeaders = connection.headerFields.filterKeys { it != null }
            return ApiResponse(text, code, responseHeaders)
        } finally {
            // Runs both on success and on an exception, so no connection is left open.
            connection.disconnect()
        }
    }
}

/** One HTTP reply. */
class ApiResponse(val body: Any?, val statusCode: Int, val headers: Map<String, List<String>>)

/** An error the SDK reports to its callers. */
class SDKError(val code: SDKErrorCode, message: String) : Error(message) {

    enum class SDKErrorCode { BAD_DATA_FROM_REMOTE, NO_AD, PARSING_ERROR, PLAYBACK_ERROR, TIMEOUT }

    companion object {
        /**
         * The message is the code's name, e.g. NO_AD gives the message "NO_AD".
         */
        fun buildSdkError(code: SDKErrorCode): SDKError = SDKError(code, code.name)
    }
}

/** The player an ad manager plays its ads on. */
interface AdPlayer {
    enum class Status { UNKNOWN, BUFFERING, PLAYING, PAUSED, FINISHED, FAILED }

    fun status(): Status
    val volume: Float
}

/** Host-app settings that several SDK parts read. */
object CommonContext {
    /**
     * Starts as true. The setter is private, so setLocationEnabled is the only way to change it.
     */
    var isLocationEnabled: Boolean = true
        private set

    fun setLocationEnabled(enabled: Boolean) {
        isLocationEnabled = enabled
    }
}
