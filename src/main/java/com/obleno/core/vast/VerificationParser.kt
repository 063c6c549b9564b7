/*
 * Fills one Verification from parser events. The start event records the vendor and the column
 * where the element opens. Each known child is handed to its own parser through the ParserContext,
 * and the result is appended to a list created on first use. The end event cuts the element's raw
 * XML out of the source between the two recorded columns. The null check in encapsulatedValue runs
 * on every read, so a read taken midway can give null or a half-filled object.
 */
package com.obleno.core.vast

import com.ad.core.adFetcher.model.Verification
import com.obleno.core.parser.ParserContext
import com.obleno.core.parser.ParserEvent
import com.obleno.core.parser.VastElementHandler

/**
 * Parses one <Verification>: vendor, its script resources, its tracking events and parameters. A
 * verification without any resource comes back null.
 */
internal class VerificationParser : VastElementHandler {
    /**
     * Column of the opening tag. It is kept from the start event until the end event needs it to
     * slice the raw XML.
     */
    private var startColumn: Int? = null
    private val verification = Verification()

    override val encapsulatedValue: Verification?
        get() = if (verification.javaScriptResources.isNullOrEmpty() && verification.executableResources.isNullOrEmpty()) null else verification

    override fun onVastParserEvent(context: ParserContext, event: ParserEvent, route: String) {
        val parser = requireParser(context, "vastParser", event, "vastParserEvent", route, "route")
        // Route handed to the child parsers: this element's tag appended to the incoming route.
        val elementRoute = ParserContext.addTagToRoute(route, TAG_VERIFICATION)
        when (event) {
            ParserEvent.START_TAG_EVENT -> {
                startColumn = parser.columnNumber
                verification.vendor = parser.getAttributeValue(null, "vendor")
            }
            // Tags not listed here are ignored. VerificationParameters keeps only the element's
            // text, and a later one replaces an earlier one.
            ParserEvent.NEXT_TAG_EVENT -> when (parser.name) {
                JavaScriptResourceParser.TAG_JAVASCRIPT_RESOURCE -> {
                    val resource = context.parseElement(JavaScriptResourceParser::class.java, elementRoute).encapsulatedValue
                    verification.javaScriptResources = (verification.javaScriptResources ?: ArrayList()).apply { add(resource) }
                }
                ExecutableResourceParser.TAG_EXECUTABLE_RESOURCE -> {
                    val resource = context.parseElement(ExecutableResourceParser::class.java, elementRoute).encapsulatedValue
                    verification.executableResources = (verification.executableResources ?: ArrayList()).apply { add(resource) }
                }
                TrackingVerificationParser.TAG_TRACKING_EVENT -> {
                    val tracking = context.parseElement(TrackingVerificationParser::class.java, elementRoute).encapsulatedValue
                    verification.trackingEvents = (verification.trackingEvents ?: ArrayList()).apply { add(tracking) }
                }
                "VerificationParameters" -> verification.verificationParameters = context.parseStringElement()
            }
            ParserEvent.END_TAG_EVENT -> if (parser.name == TAG_VERIFICATION) {
                verification.xmlString = VastElementHandler.obtainXmlString(context.xmlSource, startColumn, parser.columnNumber)
            }
            else -> Unit
        }
    }

    companion object {
        const val TAG_VERIFICATION = "Verification"
    }
}
