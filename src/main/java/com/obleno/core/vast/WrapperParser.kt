/*
 * Turns the events of one <Wrapper> element into a Wrapper model. The start event reads three
 * optional boolean attributes, child tags are parsed by their own handlers through the shared
 * ParserContext, and the end event decides validity and slices out the raw XML. List fields are
 * created on first use, so a Wrapper with no such children keeps them null. creativeDepth and the
 * container tags AdVerifications and Extensions carry state across events, so their order in the
 * document decides what is kept.
 */
package com.obleno.core.vast

import com.ad.core.adFetcher.model.Wrapper
import com.ad.core.utils.common.extension.toBooleanPermissive
import com.obleno.core.parser.ParserContext
import com.obleno.core.parser.ParserEvent
import com.obleno.core.parser.VastElementHandler

/**
 * Builds a Wrapper from its attributes and children. A Wrapper without a VASTAdTagURI is invalid
 * unless the context forces validity.
 */
internal class WrapperParser : VastElementHandler {
    private var startColumn: Int? = null
    /**
     * Number of <Creatives> elements currently open. It goes up on each Creatives start and down
     * on each Creatives end.
     */
    private var creativeDepth = 0
    private val wrapper = Wrapper()
    /**
     * Cleared only at the end of the Wrapper. Before that event, encapsulatedValue returns the
     * model even when it has no ad tag URI.
     */
    private var valid = true

    override val encapsulatedValue: Wrapper? get() = if (valid) wrapper else null

    override fun onVastParserEvent(context: ParserContext, event: ParserEvent, route: String) {
        val parser = requireParser(context, "vastParser", event, "vastParserEvent", route, "route")
        val currentRoute = ParserContext.addTagToRoute(route, TAG_WRAPPER)
        when (event) {
            ParserEvent.START_TAG_EVENT -> {
                startColumn = parser.columnNumber
                // Each attribute stays null when absent; present values go through
                // toBooleanPermissive.
                wrapper.followAdditionalWrappers = parser.getAttributeValue(null, "followAdditionalWrappers")?.toBooleanPermissive()
                wrapper.allowMultipleAds = parser.getAttributeValue(null, "allowMultipleAds")?.toBooleanPermissive()
                wrapper.fallbackOnNoAd = parser.getAttributeValue(null, "fallbackOnNoAd")?.toBooleanPermissive()
            }
            ParserEvent.NEXT_TAG_EVENT -> when (parser.name) {
                // A later VASTAdTagURI overwrites an earlier one, so only the last one counts for
                // validity.
                TAG_VAST_AD_TAG_URI -> wrapper.vastAdTagUri = context.parseStringElement()
                // Error texts that parse to null are dropped rather than added.
                InLineParser.TAG_ERROR -> context.parseStringElement()?.let {
                    wrapper.errors = (wrapper.errors ?: ArrayList()).apply { add(it) }
                }
                "AdSystem" -> wrapper.adSystem = context.parseElement(AdSystemParser::class.java, currentRoute).encapsulatedValue
                PricingParser.TAG_PRICING -> wrapper.pricing = context.parseElement(PricingParser::class.java, currentRoute).encapsulatedValue
                "Impression" -> context.parseElement(ImpressionParser::class.java, currentRoute).encapsulatedValue?.let {
                    wrapper.impressions = (wrapper.impressions ?: ArrayList()).apply { add(it) }
                }
                BlockedAdCategoriesParser.TAG_BLOCKED_AD_CATEGORIES -> {
                    val blocked = context.parseElement(BlockedAdCategoriesParser::class.java, currentRoute).encapsulatedValue
                    wrapper.blockedAdCategories = (wrapper.blockedAdCategories ?: ArrayList()).apply { add(blocked) }
                }
                // A <Creative> is parsed only when exactly one <Creatives> is open. At depth 0 (no
                // container) or depth 2 (nested), the tag is ignored by this handler.
                InLineParser.TAG_CREATIVES -> creativeDepth++
                CreativeParser.TAG_CREATIVE -> if (creativeDepth == 1) {
                    val creativeRoute = ParserContext.addTagToRoute(currentRoute, InLineParser.TAG_CREATIVES)
                    context.parseElement(CreativeParser::class.java, creativeRoute).encapsulatedValue?.let {
                        wrapper.creatives = (wrapper.creatives ?: ArrayList()).apply { add(it) }
                    }
                }
                // Creates the list once, so a repeated <AdVerifications> keeps the verifications
                // already added.
                InLineParser.TAG_AD_VERIFICATIONS -> wrapper.adVerifications = wrapper.adVerifications ?: ArrayList()
                VerificationParser.TAG_VERIFICATION -> {
                    val verificationRoute = ParserContext.addTagToRoute(currentRoute, InLineParser.TAG_AD_VERIFICATIONS)
                    context.parseElement(VerificationParser::class.java, verificationRoute).encapsulatedValue?.let {
                        // The list exists only after an <AdVerifications> tag, so a Verification
                        // met before one is parsed but not stored.
                        wrapper.adVerifications?.add(it)
                    }
                }
                InLineParser.TAG_EXTENSIONS -> wrapper.extensions = wrapper.extensions ?: ArrayList()
                ExtensionParser.TAG_EXTENSION -> {
                    val extensionRoute = ParserContext.addTagToRoute(currentRoute, InLineParser.TAG_EXTENSIONS)
                    // As with verifications, the extension is stored only once <Extensions> has
                    // created the list.
                    wrapper.extensions?.add(context.parseElement(ExtensionParser::class.java, extensionRoute).encapsulatedValue)
                }
            }
            ParserEvent.END_TAG_EVENT -> when (parser.name) {
                InLineParser.TAG_CREATIVES -> creativeDepth--
                TAG_WRAPPER -> {
                    // forceValid lets a Wrapper with an empty or missing VASTAdTagURI through.
                    // Otherwise encapsulatedValue is null from here on.
                    if (wrapper.vastAdTagUri.isNullOrEmpty() && !context.forceValid) valid = false
                    wrapper.xmlString = VastElementHandler.obtainXmlString(context.xmlSource, startColumn, parser.columnNumber)
                }
            }
            else -> Unit
        }
    }

    companion object {
        const val TAG_WRAPPER = "Wrapper"
        const val TAG_VAST_AD_TAG_URI = "VASTAdTagURI"
    }
}
