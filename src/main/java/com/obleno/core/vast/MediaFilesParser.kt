/*
 * Collects the children of a <MediaFiles> element into one MediaFiles model. Each child start tag
 * arrives as NEXT_TAG_EVENT and is dispatched by name to its own parser through
 * context.parseElement; a non-null result is appended to the matching list, and lists other than
 * mediaFileList are created on first use. closedCaptionCount tracks how deeply ClosedCaptionFiles
 * elements are open, so only their direct ClosedCaptionFile children are parsed. At the closing
 * MediaFiles tag the element is marked invalid when no media file was collected, and its raw XML
 * is captured.
 */
package com.obleno.core.vast

import com.ad.core.adFetcher.model.MediaFiles
import com.obleno.core.parser.ElementParsingException
import com.obleno.core.parser.ParserContext
import com.obleno.core.parser.ParserEvent
import com.obleno.core.parser.ParsingException
import com.obleno.core.parser.VastElementHandler
import java.io.IOException
import org.xmlpull.v1.XmlPullParserException

/**
 * The media files parser class responsible for parsing all media files elements of a given VAST creative.
 */
internal class MediaFilesParser : VastElementHandler {
    private var columnNumber: Int? = null

    private val mediaFiles = MediaFiles()
    /**
     * Null when isValid is false, that is when no valid MediaFile was collected, so the caller can
     * drop the whole element.
     */
    override val encapsulatedValue: MediaFiles?
        get() {
            return if (isValid) mediaFiles else null
        }

    var isValid = true

    // nesting depth of <ClosedCaptionFiles> elements
    private var closedCaptionCount = 0

    @Throws(ParsingException::class, ElementParsingException::class, IOException::class,
            IllegalAccessException::class, InstantiationException::class, XmlPullParserException::class)
    override fun onVastParserEvent(context: ParserContext, vastParserEvent: ParserEvent, route: String) {
        val vastParser = requireParser(context, "vastParser", vastParserEvent, "vastParserEvent", route, "route")
        when (vastParserEvent) {
            ParserEvent.START_TAG_EVENT -> {
                columnNumber = vastParser.columnNumber
            }
            ParserEvent.NEXT_TAG_EVENT -> {
                // Children are parsed with this element's route plus MediaFiles, so a MediaFile
                // under an InLine ancestor keeps "InLine" in its route and gets the mandatory
                // checks.
                val mediaFileRoute = ParserContext.addTagToRoute(route, TAG_MEDIA_FILES)
                when (vastParser.name) {
                    MediaFileParser.TAG_MEDIA_FILE -> {
                        val mediaFile = context.parseElement(MediaFileParser::class.java, mediaFileRoute).encapsulatedValue
                        // Invalid media files come back as null and are skipped, so they never
                        // count towards the non-empty check at the end tag.
                        if (mediaFile != null) {
                            mediaFiles.mediaFileList.add(mediaFile)
                        }
                    }
                    "Mezzanine" -> {
                        val mezzanine = context.parseElement(MezzanineFileParser::class.java, mediaFileRoute).encapsulatedValue
                        if (mezzanine != null) {
                            if (mediaFiles.mezzanineList == null) {
                                mediaFiles.mezzanineList = ArrayList()
                            }
                            mediaFiles.mezzanineList?.add(mezzanine)
                        }
                    }
                    "InteractiveCreativeFile" -> {
                        val interactiveCreativeFile = context.parseElement(InteractiveFileParser::class.java, mediaFileRoute).encapsulatedValue
                        if (interactiveCreativeFile != null) {
                            if (mediaFiles.interactiveCreativeFileList == null) {
                                mediaFiles.interactiveCreativeFileList = ArrayList()
                            }
                            mediaFiles.interactiveCreativeFileList?.add(interactiveCreativeFile)
                        }
                    }
                    TAG_CLOSED_CAPTION_FILES -> {
                        // Incremented on open and decremented on close so the depth stays right
                        // across nested or sibling ClosedCaptionFiles blocks; the list is created
                        // here even if no caption file follows.
                        closedCaptionCount++
                        if (mediaFiles.closedCaptionFileList == null) {
                            mediaFiles.closedCaptionFileList = ArrayList()
                        }
                    }
                    "ClosedCaptionFile" -> {
                        // Depth 1 means directly inside one ClosedCaptionFiles block; a
                        // ClosedCaptionFile at depth 0 or 2 is ignored. The list already exists by
                        // then because the opening ClosedCaptionFiles created it.
                        if (closedCaptionCount == 1) {
                            val closedCaptionFile = context.parseElement(
                                    ClosedCaptionFileParser::class.java,
                                    ParserContext.addTagToRoute(mediaFileRoute, TAG_CLOSED_CAPTION_FILES)).encapsulatedValue
                            if (closedCaptionFile != null) {
                                mediaFiles.closedCaptionFileList?.add(closedCaptionFile)
                            }
                        }
                    }
                }
            }
            ParserEvent.END_TAG_EVENT -> {
                when (vastParser.name) {
                    TAG_CLOSED_CAPTION_FILES -> closedCaptionCount--
                    TAG_MEDIA_FILES -> {
                        // Example: three MediaFile children that all fail validation leave the
                        // list empty, which makes the whole MediaFiles element invalid.
                        if (mediaFiles.mediaFileList.size == 0) {
                            isValid = false
                        }
                        mediaFiles.xmlString = VastElementHandler.obtainXmlString(context.xmlSource,
                                columnNumber, vastParser.columnNumber)
                    }
                }
            }
            else -> Unit
        }
    }

    companion object {
        const val TAG_MEDIA_FILES = "MediaFiles"
        const val TAG_CLOSED_CAPTION_FILES = "ClosedCaptionFiles"
    }
}
