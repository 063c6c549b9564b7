/*
 * Makes one call through Utils.synchronousApiCall with the task's URL, method, headers, body and
 * timeout. It returns Success with the response string paired with the call's second value, or
 * Failure with BAD_DATA_FROM_REMOTE.
 */
package com.obleno.core.net

import com.ad.core.utils.phone.ResultIO
import com.ad.core.utils.phone.URLDataTask
import com.obleno.common.SDKError
import com.obleno.common.Utils
import com.obleno.common.log.AdLogger
import com.obleno.common.log.LogType

class UrlStringFetcher(private val task: URLDataTask) {
    suspend fun fetch(): ResultIO<Pair<String, Any?>> {
        val result = Utils.synchronousApiCall(task.urlString, task.httpMethod, task.headers, task.body, task.timeout)
        val dataResponse: String? = result?.first

        // A null result and a null string both fail here; on success the second value is passed on
        // even when it is null.
        return if (dataResponse != null) {
            AdLogger.log(LogType.e, "URLDataTask", "SUCCESS url: ${task.urlString}")
            ResultIO.Success(Pair(dataResponse, result?.second))
        } else {
            AdLogger.log(
                LogType.e,
                "URLDataTask",
                SDKError.SDKErrorCode.BAD_DATA_FROM_REMOTE.toString()
            )
            ResultIO.Failure(SDKError.buildSdkError(SDKError.SDKErrorCode.BAD_DATA_FROM_REMOTE))
        }
    }
}
