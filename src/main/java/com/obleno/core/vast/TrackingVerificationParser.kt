/*
 * Fills a TrackingVerification model from one tracking element of a verification. The start tag
 * gives the event attribute and the start column, text events give the trimmed value, and the
 * closing tag named Tracking captures the raw XML between the saved and current columns. It reads
 * the same tag name as TrackingParser but stores into a different model and keeps no offset.
 */
package com.obleno.core.vast

import com.ad.core.adFetcher.model.TrackingVerification
import com.obleno.core.parser.ParserContext
import com.obleno.core.parser.ParserEvent
import com.obleno.core.parser.VastElementHandler

/**
 * The tracking verification parser class responsible for parsing the tracking elements of a verification.
 */
internal class TrackingVerificationParser : VastElementHandler {
    private var columnNumber: Int? = null

    private val trackingVerification = TrackingVerification()
    override val encapsulatedValue: TrackingVerification
        get() {
            return trackingVerification
        }

    override fun onVastParserEvent(context: ParserContext, vastParserEvent: ParserEvent, route: String) {

            val vastParser = requireParser(context, "vastParser", vastParserEvent, "vastParserEvent", route, "route")
            when (vastParserEvent) {
                ParserEvent.START_TAG_EVENT -> {
                    columnNumber = vastParser.columnNumber
                    trackingVerification.event = vastParser.getAttributeValue(null, ATTRIBUTE_EVENT)
                }
                ParserEvent.TEXT_TAG_EVENT -> {
                    val text = vastParser.text
                    trackingVerification.value = text.trim()
                }
                ParserEvent.END_TAG_EVENT -> {
                    if (vastParser.name == TAG_TRACKING_EVENT) {
                        trackingVerification.xmlString = VastElementHandler.obtainXmlString(context.xmlSource,
                                columnNumber, vastParser.columnNumber)
                    }
                }
                else -> Unit
            }

    }

    companion object {
        /**
         * Holds the same value "Tracking" as TrackingParser.TAG_TRACKING; the end-tag check
         * compares against this name, so the XML is captured only for the element's own closing
         * tag.
         */
        const val TAG_TRACKING_EVENT = "Tracking"
        const val ATTRIBUTE_EVENT = "event"
    }
}
