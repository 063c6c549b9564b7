/*
 * Connects one video ad's UI events to a measurement ad session inherited from AbstractAdSession.
 * It listens to AdVideoUIManager and handles only callbacks whose id matches the video view id
 * taken from VideoData. It forwards player state changes through coroutineScope to videoEvents and
 * registers the video's surface or texture view with adSession. It also keeps friendlyObstructions
 * in step with the obstructions added to or removed from adSession. States that arrive before the
 * session starts are queued in pendingPlayerStates, and onStartTracking does the view registration
 * asynchronously.
 */
package com.obleno.omsdk.video

import android.view.View
import com.ad.core.video.AdVideoFriendlyObstruction
import com.ad.core.video.AdVideoFriendlyObstructionPurpose
import com.ad.core.video.AdVideoUIManager
import com.ad.core.video.AdVideoView
import com.obleno.common.log.DefaultLogger
import com.obleno.common.video.AdVideoState
import com.obleno.omsdk.session.AbstractAdSession
import com.obleno.omsdk.session.AdEventsFactory
import com.obleno.omsdk.session.AdSessionFactory
import com.obleno.omsdk.session.VideoEventsFactory
import com.obleno.omsdk.session.VideoData
import com.obleno.omsdk.model.CreativeType
import com.obleno.omsdk.model.ImpressionType
import com.obleno.omsdk.model.ObstructionPurpose
import com.obleno.omsdk.model.VerificationScriptResource
import com.obleno.omsdk.events.InteractionType
import com.obleno.omsdk.events.PlayerState2
import kotlinx.coroutines.launch

/**
 * The class declares a video creative with a begin-to-render impression to its base class, and
 * also serves as the UI manager's listener.
 */
internal class OmsdkVideoTracker(
        verificationScriptResources: List<VerificationScriptResource>,
        omsdkAdSessionFactory: AdSessionFactory,
        omsdkAdEventsFactory: AdEventsFactory,
        omsdkVideoEventsFactory: VideoEventsFactory,
        omsdkVideoData: VideoData
) : AbstractAdSession(
        omsdkAdSessionFactory,
        omsdkAdEventsFactory,
        omsdkVideoEventsFactory,
        verificationScriptResources,
        omsdkVideoData,
        CreativeType.VIDEO,
        ImpressionType.BEGIN_TO_RENDER
), AdVideoUIManager.Listener {

    /**
     * This holds the last state reported and is used to skip duplicate reports. It starts from the
     * view's state at construction, so a first change to that same state is not sent.
     */
    internal var currentVideoState: AdVideoState? = null
    /**
     * This local list of obstructions passed to adSession is what isFriendlyObstructionRegistered
     * and removeFriendlyObstruction check against.
     */
    internal val friendlyObstructions = arrayListOf<AdVideoFriendlyObstruction>()

    private var videoView: AdVideoView? = null
    /**
     * The id is fixed at construction. When it is null, every id-filtered callback below does
     * nothing.
     */
    private val videoViewId: Int?
    private var videoViewRegistered = false

    init {
        // The listener is added before the view is looked up. videoView stays null when there is
        // no id or the manager returns no view.
        AdVideoUIManager.addListener(this)

        videoViewId = omsdkVideoData.videoViewId
        videoViewId?.let { videoView = AdVideoUIManager.getVideoView(it) }

        currentVideoState = videoView?.state
    }

    internal fun addFriendlyObstructions(view: AdVideoView) {
        friendlyObstructions.addAll(view.friendlyObstructionList)
        // This loop passes every entry now in the list to adSession, not only the ones just added.
        // If adSession is null, only the local list changes.
        friendlyObstructions.forEach { friendlyObstruction ->
            adSession?.addFriendlyObstruction(friendlyObstruction.view,
                    generateFriendlyObstructionPurpose(friendlyObstruction.purpose),
                    friendlyObstruction.detailedReason
            )
        }
    }

    fun onPlayerStateChange(playerState: PlayerState2) {
        // Processing runs in coroutineScope rather than on the caller's stack, so callers never
        // wait on the session.
        coroutineScope.launch {
            processPlayerState(playerState)
        }
    }

    // States arriving before the session starts are queued; after it finishes they are dropped.
    private fun processPlayerState(playerState: PlayerState2) {
        if (notStarted()) {
            DefaultLogger.i("OmsdkTracker", "processPlayerState(): Adding pending state $playerState since ad Session is NOT started yet")
            pendingPlayerStates.add(playerState)
            return
        }
        if (isSessionActive()) {
            // For example, with currentVideoState NORMAL, an incoming NORMAL is skipped, while
            // FULLSCREEN is sent and becomes the new current state. A null current state yields
            // null, which never equals a state, so the state is sent.
            if (currentVideoState?.let { generatePlayerStateFromAdViewState(it) } != playerState) {
                DefaultLogger.i("OmsdkTracker", "processPlayerState(): Calling videoEvents.playerStateChange for $playerState (during active session)")
                videoEvents?.playerStateChange(playerState)
                currentVideoState = generateAdVideoStateFromPlayerState(playerState)
            }
            return
        }
        DefaultLogger.d("OmsdkTracker", "Dropping PlayerState: $playerState as the ad session is finished")
    }

    override fun onLifecycleDestroy() {
        // Only the view reference is cleared. The listener stays registered.
        videoView = null
    }

    override fun onRegisterFriendlyObstruction(videoViewId: Int, friendlyObstruction: AdVideoFriendlyObstruction) {
        // The id check is repeated in each callback because the manager reports events for every
        // video view.
        if (this.videoViewId != null && videoViewId == this.videoViewId) {
            // Duplicates are detected by equality, so an equal obstruction registered twice
            // reaches adSession once.
            if (!isFriendlyObstructionRegistered(friendlyObstruction)) {
                friendlyObstructions.add(friendlyObstruction)
                adSession?.addFriendlyObstruction(
                        friendlyObstruction.view,
                        generateFriendlyObstructionPurpose(friendlyObstruction.purpose),
                        friendlyObstruction.detailedReason
                )
            }
        }
    }

    override fun onSetSurface(view: View, adVideoView: AdVideoView) {
        // The surface is registered only until a registerVideoView call from onStartTracking has
        // found a surface or texture view.
        if (videoViewRegistered.not()) {
            adSession?.registerAdView(view)

            addFriendlyObstructions(adVideoView)
        }
    }

    override fun onStartTracking(): Boolean {
        // Registration happens later in the coroutine, while true is returned at once. If
        // videoView is null, videoViewRegistered stays false and onSetSurface keeps registering
        // surfaces.
        coroutineScope.launch {
            videoView?.let {
                videoViewRegistered = registerVideoView(it)
            }
        }
        return true
    }

    override fun onUnregisterAllFriendlyObstruction(videoViewId: Int) {
        if (this.videoViewId != null && videoViewId == this.videoViewId) {
            removeAllFriendlyObstructions()
        }
    }

    override fun onUnregisterFriendlyObstruction(videoViewId: Int, friendlyObstruction: AdVideoFriendlyObstruction) {
        if (this.videoViewId != null && videoViewId == this.videoViewId) {
            removeFriendlyObstruction(friendlyObstruction)
        }
    }

    override fun onVideoClickThrough(videoViewId: Int) {
        if (this.videoViewId != null && videoViewId == this.videoViewId) {
            onUserInteraction(InteractionType.CLICK)
        }
    }

    override fun onVideoStateChanged(videoViewId: Int, newState: AdVideoState) {
        if (this.videoViewId != null && videoViewId == this.videoViewId) {
            onPlayerStateChange(generatePlayerStateFromAdViewState(newState))
        }
    }

    override fun onVideoViewChanged(videoViewId: Int, videoView: AdVideoView?) {
        if (this.videoViewId != null && videoViewId == this.videoViewId) {
            // The result of registerVideoView is not stored here, so videoViewRegistered is
            // unchanged. A null view only clears the reference.
            if (videoView != this.videoView) {
                this.videoView = videoView

                videoView?.let {
                    registerVideoView(it)
                }
            }
        }
    }

    /**
     * Obstructions are added first either way. A surfaceView takes priority over a textureView.
     * The method returns true when either exists, even if adSession is null.
     */
    internal fun registerVideoView(videoView: AdVideoView): Boolean {
        addFriendlyObstructions(videoView)

        var result = false
        val surfaceView = videoView.surfaceView
        if (surfaceView != null) {
            result = true

            adSession?.registerAdView(surfaceView)
        } else {
            val textureView = videoView.textureView
            if (textureView != null) {
                result = true

                adSession?.registerAdView(textureView)
            }
        }

        return result
    }

    internal fun removeAllFriendlyObstructions() {
        // The local list and the session are cleared together, so later
        // isFriendlyObstructionRegistered checks start empty.
        friendlyObstructions.clear()
        adSession?.removeAllFriendlyObstructions()
    }

    internal fun removeFriendlyObstruction(friendlyObstructionToRemove: AdVideoFriendlyObstruction) {
        // adSession is called only when the local list held the obstruction, so unknown
        // obstructions are ignored.
        if (friendlyObstructions.contains(friendlyObstructionToRemove)) {
            friendlyObstructions.remove(friendlyObstructionToRemove)
            adSession?.removeFriendlyObstruction(friendlyObstructionToRemove.view)
        }
    }

    /**
     * This is a one-to-one mapping. Because the when is exhaustive, a new PlayerState2 constant
     * stops compilation until it is mapped.
     */
    internal fun generateAdVideoStateFromPlayerState(playerState: PlayerState2): AdVideoState {
        val playerState = when (playerState) {
            PlayerState2.COLLAPSED -> AdVideoState.COLLAPSED
            PlayerState2.EXPANDED -> AdVideoState.EXPANDED
            PlayerState2.FULLSCREEN -> AdVideoState.FULLSCREEN
            PlayerState2.MINIMIZED -> AdVideoState.MINIMIZED
            PlayerState2.NORMAL -> AdVideoState.NORMAL
        }
        return playerState
    }

    internal fun generateFriendlyObstructionPurpose(obstructionPurpose: AdVideoFriendlyObstructionPurpose): ObstructionPurpose {
        val obstructionPurpose = when (obstructionPurpose) {
            AdVideoFriendlyObstructionPurpose.CLOSE_AD -> ObstructionPurpose.CLOSE_AD
            // This is the only case whose name differs between the two enums: MEDIA_CONTROLS maps
            // to VIDEO_CONTROLS.
            AdVideoFriendlyObstructionPurpose.MEDIA_CONTROLS -> ObstructionPurpose.VIDEO_CONTROLS
            AdVideoFriendlyObstructionPurpose.NOT_VISIBLE -> ObstructionPurpose.NOT_VISIBLE
            AdVideoFriendlyObstructionPurpose.OTHER -> ObstructionPurpose.OTHER
        }
        return obstructionPurpose
    }

    /**
     * This is the inverse of generateAdVideoStateFromPlayerState, so mapping a state there and
     * back returns the same value.
     */
    internal fun generatePlayerStateFromAdViewState(adVideoState: AdVideoState): PlayerState2 {
        val adVideoState = when (adVideoState) {
            AdVideoState.COLLAPSED -> PlayerState2.COLLAPSED
            AdVideoState.EXPANDED -> PlayerState2.EXPANDED
            AdVideoState.FULLSCREEN -> PlayerState2.FULLSCREEN
            AdVideoState.MINIMIZED -> PlayerState2.MINIMIZED
            AdVideoState.NORMAL -> PlayerState2.NORMAL
        }
        return adVideoState
    }

    internal fun isFriendlyObstructionRegistered(friendlyObstructionToCheck: AdVideoFriendlyObstruction): Boolean {
        var result = false
        // It matches by equality, like contains on the list. It returns false for an empty list.
        friendlyObstructions.forEach { friendlyObstruction ->
            if (friendlyObstruction == friendlyObstructionToCheck) {
                result = true
                return@forEach
            }
        }

        return result
    }
}
