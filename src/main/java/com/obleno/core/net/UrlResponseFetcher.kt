/*
 * Makes one HTTP call from a URLDataTask's URL, method, headers, body and timeout through
 * Utils.apiCall, and wraps the outcome in ResultIO: Success holding the ApiResponse, or Failure
 * with a BAD_DATA_FROM_REMOTE error.
 */
package com.obleno.core.net

import com.ad.core.utils.phone.ResultIO
import com.ad.core.utils.phone.URLDataTask
import com.obleno.common.ApiResponse
import com.obleno.common.SDKError
import com.obleno.common.Utils
import com.obleno.common.log.AdLogger
import com.obleno.common.log.LogType

class UrlResponseFetcher(private val task: URLDataTask) {
    suspend fun fetch(): ResultIO<ApiResponse> {
        val result = Utils.apiCall(task.urlString, task.httpMethod, task.headers, task.body, task.timeout)
        val dataResponse: ApiResponse? = result

        // A response only counts as a success when it carries a body
        return if (dataResponse != null && dataResponse.body != null) {
            AdLogger.log(LogType.e, "URLDataTask", "SUCCESS url: ${task.urlString}")
            ResultIO.Success(dataResponse)
        } else {
            // A null response and a response with a null body both reach this branch, so the two
            // cases log and return the same error code.
            AdLogger.log(
                LogType.e,
                "URLDataTask",
                SDKError.SDKErrorCode.BAD_DATA_FROM_REMOTE.toString()
            )
            ResultIO.Failure(SDKError.buildSdkError(SDKError.SDKErrorCode.BAD_DATA_FROM_REMOTE))
        }
    }
}
