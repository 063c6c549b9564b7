/*
 * Checks that M3uParser.parse and PlsParser.parse take a playlist body and return its first stream
 * URL, or null when there is none. The results are asserted directly, so the callback passed to
 * the constructors does nothing.
 */
package com.calteto.syrifen_kernel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class PlaylistParserTest {

    /**
     * Ignores both outcomes; only the return values of parse are checked here.
     */
    private static final StreamParser.Callback NONE = new StreamParser.Callback() {
        @Override
        public void onUrlParsed(String url) {
        }

        @Override
        public void failedToParseUrl() {
        }
    };

    @Test
    public void m3uGivesTheFirstEntryPastDirectivesAndBlankLines() {
        M3uParser parser = new M3uParser("http://host/a.m3u", NONE);

        // CRLF endings, blank lines and lines starting with '#' are skipped and the entry is
        // trimmed of its spaces; the backup URL is never returned. A body that has only directives
        // gives null.
        assertEquals("http://host/live", parser.parse("#EXTM3U\r\n\r\n#EXTINF:-1,Station\r\n  http://host/live  \r\nhttp://host/backup\r\n"));
        assertNull(parser.parse("#EXTM3U\n#EXTINF:-1,Station\n\n"));
    }

    @Test
    public void plsGivesTheFirstFileEntryOnly() {
        PlsParser parser = new PlsParser("http://host/a.pls", NONE);

        // The lowercase "file1" key is accepted and the later File2 is ignored; an empty File1
        // value gives null rather than an empty string.
        assertEquals("http://host/live", parser.parse("[playlist]\nNumberOfEntries=2\nTitle1=Station\nfile1=http://host/live\nFile2=http://host/backup\nVersion=2\n"));
        assertNull(parser.parse("[playlist]\nNumberOfEntries=0\nFile1=\nVersion=2\n"));
    }
}
