/*
 * Defines the two failure levels the VAST parser throws, the whole document versus one element,
 * with shorter aliases for both and a value error whose message names the offending value and tag.
 */
package com.obleno.core.parser

/** The document as a whole cannot be parsed (e.g. it ends inside an element). */
open class VastParserException(message: String, cause: Throwable? = null) : Exception(message, cause)

/** One element cannot be parsed. */
open class VastElementException(message: String, cause: Throwable? = null) : Exception(message, cause)

typealias ParsingException = VastParserException

typealias ElementParsingException = VastElementException

/** An element holds a value its tag does not accept, e.g. a non-numeric Expires. */
class InvalidValueException(val value: String, val tag: String) :
    VastElementException("Invalid value '$value' for <$tag>")
