/*
 * Aliases the library's media InteractionType and PlayerState, the latter as PlayerState2, so SDK
 * code imports them from this package.
 */
package com.obleno.omsdk.events

// The SDK's names for the Open Measurement media event types.

typealias InteractionType = com.iab.omid.library.adsbynimbus.adsession.media.InteractionType

typealias PlayerState2 = com.iab.omid.library.adsbynimbus.adsession.media.PlayerState
