/*
 * Describes an action as plain data. ActionTypeData pairs an ActionId with optional parameters and
 * URL lists. Params is sealed, so a when over it covers exactly the three parameter classes here,
 * one per action kind.
 */
package com.obleno.interactivead.internal.model

import com.obleno.interactivead.internal.action.Action

/** What an action does, with its parameters and the URLs it reports to. */
data class ActionTypeData(
    val actionId: Action.ActionId,
    val params: Params? = null,
    val notifications: List<String>? = null,
    val trackingEvents: List<String>? = null
)

sealed interface Params

data class DownloadImageParams(
    val imageUrl: String?,
    val imageTitle: String? = null,
    val imageDescription: String? = null
) : Params

data class DownloadPassParams(
    val passFileUrl: String?,
    val passMimeType: String?,
    val fallbackImageUrl: String? = null
) : Params

data class NavigateParams(
    val query: String? = null,
    val navigationApp: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val label: String? = null,
    val fallbackUri: String? = null
) : Params
