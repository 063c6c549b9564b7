// Stand-in for the Nimbus SDK core, which is not served here: only the members this project calls.
// Ads answer "no fill"; nothing is sent to an auction server.
package com.valtator.internal

import android.app.Activity
import android.app.Application
import android.util.Log
import com.valtator.Nimbus
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** The application Nimbus was initialized with. */
val application: Application
    get() = Nimbus.application ?: throw IllegalStateException("Nimbus.initialize has not been called")

object Platform {
    var currentActivity: WeakReference<Activity> = WeakReference(null)
}

object Logger {
    fun log(priority: Int, message: String) {
        Log.println(priority, "Nimbus", message)
    }
}

object Components {
    val nimbusScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
}
