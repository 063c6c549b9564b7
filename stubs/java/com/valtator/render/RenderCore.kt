// Stand-in for the Nimbus SDK core, which is not served here: only the members this project calls.
// Ads answer "no fill"; nothing is sent to an auction server.
package com.valtator.render

import android.view.View
import com.valtator.NimbusError
import com.valtator.internal.Components
import com.valtator.internal.Logger
import com.valtator.util.Macro
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

enum class AdEvent { LOADED, IMPRESSION, CLICKED, PAUSED, RESUMED, COMPLETED, DESTROYED }

enum class AdState { LOADING, READY, RESUMED, PAUSED, DESTROYED }

/** Controls one rendered ad; listeners hear its events and errors. */
abstract class AdController {
    open val view: View? = null
    var state: AdState = AdState.LOADING
        private set
    var started: Boolean = false
    val listeners: MutableList<Listener> = mutableListOf()

    open fun start() {
        started = true
    }

    abstract fun destroy()

    fun dispatchAdEvent(event: AdEvent) {
        when (event) {
            AdEvent.LOADED -> state = AdState.READY
            AdEvent.DESTROYED -> state = AdState.DESTROYED
            else -> Unit
        }
        listeners.toList().forEach { it.onAdEvent(event) }
    }

    fun dispatchError(error: NimbusError) {
        listeners.toList().forEach { it.onError(error) }
    }

    interface Listener {
        fun onAdEvent(adEvent: AdEvent)
        fun onError(error: NimbusError)
    }
}

/** The AdMob renderer's settings: delegate binds native ads to the app's views. */
object AdMobRenderer {
    var delegate: Delegate? = null

    interface Delegate {
        fun customViewForRendering(container: android.view.ViewGroup, nativeAd: com.google.android.gms.ads.nativead.NativeAd): View
    }
}

/** Calls each tracking URL once, with the given macros filled in, off the main thread. */
fun fireEvents(events: List<String>, macros: Map<Macro, String>, eventName: String): Job? {
    if (events.isEmpty()) return null
    return Components.nimbusScope.launch(Dispatchers.IO) {
        events.forEach { event ->
            val url = macros.entries.fold(event) { acc, (macro, value) -> acc.replace(macro.placeholder, value) }
            runCatching {
                val connection = URL(url).openConnection() as HttpURLConnection
                try {
                    connection.responseCode
                } finally {
                    connection.disconnect()
                }
            }.onFailure { Logger.log(android.util.Log.DEBUG, "Error firing $eventName tracker $url: $it") }
        }
    }
}
