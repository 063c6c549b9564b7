/*
 * Fills a ClickThrough model from a <ClickThrough> element in event order. The start tag gives the
 * id attribute and the start column, and text gives the trimmed value. The matching end tag then
 * stores the raw XML spanning the saved start column to the end column.
 */
package com.obleno.core.vast

import com.ad.core.adFetcher.model.ClickThrough
import com.obleno.core.parser.ParserContext
import com.obleno.core.parser.ParserEvent
import com.obleno.core.parser.VastElementHandler

internal class ClickThroughParser : VastElementHandler {
    private var columnNumber: Int? = null

    /**
     * Public as well as exposed through encapsulatedValue; both refer to the same instance, so
     * reads see whatever fields have been filled so far.
     */
    val clickThrough = ClickThrough()
    override val encapsulatedValue: ClickThrough
        get() {
            return clickThrough
        }

    override fun onVastParserEvent(context: ParserContext, parserEvent: ParserEvent, route: String) {
        val vastParser = requireParser(context, "vastParser", parserEvent, "vastParserEvent", route, "route")
        when (parserEvent) {
            ParserEvent.START_TAG_EVENT -> {
                columnNumber = vastParser.columnNumber
                clickThrough.id = vastParser.getAttributeValue(null, ATTRIBUTE_ID)
            }
            ParserEvent.TEXT_TAG_EVENT -> {
                val text = vastParser.text
                // Surrounding whitespace and line breaks around the value are removed by trim.
                clickThrough.value = text.trim()
            }
            ParserEvent.END_TAG_EVENT -> {
                if (vastParser.name == TAG_CLICK_THROUGH) {
                    clickThrough.xmlString = VastElementHandler.obtainXmlString(context.xmlSource,
                            columnNumber, vastParser.columnNumber)
                }
            }
            else -> Unit
        }
    }

    companion object {
        const val TAG_CLICK_THROUGH = "ClickThrough"
        const val ATTRIBUTE_ID = "id"
    }
}
