/*
 * Fills one Survey from a Survey element: the type attribute at the start tag, the trimmed body
 * text, and the element's raw XML span at the matching closing tag.
 */
package com.obleno.core.vast

import com.ad.core.adFetcher.model.Survey
import com.obleno.core.parser.ParserContext
import com.obleno.core.parser.ParserEvent
import com.obleno.core.parser.VastElementHandler

internal class SurveyParser : VastElementHandler {

    companion object {
        const val TAG_SURVEY = "Survey"
        const val ATTRIBUTE_SURVEY_TYPE = "type"
    }

    /**
     * Column where the opening tag was read, passed with the closing column to obtainXmlString.
     */
    private var startColumn: Int? = null
    private val survey = Survey()

    override val encapsulatedValue: Survey get() = survey

    override fun onVastParserEvent(vastParser: ParserContext, vastParserEvent: ParserEvent, route: String) {
        val parser = vastParser.vastParser
        when (vastParserEvent) {
            ParserEvent.START_TAG_EVENT -> {
                startColumn = parser.columnNumber
                // Null when the type attribute is absent.
                survey.type = parser.getAttributeValue(null, ATTRIBUTE_SURVEY_TYPE)
            }
            ParserEvent.TEXT_TAG_EVENT -> {
                // Each text event replaces the previous value.
                survey.value = parser.text.trim()
            }
            ParserEvent.END_TAG_EVENT -> {
                when (parser.name) {
                    TAG_SURVEY -> {
                        survey.xmlString = VastElementHandler.obtainXmlString(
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
