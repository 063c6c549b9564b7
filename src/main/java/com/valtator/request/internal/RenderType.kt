/*
 * Chooses how an ad is rendered. The is_rewarded render flag is checked before the ad type, and
 * any unmatched type falls back to Static.
 */
package com.valtator.request.internal

import com.valtator.NimbusAd

@get:InternalNimbusApi
public val NimbusAd.renderType: RenderType
    get() = when {
        renderInfo()["is_rewarded"].toBoolean() -> RenderType.Rewarded
        type() == "static" -> RenderType.Static
        type() == "video" -> RenderType.Video
        type() == "native" -> RenderType.Native
        else -> RenderType.Static // fallback
    }
