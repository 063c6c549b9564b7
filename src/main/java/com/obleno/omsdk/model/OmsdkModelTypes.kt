/*
 * Aliases the library's session types, renaming FriendlyObstructionPurpose to ObstructionPurpose,
 * so SDK code refers to them through this package instead of the library's.
 */
package com.obleno.omsdk.model

// The SDK's names for the Open Measurement types it measures with.

typealias CreativeType = com.iab.omid.library.adsbynimbus.adsession.CreativeType

typealias ImpressionType = com.iab.omid.library.adsbynimbus.adsession.ImpressionType

typealias ObstructionPurpose = com.iab.omid.library.adsbynimbus.adsession.FriendlyObstructionPurpose

typealias VerificationScriptResource = com.iab.omid.library.adsbynimbus.adsession.VerificationScriptResource
