/*
 * Events an action reports to its listener through actionTrackEvent.
 */
package com.obleno.interactivead.tracking

enum class TrackingEvent { STARTED, PRESENTED, FALLBACK, ERROR }
