/*
 * Resolves a link to file URLs keyed by itag in three stages. execute pulls the 11-character id
 * out of the link. extract then downloads the watch page on a shared background thread and reads
 * the embedded player JSON. The result is posted back to the main thread. Every failure (no id, an
 * HTTP error, missing JSON or a parse exception) ends as a null map, so onUrisAvailable runs once
 * per execute call.
 */
package com.calteto.syrifen_kernel.utils.youtube;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Finds the playable files of a YouTube video, keyed by itag. The video id is read from a watch,
 * share, embed or shorts link; the watch page is fetched and the formats it lists with a plain URL
 * are collected (formats with a ciphered signature are left out). The work runs on a background
 * thread and onUrisAvailable is called on the main thread, with null files when nothing could be
 * resolved. The site is read from the system property "syrifen.youtube.endpoint".
 */
public abstract class YouTubeUriExtractor {

    /**
     * Takes the id that follows youtu.be/, a v= parameter, /embed/ or /shorts/; the id is exactly
     * 11 letters, digits, '_' or '-'. E.g. "&v=abcdefghijk&t=5" gives "abcdefghijk". find() uses
     * the first match.
     */
    private static final Pattern VIDEO_ID = Pattern.compile("(?:youtu\\.be/|[?&]v=|/embed/|/shorts/)([A-Za-z0-9_-]{11})");
    private static final String PLAYER_RESPONSE = "ytInitialPlayerResponse";
    /**
     * Static and single-threaded, so extractions from all instances run one after another, in the
     * order they were submitted.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Bound to the main looper, so onUrisAvailable lands on the UI thread whichever thread called
     * execute.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public YouTubeUriExtractor(Context context) {
    }

    public abstract void onUrisAvailable(String videoId, String videoTitle, SparseArray<YtFile> ytFiles);

    public void execute(String url) {
        executor.execute(() -> {
            // A null link is matched as empty text, finds no id and ends with all three arguments
            // null.
            Matcher matcher = VIDEO_ID.matcher(url == null ? "" : url);
            String videoId = matcher.find() ? matcher.group(1) : null;
            // A one-slot array, because the lambda cannot assign a captured local; extract writes
            // the title into it.
            String[] title = new String[1];
            SparseArray<YtFile> files = videoId == null ? null : extract(videoId, title);
            mainHandler.post(() -> onUrisAvailable(videoId, title[0], files));
        });
    }

    private static SparseArray<YtFile> extract(String videoId, String[] title) {
        String host = System.getProperty("syrifen.youtube.endpoint", "https://www.youtube.com");
        Request request = new Request.Builder().url(host + "/watch?v=" + videoId).build();
        // A fresh client is built for each extraction. try-with-resources closes the response on
        // every return.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            String page = response.body().string();
            int name = page.indexOf(PLAYER_RESPONSE);
            // The first '{' after the variable name begins the player JSON. A page without the
            // name or without that brace gives null.
            int start = name < 0 ? -1 : page.indexOf('{', name);
            if (start < 0) {
                return null;
            }
            // The player response is one JSON object followed by more script; the reader stops
            // at the end of that object.
            JsonReader reader = new JsonReader(new StringReader(page.substring(start)));
            reader.setLenient(true);
            JsonObject player = JsonParser.parseReader(reader).getAsJsonObject();
            if (player.has("videoDetails")) {
                // A videoDetails object without a title throws here, and the catch turns that into
                // null files. A title read before a later failure stays set.
                title[0] = player.getAsJsonObject("videoDetails").get("title").getAsString();
            }
            // getAsJsonObject returns null for a missing member, which the check below handles. A
            // value that is not an object throws, and that also ends as null.
            JsonObject streamingData = player.getAsJsonObject("streamingData");
            if (streamingData == null) {
                return null;
            }
            SparseArray<YtFile> files = new SparseArray<>();
            // Both lists go into one map, so an itag found in both keeps its adaptiveFormats
            // entry.
            for (String list : new String[]{"formats", "adaptiveFormats"}) {
                if (streamingData.has(list)) {
                    for (JsonElement format : streamingData.getAsJsonArray(list)) {
                        JsonObject f = format.getAsJsonObject();
                        // Formats without a plain url, such as those carrying only a signature
                        // cipher, are skipped.
                        if (f.has("url") && f.has("itag")) {
                            files.put(f.get("itag").getAsInt(), new YtFile(f.get("url").getAsString()));
                        }
                    }
                }
            }
            // An empty map is reported as null, so callers get either null or at least one file.
            return files.size() > 0 ? files : null;
        } catch (Exception e) {
            return null;
        }
    }
}
