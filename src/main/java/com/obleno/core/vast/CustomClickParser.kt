/*
 * Fills a CustomClick model from a <CustomClick> element. The start tag supplies the id attribute
 * and the column used later for XML capture, and text events supply the trimmed value. The closing
 * CustomClick tag stores the raw XML between the saved and current columns.
 */
package com.obleno.core.vast

import com.ad.core.adFetcher.model.CustomClick
import com.obleno.core.parser.ParserContext
import com.obleno.core.parser.ParserEvent
import com.obleno.core.parser.VastElementHandler

internal class CustomClickParser : VastElementHandler {
    /**
     * Set on the start tag and read on the end tag; still null if the end tag arrives without a
     * prior start event.
     */
    private var columnNumber: Int? = null

    val customClick = CustomClick()
    override val encapsulatedValue: CustomClick
        get() {
            return customClick
        }

    override fun onVastParserEvent(context: ParserContext, parserEvent: ParserEvent, route: String) {
        val vastParser = requireParser(context, "vastParser", parserEvent, "vastParserEvent", route, "route")
        when (parserEvent) {
            ParserEvent.START_TAG_EVENT -> {
                columnNumber = vastParser.columnNumber
                customClick.id = vastParser.getAttributeValue(null, ATTRIBUTE_ID)
            }
            ParserEvent.TEXT_TAG_EVENT -> {
                val text = vastParser.text
                customClick.value = text.trim()
            }
            ParserEvent.END_TAG_EVENT -> {
                if (vastParser.name == TAG_CUSTOM_CLICK) {
                    customClick.xmlString = VastElementHandler.obtainXmlString(context.xmlSource,
                            columnNumber, vastParser.columnNumber)
                }
            }
            else -> Unit
        }
    }

    companion object {
        const val TAG_CUSTOM_CLICK = "CustomClick"
        const val ATTRIBUTE_ID = "id"
    }
}
