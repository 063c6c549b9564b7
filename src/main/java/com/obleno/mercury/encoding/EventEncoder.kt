/*
 * Copies a stored payload into a protobuf ByteString, so later changes to the array do not reach
 * the encoded value.
 */
package com.obleno.mercury.encoding

import com.google.protobuf.ByteString

/**
 * Turns a stored event payload into the bytes of a packet; an empty payload has nothing to send
 * and gives null.
 */
class EventEncoder {
    fun encode(event: ByteArray): ByteString? = if (event.isEmpty()) null else ByteString.copyFrom(event)
}
