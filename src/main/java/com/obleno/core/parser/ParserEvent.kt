package com.obleno.core.parser

/**
 * The events a ParserContext hands to a VastElementHandler while it walks one element.
 */
enum class ParserEvent {
    /** Once, with the parser on the handler's own start tag. */
    START_TAG_EVENT,
    /** For every start tag inside the element that an earlier handler did not consume. */
    NEXT_TAG_EVENT,
    /** For text (CDATA included) inside the element. */
    TEXT_TAG_EVENT,
    /** For every end tag inside the element, and last for the element's own end tag. */
    END_TAG_EVENT
}
