/*
 * Holds small helpers for thread dispatch, debug detection and ad playback state.
 * runIfOnMainThread and runOnMainThread both block the caller in runBlocking. They pick a runner
 * class by comparing the current looper with the main looper, and runIfOnMainThread uses
 * isDebuggable to decide whether an off-main call throws. The remaining helpers map a player
 * status to an AdEvent type and read a creative's skip offset.
 */
package com.ad.core.utils.phone

import android.content.pm.ApplicationInfo
import android.os.Looper
import com.ad.core.AdSDK
import com.ad.core.adBaseManager.AdEvent
import com.ad.core.adFetcher.model.Creative
import com.ad.core.utils.common.extension.toTimeInSeconds
import com.obleno.common.AdPlayer
import com.obleno.common.log.AdLogger
import com.obleno.common.log.LogType
import com.obleno.core.net.MainThreadBlockRunner
import com.obleno.core.net.MainThreadBlockRunnerAlt
import com.obleno.core.net.ScopeBlockRunner
import com.obleno.core.net.ScopeBlockRunnerB
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking

object UtilsPhone {

    fun isDebuggable(): Boolean {
        AdSDK.applicationContext?.let {
            it.applicationInfo?.let {
                // Tests the FLAG_DEBUGGABLE bit of the manifest flags. A missing context or
                // applicationInfo gives false.
                if (0 != ApplicationInfo.FLAG_DEBUGGABLE and it.flags) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * On the main thread the block runs through ScopeBlockRunner with runBlocking's scope. Off it,
     * a debuggable app gets a RuntimeException, while a release app logs and uses
     * MainThreadBlockRunner. In every case the calling thread waits for the result.
     */
    fun <T> runIfOnMainThread(block: suspend CoroutineScope.() -> T): T? {
        val blockRunner: suspend CoroutineScope.() -> T =
            if (Looper.getMainLooper() == Looper.myLooper()) {
                { ScopeBlockRunner(this, block).run() }
            } else {
                val exception = RuntimeException("This method should be called on the main thread")
                if (isDebuggable()) {
                    throw exception
                } else {
                    AdLogger.log(
                        LogType.e,
                        "Utils",
                        "This method should be called on the main thread: $exception "
                    )
                    ({ MainThreadBlockRunner(block).run() })
                }
            }
        return runBlocking(block = blockRunner)
    }

    /**
     * Makes the same looper check as runIfOnMainThread but never throws or logs for an off-main
     * caller, using MainThreadBlockRunnerAlt instead.
     */
    @Throws(InterruptedException::class)
    fun <T> runOnMainThread(block: suspend CoroutineScope.() -> T): T? {
        return runBlocking(
            block = if (Looper.getMainLooper() == Looper.myLooper()) {
                { ScopeBlockRunnerB(this, block).run() }
            } else {
                { MainThreadBlockRunnerAlt(block).run() }
            }
        )
    }

    /**
     * Only a FAILED status maps to PlaybackError. A null player or any other status gives
     * Other.Error, so the result is never null.
     */
    fun getErrorEventTypeFromPlayer(adPlayer: AdPlayer?): AdEvent.Type? {
        adPlayer?.let {
            if(it.status() == AdPlayer.Status.FAILED){
                return AdEvent.Type.State.PlaybackError
            }
        }
        return AdEvent.Type.Other.Error
    }

    fun getSkipOffsetFromStr(creative: Creative?, duration: Double? ): Double? {
        // The form that takes the duration is tried only when the form without it yields null.
        return creative?.linear?.skipoffset.toTimeInSeconds() ?: creative?.linear?.skipoffset.toTimeInSeconds(duration)
    }

}
