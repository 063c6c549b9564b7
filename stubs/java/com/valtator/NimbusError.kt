// Stand-in for the Nimbus SDK core, which is not served here: only the members this project calls.
// Ads answer "no fill"; nothing is sent to an auction server.
package com.valtator

class NimbusError(val errorType: ErrorType, message: String, cause: Throwable?) : Exception(message, cause) {
    enum class ErrorType { NO_BID, NETWORK_ERROR, CONTROLLER_ERROR, RENDERER_ERROR, NOT_INITIALIZED }
}
