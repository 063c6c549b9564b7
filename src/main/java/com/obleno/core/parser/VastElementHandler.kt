/*
 * Declares the contract that ParserContext.parseElement drives for every VAST element, plus
 * helpers shared by all handlers. A handler calls requireParser first to get the shared pull
 * parser. It records the parser column at its start tag and passes that column to obtainXmlString
 * at its end tag, which copies its element's raw text out of ParserContext.xmlSource.
 */
package com.obleno.core.parser

import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * One VAST element: ParserContext.parseElement creates a handler with its no-arg constructor and
 * drives it with ParserEvents until the element's end tag; the handler then hands out its model
 * through encapsulatedValue.
 */
interface VastElementHandler {

    /**
     * The model built from the element, or null when the element failed its own checks.
     */
    val encapsulatedValue: Any?

    @Throws(
        VastParserException::class,
        VastElementException::class,
        IOException::class,
        IllegalAccessException::class,
        InstantiationException::class,
        XmlPullParserException::class
    )
    fun onVastParserEvent(context: ParserContext, event: ParserEvent, route: String)

    /**
     * Checks the arguments of onVastParserEvent and returns the pull parser of the context.
     */
    fun requireParser(
        context: ParserContext?,
        contextName: String,
        event: ParserEvent?,
        eventName: String,
        route: String?,
        routeName: String
    ): XmlPullParser {
        // Each failure throws IllegalArgumentException carrying the caller-supplied name, e.g.
        // "route must not be null".
        requireNotNull(context) { "$contextName must not be null" }
        requireNotNull(event) { "$eventName must not be null" }
        requireNotNull(route) { "$routeName must not be null" }
        return context.vastParser
    }

    /**
     * Instance shortcut for handlers; it only forwards to the companion function.
     */
    fun obtainXmlString(xml: String?, startColumn: Int?, endColumn: Int): String? =
        Companion.obtainXmlString(xml, startColumn, endColumn)

    companion object {
        /**
         * Cuts one element out of the one-line source. The pull parser reports the column after
         * the current token, so the start column points just past the start tag: the slice begins
         * at that tag's '<' and ends after the end tag.
         */
        fun obtainXmlString(xml: String?, startColumn: Int?, endColumn: Int): String? {
            // The backward search starts at startColumn - 2, so a start column below 2 leaves no
            // index to search from.
            if (xml == null || startColumn == null || startColumn < 2) return null
            // With startColumn 10 the search for '<' begins at index 8, the start tag's last
            // character, and walks back to the tag's opening; with endColumn 16 the cut ends
            // before index 15.
            val start = xml.lastIndexOf('<', startColumn - 2)
            val end = endColumn - 1
            // Rejects a missing '<', an end past the source and an end before the start; end equal
            // to start gives an empty string.
            if (start < 0 || end > xml.length || end < start) return null
            return xml.substring(start, end)
        }
    }
}
