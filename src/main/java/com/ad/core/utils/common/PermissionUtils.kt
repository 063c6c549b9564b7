package com.ad.core.utils.common

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.ad.core.AdSDK
import com.obleno.common.CommonContext
import com.obleno.common.analytics.AnalyticsCollector
import com.obleno.common.analytics.AnalyticsEvent

/**
 * Object responsible for store permission status
 * and apply some methods for permissions
 */
object PermissionUtils {

    /**
     * Sentinel returned by the check methods when the host app has switched a permission off; it
     * is not a PackageManager result, so isGranted() treats it as not granted.
     */
    const val DENIED_BY_HOST_APP = 10001

    /**
     * Every entry starts enabled; a permission missing from this list can never be enabled by
     * setPermissionStatus and always reads as disabled.
     */
    internal val requestedPermissions: MutableList<String> = mutableListOf(
        Manifest.permission.INTERNET,
        Manifest.permission.VIBRATE,
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CALL_PHONE,
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.ACCESS_NETWORK_STATE,
        Manifest.permission.ACCESS_WIFI_STATE,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) "com.google.android.gms.permission.ACTIVITY_RECOGNITION" else Manifest.permission.ACTIVITY_RECOGNITION,
        Manifest.permission.WRITE_CONTACTS,
        Manifest.permission.WRITE_CALENDAR,
        Manifest.permission.CAMERA,
        Manifest.permission.POST_NOTIFICATIONS,
    )

    /**
     * Insertion-ordered so statuses keep the order of requestedPermissions.
     */
    internal val permissionStatuses = linkedMapOf<String, Boolean>()

    init {
        // BLUETOOTH permission is needed for API < 31
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            // This runs before the statuses are filled, so the Bluetooth entries also start
            // enabled.
            requestedPermissions += Manifest.permission.BLUETOOTH
        } else {
            // 'BLUETOOTH_CONNECT' and 'BLUETOOTH_SCAN' permissions are required for API >= 31
            requestedPermissions += listOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        }

        permissionStatuses.putAll(requestedPermissions.associateWith { true })
    }

    /**
     * Method for enable or disable permission
     * You can use this method to disable permission for all SDK
     * or only from SPECIFIC permission. Enable again when you need it
     *
     * @param permission the permission name like Manifest.permission.X
     * @param value new permission boolean that will be active yes(true)/no(false)
     */
    fun setPermissionStatus(
        permission: String,
        value: Boolean
    ) {
        // Unknown permissions are ignored: no analytics event is logged and no entry is added.
        permissionStatuses[permission]?.run {
            AdSDK.analytics?.log(
                AnalyticsEvent(
                    name = "permission-set",
                    category = "INTEGRATION",
                    level = AnalyticsCollector.Level.INFO,
                    details = mutableMapOf<String, Any>().apply {
                        put("permissionName", permission)
                        put("permissionValue", value)
                    }
                )
            )

            // The event is logged before the value is stored, and it is logged even when the value
            // does not change.
            permissionStatuses[permission] = value

            // Fine location also drives the shared location flag, so disabling it here turns
            // location off in CommonContext too.
            if (permission == Manifest.permission.ACCESS_FINE_LOCATION) {
                CommonContext.setLocationEnabled(value)
            }
        }
    }

    /**
     * Method to permission checker
     *
     * @param context the context
     * @param permission the requested permission
     */
    @SuppressLint("HardwareIds")
    fun checkCallingOrSelfPermission(
        context: Context,
        permission: String
    ): Int {
        // The host app switch is checked first; the system is only asked when the permission is
        // enabled here.
        return if (getPermissionStatus(permission)) {
            context.checkCallingOrSelfPermission(permission)
        } else {
            DENIED_BY_HOST_APP
        }
    }

    /**
     * Method to permission checker
     *
     * @param context the context
     * @param permission the requested permission
     */
    fun checkSelfPermission(
        context: Context,
        permission: String
    ): Int {
        return if (getPermissionStatus(permission)) {
            ContextCompat.checkSelfPermission(context, permission)
        } else {
            DENIED_BY_HOST_APP
        }
    }

    /**
     * Method to get permission status
     *
     * @param permission the permission
     * @return boolean with permission status enabled or disabled
     */
    fun getPermissionStatus(
        permission: String
    ): Boolean {
        // A permission that was never registered counts as disabled.
        return permissionStatuses[permission] ?: false
    }

    /**
     * Method to permission result
     * Checks if permission is granted
     *
     * @return true if permission result is same as PackageManager.PERMISSION_GRANTED
     */
    fun Int.isGranted(): Boolean {
        return this == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Restores every known permission to enabled, dropping any host app overrides and leaving
     * CommonContext location untouched.
     */
    internal fun reinit() {
        permissionStatuses.clear()
        permissionStatuses.putAll(requestedPermissions.associateWith { true })
    }
}
