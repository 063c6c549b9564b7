/*
 * Builds one MediaFile model from a <MediaFile> element and decides whether it is usable. The
 * start tag copies each known attribute, converting numbers with toIntOrNull and flags with
 * toBooleanPermissive, and text events set the trimmed value. The closing MediaFile tag runs the
 * InLine checks and captures the raw XML. The outcome lives in isValid, and encapsulatedValue
 * returns null once it is false, which lets MediaFilesParser drop the file.
 */
package com.obleno.core.vast

import com.ad.core.adFetcher.model.MediaFile
import com.ad.core.utils.common.extension.toBooleanPermissive
import com.obleno.core.parser.ParserContext
import com.obleno.core.parser.ParserEvent
import com.obleno.core.parser.VastElementHandler

/**
 * The media file parser class responsible for parsing all media file elements of a given VAST creative.
 */
internal class MediaFileParser : VastElementHandler {
    private var columnNumber: Int? = null

    private val mediaFile = MediaFile()
    /**
     * Null signals an invalid file to the caller; read it only after the end tag, since validation
     * happens there.
     */
    override val encapsulatedValue: MediaFile?
        get() {
            return if (isValid) mediaFile else null
        }

    /**
     * Starts true, and this class only ever sets it to false, on the closing tag; nothing here
     * resets it, so one failed check is final for this instance.
     */
    var isValid = true

    /**
     * Raw attribute strings kept alongside the model so the end-tag check can tell an absent
     * attribute (null) from a present one, independent of the model's own defaults.
     */
    private var delivery: String? = null
    private var width: String? = null
    private var height: String? = null
    private var type: String? = null

    override fun onVastParserEvent(context: ParserContext, vastParserEvent: ParserEvent, route: String) {
        val vastParser = requireParser(context, "vastParser", vastParserEvent, "vastParserEvent", route, "route")
        when (vastParserEvent) {
            ParserEvent.START_TAG_EVENT -> {
                columnNumber = vastParser.columnNumber
                delivery = vastParser.getAttributeValue(null, ATTRIBUTE_MEDIA_FILE_DELIVERY)
                // The model field is only overwritten when the attribute is present; otherwise it
                // keeps its default.
                if (delivery != null) mediaFile.delivery = delivery!!
                type = vastParser.getAttributeValue(null, ATTRIBUTE_MEDIA_FILE_TYPE)
                if (type != null) mediaFile.type = type!!
                width = vastParser.getAttributeValue(null, ATTRIBUTE_MEDIA_FILE_WIDTH)
                if (width != null) {
                    // A present but non-numeric width becomes 0, e.g. width="auto" gives 0, which
                    // later fails the InLine size check for non-audio files.
                    mediaFile.width = width?.toIntOrNull() ?: 0
                }

                height = vastParser.getAttributeValue(null, ATTRIBUTE_MEDIA_FILE_HEIGHT)
                if (height != null) {
                    mediaFile.height = height?.toIntOrNull() ?: 0
                }

                mediaFile.codec = vastParser.getAttributeValue(null, ATTRIBUTE_MEDIA_FILE_CODEC)
                mediaFile.id = vastParser.getAttributeValue(null, ATTRIBUTE_MEDIA_FILE_ID)

                // The bitrate values follow the same rule: an absent attribute leaves the default,
                // and unparseable text stores 0.
                vastParser.getAttributeValue(null, ATTRIBUTE_MEDIA_FILE_BITRATE)?.let {
                    mediaFile.bitrate = it.toIntOrNull() ?: 0
                }
                vastParser.getAttributeValue(null, ATTRIBUTE_MEDIA_FILE_MIN_BITRATE)?.let {
                    mediaFile.minBitrate = it.toIntOrNull() ?: 0
                }
                vastParser.getAttributeValue(null, ATTRIBUTE_MEDIA_FILE_MAX_BITRATE)?.let {
                    mediaFile.maxBitrate = it.toIntOrNull() ?: 0
                }

                vastParser.getAttributeValue(null, ATTRIBUTE_MEDIA_FILE_SCALABLE)?.let {
                    mediaFile.scalable = it.toBooleanPermissive()
                }
                vastParser.getAttributeValue(null, ATTRIBUTE_MEDIA_FILE_MAINTAIN_ASPECT_RATIO)?.let {
                    mediaFile.maintainAspectRatio = it.toBooleanPermissive()
                }
                mediaFile.apiFramework =
                        vastParser.getAttributeValue(null, ATTRIBUTE_MEDIA_FILE_API_FRAMEWORK)
                vastParser.getAttributeValue(null, ATTRIBUTE_MEDIA_FILE_FILE_SIZE)?.let {
                    mediaFile.fileSize = it.toIntOrNull() ?: 0
                }
                mediaFile.mediaType = vastParser.getAttributeValue(null, ATTRIBUTE_MEDIA_FILE_MEDIA_TYPE)
            }
            ParserEvent.TEXT_TAG_EVENT -> {
                val eval = vastParser.text
                // Whitespace-only text trims to an empty string, which fails the InLine value
                // check.
                mediaFile.value = eval.trim()
            }
            ParserEvent.END_TAG_EVENT -> {
                if (vastParser.name == TAG_MEDIA_FILE) {

                    // Mandatory checks for inline media files: delivery and type attributes and a value are required,
                    // and non-audio files also need non-zero width and height attributes
                    if (route.contains("InLine")) {
                        // delivery and type are tested through the raw strings, so an absent
                        // attribute fails here even though the model keeps a default.
                        if (delivery == null || type == null || mediaFile.value.isEmpty()) {
                            isValid = false
                        }
                        // Example: type="audio/mpeg" skips the size check, while type="video/mp4"
                        // with width="640" and no height attribute sets isValid to false.
                        if (!mediaFile.type.contains("audio")) {
                            if (mediaFile.width==0 || mediaFile.height==0 || mediaFile.height == null || mediaFile.width == null || width == null || height == null) {
                                isValid = false
                            }
                        }
                    }
                    // Raw XML is captured whether or not validation passed, and media files
                    // outside an InLine route are never checked.
                    mediaFile.xmlString = VastElementHandler.obtainXmlString(context.xmlSource,
                            columnNumber, vastParser.columnNumber)
                }
            }
            else -> Unit
        }
    }

    companion object {
        const val TAG_MEDIA_FILE = "MediaFile"
        const val ATTRIBUTE_MEDIA_FILE_DELIVERY = "delivery"
        const val ATTRIBUTE_MEDIA_FILE_TYPE = "type"
        const val ATTRIBUTE_MEDIA_FILE_WIDTH = "width"
        const val ATTRIBUTE_MEDIA_FILE_HEIGHT = "height"
        const val ATTRIBUTE_MEDIA_FILE_CODEC = "codec"
        const val ATTRIBUTE_MEDIA_FILE_ID = "id"
        const val ATTRIBUTE_MEDIA_FILE_BITRATE = "bitrate"
        const val ATTRIBUTE_MEDIA_FILE_MIN_BITRATE = "minBitrate"
        const val ATTRIBUTE_MEDIA_FILE_MAX_BITRATE = "maxBitrate"
        const val ATTRIBUTE_MEDIA_FILE_SCALABLE = "scalable"
        const val ATTRIBUTE_MEDIA_FILE_MAINTAIN_ASPECT_RATIO = "maintainAspectRatio"
        const val ATTRIBUTE_MEDIA_FILE_API_FRAMEWORK = "apiFramework"
        const val ATTRIBUTE_MEDIA_FILE_FILE_SIZE = "fileSize"
        const val ATTRIBUTE_MEDIA_FILE_MEDIA_TYPE = "mediaType"
    }
}
