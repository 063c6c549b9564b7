package com.ad.core.cache

/** Which bit-rate band of media files to prefer; AUTO follows the network. */
enum class AssetQuality { LOW, MEDIUM, HIGH, AUTO }
