/*
 * The named display states an ad video can be in.
 */
package com.obleno.common.video

enum class AdVideoState { COLLAPSED, EXPANDED, FULLSCREEN, MINIMIZED, NORMAL }
