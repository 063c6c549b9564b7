/*
 * Parses VAST elements that carry only attributes and a text value, with each subclass filling one
 * model object. LeafElementParser maps the context's events onto three hooks. onStart runs once on
 * the start tag, where attributes are readable. onText runs for each text event, and onEnd runs at
 * the element's own end tag with the raw XML cut from the source. Several subclasses report null
 * instead of their model when the text is missing or blank, so callers can drop those elements.
 */
package com.obleno.core.vast

import com.ad.core.adFetcher.model.AdParameters
import com.ad.core.adFetcher.model.AdSystem
import com.ad.core.adFetcher.model.ClickTracking
import com.ad.core.adFetcher.model.ClosedCaptionFile
import com.ad.core.adFetcher.model.Impression
import com.ad.core.adFetcher.model.InteractiveCreativeFile
import com.ad.core.adFetcher.model.Mezzanine
import com.ad.core.adFetcher.model.UniversalAdId
import com.ad.core.utils.common.extension.toBooleanPermissive
import com.obleno.core.parser.ParserContext
import com.obleno.core.parser.ParserEvent
import com.obleno.core.parser.VastElementHandler
import org.xmlpull.v1.XmlPullParser

/**
 * Base of the elements that hold attributes and one text value: the start tag's attributes go to
 * onStart, the last trimmed text to onText, and the raw XML is cut at the element's own end tag.
 */
internal abstract class LeafElementParser(private val tag: String) : VastElementHandler {
    /**
     * Set on the start tag and read at the end tag; each element gets a new handler, so the value
     * never carries over.
     */
    private var startColumn: Int? = null

    /**
     * Runs while the parser is on this element's start tag, the only point where getAttributeValue
     * returns this element's attributes.
     */
    protected abstract fun onStart(parser: XmlPullParser)
    protected abstract fun onText(text: String)
    protected abstract fun onEnd(xmlString: String?)

    override fun onVastParserEvent(context: ParserContext, event: ParserEvent, route: String) {
        val parser = requireParser(context, "vastParser", event, "vastParserEvent", route, "route")
        when (event) {
            ParserEvent.START_TAG_EVENT -> {
                startColumn = parser.columnNumber
                onStart(parser)
            }
            // Every text event overwrites through onText, including text inside or after child
            // elements, so the last piece wins: <AdSystem>a<x/>b</AdSystem> ends with "b", and
            // trailing whitespace after a child leaves "".
            ParserEvent.TEXT_TAG_EVENT -> onText(parser.text.trim())
            // End tags of children also arrive; the name check limits onEnd to this element's own
            // end tag.
            ParserEvent.END_TAG_EVENT -> if (parser.name == tag) {
                onEnd(VastElementHandler.obtainXmlString(context.xmlSource, startColumn, parser.columnNumber))
            }
            else -> Unit
        }
    }
}

internal class AdSystemParser : LeafElementParser("AdSystem") {
    private val adSystem = AdSystem()
    override val encapsulatedValue: AdSystem get() = adSystem
    /**
     * version is null when the attribute is absent; the model is returned whether or not it has
     * text.
     */
    override fun onStart(parser: XmlPullParser) { adSystem.version = parser.getAttributeValue(null, "version") }
    override fun onText(text: String) { adSystem.value = text }
    override fun onEnd(xmlString: String?) { adSystem.xmlString = xmlString }
}

/** An Impression without a URL is dropped. */
internal class ImpressionParser : LeafElementParser("Impression") {
    private val impression = Impression()
    /**
     * Text is trimmed before it is stored, so <Impression id="1">  </Impression> stores "" and
     * yields null; so does <Impression/>, which sends no text at all.
     */
    override val encapsulatedValue: Impression? get() = if (impression.value.isNullOrEmpty()) null else impression
    override fun onStart(parser: XmlPullParser) { impression.id = parser.getAttributeValue(null, "id") }
    override fun onText(text: String) { impression.value = text }
    override fun onEnd(xmlString: String?) { impression.xmlString = xmlString }
}

internal class UniversalAdIdParser : LeafElementParser("UniversalAdId") {
    val universalAdId = UniversalAdId()
    /**
     * Unlike the URL-bearing elements, a UniversalAdId is returned even when its text is empty.
     */
    override val encapsulatedValue: UniversalAdId get() = universalAdId
    override fun onStart(parser: XmlPullParser) { universalAdId.idRegistry = parser.getAttributeValue(null, "idRegistry") }
    override fun onText(text: String) { universalAdId.value = text }
    override fun onEnd(xmlString: String?) { universalAdId.xmlString = xmlString }
}

internal class AdParametersParser : LeafElementParser("AdParameters") {
    val adParameters = AdParameters()
    override val encapsulatedValue: AdParameters get() = adParameters
    override fun onStart(parser: XmlPullParser) {
        // A missing xmlEncoded attribute leaves the flag null rather than false.
        adParameters.xmlEncoded = parser.getAttributeValue(null, "xmlEncoded")?.toBooleanPermissive()
    }
    override fun onText(text: String) { adParameters.value = text }
    override fun onEnd(xmlString: String?) { adParameters.xmlString = xmlString }
}

/** A ClickTracking without a URL comes back null. */
internal class ClickTrackingParser : LeafElementParser("ClickTracking") {
    private val tracking = ClickTracking()
    /**
     * Exposed as a property as well; it and encapsulatedValue apply the same empty-text check.
     */
    val clickTracking: ClickTracking? get() = if (tracking.value.isNullOrEmpty()) null else tracking
    override val encapsulatedValue: ClickTracking? get() = clickTracking
    override fun onStart(parser: XmlPullParser) { tracking.id = parser.getAttributeValue(null, "id") }
    override fun onText(text: String) { tracking.value = text }
    override fun onEnd(xmlString: String?) { tracking.xmlString = xmlString }
}

internal class MezzanineFileParser : LeafElementParser("Mezzanine") {
    private val mezzanine = Mezzanine()
    override val encapsulatedValue: Mezzanine? get() = if (mezzanine.value.isNullOrEmpty()) null else mezzanine
    override fun onStart(parser: XmlPullParser) {
        mezzanine.delivery = parser.getAttributeValue(null, "delivery")
        mezzanine.type = parser.getAttributeValue(null, "type")
        // Sizes that are not plain integers become null: width="640px" gives null and width="640"
        // gives 640.
        mezzanine.width = parser.getAttributeValue(null, "width")?.toIntOrNull()
        mezzanine.height = parser.getAttributeValue(null, "height")?.toIntOrNull()
    }
    override fun onText(text: String) { mezzanine.value = text }
    override fun onEnd(xmlString: String?) { mezzanine.xmlString = xmlString }
}

internal class InteractiveFileParser : LeafElementParser("InteractiveCreativeFile") {
    private val file = InteractiveCreativeFile()
    /**
     * Kept only when its URL text is non-empty; variableDuration stays null when the attribute is
     * absent.
     */
    override val encapsulatedValue: InteractiveCreativeFile? get() = if (file.value.isNullOrEmpty()) null else file
    override fun onStart(parser: XmlPullParser) {
        file.type = parser.getAttributeValue(null, "type")
        file.apiFramework = parser.getAttributeValue(null, "apiFramework")
        file.variableDuration = parser.getAttributeValue(null, "variableDuration")?.toBooleanPermissive()
    }
    override fun onText(text: String) { file.value = text }
    override fun onEnd(xmlString: String?) { file.xmlString = xmlString }
}

internal class ClosedCaptionFileParser : LeafElementParser("ClosedCaptionFile") {
    private val file = ClosedCaptionFile()
    /**
     * type and language may be null; only the text decides whether the file is kept.
     */
    override val encapsulatedValue: ClosedCaptionFile? get() = if (file.value.isNullOrEmpty()) null else file
    override fun onStart(parser: XmlPullParser) {
        file.type = parser.getAttributeValue(null, "type")
        file.language = parser.getAttributeValue(null, "language")
    }
    override fun onText(text: String) { file.value = text }
    override fun onEnd(xmlString: String?) { file.xmlString = xmlString }
}
