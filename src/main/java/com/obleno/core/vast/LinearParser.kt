/*
 * Builds a Linear from one Linear element. It collects skipoffset at the start tag and dispatches
 * child tags as they arrive: Duration is read as a string and converted, while AdParameters,
 * MediaFiles, VideoClicks, Tracking and Icon go to their own handlers through
 * ParserContext.parseElement. Duration, AdParameters and MediaFiles are read only when the
 * incoming route contains "InLine". Tracking and icon children are gathered only one level inside
 * their wrapper tags, which two depth counters follow. At the closing Linear tag it may mark the
 * result invalid and it records the raw XML span, so encapsulatedValue is final only after that
 * tag.
 */
package com.obleno.core.vast

import com.ad.core.adFetcher.model.Linear
import com.obleno.core.parser.ParserContext
import com.obleno.core.parser.ParserEvent
import com.obleno.core.parser.VastElementException
import com.obleno.core.parser.VastElementHandler
import com.obleno.core.parser.VastParserException
import com.ad.core.utils.common.extension.parseToDurationInDouble
import java.io.IOException
import org.xmlpull.v1.XmlPullParserException

internal class LinearParser : VastElementHandler {

    companion object {
        const val TAG_LINEAR = "Linear"
        const val TAG_TRACKING_EVENTS = "TrackingEvents"
        const val TAG_DURATION = "Duration"
        const val TAG_ICONS = "Icons"

        const val ATTRIBUTE_LINEAR_SKIP_OFFSET = "skipoffset"
    }

    private var startColumn: Int? = null
    /**
     * Number of open TrackingEvents tags; a Tracking element is kept only when this is 1.
     */
    private var trackingDepth = 0
    /**
     * Number of open Icons tags; an Icon element is kept only when this is 1.
     */
    private var iconDepth = 0
    private val linear = Linear()
    /**
     * Set false at the closing Linear tag when media files are missing; encapsulatedValue then
     * returns null.
     */
    private var linearValid: Boolean = true

    override val encapsulatedValue: Linear? get() {
        if (linearValid) {
            return linear
        }
        return null
    }

    @Throws(
        VastParserException::class,
        VastElementException::class,
        IOException::class,
        IllegalAccessException::class,
        InstantiationException::class,
        XmlPullParserException::class
    )
    override fun onVastParserEvent(vastParser: ParserContext, vastParserEvent: ParserEvent, route: String) {
        val parser = vastParser.vastParser
        when (vastParserEvent) {
            ParserEvent.START_TAG_EVENT -> {
                // Unlike the other handlers here, the start event is checked by name, so only a
                // Linear tag sets the column and the skip offset.
                if (parser.name == TAG_LINEAR) {
                    startColumn = parser.columnNumber
                    linear.skipoffset =
                        parser.getAttributeValue(null, ATTRIBUTE_LINEAR_SKIP_OFFSET)
                }
            }
            ParserEvent.NEXT_TAG_EVENT -> {
                val elementRoute = ParserContext.addTagToRoute(route, TAG_LINEAR)
                val inLine = route.contains("InLine")
                when (parser.name) {
                    TAG_DURATION -> {
                        if (inLine) {
                            val duration = vastParser.parseStringElement()
                            // The elvis operator covers the whole chain, so 0.0 is stored whenever
                            // the string or the conversion result is null.
                            linear.duration = duration?.parseToDurationInDouble() ?: 0.0
                        }
                    }
                    "AdParameters" -> {
                        if (inLine) {
                            linear.adParameters = vastParser.parseElement(
                                AdParametersParser::class.java,
                                elementRoute
                            ).adParameters
                        }
                    }
                    "MediaFiles" -> {
                        if (inLine) {
                            linear.mediaFiles = vastParser.parseElement(
                                MediaFilesParser::class.java,
                                elementRoute
                            ).encapsulatedValue
                        }
                    }
                    VideoClicksParser.TAG_VIDEO_CLICKS -> {
                        // Taken in every route, unlike the InLine-only children above.
                        linear.videoClicks = vastParser.parseElement(
                            VideoClicksParser::class.java,
                            elementRoute
                        ).videoClicks
                    }
                    TAG_TRACKING_EVENTS -> {
                        trackingDepth += 1
                        if (linear.trackingEvents == null) {
                            // Created lazily, so the list stays null when no TrackingEvents tag
                            // appears.
                            linear.trackingEvents = arrayListOf()
                        }
                    }
                    "Tracking" -> {
                        // A Tracking element outside any TrackingEvents wrapper (depth 0) or
                        // inside a nested one (depth 2) is skipped. A null result is dropped.
                        if (trackingDepth == 1) {
                            val tracking = vastParser.parseElement(
                                TrackingParser::class.java,
                                ParserContext.addTagToRoute(elementRoute, TAG_TRACKING_EVENTS)
                            ).tracking
                            if (tracking != null) {
                                linear.trackingEvents?.add(tracking)
                            }
                        }
                    }
                    "Icon" -> {
                        // Relies on an earlier Icons tag to raise iconDepth and create the icons
                        // list. The icon route carries Icons on top of the Linear route.
                        if (iconDepth == 1) {
                            val icon = vastParser.parseElement(
                                IconParser::class.java,
                                ParserContext.addTagToRoute(elementRoute, TAG_ICONS)
                            ).icon
                            if (icon != null) {
                                linear.icons?.add(icon)
                            }
                        }
                    }
                    TAG_ICONS -> {
                        iconDepth += 1
                        if (linear.icons == null) {
                            linear.icons = arrayListOf()
                        }
                    }
                }
            }
            ParserEvent.END_TAG_EVENT -> {
                when (parser.name) {
                    TAG_LINEAR -> {
                        val inLine = route.contains("InLine")
                        // For example, an InLine Linear with no MediaFiles is invalid online but
                        // is kept when offlineMode is set. Outside InLine, missing media files
                        // never invalidate it.
                        if (inLine && linear.mediaFiles == null) {// offline mode doesn't require media files
                            if (!vastParser.offlineMode) {
                                linearValid = false
                            }
                        }
                        // Set for every closing Linear tag, whether the Linear is valid or not.
                        linear.xmlString = VastElementHandler.obtainXmlString(vastParser.rawXml, startColumn, parser.columnNumber)
                    }
                    TAG_TRACKING_EVENTS -> {
                        // Balances the increment made at the opening TrackingEvents tag.
                        trackingDepth -= 1
                    }
                    TAG_ICONS -> {
                        iconDepth -= 1
                    }
                    else -> { // no-op
                    }
                }
            }
            else -> { // no-op
            }
        }
    }
}
