/*
 * Fills one ExecutableResource model from the events of a single element. The start tag records
 * the apiFramework and type attributes plus the start column, and text events set the trimmed
 * value. The element's own end tag stores its raw XML from the saved start column to the end
 * column. An attribute absent from the tag is stored as whatever getAttributeValue returns for a
 * missing attribute.
 */
package com.obleno.core.vast

import com.ad.core.adFetcher.model.ExecutableResource
import com.obleno.core.parser.ParserContext
import com.obleno.core.parser.ParserEvent
import com.obleno.core.parser.VastElementHandler

/**
 * Parses an <ExecutableResource> element: its API framework and MIME type attributes and its value.
 */
internal class ExecutableResourceParser : VastElementHandler {
    private var columnNumber: Int? = null

    private val executableResource = ExecutableResource()
    override val encapsulatedValue: ExecutableResource
        get() {
            return executableResource
        }

    override fun onVastParserEvent(context: ParserContext, vastParserEvent: ParserEvent, route: String) {
        val vastParser = requireParser(context, "vastParser", vastParserEvent, "vastParserEvent", route, "route")
        when (vastParserEvent) {
            ParserEvent.START_TAG_EVENT -> {
                // Saved so the end tag can delimit the element's raw XML; the start and end
                // columns together give the span passed to obtainXmlString.
                columnNumber = vastParser.columnNumber
                executableResource.apiFramework = vastParser.getAttributeValue(null, ATTRIBUTE_API_FRAMEWORK)
                executableResource.type = vastParser.getAttributeValue(null, ATTRIBUTE_TYPE)
            }
            ParserEvent.TEXT_TAG_EVENT -> {
                val text = vastParser.text
                executableResource.value = text.trim()
            }
            ParserEvent.END_TAG_EVENT -> {
                if (vastParser.name == TAG_EXECUTABLE_RESOURCE) {
                    executableResource.xmlString = VastElementHandler.obtainXmlString(context.xmlSource,
                            columnNumber, vastParser.columnNumber)
                }
            }
            else -> Unit
        }
    }

    companion object {
        const val TAG_EXECUTABLE_RESOURCE = "ExecutableResource"
        const val ATTRIBUTE_API_FRAMEWORK = "apiFramework"
        const val ATTRIBUTE_TYPE = "type"
    }
}
