/*
 * Holds one resolved file URL; the package-private constructor limits creation to this package.
 */
package com.calteto.syrifen_kernel.utils.youtube;

/**
 * One playable file of a YouTube video (YouTubeUriExtractor keys them by format number, itag).
 */
public class YtFile {

    private final String url;

    YtFile(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
