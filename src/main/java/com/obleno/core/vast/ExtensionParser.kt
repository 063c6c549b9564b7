/*
 * Turns <Extension> and <CreativeExtension> elements into model objects whose value is the
 * element's raw XML. Each handler records the parser column at its own start tag. At its matching
 * end tag it cuts the element out of ParserContext.xmlSource with obtainXmlString, so xmlString
 * and value hold the same text. ExtensionParser also passes each nested Verification to
 * VerificationParser and collects every non-null result.
 */
package com.obleno.core.vast

import com.ad.core.adFetcher.model.CreativeExtension
import com.ad.core.adFetcher.model.VastExtension
import com.obleno.core.parser.ParserContext
import com.obleno.core.parser.ParserEvent
import com.obleno.core.parser.VastElementHandler

/**
 * Parses one <Extension>: its type, its raw XML as value, and the verifications of an
 * AdVerifications block inside it.
 */
internal class ExtensionParser : VastElementHandler {
    private var startColumn: Int? = null
    private val extension = VastExtension()

    override val encapsulatedValue: VastExtension get() = extension

    override fun onVastParserEvent(context: ParserContext, event: ParserEvent, route: String) {
        val parser = requireParser(context, "vastParser", event, "vastParserEvent", route, "route")
        when (event) {
            ParserEvent.START_TAG_EVENT -> {
                // Must be read here, while the parser is still on this start tag; later events
                // move the column.
                startColumn = parser.columnNumber
                extension.type = parser.getAttributeValue(null, "type")
            }
            ParserEvent.NEXT_TAG_EVENT -> when (parser.name) {
                // The list is created once even when there are several AdVerifications blocks, so
                // they share it. Without such a block the list stays null, and the ?.add below
                // drops any Verification results.
                InLineParser.TAG_AD_VERIFICATIONS -> extension.adVerifications = extension.adVerifications ?: ArrayList()
                VerificationParser.TAG_VERIFICATION -> {
                    // For a route "VAST/Ad/InLine/Extensions" this gives
                    // "VAST/Ad/InLine/Extensions/Extension/AdVerifications". parseElement consumes
                    // the whole Verification, so its children never reach this handler.
                    val verificationRoute = ParserContext.addTagToRoute(ParserContext.addTagToRoute(route, TAG_EXTENSION), InLineParser.TAG_AD_VERIFICATIONS)
                    context.parseElement(VerificationParser::class.java, verificationRoute).encapsulatedValue?.let {
                        extension.adVerifications?.add(it)
                    }
                }
            }
            // End tags of children such as AdVerifications arrive here too; only the Extension's
            // own end tag triggers the cut.
            ParserEvent.END_TAG_EVENT -> if (parser.name == TAG_EXTENSION) {
                extension.xmlString = VastElementHandler.obtainXmlString(context.xmlSource, startColumn, parser.columnNumber)
                extension.value = extension.xmlString
            }
            else -> Unit
        }
    }

    companion object {
        const val TAG_EXTENSION = "Extension"
    }
}

/**
 * Parses one <CreativeExtension>: its type and its raw XML as value.
 */
internal class CreativeExtensionParser : VastElementHandler {
    private var startColumn: Int? = null
    val creativeExtension = CreativeExtension()

    override val encapsulatedValue: CreativeExtension get() = creativeExtension

    override fun onVastParserEvent(context: ParserContext, event: ParserEvent, route: String) {
        val parser = requireParser(context, "vastParser", event, "vastParserEvent", route, "route")
        when (event) {
            ParserEvent.START_TAG_EVENT -> {
                // Taken on the start tag, the only point where the column marks this element's
                // opening.
                startColumn = parser.columnNumber
                creativeExtension.type = parser.getAttributeValue(null, "type")
            }
            // Child elements are not inspected; they survive only inside the raw XML cut here.
            ParserEvent.END_TAG_EVENT -> if (parser.name == "CreativeExtension") {
                creativeExtension.xmlString = VastElementHandler.obtainXmlString(context.xmlSource, startColumn, parser.columnNumber)
                creativeExtension.value = creativeExtension.xmlString
            }
            else -> Unit
        }
    }
}
