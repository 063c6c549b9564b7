/*
 * Gives StreamParser the first non-empty FileN value of PLS text, or null when there is none.
 */
package com.calteto.syrifen_kernel.utils;

/**
 * PLS playlist: an INI-style [playlist] section whose FileN=url keys name the streams; Title,
 * Length, NumberOfEntries and Version lines are not entries.
 */
public class PlsParser extends StreamParser {

    public PlsParser(String stationUrl, Callback callback) {
        super(stationUrl, callback);
    }

    @Override
    String parse(String playlist) {
        for (String line : playlist.split("\\r?\\n")) {
            int equals = line.indexOf('=');
            // The key is matched by its lower-cased prefix, so "File1" and "file2" both count, and
            // entries go by line order, not by N. The check equals > 0 skips lines that begin with
            // '='.
            if (equals > 0 && line.substring(0, equals).trim().toLowerCase().startsWith("file")) {
                // Only the first '=' splits the line, so a URL with a query string keeps its own
                // '=' signs.
                String entry = line.substring(equals + 1).trim();
                if (!entry.isEmpty()) {
                    return entry;
                }
            }
        }
        return null;
    }
}
