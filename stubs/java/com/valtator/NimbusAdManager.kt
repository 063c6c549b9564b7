// Stand-in for the Nimbus SDK core, which is not served here: only the members this project calls.
// Ads answer "no fill"; nothing is sent to an auction server.
package com.valtator

import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.util.Log
import com.valtator.internal.Components
import com.valtator.internal.Logger
import com.valtator.openrtb.request.User
import com.valtator.render.AdController
import com.valtator.request.NimbusRequest
import com.valtator.request.NimbusResponse
import kotlinx.coroutines.launch

class NimbusAdManager {

    /**
     * Runs the request's interceptors (e.g. the AdMob signal) as the auction would, then reports
     * no fill through onError on the main thread.
     */
    fun showAd(request: NimbusRequest, refreshInterval: Int, viewGroup: ViewGroup, listener: Listener) {
        Components.nimbusScope.launch {
            request.interceptors.toList().forEach { runCatching { it.interceptRequest(request) } }
            Logger.log(Log.INFO, "No fill for ${request.position}")
            Handler(Looper.getMainLooper()).post {
                listener.onError(NimbusError(NimbusError.ErrorType.NO_BID, "No fill for ${request.position}", null))
            }
        }
    }

    interface Listener {
        fun onAdResponse(nimbusResponse: NimbusResponse)
        fun onAdRendered(controller: AdController)
        fun onError(error: NimbusError)
    }

    companion object {
        var user: User? = null
            private set

        @JvmStatic
        fun setUser(user: User?) {
            this.user = user
        }
    }
}
