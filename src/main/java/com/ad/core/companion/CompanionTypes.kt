package com.ad.core.companion

/** The companion resource kind an app prefers. */
enum class AdCompanionResourceType { HTML, I_FRAME, IMAGE }

/** The kind of the companion resource that was selected. */
enum class CompanionResourceType { HTML, IFRAME, STATIC }

/** The app's companion preference; null means any kind, HTML first. */
class AdCompanionOptions(var preferredResourceType: AdCompanionResourceType? = null)
