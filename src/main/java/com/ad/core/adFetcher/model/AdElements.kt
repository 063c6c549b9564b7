/*
 * Every holder here is a mutable data class whose fields default to null, or to an empty list for
 * the viewability URLs, so it can be filled field by field. Data-class equality also compares
 * xmlString, so two holders with the same values but different source text are unequal.
 */
package com.ad.core.adFetcher.model

import java.math.BigDecimal

// The small VAST elements of an InLine or Wrapper: attributes, a trimmed text value and the raw XML.

data class AdSystem(var version: String? = null, var value: String? = null, var xmlString: String? = null)

data class Impression(var id: String? = null, var value: String? = null, var xmlString: String? = null)

/**
 * value is a BigDecimal, so a price keeps its exact decimal digits; AdData exposes this holder as
 * pricing.
 */
data class Pricing(
    var model: String? = null,
    var currency: String? = null,
    var value: BigDecimal? = null,
    var xmlString: String? = null
)

data class Advertiser(var advertiserId: String? = null, var value: String? = null, var xmlString: String? = null)

data class Category(var authority: String? = null, var value: String? = null, var xmlString: String? = null)

data class BlockedAdCategories(var authority: String? = null, var value: String? = null, var xmlString: String? = null)

data class Survey(var type: String? = null, var value: String? = null, var xmlString: String? = null)

/**
 * The three URL lists start empty rather than null, so they can be appended to without null
 * checks.
 */
data class ViewableImpression(
    var viewableImpressionId: String? = null,
    var viewable: MutableList<String> = mutableListOf(),
    var viewUndetermined: MutableList<String> = mutableListOf(),
    var notViewable: MutableList<String> = mutableListOf(),
    var xmlString: String? = null
)

data class VastExtension(
    var type: String? = null,
    var value: String? = null,
    var adVerifications: MutableList<Verification>? = null,
    var xmlString: String? = null
)

/**
 * Unlike ViewableImpression's lists, these resource and tracking lists start as null, so readers
 * must handle both null and empty.
 */
data class Verification(
    var vendor: String? = null,
    var javaScriptResources: MutableList<JavaScriptResource>? = null,
    var executableResources: MutableList<ExecutableResource>? = null,
    var trackingEvents: MutableList<TrackingVerification>? = null,
    var verificationParameters: String? = null,
    var xmlString: String? = null
)

/**
 * browserOptional defaults to false, not null, so it always has a value.
 */
data class JavaScriptResource(
    var apiFramework: String? = null,
    var browserOptional: Boolean = false,
    var value: String? = null,
    var xmlString: String? = null
)

data class ExecutableResource(
    var apiFramework: String? = null,
    var type: String? = null,
    var value: String? = null,
    var xmlString: String? = null
)

data class TrackingVerification(var event: String? = null, var value: String? = null, var xmlString: String? = null)
