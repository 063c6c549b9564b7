/*
 * Builds a VideoClicks from one VideoClicks element by handing each ClickTracking, ClickThrough
 * and CustomClick child to its own handler via ParserContext.parseElement and storing the results.
 * Tracking and custom clicks accumulate in lists, while ClickThrough holds a single value. The
 * element's raw XML span is recorded at its closing tag.
 */
package com.obleno.core.vast

import com.ad.core.adFetcher.model.VideoClicks
import com.obleno.core.parser.ParserContext
import com.obleno.core.parser.ParserEvent
import com.obleno.core.parser.VastElementException
import com.obleno.core.parser.VastElementHandler
import com.obleno.core.parser.VastParserException
import java.io.IOException
import org.xmlpull.v1.XmlPullParserException

internal class VideoClicksParser : VastElementHandler {

    companion object {
        const val TAG_VIDEO_CLICKS = "VideoClicks"
    }

    private var startColumn: Int? = null
    /**
     * Public so that callers such as LinearParser can read the result directly; it is the same
     * object that encapsulatedValue returns.
     */
    val videoClicks = VideoClicks()

    override val encapsulatedValue: VideoClicks get() = videoClicks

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
                startColumn = parser.columnNumber
            }
            ParserEvent.NEXT_TAG_EVENT -> {
                // Shadows the parameter, so child handlers receive the incoming route combined
                // with the VideoClicks tag.
                val route = ParserContext.addTagToRoute(route, TAG_VIDEO_CLICKS)
                when (parser.name) {
                    "ClickTracking" -> {
                        // A null result returns from the whole method, so no list is created for
                        // it; nothing else in this event would run anyway.
                        val clickTracking =
                            vastParser.parseElement(ClickTrackingParser::class.java, route).clickTracking ?: return
                        if (videoClicks.clickTrackingList == null) {
                            // Created lazily on the first non-null ClickTracking, so the list
                            // stays null when none parse.
                            videoClicks.clickTrackingList = ArrayList()
                        }
                        videoClicks.clickTrackingList?.add(clickTracking)
                    }
                    "ClickThrough" -> {
                        // A second ClickThrough replaces the first.
                        videoClicks.clickThrough = vastParser.parseElement(ClickThroughParser::class.java, route).clickThrough
                    }
                    "CustomClick" -> {
                        // Same null handling as ClickTracking: a null custom click leaves
                        // customClicks untouched.
                        val customClick = vastParser.parseElement(CustomClickParser::class.java, route).customClick ?: return
                        if (videoClicks.customClicks == null) {
                            videoClicks.customClicks = ArrayList()
                        }
                        videoClicks.customClicks?.add(customClick)
                    }
                }
            }
            ParserEvent.END_TAG_EVENT -> {
                when (parser.name) {
                    TAG_VIDEO_CLICKS -> {
                        videoClicks.xmlString = VastElementHandler.obtainXmlString(
                            vastParser.rawXml,
                            startColumn,
                            parser.columnNumber
                        )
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
