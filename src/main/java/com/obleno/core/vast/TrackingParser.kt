/*
 * Fills a Tracking model from one <Tracking> element. The start tag records the event and offset
 * attributes and the start column, and text events set the trimmed value. The closing Tracking tag
 * captures the element's raw XML between the saved start column and the end column. The same
 * instance is exposed both as the public tracking field and through encapsulatedValue.
 */
package com.obleno.core.vast

import com.ad.core.adFetcher.model.Tracking
import com.obleno.core.parser.ParserContext
import com.obleno.core.parser.ParserEvent
import com.obleno.core.parser.VastElementHandler

/**
 * The tracking parser class responsible for parsing all tracking elements of a given VAST creative.
 */
internal class TrackingParser : VastElementHandler {
    private var columnNumber: Int? = null

    val tracking = Tracking()
    override val encapsulatedValue: Tracking
        get() {
            return tracking
        }

    override fun onVastParserEvent(context: ParserContext, vastParserEvent: ParserEvent, route: String) {
        val vastParser = requireParser(context, "vastParser", vastParserEvent, "vastParserEvent", route, "route")
        when (vastParserEvent) {
            ParserEvent.START_TAG_EVENT -> {
                columnNumber = vastParser.columnNumber
                tracking.event = vastParser.getAttributeValue(null, ATTRIBUTE_EVENT)
                // offset is kept as the raw attribute text, with no parsing or validation here.
                tracking.offset = vastParser.getAttributeValue(null, ATTRIBUTE_OFFSET)
            }
            ParserEvent.TEXT_TAG_EVENT -> {
                val text = vastParser.text
                tracking.value = text.trim()
            }
            ParserEvent.END_TAG_EVENT -> {
                if (vastParser.name == TAG_TRACKING) {
                    tracking.xmlString = VastElementHandler.obtainXmlString(context.xmlSource,
                            columnNumber, vastParser.columnNumber)
                }
            }
            else -> Unit
        }
    }

    companion object {
        const val TAG_TRACKING = "Tracking"
        const val ATTRIBUTE_EVENT = "event"
        const val ATTRIBUTE_OFFSET = "offset"
    }
}
