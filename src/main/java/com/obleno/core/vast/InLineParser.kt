/*
 * Builds an InLine model from a VAST InLine element as the parser context streams events. Simple
 * children such as AdTitle, Description, Error and Expires are read as strings in place.
 * Structured children are delegated to their own parsers via parserContext.parseElement, under a
 * route extended with InLine. List fields are created lazily, and the AdVerifications, Extensions
 * and Creatives container tags set up state that their Verification, Extension and Creative
 * children rely on. On the closing InLine tag, the collected impressions, creatives and creative
 * parsers decide validity, which parserContext.forceValid can override.
 */
package com.obleno.core.vast

import com.ad.core.adFetcher.model.InLine
import com.obleno.core.parser.InvalidValueException
import com.obleno.core.parser.ParserContext
import com.obleno.core.parser.ParserEvent
import com.obleno.core.parser.VastElementHandler

class InLineParser : VastElementHandler {

    private var startColumn: Int? = null
    /**
     * Net count of Creatives tags opened minus closed; Creative children are accepted only while
     * it is exactly 1.
     */
    private var creativeDepth: Int = 0
    private val inLine: InLine = InLine()
    private var valid = true
    /**
     * Parsers of creatives that produced a value, kept so the closing check can read each one's
     * essentialValid.
     */
    private val creativeParsers: MutableList<CreativeParser> = ArrayList()

    /**
     * Null once the closing-tag checks mark the element invalid.
     */
    override val encapsulatedValue: InLine? get() {
        return if (valid) inLine else null
    }

    override fun onVastParserEvent(parserContext: ParserContext, event: ParserEvent, route: String) {
        val parser = parserContext.vastParser
        when (event) {
            ParserEvent.START_TAG_EVENT -> {
                this.startColumn = parser.columnNumber
            }
            ParserEvent.TEXT_TAG_EVENT -> {
                val textString = parser.text.trim()
            }
            ParserEvent.NEXT_TAG_EVENT -> {
                val name = parser.name
                val currentRoute = ParserContext.addTagToRoute(route, TAG_IN_LINE)
                when (name) {
                    TAG_AD_TITLE -> {
                        inLine.adTitle = parserContext.parseStringElement() ?: ""
                    }
                    TAG_ERROR-> {
                        // Created on the first Error tag even if that tag yields no string, so
                        // errors becomes an empty list rather than null.
                        inLine.errors = inLine.errors ?: ArrayList()
                        parserContext.parseStringElement()?.let { inLine.errors?.add(it) }
                    }
                    TAG_DESCRIPTION -> {
                        inLine.description = parserContext.parseStringElement()
                    }
                    TAG_AD_SERVING_ID -> {
                        inLine.adServingId = parserContext.parseStringElement() ?: ""
                    }
                    TAG_EXPIRES -> {
                        // Declared outside the try so the catch can report the text that failed to
                        // parse; "30" sets expires to 30, while "soon" throws
                        // InvalidValueException with the text and tag name.
                        var expiresString = ""
                        try {
                            expiresString = parserContext.parseStringElement() ?: ""
                            inLine.expires = expiresString.toInt()
                        } catch (e: NumberFormatException) {
                            throw InvalidValueException(expiresString, TAG_EXPIRES)
                        }
                    }
                    "AdSystem" -> {
                        inLine.adSystem = parserContext.parseElement(AdSystemParser::class.java, currentRoute).encapsulatedValue

                    }
                    "Advertiser" -> {
                        inLine.advertiser = parserContext.parseElement(AdvertiserParser::class.java, currentRoute).encapsulatedValue
                    }
                    PricingParser.TAG_PRICING -> {
                        inLine.pricing = parserContext.parseElement(PricingParser::class.java, currentRoute).encapsulatedValue
                    }
                    "Category" -> {
                        // categories stays null until a Category yields a value.
                        parserContext.parseElement(CategoryParser::class.java, currentRoute).encapsulatedValue?.let {
                            inLine.categories = inLine.categories ?: ArrayList()
                            inLine.categories?.add(it)
                        }
                    }
                    TAG_AD_VERIFICATIONS -> {
                        // Only creates the list; the Verification children that follow add to it,
                        // and a Verification seen before any AdVerifications tag finds a null list
                        // and is dropped.
                        inLine.adVerifications = inLine.adVerifications ?: ArrayList()
                    }
                    TAG_EXTENSIONS -> {
                        // Same pattern as AdVerifications: Extension children append here only
                        // after this tag has created the list.
                        inLine.extensions = inLine.extensions ?: ArrayList()
                    }
                    TAG_CREATIVES -> {
                        creativeDepth++
                    }
                    "Impression" -> {
                        parserContext.parseElement(ImpressionParser::class.java, currentRoute).encapsulatedValue?.let {
                            inLine.impressions.add(it)
                        }
                    }
                    "Creative" -> {
                        if (creativeDepth == 1) {
                            // Adds Creatives to the route after InLine, matching the container the
                            // creative sits in.
                            val creativeRoute = ParserContext.addTagToRoute(currentRoute, TAG_CREATIVES)
                            val creativeParser: CreativeParser = parserContext.parseElement(CreativeParser::class.java, creativeRoute)

                            creativeParser.encapsulatedValue?.let {
                                inLine.creatives.add(it)
                                creativeParsers.add(creativeParser)
                            }
                        }
                    }
                    "Survey" -> {
                        inLine.survey = parserContext.parseElement(SurveyParser::class.java, currentRoute).encapsulatedValue
                    }
                    "ViewableImpression" -> {
                        inLine.viewableImpression = parserContext.parseElement(ViewableImpressionParser::class.java, currentRoute).encapsulatedValue
                    }
                    "Verification" -> {
                        // Route includes AdVerifications so the verification parser sees its
                        // container.
                        val verificationRoute = ParserContext.addTagToRoute(currentRoute, TAG_AD_VERIFICATIONS)
                        parserContext.parseElement(VerificationParser::class.java, verificationRoute).encapsulatedValue?.let {
                            inLine.adVerifications?.add(it)
                        }
                    }
                    "Extension" -> {
                        val extensionRoute = ParserContext.addTagToRoute(currentRoute, TAG_EXTENSIONS)
                        parserContext.parseElement(ExtensionParser::class.java, extensionRoute).encapsulatedValue?.let {
                            inLine.extensions?.add(it)
                        }
                    }
                }
            }
            ParserEvent.END_TAG_EVENT -> {
                when (parser.name) {
                    TAG_CREATIVES -> {
                        creativeDepth--
                    }
                    TAG_IN_LINE -> {
                        // An InLine with no Impression is invalid.
                        if (inLine.impressions.isEmpty())
                            valid = false

                        // Valid only with at least one creative whose parser reports its essential values as valid
                        val allEssentialValid = creativeParsers.any { it.essentialValid }
                        if (inLine.creatives.isEmpty() || !allEssentialValid)
                            valid = false
                        // Checked last so forceValid overrides every failed check above.
                        if (parserContext.forceValid)
                            valid = true
                        // Stored whatever the validity, from the opening tag's column to this
                        // closing tag's column.
                        inLine.xmlString = obtainXmlString(parserContext.xmlSource, startColumn, parser.columnNumber)
                    }
                }
            }
            else -> {}
        }
    }

    companion object {
        const val TAG_IN_LINE = "InLine"
        const val TAG_AD_TITLE = "AdTitle"
        const val TAG_AD_SERVING_ID = "AdServingId"
        const val TAG_DESCRIPTION = "Description"
        const val TAG_EXPIRES = "Expires"
        const val TAG_CREATIVES = "Creatives"
        const val TAG_AD_VERIFICATIONS = "AdVerifications"
        const val TAG_EXTENSIONS = "Extensions"
        const val TAG_ERROR = "Error"
    }
}
