/*
 * Builds the companion, non-linear and icon parts of a VAST creative. Each handler routes child
 * start tags by name into the item currently being filled. Resource and click elements are read
 * with parseStringElement or parseStaticResource, which reads creativeType before the text because
 * reading the text moves the parser off the start tag. Tracking elements go to a TrackingParser
 * through parseElement, and every such read consumes its child. Model lists start null and are
 * created by plusItem on the first non-null item. Each handler cuts raw XML between the columns it
 * sees at start and end tags.
 */
package com.obleno.core.vast

import com.ad.core.adFetcher.model.CompanionAds
import com.ad.core.adFetcher.model.CompanionVast
import com.ad.core.adFetcher.model.Icon
import com.ad.core.adFetcher.model.NonLinear
import com.ad.core.adFetcher.model.NonLinearAds
import com.ad.core.adFetcher.model.StaticResource
import com.ad.core.adFetcher.model.Tracking
import com.obleno.core.parser.ParserContext
import com.obleno.core.parser.ParserEvent
import com.obleno.core.parser.VastElementHandler

/** Reads a StaticResource child: its creativeType attribute and its URL. */
private fun ParserContext.parseStaticResource(): StaticResource =
    StaticResource(creativeType = vastParser.getAttributeValue(null, "creativeType"), value = parseStringElement())

/**
 * Returns the same list with the item added, creating the list on first use; a null item leaves
 * the list as it was. For example, null.plusItem("a") gives ["a"], and ["a"].plusItem(null)
 * returns that same ["a"].
 */
private fun <T> MutableList<T>?.plusItem(item: T?): MutableList<T>? =
    if (item == null) this else (this ?: ArrayList()).apply { add(item) }

/**
 * Parses <CompanionAds> and each <Companion> in it: resources, click-through, click tracking and
 * the creativeView tracking events.
 */
internal class CompanionAdsParser : VastElementHandler {
    /**
     * The start columns of <CompanionAds> and of the current <Companion> are kept apart so both
     * raw XML cuts can be made.
     */
    private var startColumn: Int? = null
    private var companionStartColumn: Int? = null
    private val companionAds = CompanionAds()
    /**
     * The companion being filled; it is null outside a <Companion>, so children seen then are
     * ignored.
     */
    private var companion: CompanionVast? = null

    override val encapsulatedValue: CompanionAds get() = companionAds

    override fun onVastParserEvent(context: ParserContext, event: ParserEvent, route: String) {
        val parser = requireParser(context, "vastParser", event, "vastParserEvent", route, "route")
        // For a route "VAST/Ad/InLine/Creatives/Creative" this is
        // "VAST/Ad/InLine/Creatives/Creative/CompanionAds/Companion", and it is given to each
        // TrackingParser.
        val trackingRoute = ParserContext.addTagToRoute(ParserContext.addTagToRoute(route, "CompanionAds"), "Companion")
        when (event) {
            ParserEvent.START_TAG_EVENT -> {
                startColumn = parser.columnNumber
                // required is kept as the raw attribute string, or null when absent.
                companionAds.required = parser.getAttributeValue(null, "required")
            }
            ParserEvent.NEXT_TAG_EVENT -> {
                // Captured once per event; only the Companion branch replaces it, and the other
                // branches attach to the companion already open.
                val current = companion
                when (parser.name) {
                    "Companion" -> {
                        companionStartColumn = parser.columnNumber
                        // Width and height that are not plain integers become null.
                        companion = CompanionVast(
                            id = parser.getAttributeValue(null, "id"),
                            width = parser.getAttributeValue(null, "width")?.toIntOrNull(),
                            height = parser.getAttributeValue(null, "height")?.toIntOrNull()
                        )
                    }
                    "StaticResource" -> current?.apply { staticResources = staticResources.plusItem(context.parseStaticResource()) }
                    "HTMLResource" -> current?.apply { htmlResources = htmlResources.plusItem(context.parseStringElement()) }
                    "IFrameResource" -> current?.apply { iFrameResources = iFrameResources.plusItem(context.parseStringElement()) }
                    "CompanionClickThrough" -> current?.companionClickThrough = context.parseStringElement()
                    "CompanionClickTracking" -> current?.apply { companionClickTracking = companionClickTracking.plusItem(context.parseStringElement()) }
                    // When Tracking sits inside a wrapper such as TrackingEvents, the wrapper
                    // needs no case, because every nested start tag is offered to this handler.
                    TrackingParser.TAG_TRACKING -> current?.apply {
                        trackingEvents = trackingEvents.plusItem(context.parseElement(TrackingParser::class.java, trackingRoute).tracking)
                    }
                }
            }
            ParserEvent.END_TAG_EVENT -> when (parser.name) {
                "Companion" -> companion?.let {
                    // The companion joins the list only at its end tag, once all its children are
                    // attached. Clearing it afterwards means elements outside a Companion are
                    // ignored.
                    it.xmlString = VastElementHandler.obtainXmlString(context.xmlSource, companionStartColumn, parser.columnNumber)
                    companionAds.companionList = companionAds.companionList.plusItem(it)
                    companion = null
                }
                "CompanionAds" -> companionAds.xmlString = VastElementHandler.obtainXmlString(context.xmlSource, startColumn, parser.columnNumber)
            }
            else -> Unit
        }
    }
}

/**
 * Parses <NonLinearAds>: each <NonLinear> with its resources and clicks, and the tracking events.
 * NonLinearAds without any NonLinear come back null.
 */
internal class NonLinearAdsParser : VastElementHandler {
    private var startColumn: Int? = null
    private val nonLinearAds = NonLinearAds()
    private var nonLinear: NonLinear? = null

    /**
     * A NonLinearAds with no NonLinear child reports null, even if it collected tracking events.
     */
    override val encapsulatedValue: NonLinearAds? get() = if (nonLinearAds.nonLinearList.isEmpty()) null else nonLinearAds

    override fun onVastParserEvent(context: ParserContext, event: ParserEvent, route: String) {
        val parser = requireParser(context, "vastParser", event, "vastParserEvent", route, "route")
        when (event) {
            // No attributes of NonLinearAds are read; only the column is needed for the raw XML
            // cut.
            ParserEvent.START_TAG_EVENT -> startColumn = parser.columnNumber
            ParserEvent.NEXT_TAG_EVENT -> {
                // Unlike companions, a NonLinear joins the list as soon as its start tag is seen,
                // so one without resources is still listed.
                val current = nonLinear
                when (parser.name) {
                    "NonLinear" -> nonLinear = NonLinear(
                        id = parser.getAttributeValue(null, "id"),
                        width = parser.getAttributeValue(null, "width")?.toIntOrNull(),
                        height = parser.getAttributeValue(null, "height")?.toIntOrNull(),
                        minSuggestedDuration = parser.getAttributeValue(null, "minSuggestedDuration")
                    ).also { nonLinearAds.nonLinearList.add(it) }
                    "StaticResource" -> current?.apply { staticResources = staticResources.plusItem(context.parseStaticResource()) }
                    "HTMLResource" -> current?.apply { htmlResources = htmlResources.plusItem(context.parseStringElement()) }
                    "IFrameResource" -> current?.apply { iFrameResources = iFrameResources.plusItem(context.parseStringElement()) }
                    "NonLinearClickThrough" -> current?.nonLinearClickThrough = context.parseStringElement()
                    "NonLinearClickTracking" -> current?.apply { nonLinearClickTracking = nonLinearClickTracking.plusItem(context.parseStringElement()) }
                    // Every Tracking under NonLinearAds, including one nested inside a NonLinear,
                    // goes to the shared trackingEvents list with the route ending in
                    // "/NonLinearAds".
                    TrackingParser.TAG_TRACKING -> {
                        val tracking: Tracking = context.parseElement(TrackingParser::class.java, ParserContext.addTagToRoute(route, "NonLinearAds")).tracking
                        nonLinearAds.trackingEvents = nonLinearAds.trackingEvents.plusItem(tracking)
                    }
                }
            }
            // Ending a NonLinear clears the current one, so resources that appear outside any
            // NonLinear are ignored.
            ParserEvent.END_TAG_EVENT -> when (parser.name) {
                "NonLinear" -> nonLinear = null
                "NonLinearAds" -> nonLinearAds.xmlString = VastElementHandler.obtainXmlString(context.xmlSource, startColumn, parser.columnNumber)
            }
            else -> Unit
        }
    }
}

/**
 * Parses one <Icon>: placement attributes, resources, click-through and tracking.
 */
internal class IconParser : VastElementHandler {
    private var startColumn: Int? = null
    private val iconValue = Icon()

    /** An icon without any resource comes back null. */
    val icon: Icon?
        get() = if (iconValue.staticResources == null && iconValue.htmlResources == null && iconValue.iFrameResources == null) null else iconValue

    /**
     * An icon is kept when any resource list exists. parseStaticResource always returns an object,
     * so an empty <StaticResource/> alone keeps the icon, while an empty HTMLResource or
     * IFrameResource reads null text and does not.
     */
    override val encapsulatedValue: Icon? get() = icon

    override fun onVastParserEvent(context: ParserContext, event: ParserEvent, route: String) {
        val parser = requireParser(context, "vastParser", event, "vastParserEvent", route, "route")
        when (event) {
            ParserEvent.START_TAG_EVENT -> {
                startColumn = parser.columnNumber
                iconValue.program = parser.getAttributeValue(null, "program")
                // Sizes that are not plain integers become null; offset and duration are kept as
                // the raw strings.
                iconValue.width = parser.getAttributeValue(null, "width")?.toIntOrNull()
                iconValue.height = parser.getAttributeValue(null, "height")?.toIntOrNull()
                iconValue.offset = parser.getAttributeValue(null, "offset")
                iconValue.duration = parser.getAttributeValue(null, "duration")
                iconValue.apiFramework = parser.getAttributeValue(null, "apiFramework")
            }
            // Inside apply the property names refer to iconValue, and each branch consumes its
            // child element.
            ParserEvent.NEXT_TAG_EVENT -> iconValue.apply {
                when (parser.name) {
                    "StaticResource" -> staticResources = staticResources.plusItem(context.parseStaticResource())
                    "HTMLResource" -> htmlResources = htmlResources.plusItem(context.parseStringElement())
                    "IFrameResource" -> iFrameResources = iFrameResources.plusItem(context.parseStringElement())
                    "IconClickThrough" -> iconClickThrough = context.parseStringElement()
                    "IconClickTracking" -> iconClickTracking = iconClickTracking.plusItem(context.parseStringElement())
                    "IconViewTracking" -> iconViewTracking = iconViewTracking.plusItem(context.parseStringElement())
                }
            }
            // Only the Icon's own end tag cuts the raw XML; end tags of its children are ignored.
            ParserEvent.END_TAG_EVENT -> if (parser.name == "Icon") {
                iconValue.xmlString = VastElementHandler.obtainXmlString(context.xmlSource, startColumn, parser.columnNumber)
            }
            else -> Unit
        }
    }
}
