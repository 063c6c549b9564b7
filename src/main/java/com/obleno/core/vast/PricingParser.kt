/*
 * Builds a Pricing from a VAST Pricing element: the opening tag gives the model and currency
 * attributes, and the element's text gives the amount. The closing Pricing tag stores the XML cut
 * between the recorded start and end columns. encapsulatedValue returns the object whatever was
 * parsed, never null.
 */
package com.obleno.core.vast

import com.ad.core.adFetcher.model.Pricing
import com.obleno.core.parser.ParserContext
import com.obleno.core.parser.ParserEvent
import com.obleno.core.parser.VastElementHandler

class PricingParser : VastElementHandler {

    private var startColumn: Int? = null
    private val pricing: Pricing = Pricing()

    override val encapsulatedValue: Pricing get() {
        return pricing
    }

    override fun onVastParserEvent(parserContext: ParserContext, event: ParserEvent, route: String) {
        val parser = parserContext.vastParser
        when (event) {
            ParserEvent.START_TAG_EVENT -> {
                this.startColumn = parser.columnNumber
                pricing.model = parser.getAttributeValue(null, ATTRIBUTE_PRICING_MODEL)
                pricing.currency =  parser.getAttributeValue(null, ATTRIBUTE_PRICING_CURRENCY)
            }
            ParserEvent.TEXT_TAG_EVENT -> {
                val value = parser.text.trim()
                // Text that is not a decimal number, such as "n/a", leaves value null; " 1.50 "
                // becomes 1.50.
                pricing.value = value.toBigDecimalOrNull()
            }
            ParserEvent.END_TAG_EVENT -> {
                if (parser.name == TAG_PRICING) {
                    pricing.xmlString = obtainXmlString(parserContext.xmlSource, startColumn, parser.columnNumber)
                }
            }
            else -> {}
        }
    }

    companion object {
        const val TAG_PRICING = "Pricing"
        const val ATTRIBUTE_PRICING_MODEL = "model"
        const val ATTRIBUTE_PRICING_CURRENCY = "currency"
    }
}
