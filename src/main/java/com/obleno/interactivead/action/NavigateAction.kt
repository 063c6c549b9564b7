/*
 * Launches a maps or navigation app from either a free-text query or a coordinate pair, optionally
 * pinned to one of six known apps by a short alias. start builds the intent. launchIntent resolves
 * it against installed apps and swaps in the fallback URI when the resolved app is unknown or
 * nothing resolves. start's finally block always reports actionDidFinish.
 */
package com.obleno.interactivead.action

import android.content.Intent
import android.net.Uri
import com.ad.core.AdSDK
import com.obleno.interactivead.internal.model.ActionTypeData
import com.obleno.interactivead.internal.model.NavigateParams
import com.obleno.interactivead.tracking.TrackingEvent
import java.lang.ref.WeakReference

internal class NavigateAction(override val actionTypeData: ActionTypeData): Action {
    override var listener: WeakReference<ActionListener>? = null

    override fun start() {
        val params = actionTypeData.params as? NavigateParams

        try {
            // A query wins over coordinates when both are set. With neither, ERROR is tracked and
            // nothing is launched.
            val intent: Intent? = when {
                params?.query != null -> buildNavigationIntent(params.query, params.navigationApp)
                // For latitude 48.1, longitude 11.5 and label Main St, the built URI is
                // geo:0,0?q=48.1,11.5(Main%20St).
                params?.latitude != null && params.longitude != null -> buildGeoIntent(params)
                else -> null.also {
                    listener?.get()?.actionTrackEvent(this, TrackingEvent.ERROR)
                }
            }
            intent?.let {
                launchIntent(it, params?.fallbackUri)
            }
        } finally {
            listener?.get()?.actionDidFinish(this)
        }
    }

    /**
     * Builds a GEO URI Scheme intent with latitude, longitude and a label.
     */
    private fun buildGeoIntent(params: NavigateParams) = Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=${params.latitude},${params.longitude}(${Uri.encode(params.label)})"))
        .apply { setPackage(resolvePackageName(params.navigationApp)) }

    /**
     * Builds an intent that opens a maps app.
     *
     * If the URI contains the geo: part, it will be used as is.
     * If not, it is used as a search query.
     */
    private fun buildNavigationIntent(uri: String, packageName: String?) = when {
        // Any string containing geo: anywhere is passed unchanged. Otherwise the string becomes a
        // query, so pizza becomes geo:0,0?q=pizza without encoding.
        uri.contains("geo:") -> Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        else     -> Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=$uri"))
    }.apply {
        flags = Intent.FLAG_ACTIVITY_NEW_TASK
        setPackage(resolvePackageName(packageName))
    }

    private fun launchIntent(intent: Intent, fallbackUrl: String?) {
        // Without a context it returns before tracking anything, and start still reports finish.
        val context = AdSDK.applicationContext ?: return
        val componentName = intent.resolveActivity(context.packageManager)
        if (componentName != null) {
            val appName: String = componentName.packageName
            val supportedApps = setOf(
                GOOGLE_MAPS_APP_PACKAGE, HERE_MAPS_APP_PACKAGE,
                SYGIC_APP_PACKAGE, WAZE_APP_PACKAGE,
                OSMAND_APP_PACKAGE, IGO_APP_PACKAGE
            )
            // A resolved app outside this set is replaced by the fallback URI when one is given.
            // With no fallback, the original intent still launches and no event is tracked.
            if (supportedApps.contains(appName)) {
                // Launch intent when the package name matches
                listener?.get()?.actionTrackEvent(this, TrackingEvent.STARTED)
            } else {
                // Fallback when the supported apps are not present.
                if (fallbackUrl != null) {
                    intent.data = Uri.parse(fallbackUrl)
                    // Clear any package restriction for the fallback
                    intent.setPackage(null)
                    listener?.get()?.actionTrackEvent(this, TrackingEvent.FALLBACK)
                }
            }
        } else {
            // Fallback when the supported apps are not present.
            if (fallbackUrl != null) {
                // When nothing resolves the intent and there is no fallback, ERROR is tracked and
                // no activity starts.
                intent.data = Uri.parse(fallbackUrl)
                intent.setPackage(null)
                listener?.get()?.actionTrackEvent(this, TrackingEvent.FALLBACK)
            } else {
                listener?.get()?.actionTrackEvent(this, TrackingEvent.ERROR)
                return
            }
        }
        // Set here for every launch because the intent from buildGeoIntent carries no flags. This
        // also replaces any other flags.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    companion object {
        const val SYGIC_APP_PACKAGE = "com.sygic.aura"
        const val OSMAND_APP_PACKAGE = "net.osmand"
        const val WAZE_APP_PACKAGE = "com.waze"
        const val GOOGLE_MAPS_APP_PACKAGE = "com.google.android.apps.maps"
        const val IGO_APP_PACKAGE = "com.nng.igo.primong.igoworld"
        const val HERE_MAPS_APP_PACKAGE = "com.here.app.maps"

        /**
         * Unknown or null aliases map to null, which leaves the intent unrestricted so that any
         * app handling geo URIs may resolve it.
         */
        private fun resolvePackageName(packageName: String?): String? {
            return when (packageName) {
                "sygic"  -> SYGIC_APP_PACKAGE
                "osm"    -> OSMAND_APP_PACKAGE
                "waze"   -> WAZE_APP_PACKAGE
                "gmaps"  -> GOOGLE_MAPS_APP_PACKAGE
                "igo"    -> IGO_APP_PACKAGE
                "here"   -> HERE_MAPS_APP_PACKAGE
                else         -> null
            }
        }
    }
}
