/*
 * Builds a ViewableImpression from one ViewableImpression element. It takes the id attribute at
 * the start tag, sorts each child's text by tag name into the viewable, view-undetermined and
 * not-viewable lists, and records the raw XML span at the closing tag.
 */
package com.obleno.core.vast

import com.ad.core.adFetcher.model.ViewableImpression
import com.obleno.core.parser.ParserContext
import com.obleno.core.parser.ParserEvent
import com.obleno.core.parser.VastElementHandler
import com.obleno.core.parser.VastParserException
import java.io.IOException
import org.xmlpull.v1.XmlPullParserException

internal class ViewableImpressionParser : VastElementHandler {

    companion object {
        const val TAG_VIEWABLE_IMPRESSION = "ViewableImpression"
        const val TAG_VIEWABLE = "Viewable"
        const val TAG_VIEW_UNDETERMINED = "ViewUndetermined"
        const val TAG_NOT_VIEWABLE = "NotViewable"

        const val ATTRIBUTE_VIEWABLE_IMPRESSION_ID = "id"
    }

    private var startColumn: Int? = null
    private val viewableImpression =
        ViewableImpression()

    override val encapsulatedValue: ViewableImpression get() = viewableImpression

    @Throws(VastParserException::class, IOException::class, XmlPullParserException::class)
    override fun onVastParserEvent(vastParser: ParserContext, vastParserEvent: ParserEvent, route: String) {
        val parser = vastParser.vastParser
        when (vastParserEvent) {
            ParserEvent.START_TAG_EVENT -> {
                startColumn = parser.columnNumber
                // Null when the id attribute is absent.
                viewableImpression.viewableImpressionId = parser.getAttributeValue(
                    null,
                    ATTRIBUTE_VIEWABLE_IMPRESSION_ID
                )
            }
            ParserEvent.NEXT_TAG_EVENT -> {
                // The string is read for every child tag before the name is checked, so tags with
                // other names also have their string read, which is then discarded. When
                // parseStringElement yields null, an empty string is added instead.
                val trackingUrl = vastParser.parseStringElement()?: ""
                when (parser.name) {
                    // The lists only grow, so repeated Viewable tags each add an entry in document
                    // order.
                    TAG_VIEWABLE -> viewableImpression.viewable.add(trackingUrl)
                    TAG_VIEW_UNDETERMINED -> viewableImpression.viewUndetermined.add(trackingUrl)
                    TAG_NOT_VIEWABLE -> viewableImpression.notViewable.add(trackingUrl)
                }
            }
            ParserEvent.END_TAG_EVENT -> {
                when (parser.name) {
                    // Only the element's own closing tag records xmlString; closing tags with
                    // other names fall through.
                    TAG_VIEWABLE_IMPRESSION -> {
                        viewableImpression.xmlString = VastElementHandler.obtainXmlString(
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
