/*
 * Checks the host-app switches that PermissionUtils keeps over Android permissions. A permission
 * switched off reads as DENIED_BY_HOST_APP even when the system has granted it, while a
 * switched-on one returns the system's answer. Each setPermissionStatus call logs a permission-set
 * analytics event, and fine location is tied to the shared location flag in CommonContext. The
 * switches and that flag are global, so reset restores the switches with reinit and sets the flag
 * back separately.
 */
package com.ad.core.utils.common

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import org.robolectric.RuntimeEnvironment
import com.ad.core.AdSDK
import com.obleno.common.CommonContext
import com.obleno.common.analytics.AnalyticsCollector
import com.obleno.common.analytics.AnalyticsEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PermissionUtilsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val events = mutableListOf<AnalyticsEvent>()

    @After
    fun reset() {
        PermissionUtils.reinit()
        CommonContext.setLocationEnabled(true)
        // reinit leaves the location flag alone, which is why it is restored on its own line
        // above.
        AdSDK.analytics = null
    }

    @Test
    fun hostAppSwitchesPermissionsOffAndOn() {
        AdSDK.analytics = object : AnalyticsCollector {
            override fun log(event: AnalyticsEvent) { events.add(event) }
        }
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // Baseline: a switch is on by default, so a system grant gives PERMISSION_GRANTED.
        assertEquals(PackageManager.PERMISSION_GRANTED, PermissionUtils.checkSelfPermission(app, Manifest.permission.CAMERA))

        PermissionUtils.setPermissionStatus(Manifest.permission.CAMERA, false)
        assertFalse(PermissionUtils.getPermissionStatus(Manifest.permission.CAMERA))
        // Both check methods honour the switch, even though Robolectric still reports CAMERA as
        // granted.
        assertEquals(PermissionUtils.DENIED_BY_HOST_APP, PermissionUtils.checkSelfPermission(app, Manifest.permission.CAMERA))
        assertEquals(PermissionUtils.DENIED_BY_HOST_APP, PermissionUtils.checkCallingOrSelfPermission(app, Manifest.permission.CAMERA))
        // One set call logs exactly one event, with the permission name and the new value as
        // details.
        val event = events.single()
        assertEquals("permission-set", event.name)
        assertEquals("INTEGRATION", event.category)
        assertEquals(mapOf("permissionName" to Manifest.permission.CAMERA, "permissionValue" to false), event.details)

        PermissionUtils.setPermissionStatus(Manifest.permission.CAMERA, true)
        assertEquals(PackageManager.PERMISSION_GRANTED, PermissionUtils.checkCallingOrSelfPermission(app, Manifest.permission.CAMERA))
        // Enabled but not granted by the system: the system's answer.
        assertEquals(PackageManager.PERMISSION_DENIED, PermissionUtils.checkSelfPermission(app, Manifest.permission.RECORD_AUDIO))
    }

    @Test
    fun switchRules() {
        // Unknown permissions are ignored and read as disabled.
        PermissionUtils.setPermissionStatus("com.example.UNKNOWN", true)
        // A name outside the known set is not stored, so reading it returns false even after it
        // was switched on.
        assertFalse(PermissionUtils.getPermissionStatus("com.example.UNKNOWN"))
        // Fine location also drives the shared location flag.
        PermissionUtils.setPermissionStatus(Manifest.permission.ACCESS_FINE_LOCATION, false)
        assertFalse(CommonContext.isLocationEnabled)
        PermissionUtils.setPermissionStatus(Manifest.permission.ACCESS_COARSE_LOCATION, false)
        // reinit sets every known switch back to enabled.
        PermissionUtils.reinit()
        assertTrue(PermissionUtils.getPermissionStatus(Manifest.permission.ACCESS_COARSE_LOCATION))
        // reinit leaves the location flag as it was.
        assertFalse(CommonContext.isLocationEnabled)
        // API 35: the Bluetooth permissions of API 31+ are known.
        assertTrue(PermissionUtils.getPermissionStatus(Manifest.permission.BLUETOOTH_CONNECT))
        // BLUETOOTH reads false here, as an unknown name does, while BLUETOOTH_CONNECT is tracked.
        assertFalse(PermissionUtils.getPermissionStatus(Manifest.permission.BLUETOOTH))
    }
}
