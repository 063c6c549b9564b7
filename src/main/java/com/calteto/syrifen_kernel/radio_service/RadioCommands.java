/*
 * For example, PLAY is sent as what 1, and inserting a constant before it would change that
 * number.
 */
package com.calteto.syrifen_kernel.radio_service;

/**
 * Commands sent to RadioService over its Messenger. Only the ordinal travels (Message.what), so
 * clients and the service must be built from this same order.
 */
public enum RadioCommands {
    UPDATE_STATE, PLAY, PAUSE, RESUME, GO_LIVE, FORWARD, REVERSE, NEXT, PLAY_PODCAST
}
