/*
 * Builds one Ad model from a VAST Ad element as the parser context feeds it events. The opening
 * tag supplies the id, adType, sequence and conditionalAd attributes. Each child tag named InLine
 * or Wrapper is handed to its own parser through parserContext.parseElement, with Ad appended to
 * the route. The closing Ad tag settles validity and stores the element's XML text, cut from the
 * xml source between the start and end column numbers.
 */
package com.obleno.core.vast

import com.ad.core.adFetcher.model.Ad
import com.ad.core.utils.common.extension.toBooleanPermissive
import com.obleno.core.parser.ParserContext
import com.obleno.core.parser.ParserEvent
import com.obleno.core.parser.VastElementHandler

class AdParser : VastElementHandler {

    /**
     * Column recorded at the opening tag; paired with the closing tag's column to extract the
     * element's XML.
     */
    private var startColumn: Int? = null
    private val ad: Ad = Ad()
    private var valid: Boolean = true


    override val encapsulatedValue: Ad? get() {
        return if (valid) ad else null
    }

    override fun onVastParserEvent(parserContext: ParserContext, event: ParserEvent, route: String) {
        val parser = parserContext.vastParser
        when (event) {
            ParserEvent.START_TAG_EVENT -> {
                this.startColumn = parser.columnNumber
                ad.id = parser.getAttributeValue(null, ATTRIBUTE_AD_ID)
                ad.adType = parser.getAttributeValue(null, ATTRIBUTE_AD_AD_TYPE)
                val seq = parser.getAttributeValue(null, ATTRIBUTE_AD_SEQUENCE)
                // An absent attribute leaves sequence null; "2" gives 2.
                ad.sequence = if (seq != null) Integer.valueOf(seq) else null
                val cond = parser.getAttributeValue(null, ATTRIBUTE_AD_CONDITIONAL_AD)
                ad.conditionalAd = if (cond != null) cond.toBooleanPermissive() else null
            }

            ParserEvent.NEXT_TAG_EVENT -> {
                val name = parser.name
                val currentRoute = ParserContext.addTagToRoute(route, TAG_AD)
                if (name == InLineParser.TAG_IN_LINE) {
                    ad.inLine = parserContext.parseElement(InLineParser::class.java, currentRoute)?.encapsulatedValue
                } else if (name == "Wrapper") {
                    ad.wrapper = parserContext.parseElement(WrapperParser::class.java, currentRoute)?.encapsulatedValue

                }
            }
            ParserEvent.END_TAG_EVENT -> {
                if (parser.name == TAG_AD) {
                    // An Ad with neither child becomes invalid, so encapsulatedValue then yields
                    // null; the XML is still captured below.
                    if (ad.inLine == null && ad.wrapper == null)
                        valid = false
                    ad.xmlString = obtainXmlString(parserContext.xmlSource, startColumn, parser.columnNumber)
                }
            }
            else -> {}
        }

    }

    companion object {
        const val TAG_AD = "Ad"
        const val ATTRIBUTE_AD_ID = "id"
        const val ATTRIBUTE_AD_AD_TYPE = "adType"
        const val ATTRIBUTE_AD_SEQUENCE = "sequence"
        const val ATTRIBUTE_AD_CONDITIONAL_AD = "conditionalAd"
    }
}
