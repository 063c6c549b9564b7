/*
 * Fills one JavaScriptResource from a JavaScriptResource element: the attributes at the start tag,
 * the trimmed text body from text events, and the raw XML span when the matching closing tag
 * arrives.
 */
package com.obleno.core.vast

import com.ad.core.adFetcher.model.JavaScriptResource
import com.obleno.core.parser.ParserContext
import com.obleno.core.parser.ParserEvent
import com.obleno.core.parser.VastElementHandler

internal class JavaScriptResourceParser : VastElementHandler {

    companion object {
        const val TAG_JAVASCRIPT_RESOURCE = "JavaScriptResource"

        const val ATTRIBUTE_API_FRAMEWORK = "apiFramework"
        const val ATTRIBUTE_BROWSER_OPTIONAL = "browserOptional"
    }

    /**
     * Column of the opening tag, paired with the closing tag's column for obtainXmlString.
     */
    private var startColumn: Int? = null
    private val javaScriptResource = JavaScriptResource()

    override val encapsulatedValue: JavaScriptResource get() = javaScriptResource

    override fun onVastParserEvent(vastParser: ParserContext, vastParserEvent: ParserEvent, route: String) {
        val parser = vastParser.vastParser
        when (vastParserEvent) {
            ParserEvent.START_TAG_EVENT -> {
                startColumn = parser.columnNumber
                javaScriptResource.apiFramework =
                    parser.getAttributeValue(null, ATTRIBUTE_API_FRAMEWORK)
                // Get the optionality of the javascript resource
                val isBrowserOptional = parser.getAttributeValue(
                    null,
                    ATTRIBUTE_BROWSER_OPTIONAL
                )
                // Only the exact lowercase strings "true" and "false" change browserOptional. An
                // absent attribute, or a value such as "TRUE" or "1", leaves whatever value a new
                // JavaScriptResource holds.
                if (isBrowserOptional == "true") {
                    javaScriptResource.browserOptional = true
                } else if (isBrowserOptional == "false") {
                    javaScriptResource.browserOptional = false
                }
            }
            ParserEvent.TEXT_TAG_EVENT -> {
                // Later text events replace earlier ones.
                javaScriptResource.value = parser.text.trim()
            }
            ParserEvent.END_TAG_EVENT -> {
                when (parser.name) {
                    // Closing tags of any other name are ignored, so only this element's own end
                    // sets xmlString.
                    TAG_JAVASCRIPT_RESOURCE -> {
                        javaScriptResource.xmlString = VastElementHandler.obtainXmlString(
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
