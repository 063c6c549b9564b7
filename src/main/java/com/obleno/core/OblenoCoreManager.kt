/*
 * Holds process-wide values for the SDK: the version that omidPartner and the client user agent
 * embed, a cached network state and fixed OMID settings. currentNetworkState stays UNKNOWN until
 * refreshNetworkState reads the capabilities of the active network. Cellular networks are graded
 * further through TelephonyManager's data network type, and NetworkState converts the result into
 * the ad core's connection class.
 */
package com.obleno.core

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager
import com.ad.core.utils.phone.InternetConnectionType

/**
 * Core state shared by the SDK parts: the network the device is on, the API frameworks the player
 * supports and the OMID partner it reports.
 */
object OblenoCoreManager {
    const val SDK_VERSION = "1.0.0"

    /**
     * Public and mutable, and only as current as the last refreshNetworkState call.
     */
    var currentNetworkState: NetworkState = NetworkState.UNKNOWN

    /** [APIFRAMEWORKS]: AdCOM API framework 7 is OMID 1. */
    val apiFrameworks: List<Int> = listOf(7)

    /** [OMIDPARTNER]: partner name and version. */
    val omidPartner: String = "Obleno/$SDK_VERSION"

    /** Reads the active network from the system. */
    fun refreshNetworkState(context: Context) {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // A missing connectivity service, no active network or no capabilities all end as UNKNOWN
        // below.
        val capabilities = connectivity?.getNetworkCapabilities(connectivity.activeNetwork)
        currentNetworkState = when {
            capabilities == null -> NetworkState.UNKNOWN
            // Wi-Fi and Ethernet are tested first, so a network that also has a cellular transport
            // counts as WIFI. A VPN or Bluetooth transport on its own falls to UNKNOWN.
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> NetworkState.WIFI
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> cellularState(context)
            else -> NetworkState.UNKNOWN
        }
    }

    @Suppress("DEPRECATION", "MissingPermission")
    private fun cellularState(context: Context): NetworkState {
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        // Reading the type needs the phone-state permission; without it the SecurityException is
        // caught and the type is null.
        val type = try { telephony?.dataNetworkType } catch (e: SecurityException) { null }
        // E.g. HSPAP gives CELLULAR_3_5G. A null type, an unknown type or an unlisted one such as
        // 1xRTT falls to CELLULAR_3G.
        return when (type) {
            TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_CDMA -> NetworkState.CELLULAR_2G
            TelephonyManager.NETWORK_TYPE_EDGE -> NetworkState.CELLULAR_2_75G
            TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0 -> NetworkState.CELLULAR_3G
            TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_HSDPA,
            TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPAP -> NetworkState.CELLULAR_3_5G
            TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_NR -> NetworkState.CELLULAR_4G
            else -> NetworkState.CELLULAR_3G
        }
    }
}

/** The network the device is on, with the connection class it stands for. */
enum class NetworkState(private val connectionType: InternetConnectionType) {
    WIFI(InternetConnectionType.WIFI),
    CELLULAR_4G(InternetConnectionType.CEL_4G),
    CELLULAR_3_5G(InternetConnectionType.CEL_3_5G),
    CELLULAR_3G(InternetConnectionType.CEL_3G),
    CELLULAR_2_75G(InternetConnectionType.CEL_2_75G),
    CELLULAR_2G(InternetConnectionType.CEL_2G),
    /**
     * UNKNOWN reports the same class as CELLULAR_3G, so callers of toInternetConnectionType cannot
     * tell the two apart.
     */
    UNKNOWN(InternetConnectionType.CEL_3G);

    fun toInternetConnectionType(): InternetConnectionType = connectionType
}
