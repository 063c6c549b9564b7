/*
 * Gives StreamParser the first stream line of M3U text, or null when the text holds only comments
 * or blank lines.
 */
package com.calteto.syrifen_kernel.utils;

/**
 * M3U playlist: one entry per line; blank lines and lines starting with '#' (the #EXTM3U header
 * and #EXTINF directives) are not entries.
 */
public class M3uParser extends StreamParser {

    public M3uParser(String stationUrl, Callback callback) {
        super(stationUrl, callback);
    }

    @Override
    String parse(String playlist) {
        for (String line : playlist.split("\\r?\\n")) {
            // Trimming also removes a leftover carriage return or padding. Entries after the first
            // are ignored.
            String entry = line.trim();
            if (!entry.isEmpty() && !entry.startsWith("#")) {
                return entry;
            }
        }
        return null;
    }
}
