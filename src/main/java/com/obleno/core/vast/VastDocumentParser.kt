/*
 * Reacts to parser events for the root element. The start event records its version. Each <Ad>
 * child is handed to AdParser through the same ParserContext, with VAST added to the route.
 */
package com.obleno.core.vast

import com.ad.core.adFetcher.model.Ad
import com.obleno.core.parser.ParserContext
import com.obleno.core.parser.ParserEvent
import com.obleno.core.parser.VastElementHandler

/**
 * The root <VAST> element: its version and every <Ad> in it that parsed to a value, in document
 * order. Start it with ParserContext(xml).parseDocument(VastDocumentParser::class.java).
 */
class VastDocumentParser : VastElementHandler {
    /**
     * Null until the start event arrives, and it stays null if the root element has no version
     * attribute.
     */
    var version: String? = null
        private set
    private val ads = mutableListOf<Ad>()

    /**
     * Returns the backing list itself, so ads added by later events also show up in a value read
     * earlier.
     */
    override val encapsulatedValue: List<Ad> get() = ads

    override fun onVastParserEvent(context: ParserContext, event: ParserEvent, route: String) {
        val parser = context.vastParser
        when (event) {
            ParserEvent.START_TAG_EVENT -> version = parser.getAttributeValue(null, "version")
            ParserEvent.NEXT_TAG_EVENT -> if (parser.name == AdParser.TAG_AD) {
                context.parseElement(AdParser::class.java, ParserContext.addTagToRoute(route, TAG_VAST))
                    .encapsulatedValue?.let { ads.add(it) }
            }
            else -> Unit
        }
    }

    companion object {
        const val TAG_VAST = "VAST"
    }
}
