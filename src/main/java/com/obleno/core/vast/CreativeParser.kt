/*
 * Builds a Creative from one Creative element: it reads the attributes at the start tag and hands
 * the Linear, NonLinearAds, CompanionAds, UniversalAdId and CreativeExtension children to their
 * own handlers through ParserContext.parseElement. Several children are taken only when the
 * incoming route contains "InLine", so the same handler yields fuller results inside an InLine ad
 * than elsewhere. At the closing Creative tag it decides validity and records the raw XML span, so
 * encapsulatedValue should be read only after that tag; before it, the creative is returned
 * unchecked.
 */
package com.obleno.core.vast

import com.ad.core.adFetcher.model.Creative
import com.obleno.core.parser.ParserContext
import com.obleno.core.parser.ParserEvent
import com.obleno.core.parser.VastElementException
import com.obleno.core.parser.VastElementHandler
import com.obleno.core.parser.VastParserException
import java.io.IOException
import org.xmlpull.v1.XmlPullParserException

internal class CreativeParser : VastElementHandler {

    companion object {
        const val TAG_CREATIVE = "Creative"
        const val TAG_CREATIVE_EXTENSIONS = "CreativeExtensions"

        const val ATTRIBUTE_CREATIVE_ID = "id"
        const val ATTRIBUTE_CREATIVE_AD_ID = "adId"
        const val ATTRIBUTE_CREATIVE_SEQUENCE = "sequence"
        const val ATTRIBUTE_CREATIVE_API_FRAMEWORK = "apiFramework"
    }

    private var startColumn: Int? = null
    /**
     * Count of open CreativeExtensions tags within an InLine route; CreativeExtension children are
     * taken only when it is exactly 1.
     */
    private var nestingDepth = 0
    private val creative = Creative()
    /**
     * Cleared at the closing Creative tag of an InLine creative that has no linear, non-linear or
     * companion content; encapsulatedValue then returns null.
     */
    private var creativeValid = true
    /**
     * Readable from outside the class. It is true when an InLine creative has Linear or
     * NonLinearAds content, so a creative holding only CompanionAds is kept (creativeValid stays
     * true) but is marked false here.
     */
    internal var essentialValid = true

    override val encapsulatedValue: Creative? get() {
        if (creativeValid) {
            return creative
        }
        return null
    }

    @Throws(
        VastParserException::class,
        VastElementException::class,
        IOException::class,
        IllegalAccessException::class,
        InstantiationException::class,
        XmlPullParserException::class
    )
    override fun onVastParserEvent(vastParser: ParserContext, vastParserEvent: ParserEvent, route: String) {
        val parser = vastParser.vastParser
        when (vastParserEvent) {
            ParserEvent.START_TAG_EVENT -> {
                startColumn = parser.columnNumber
                creative.creativeId = parser.getAttributeValue(null, ATTRIBUTE_CREATIVE_ID)
                creative.adId = parser.getAttributeValue(null, ATTRIBUTE_CREATIVE_AD_ID)
                creative.apiFramework =
                    parser.getAttributeValue(null, ATTRIBUTE_CREATIVE_API_FRAMEWORK)
                val seqString =
                    parser.getAttributeValue(null, ATTRIBUTE_CREATIVE_SEQUENCE)
                // An absent attribute leaves sequence untouched, and a present one always leaves
                // it non-null. "3" gives 3, while "abc" makes parseInt throw; the catch ignores
                // the error, and a sequence that is still null is then set to 0.
                if (seqString != null) {
                    try {
                        creative.sequence = Integer.parseInt(seqString)
                    } catch (e: Exception) {
                        // if the parsing of the int fails.. do nothing
                    }

                    if (creative.sequence == null) {
                        creative.sequence = 0
                    }
                }
            }
            ParserEvent.NEXT_TAG_EVENT -> {
                // Route handed to child handlers, built from the incoming route and the Creative
                // tag. The InLine test is a plain substring check on the incoming route.
                val elementRoute = ParserContext.addTagToRoute(route, TAG_CREATIVE)
                val inLine = route.contains("InLine")
                when (parser.name) {
                    TAG_CREATIVE_EXTENSIONS -> {
                        if (inLine) {
                            nestingDepth += 1
                            if (creative.creativeExtensions == null) {
                                // The list is created lazily on the first CreativeExtensions tag,
                                // so it stays null when the creative has none; outside InLine it
                                // is never created.
                                creative.creativeExtensions = arrayListOf()
                            }
                        }
                    }
                    "CreativeExtension" -> {
                        // Depth 1 means directly inside the outermost CreativeExtensions, so
                        // extensions in nested wrappers are skipped. A null result from the
                        // extension handler is dropped.
                        if (inLine && nestingDepth == 1) {
                            val creativeExtension = vastParser.parseElement(
                                CreativeExtensionParser::class.java,
                                ParserContext.addTagToRoute(elementRoute, TAG_CREATIVE_EXTENSIONS)
                            ).creativeExtension
                            if (creativeExtension != null) {
                                creative.creativeExtensions?.add(creativeExtension)
                            }
                        }
                    }
                    LinearParser.TAG_LINEAR -> {
                        // Taken in any route. The handler's encapsulatedValue is null when
                        // LinearParser judged the Linear invalid, and creative.linear is then set
                        // to null.
                        val linearParser: LinearParser? = vastParser.parseElement(
                            LinearParser::class.java,
                            elementRoute
                        )
                        creative.linear = linearParser?.encapsulatedValue
                    }
                    "NonLinearAds" -> {
                        val nonLinearParser = vastParser.parseElement(
                            NonLinearAdsParser::class.java,
                            elementRoute
                        )
                        creative.nonLinearAds = nonLinearParser?.encapsulatedValue
                    }
                    "CompanionAds" -> {
                        val companionParser = vastParser.parseElement(
                            CompanionAdsParser::class.java,
                            elementRoute
                        )
                        creative.companionAds = companionParser?.encapsulatedValue
                    }
                    "UniversalAdId" -> {
                        if (inLine) {
                            // Read only inside InLine; elsewhere universalAdId keeps its prior
                            // value.
                            creative.universalAdId = vastParser.parseElement(
                                UniversalAdIdParser::class.java,
                                elementRoute
                            ).universalAdId
                        }
                    }
                }
            }
            ParserEvent.END_TAG_EVENT -> {
                val inLine = route.contains("InLine")

                when (parser.name) {
                    TAG_CREATIVE -> {
                        if (inLine) {
                            val hasLinear = creative.linear != null
                            val hasNonEssentialVariety =
                                creative.nonLinearAds != null ||
                                    creative.companionAds != null
                            if (!hasLinear && !hasNonEssentialVariety) {
                                creativeValid = false
                            }
                            essentialValid = creative.linear != null || creative.nonLinearAds != null
                        }
                        // Runs for every closing Creative tag, InLine or not, and whether the
                        // creative is valid or not.
                        creative.xmlString = VastElementHandler.obtainXmlString(
                            vastParser.rawXml,
                            startColumn,
                            parser.columnNumber
                        )
                    }
                    TAG_CREATIVE_EXTENSIONS -> {
                        if (inLine) {
                            // Mirrors the increment, which also happens only in InLine routes, so
                            // the count stays balanced.
                            nestingDepth -= 1
                        }
                    }
                }
            }
            else -> { // no-op
            }
        }
    }
}
