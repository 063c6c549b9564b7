/*
 * Builds one BlockedAdCategories model from a single <BlockedAdCategories> element as pull-parser
 * events arrive for it. The start tag supplies the authority attribute and the starting column,
 * text events supply the trimmed value, and the element's own end tag captures its raw XML from
 * the recorded start column to the current column. The same model instance is filled in place and
 * exposed through encapsulatedValue.
 */
package com.obleno.core.vast

import com.ad.core.adFetcher.model.BlockedAdCategories
import com.obleno.core.parser.ParserContext
import com.obleno.core.parser.ParserEvent
import com.obleno.core.parser.VastElementHandler

internal class BlockedAdCategoriesParser : VastElementHandler {
    /**
     * Column of the start tag, kept for the end-tag XML capture; null until a start tag event
     * arrives.
     */
    private var columnNumber: Int? = null

    private val blockedAdCategories = BlockedAdCategories()
    override val encapsulatedValue: BlockedAdCategories
        get() {
            return blockedAdCategories
        }

    override fun onVastParserEvent(context: ParserContext, vastParserEvent: ParserEvent, route: String) {
        val vastParser = requireParser(context, "vastParser", vastParserEvent, "vastParserEvent", route, "route")
        when (vastParserEvent) {
            ParserEvent.START_TAG_EVENT -> {
                columnNumber = vastParser.columnNumber
                blockedAdCategories.authority = vastParser.getAttributeValue(null, ATTRIBUTE_AUTHORITY)
            }
            ParserEvent.TEXT_TAG_EVENT -> {
                val text = vastParser.text
                blockedAdCategories.value = text.trim()
            }
            ParserEvent.END_TAG_EVENT -> {
                if (vastParser.name == TAG_BLOCKED_AD_CATEGORIES) {
                    blockedAdCategories.xmlString = VastElementHandler.obtainXmlString(context.xmlSource,
                            columnNumber, vastParser.columnNumber)
                }
            }
            else -> Unit
        }
    }

    companion object {
        const val TAG_BLOCKED_AD_CATEGORIES = "BlockedAdCategories"
        const val ATTRIBUTE_AUTHORITY = "authority"
    }
}
