/*
 * Fills one Category model from a <Category> element. The start tag gives the authority attribute
 * and the start column, and text gives the trimmed value. The closing Category tag records the
 * element's raw XML using the saved start column and the end column, and encapsulatedValue always
 * returns the same instance being filled.
 */
package com.obleno.core.vast

import com.ad.core.adFetcher.model.Category
import com.obleno.core.parser.ParserContext
import com.obleno.core.parser.ParserEvent
import com.obleno.core.parser.VastElementHandler

internal class CategoryParser : VastElementHandler {
    private var columnNumber: Int? = null

    private val category = Category()
    override val encapsulatedValue: Category
        get() {
            return category
        }

    override fun onVastParserEvent(context: ParserContext, vastParserEvent: ParserEvent, route: String) {
        val vastParser = requireParser(context, "vastParser", vastParserEvent, "vastParserEvent", route, "route")
        when (vastParserEvent) {
            ParserEvent.START_TAG_EVENT -> {
                columnNumber = vastParser.columnNumber
                category.authority = vastParser.getAttributeValue(null, ATTRIBUTE_CATEGORY_AUTHORITY)
            }
            ParserEvent.TEXT_TAG_EVENT -> {
                val text = vastParser.text
                category.value = text.trim()
            }
            ParserEvent.END_TAG_EVENT -> {
                // Only the element's own closing tag triggers the XML capture, so an end tag with
                // any other name leaves xmlString untouched.
                if (vastParser.name == TAG_CATEGORY) {
                    category.xmlString = VastElementHandler.obtainXmlString(context.xmlSource,
                            columnNumber, vastParser.columnNumber)
                }
            }
            else -> Unit
        }
    }

    companion object {
        const val TAG_CATEGORY = "Category"
        const val ATTRIBUTE_CATEGORY_AUTHORITY = "authority"
    }
}
