package com.calteto.syrifen_kernel.radio_service;

/**
 * The player for streams the default player cannot decode. RadioPlaybackManager replays the
 * station instead of reporting an error when this kind of player fails; no player of this kind is
 * created in this build, so it is only the type that check names.
 */
public abstract class FFMediaPlayer implements Player {
}
