/*
 * Declares the analytics sink and its event record. The details map stays mutable after the event
 * is built.
 */
package com.obleno.common.analytics

/** Receives the SDK's analytics events; the app or a module sets one in AdSDK.analytics. */
interface AnalyticsCollector {
    enum class Level { DEBUG, INFO, WARNING, ERROR }

    fun log(event: AnalyticsEvent)
}

data class AnalyticsEvent(
    val name: String,
    val category: String,
    val level: AnalyticsCollector.Level,
    val details: MutableMap<String, Any>
)
