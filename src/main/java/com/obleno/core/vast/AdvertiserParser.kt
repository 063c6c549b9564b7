/*
 * Builds one Advertiser from a single Advertiser element as a ParserContext feeds it pull-parser
 * events. The start tag supplies the id attribute, text events supply the trimmed body, and the
 * closing Advertiser tag records the element's raw XML span.
 */
package com.obleno.core.vast

import com.ad.core.adFetcher.model.Advertiser
import com.obleno.core.parser.ParserContext
import com.obleno.core.parser.ParserEvent
import com.obleno.core.parser.VastElementHandler

internal class AdvertiserParser : VastElementHandler {

    companion object {
        const val TAG_ADVERTISER = "Advertiser"
        const val ATTRIBUTE_ADVERTISER_ID = "id"
    }

    /**
     * Column of the opening tag, kept until the closing tag so that obtainXmlString gets both
     * ends; it stays null if no start event arrived.
     */
    private var startColumn: Int? = null
    private val advertiser = Advertiser()

    override val encapsulatedValue: Advertiser get() = advertiser

    override fun onVastParserEvent(vastParser: ParserContext, vastParserEvent: ParserEvent, route: String) {
        val parser = vastParser.vastParser
        when (vastParserEvent) {
            ParserEvent.START_TAG_EVENT -> {
                startColumn = parser.columnNumber
                // getAttributeValue with a null namespace returns null when id is absent, so
                // advertiserId is null then.
                advertiser.advertiserId = parser.getAttributeValue(null, ATTRIBUTE_ADVERTISER_ID)
            }
            ParserEvent.TEXT_TAG_EVENT -> {
                // Each text event overwrites value, so only the last text chunk is kept.
                advertiser.value = parser.text.trim()
            }
            ParserEvent.END_TAG_EVENT -> {
                when (parser.name) {
                    TAG_ADVERTISER -> {
                        advertiser.xmlString = VastElementHandler.obtainXmlString(
                            vastParser.rawXml,
                            startColumn,
                            parser.columnNumber
                        )
                    }
                }
            }
            else -> { // no-op
            }
        }
    }
}
