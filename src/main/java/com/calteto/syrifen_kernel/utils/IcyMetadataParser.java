/*
 * Polls a radio stream's ICY metadata every ten seconds through one shared instance. setStreamUrl
 * picks the stream, and retrieveMetadata starts a Timer whose task sends an asynchronous OkHttp
 * request asking for inline metadata. onResponse reads bytes up to the first metadata block,
 * parses its key='value' pairs, stores them and hands them to the callback. getArtist, getTitle
 * and getSongInfo read the stored StreamTitle, and stopRetrieving cancels the timer.
 */
package com.calteto.syrifen_kernel.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class IcyMetadataParser implements Callback {
    private static final String TAG = IcyMetadataParser.class.getCanonicalName();
    private static IcyMetadataParser instance;
    Timer timer = new Timer();
    TimerTask task;
    protected String streamUrl;
    private Map<String, String> metadata;
    MetadataCallback callback;

    private boolean isError;

    /**
     * Lazily creates the shared instance and clears isError on every call, not only the first.
     */
    public static IcyMetadataParser getInstance() {
        if (instance == null) {
            instance = new IcyMetadataParser();
        }
        instance.isError = false;
        return instance;
    }

    public static void stopRetrieving() {
        if (instance == null) return;
        instance.stopRetrievingMetadata();
    }

    /**
     * Splits StreamTitle at the first '-': "Artist - Song" gives "Artist" and "A-B - Song" gives
     * "A"; with no dash the artist is empty.
     */
    public String getArtist() {
        if (metadata != null && metadata.containsKey("StreamTitle")) {
            String streamTitle = metadata.get("StreamTitle");
            if (!streamTitle.contains("-")) return "";
            return streamTitle.substring(0, streamTitle.indexOf("-")).trim();
        }
        return "";
    }

    public String getSongInfo() {
        if (metadata != null && metadata.containsKey("StreamTitle")) {
            return metadata.get("StreamTitle");
        }
        return "";
    }

    /**
     * Takes the text after the first '-', trimmed, so "Artist - Song" gives "Song"; with no dash
     * the whole title is returned trimmed.
     */
    public String getTitle() {
        if (metadata != null && metadata.containsKey("StreamTitle")) {
            String streamTitle = metadata.get("StreamTitle");
            if (!streamTitle.contains("-")) return streamTitle.trim();
            return streamTitle.substring(streamTitle.indexOf("-") + 1).trim();
        }
        return "";
    }

    public void retrieveMetadata(MetadataCallback callback) {
        // The old Timer is replaced because a cancelled java.util.Timer cannot schedule again.
        // Scheduling at new Date() with a period of 10000 runs the first request at once and then
        // every 10 seconds.
        timer.cancel();
        if (task != null) {
            task.cancel();
        }
        task = new TimerTask() {
            @Override
            public void run() {
                retrieveMetadataInternal();
            }
        };
        timer = new Timer();
        timer.schedule(task, new Date(), 10000);
        this.callback = callback;
    }

    private void retrieveMetadataInternal() {
        // streamUrl must be set before polling. A value not starting with "http" (https also
        // passes) reports an error on every tick without sending a request.
        if (!streamUrl.startsWith("http")) {
            callback.onMetadataError();
            return;
        }
        // Icy-MetaData: 1 asks the server to interleave metadata, and Connection: close asks for
        // the connection to be closed after this response.
        Request request = new Request.Builder()
                .url(streamUrl)
                .addHeader("Icy-MetaData", "1")
                .addHeader("Connection", "close")
                .build();
        OkHttpClient client = new OkHttpClient();
        // enqueue runs asynchronously; results arrive in onFailure or onResponse on OkHttp's
        // thread.
        client.newCall(request)
                .enqueue(this);
    }

    public void stopRetrievingMetadata() {
        // Stops future ticks only; a request already enqueued can still reach the callback.
        if (timer == null) return;
        timer.cancel();
    }

    public boolean isError() {
        return isError;
    }

    public void setStreamUrl(String streamUrl) {
        // Clears the old stream's metadata so the getters return empty strings until the new
        // stream is read.
        metadata = null;
        this.streamUrl = streamUrl;
        this.isError = false;
    }

    private Map<String, String> parseMetadata(String metadataString) {
        Map<String, String> metadata = new HashMap<>();
        // Splits only on a ';' right after a quote, so a ';' inside a value survives:
        // "StreamTitle='A;B';StreamUrl='';" gives "StreamTitle='A;B'" and "StreamUrl=''".
        String[] metas = metadataString.split("(?<=');");
        String key;
        String value;
        // Keys are letters only, and the value is everything between the first and last quote of a
        // piece; pieces that do not match are dropped.
        Pattern pattern = Pattern.compile("^([a-zA-Z]+)=\\'(.*)\\'$");
        Matcher matcher;
        for (int i = 0; i < metas.length; i++) {
            final String line = metas[i];
            matcher = pattern.matcher(line);
            if (matcher.find()) {
                key = matcher.group(1);
                value = matcher.group(2);
                metadata.put(key, value);
            }
        }
        return metadata;
    }

    private void readMetadata(Headers headers, InputStream inputStream) {
        int metadataInterval = 0;

        // OkHttp's toMultimap lowercases header names, so this matches icy-metaint in any case.
        boolean hasMetadata = headers.toMultimap().containsKey("icy-metaint");

        if (hasMetadata) {
            String metadataHeader = headers.toMultimap().get("icy-metaint").get(0);
            metadataInterval = Integer.parseInt(metadataHeader);
        }

        // A missing or zero interval means no inline metadata: isError is set, the stream is
        // closed and no callback is made.
        if (metadataInterval == 0) {
            this.isError = true;
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return;
        }

        // The length byte is at most 255, so a block holds at most 4080 bytes. metadataLength
        // starts at that bound so the break test cannot fire before the length byte is read.
        final int maxMetadataSize = 255 * 16;
        int streamPosition = 0;
        int readBytes = 0;
        int metadataLength = maxMetadataSize;
        StringBuilder metadata = new StringBuilder(maxMetadataSize);
        Map<String, String> metadataMap;

        try {
            while ((readBytes = inputStream.read()) != -1) {
                streamPosition++;
                // The byte right after metaint audio bytes gives the block length in 16-byte
                // units. For example, with metaint 16000, byte 16001 holding 2 means a 32-byte
                // block. Characters from positions 16002 through 16033 are appended, and the loop
                // stops there.
                if (streamPosition == (metadataInterval + 1)) {
                    metadataLength = readBytes * 16;
                }
                if (streamPosition > (metadataInterval + 1) && streamPosition <= (metadataInterval + 1 + metadataLength)) {
                    if ((char) readBytes != 0)      // Null bytes pad the metadata block
                        metadata.append((char) readBytes);
                }
                // A length byte of 0 breaks right at metaint+1, leaving an empty string that
                // parses to an empty map.
                if (streamPosition > metadataInterval + metadataLength) break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        metadataMap = parseMetadata(metadata.toString());
        // The map replaces the stored one even when it is empty, and the getters then return empty
        // strings.
        this.metadata = metadataMap;
        if (callback != null) callback.onMetadataReady(metadataMap);

        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Network failures report an error but leave isError unchanged.
        if (callback != null) callback.onMetadataError();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Every response goes through readMetadata whatever its status code; one without
        // icy-metaint ends with isError set.
        readMetadata(response.headers(), response.body().byteStream());
    }

    /**
     * onMetadataError can run on the timer thread and onMetadataReady on OkHttp's thread, so
     * neither is guaranteed to run on the main thread.
     */
    public interface MetadataCallback {
        void onMetadataReady(Map<String, String> metadata);

        void onMetadataError();
    }
}
