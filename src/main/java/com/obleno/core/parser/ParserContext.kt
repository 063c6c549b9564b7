/*
 * Wraps one VAST document in a single pull parser and walks it element by element, handing each
 * element to a VastElementHandler created by reflection. parseDocument skips to the root start tag
 * and calls parseElement. parseElement feeds START, NEXT, TEXT and END events to the handler until
 * the parser is back on that element's own end tag. Handlers recurse through parseElement or
 * parseStringElement for their children, which consumes each child so the outer loop resumes after
 * it. The parser's position is the state all handlers share: every call must begin on a start tag
 * and leaves the parser on the matching end tag.
 */
package com.obleno.core.parser

import android.util.Xml
import com.ad.core.utils.common.extension.deleteNewLineAndTrim
import java.io.IOException
import java.io.StringReader
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * Holds the pull parser over one VAST document and drives the element handlers.
 *
 * The document is read as one line (newlines removed), so the parser's column numbers are
 * character offsets into xmlSource and handlers can cut their raw XML out of it.
 */
class ParserContext(xml: String, val forceValid: Boolean = false, val offlineMode: Boolean = false) {

    val xmlSource: String? = xml.deleteNewLineAndTrim()
    val rawXml: String? get() = xmlSource

    /**
     * Namespace processing is off, so getName returns prefixed names as written and xmlns
     * declarations read as ordinary attributes.
     */
    val vastParser: XmlPullParser = Xml.newPullParser().apply {
        setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
        setInput(StringReader(xmlSource))
    }

    /**
     * Moves to the document's root element and parses it with the given handler.
     */
    @Throws(VastParserException::class, IOException::class, XmlPullParserException::class)
    fun <T : VastElementHandler> parseDocument(clazz: Class<T>): T {
        // Skips whatever events come before the root's start tag; a document that reaches
        // END_DOCUMENT without one is rejected.
        var event = vastParser.eventType
        while (event != XmlPullParser.START_TAG) {
            if (event == XmlPullParser.END_DOCUMENT) throw VastParserException("No root element")
            event = vastParser.next()
        }
        // The root gets an empty route, so addTagToRoute gives its children routes that begin with
        // the root's own name.
        return parseElement(clazz, "")
    }

    /**
     * Parses the element whose start tag the parser is on with a new handler of the given class and
     * returns the handler, with the parser left on the element's end tag.
     */
    @Throws(
        VastParserException::class,
        VastElementException::class,
        IOException::class,
        IllegalAccessException::class,
        InstantiationException::class,
        XmlPullParserException::class
    )
    fun <T : VastElementHandler> parseElement(clazz: Class<T>, route: String): T {
        // A fresh handler per element means no state carries over between elements; the class
        // needs an accessible no-arg constructor, or reflection throws here.
        val handler = clazz.getDeclaredConstructor().newInstance()
        // XmlPullParser reports the same depth on an element's end tag as on its start tag, and
        // this is how the loop recognises this element's own end.
        val depth = vastParser.depth
        handler.onVastParserEvent(this, ParserEvent.START_TAG_EVENT, route)
        while (true) {
            // Each child start tag is offered to the handler. If the handler consumes the child
            // with parseElement or parseStringElement, the next call here continues after the
            // child's end tag; otherwise the child's text and end tag also come through this loop.
            when (vastParser.next()) {
                XmlPullParser.START_TAG -> handler.onVastParserEvent(this, ParserEvent.NEXT_TAG_EVENT, route)
                XmlPullParser.TEXT -> handler.onVastParserEvent(this, ParserEvent.TEXT_TAG_EVENT, route)
                XmlPullParser.END_TAG -> {
                    handler.onVastParserEvent(this, ParserEvent.END_TAG_EVENT, route)
                    // Nested end tags sit deeper and only produce an event: for <A><B/></A> with A
                    // at depth 1, B's end tag is at depth 2 and is passed on, while A's is at
                    // depth 1 and returns.
                    if (vastParser.depth == depth) return handler
                }
                XmlPullParser.END_DOCUMENT -> throw VastParserException("Document ended inside $route")
            }
        }
    }

    /**
     * Reads the trimmed text of the element whose start tag the parser is on, null when it has
     * none, and leaves the parser on that element's end tag.
     */
    @Throws(VastParserException::class, IOException::class, XmlPullParserException::class)
    fun parseStringElement(): String? {
        val depth = vastParser.depth
        // Stays null when no text event arrives, as for <Url/> or <Url></Url>; text made only of
        // whitespace gives "" instead.
        var text: String? = null
        while (true) {
            when (vastParser.next()) {
                // Pieces are appended in order, including text inside nested elements: <Url> a
                // <b>c</b> </Url> collects " a c ", which becomes "a c" after the trim.
                XmlPullParser.TEXT -> text = (text ?: "") + vastParser.text
                // Only the end tag at the starting depth returns, so the end tags of nested
                // elements do not cut the text short.
                XmlPullParser.END_TAG -> if (vastParser.depth == depth) return text?.trim()
                XmlPullParser.END_DOCUMENT -> throw VastParserException("Document ended inside a text element")
            }
        }
    }

    /**
     * An empty route stands for the root, so no leading slash is added: addTagToRoute("", "VAST")
     * is "VAST" and addTagToRoute("VAST", "Ad") is "VAST/Ad".
     */
    companion object {
        /** A route is the chain of ancestor tag names, e.g. "VAST/Ad/InLine/Creatives". */
        fun addTagToRoute(route: String, tag: String): String = if (route.isEmpty()) tag else "$route/$tag"
    }
}
