/*
 * Tells a normal ad from an extension ad; AdDataForModules exposes it as adFormat.
 */
package com.ad.core.adBaseManager

enum class AdFormat { NORMAL, EXTENSION }
