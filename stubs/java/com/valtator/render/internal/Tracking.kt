// Stand-in for the Nimbus SDK core, which is not served here: only the members this project calls.
// Ads answer "no fill"; nothing is sent to an auction server.
package com.valtator.render.internal

import com.valtator.NimbusAd
import com.valtator.render.AdEvent
import com.valtator.render.fireEvents

/** Fires the ad's tracking URLs for the event. */
fun NimbusAd.trackEvent(event: AdEvent) {
    trackers()[event]?.let { fireEvents(it, emptyMap(), event.name) }
}
