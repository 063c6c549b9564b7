/*
 * Shared network types: connection classes ranked from slowest to fastest, a result wrapper that
 * holds either a value or an SDKError, and the description of one HTTP request with its defaults.
 */
package com.ad.core.utils.phone

import com.obleno.common.SDKError
import com.obleno.common.Utils

/**
 * Connection classes with their average download speed (kbit/s, the unit of VAST bitrates) and the
 * video resolution (smaller side, px) they carry well.
 */
enum class InternetConnectionType(val averageDownloadSpeed: Int, val preferredVideoResolution: Int) {
    CEL_2G(100, 144),
    CEL_2_75G(400, 240),
    CEL_3G(1500, 360),
    CEL_3_5G(3000, 480),
    CEL_4G(10000, 720),
    WIFI(20000, 1080)
}

/**
 * T is covariant and Failure is a ResultIO<Nothing>, so one Failure value fits wherever any
 * ResultIO<T> is expected.
 */
sealed class ResultIO<out T> {
    data class Success<T>(val value: T) : ResultIO<T>()
    data class Failure(val error: SDKError) : ResultIO<Nothing>()
}

/** One HTTP call: address, method, headers, body and timeout in milliseconds. */
data class URLDataTask(
    val urlString: String,
    val httpMethod: Utils.HttpMethodEnum = Utils.HttpMethodEnum.GET,
    val headers: Map<String, String>? = null,
    val body: ByteArray? = null,
    val timeout: Int = 10000
)
