package com.obleno.mercury.http

import com.obleno.common.Utils
import com.obleno.common.log.DefaultLogger

/**
 * A simple wrapper over HTTP requests that wraps Common Utils.synchronousApiCall
 */
internal object SimpleHttp {

    /**
     * Perform a POST request on the specified URL with a byte array body, returning
     * whether a response was received.
     */
    fun post(url: String, headers: Map<String, String>, body: ByteArray): Boolean {
        // A null result from the call counts as no response, so only a thrown exception or a null
        // return yields false.
        val result: Pair<String, Map<String, List<String>>>? = try {
            Utils.synchronousApiCall(
                url,
                Utils.HttpMethodEnum.POST,
                headers,
                body,
                10000
            )
        } catch (e: Exception) {
            // Any exception, including a timeout after the 10000 ms limit, is logged and reported
            // as false rather than propagated to the caller.
            DefaultLogger.e("MercurySimpleHttp", "unable to submit POST request", e)
            return false
        }

        return result != null
    }
}
