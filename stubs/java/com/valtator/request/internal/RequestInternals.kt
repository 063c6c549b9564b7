// Stand-in for the Nimbus SDK core, which is not served here: only the members this project calls.
// Ads answer "no fill"; nothing is sent to an auction server.
package com.valtator.request.internal

import com.valtator.openrtb.request.User
import com.valtator.request.NimbusRequest
import com.valtator.request.NimbusResponse

interface AsyncInterceptor {
    suspend fun interceptRequest(request: NimbusRequest): NimbusRequestChange
    fun onAdResponse(nimbusResponse: NimbusResponse)
}

/** What an interceptor adds to a request. */
data class NimbusRequestChange(val user: User.Extension? = null)

@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY)
annotation class InternalNimbusApi

enum class RenderType { Static, Video, Native, Rewarded }
