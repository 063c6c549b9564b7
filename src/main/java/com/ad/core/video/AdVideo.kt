/*
 * AdVideoView pairs a surface or texture view with its playback state and the overlay views
 * declared harmless. AdVideoUIManager is a process-wide registry that maps integer ids to those
 * views. Each setVideoView call stores or removes one entry and then notifies every registered
 * Listener with the id and the new value, which is null on removal.
 */
package com.ad.core.video

import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import com.obleno.common.video.AdVideoState

/** A video surface the SDK plays ads on, with the views that may cover it. */
class AdVideoView(var surfaceView: SurfaceView? = null, var textureView: TextureView? = null) {
    var state: AdVideoState? = null
    val friendlyObstructionList: MutableList<AdVideoFriendlyObstruction> = mutableListOf()
}

data class AdVideoFriendlyObstruction(
    val view: View,
    val purpose: AdVideoFriendlyObstructionPurpose,
    val detailedReason: String? = null
)

enum class AdVideoFriendlyObstructionPurpose { CLOSE_AD, MEDIA_CONTROLS, NOT_VISIBLE, OTHER }

/**
 * Keeps the ad video views by id and tells its listeners what happens to them.
 */
object AdVideoUIManager {
    private val videoViews = mutableMapOf<Int, AdVideoView>()
    private val listeners = mutableListOf<Listener>()

    /**
     * Duplicates are allowed. A listener added twice hears each change twice, and one
     * removeListener call drops only its first copy.
     */
    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    fun getVideoView(videoViewId: Int): AdVideoView? = videoViews[videoViewId]

    fun setVideoView(videoViewId: Int, videoView: AdVideoView?) {
        if (videoView == null) videoViews.remove(videoViewId) else videoViews[videoViewId] = videoView
        // The loop runs over a snapshot, so a listener that adds or removes listeners inside its
        // callback does not disturb the iteration.
        listeners.toList().forEach { it.onVideoViewChanged(videoViewId, videoView) }
    }

    interface Listener {
        fun onLifecycleDestroy()
        fun onRegisterFriendlyObstruction(videoViewId: Int, friendlyObstruction: AdVideoFriendlyObstruction)
        fun onSetSurface(view: View, adVideoView: AdVideoView)
        fun onUnregisterAllFriendlyObstruction(videoViewId: Int)
        fun onUnregisterFriendlyObstruction(videoViewId: Int, friendlyObstruction: AdVideoFriendlyObstruction)
        fun onVideoClickThrough(videoViewId: Int)
        fun onVideoStateChanged(videoViewId: Int, newState: AdVideoState)
        fun onVideoViewChanged(videoViewId: Int, videoView: AdVideoView?)
    }
}
