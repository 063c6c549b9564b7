/*
 * toString returns the lower-case token, so PlaceholderHelper's format keeps it as it is. E.g.
 * MAUTOPLAY gives "mautoplay".
 */
package com.obleno.common.macro

/** [PLAYERCAPABILITIES] values of the IAB macro list. */
enum class PlayerCapabilities(private val value: String) {
    SKIP("skip"), MUTE("mute"), AUTOPLAY("autoplay"), MAUTOPLAY("mautoplay"), FULLSCREEN("fullscreen"), ICON("icon");

    override fun toString(): String = value
}

/** [PLAYERSTATE] values of the IAB macro list. */
enum class PlayerState(private val value: String) {
    MUTED("muted"), AUTOPLAYED("autoplayed"), FULLSCREEN("fullscreen");

    override fun toString(): String = value
}
