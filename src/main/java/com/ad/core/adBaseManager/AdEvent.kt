/*
 * This is the value passed to AdManagerListener and, wrapped in a ModuleEvent, to modules.
 * AdManager always passes its current ad, which is null before one is loaded, for example with
 * FirstAdWillInitialize.
 */
package com.ad.core.adBaseManager

/**
 * One event of an ad manager. A type prints as its plain name, e.g. "ReadyForPlay".
 */
class AdEvent(val type: Type, val ad: AdData? = null) {

    /**
     * Prints only the ad's id, not the whole ad, so log lines stay short.
     */
    override fun toString(): String = "AdEvent(type=$type, ad=${ad?.id})"

    /**
     * There are three sealed families: State for lifecycle steps, Other for changes outside the
     * lifecycle and Position for quartile progress. Because they are sealed, a when over them can
     * be exhaustive.
     */
    sealed class Type {
        sealed class State : Type() {
            data object FirstAdWillInitialize : State()
            data object PlaybackError : State()
            data object NotUsed : State()
            data object Initialized : State()
            data object ReadyForPlay : State()
            data object DidStartPlaying : State()
            data object DidResumePlaying : State()
            data object DidPausePlaying : State()
            data object DidFinishPlaying : State()
            data object AllAdsCompleted : State()
            data object DidSkip : State()
            data object AdUpdated : State()
            data object Unknown : State()
        }

        sealed class Other : Type() {
            data object Prepare : Other()
            data object AdAdded : Other()
            data object AdRemoved : Other()
            data object VolumeChanged : Other()
            data object Error : Other()
        }

        sealed class Position : Type() {
            /**
             * AdManager sends these quartiles in this order, each at most once, and Complete when
             * the media ends.
             */
            data object FirstQuartile : Position()
            data object Midpoint : Position()
            data object ThirdQuartile : Position()
            data object Complete : Position()
        }
    }
}
