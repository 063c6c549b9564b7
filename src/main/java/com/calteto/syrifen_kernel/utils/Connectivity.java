/*
 * Judges streaming quality from the legacy NetworkInfo of the active network. A missing or
 * not-yet-connected network fails at once, and any non-mobile transport passes. A mobile network
 * passes unless its subtype is one of a few older radios.
 */
package com.calteto.syrifen_kernel.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Answers whether the active network is good enough for a live stream.
 */
public class Connectivity {

    /**
     * Wi-Fi and Ethernet count as fast; a mobile network counts as fast from 3G on. No connected
     * network is slow.
     */
    public static boolean isConnectedFast(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return false;
        }
        // Only TYPE_MOBILE goes on to the subtype check; Wi-Fi, Ethernet, Bluetooth and VPN types
        // return true here.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return true;
        }
        // Unlisted subtypes, including unknown ones and anything newer than the listed radios,
        // fall to default and count as fast.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return false;
            default:
                return true;
        }
    }
}
