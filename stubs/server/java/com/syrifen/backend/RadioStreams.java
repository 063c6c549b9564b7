/*
 * Part of the backend stand-in: the stations' live radio streams as an Icecast server sends them,
 * their playlists, and the audio-ad server's answer. The streams are answered on a raw loopback
 * socket of their own, because ExoPlayer reads ICY metadata only under the lower-case header
 * "icy-metaint" that Icecast sends, and com.sun.net.httpserver rewrites header names; install()
 * points the stream base of the station records ({stream} in seed.json) at it. The stations and
 * the songs they play are those of seed.json.
 *
 * On the stream socket:
 * GET /stream/{station}      endless 16-bit mono PCM in a WAV header. A client asking with
 *                            "Icy-MetaData: 1" gets "icy-metaint" and, every META_INTERVAL audio
 *                            bytes, a metadata block: StreamTitle='Artist - Title' when the song
 *                            changes, empty otherwise. The song changes every SONG_SECONDS of
 *                            the listener's time (a player under Robolectric reads minutes of
 *                            audio in a blink), going round the seed's songs from the one at the station's
 *                            place in the seed (each station starts on its own song). Audio is
 *                            written as fast as the client reads it, and not at all while a test
 *                            holds the streams (a network that stalls).
 * GET /stream/{station}.pls  PLS playlist with that stream as File1.
 * GET /stream/{station}.m3u  M3U playlist with that stream.
 * An unknown station is answered 404, and every stream 503 while refusing (an encoder down). A query
 * string (a listener session id) is ignored. listeners(station) counts the open streams of a
 * station, as Icecast's status page does.
 *
 * On the backend's registry:
 * GET /vast/{station}        the audio-ad server's answer (the address AdsWizAudioAds reads): a
 *                            VAST 3.0 InLine ad whose media file is the station's clip; an unknown
 *                            station gets an empty VAST (no fill).
 * GET /audio-ad/{station}    the clip: AD_SECONDS of WAV (held back while a test holds the ads).
 * GET /ad-impression/{station}?asset=...  the ad's impression tracker (the player fills in the
 *                            [ASSETURI] macro): recorded, answered 204.
 * On its own port, beside the streams:
 * GET /stream/{station}.ad   a station's pre-roll video ad: VIDEO_SECONDS of WAV, sound only (no
 *                            video decoder runs under Robolectric); while a test holds the ads,
 *                            its first seconds are sent and the rest only once released.
 */
package com.syrifen.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RadioStreams {

    /** The audio-ad server's address, read by AdsWizAudioAds. */
    public static final String ADS_PROPERTY = "syrifen.ads.endpoint";
    /** The video site YouTubeUriExtractor asks; the stand-in has no videos, so it resolves none. */
    public static final String YOUTUBE_PROPERTY = "syrifen.youtube.endpoint";

    public static final int META_INTERVAL = 8000;
    // ExoPlayer takes a stream in steps of 1 MiB, and Robolectric's audio track plays a step at
    // once; at this rate a step is shorter than the 50 s that ExoPlayer buffers at most, so the
    // player never waits, paused, on a buffer it counts as full.
    static final int SAMPLE_RATE = 48000;
    static final int BYTES_PER_SECOND = SAMPLE_RATE * 2;
    static final int SONG_SECONDS = 120;
    static final int AD_SECONDS = 2;
    static final int VIDEO_SECONDS = 25;

    private static RadioStreams streams;

    private final List<String> stations = new ArrayList<>();
    private final Map<String, Integer> listeners = new ConcurrentHashMap<>();
    private final List<String> songs = new ArrayList<>();
    private final ServerSocket socket;
    private volatile boolean refusing;
    private final List<String> impressions = new java.util.concurrent.CopyOnWriteArrayList<>();
    private volatile java.util.concurrent.CountDownLatch adsHeld = new java.util.concurrent.CountDownLatch(0);
    private volatile java.util.concurrent.CountDownLatch streamsHeld = new java.util.concurrent.CountDownLatch(0);

    private RadioStreams() throws IOException {
        try (InputStream in = RadioStreams.class.getResourceAsStream("/seed.json")) {
            JsonObject seed = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement station : seed.getAsJsonArray("stations")) {
                stations.add(station.getAsJsonObject().get("id").getAsString());
            }
            for (JsonElement song : seed.getAsJsonArray("songs")) {
                songs.add(song.getAsJsonObject().get("artist").getAsString() + " - " + song.getAsJsonObject().get("title").getAsString());
            }
        }
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::acceptConnections, "stream-stand-in");
        accept.setDaemon(true);
        accept.start();
    }

    /** Installed by BackendServer at start. */
    static void install(BackendServer server) {
        try {
            streams = new RadioStreams();
        } catch (IOException e) {
            throw new IllegalStateException("The stream stand-in could not start", e);
        }
        System.setProperty(BackendServer.STREAM_PROPERTY, "http://127.0.0.1:" + streams.socket.getLocalPort() + "/stream");
        System.setProperty(ADS_PROPERTY, server.baseUrl());
        System.setProperty(YOUTUBE_PROPERTY, server.baseUrl());
        server.route("GET", "/vast/{station}", request -> {
            String station = request.param("station");
            // bitrate="128" is a fixed value. The clip it names is 16-bit mono PCM at 48000
            // samples a second, 96000 bytes or 768 kbit/s, while VAST's bitrate attribute gives
            // the media file's own rate in kbit/s.
            String vast = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<VAST version=\"3.0\">\n"
                    + (!streams.stations.contains(station) ? "" : "  <Ad id=\"" + station + "-audio\" adType=\"audio\">\n    <InLine>\n"
                    + "      <AdSystem>stand-in</AdSystem>\n      <AdTitle>" + station + " audio ad</AdTitle>\n"
                    + "      <Impression><![CDATA[" + server.baseUrl() + "/ad-impression/" + station + "?asset=[ASSETURI]]]></Impression>\n"
                    + "      <Creatives>\n        <Creative>\n          <Linear>\n"
                    + "            <Duration>00:00:0" + AD_SECONDS + "</Duration>\n            <MediaFiles>\n"
                    + "              <MediaFile delivery=\"progressive\" type=\"audio/wav\" bitrate=\"128\"><![CDATA["
                    + server.baseUrl() + "/audio-ad/" + station + "]]></MediaFile>\n"
                    + "            </MediaFiles>\n          </Linear>\n        </Creative>\n      </Creatives>\n"
                    + "    </InLine>\n  </Ad>\n")
                    + "</VAST>\n";
            return new BackendServer.Reply(200, "application/xml", vast.getBytes(StandardCharsets.UTF_8));
        });
        server.route("GET", "/ad-impression/{station}", request -> {
            streams.impressions.add(request.param("station") + " " + request.query("asset"));
            return BackendServer.Reply.empty(204);
        });
        server.route("GET", "/audio-ad/{station}", request -> {
            awaitRelease(streams.adsHeld);
            return new BackendServer.Reply(200, "audio/wav", wav(AD_SECONDS * BYTES_PER_SECOND, 660));
        });
    }

    /** The running stream stand-in (the backend stand-in is started if it was not). */
    public static RadioStreams get() {
        BackendServer.start();
        return streams;
    }

    /**
     * While held, the audio ad's clip is answered, and the video ad's tail sent, only once
     * released, as a slow network delivers them.
     */
    public void holdAds(boolean hold) {
        adsHeld = hold(hold, adsHeld);
    }

    /** While held, the live streams send nothing more; released, they go on. */
    public void holdStreams(boolean hold) {
        streamsHeld = hold(hold, streamsHeld);
    }

    /** A new closed latch to hold with, or the held one released. */
    private static java.util.concurrent.CountDownLatch hold(boolean hold, java.util.concurrent.CountDownLatch held) {
        if (hold) {
            return new java.util.concurrent.CountDownLatch(1);
        }
        held.countDown();
        return held;
    }

    private static void awaitRelease(java.util.concurrent.CountDownLatch held) {
        try {
            held.await(20, java.util.concurrent.TimeUnit.SECONDS);
        } catch (InterruptedException ignored) {
        }
    }

    /** The impressions the ad trackers were called with: "station asset-url", oldest first. */
    public List<String> impressions() {
        return impressions;
    }

    /**
     * While set, every stream and playlist is answered 503, as a station whose encoder is down.
     */
    public void setRefusing(boolean refusing) {
        this.refusing = refusing;
    }

    /** The number of clients the station's stream is being sent to. */
    public int listeners(String station) {
        return listeners.getOrDefault(station, 0);
    }

    private void acceptConnections() {
        while (true) {
            Socket connection;
            try {
                connection = socket.accept();
            } catch (IOException e) {
                return;
            }
            Thread thread = new Thread(() -> serve(connection), "stream-stand-in-client");
            thread.setDaemon(true);
            thread.start();
        }
    }

    private void serve(Socket connection) {
        try (Socket s = connection) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            String requestLine = reader.readLine();
            Map<String, String> headers = new HashMap<>();
            String line;
            while ((line = reader.readLine()) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
                }
            }
            OutputStream out = new BufferedOutputStream(s.getOutputStream());
            String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
            if (parts.length < 2 || !answer(parts[1], headers, out)) {
                writeHead(out, "404 Not Found", "text/plain", "");
            }
            out.flush();
        } catch (IOException e) {
            // The client went away: a player stopped or reconnected.
        }
    }

    private boolean answer(String path, Map<String, String> headers, OutputStream out) throws IOException {
        if (!path.startsWith("/stream/")) {
            return false;
        }
        String name = path.split("\\?")[0].substring("/stream/".length());
        String station = name.replaceFirst("\\.(pls|m3u|ad)$", "");
        if (refusing) {
            writeHead(out, "503 Service Unavailable", "text/plain", "");
        } else if (!stations.contains(station)) {
            writeHead(out, "404 Not Found", "text/plain", "");
        } else if (name.endsWith(".pls")) {
            writeText(out, "audio/x-scpls", "[playlist]\nNumberOfEntries=1\nFile1=" + streamUrl(headers, station)
                    + "\nTitle1=" + station + "\nLength1=-1\nVersion=2\n");
        } else if (name.endsWith(".ad")) {
            videoAd(out);
        } else if (name.endsWith(".m3u")) {
            writeText(out, "audio/x-mpegurl", "#EXTM3U\n#EXTINF:-1," + station + "\n" + streamUrl(headers, station) + "\n");
        } else {
            listeners.merge(station, 1, Integer::sum);
            try {
                stream(out, station, "1".equals(headers.get("icy-metadata")));
            } finally {
                listeners.merge(station, -1, Integer::sum);
            }
        }
        return true;
    }

    private static String streamUrl(Map<String, String> headers, String station) {
        return "http://" + headers.get("host") + "/stream/" + station;
    }

    private void stream(OutputStream out, String station, boolean icy) throws IOException {
        // icy-br is fixed at 128, though the PCM sent runs at 48000 samples of 2 bytes a second,
        // 768 kbit/s, where Icecast's icy-br gives the stream's own bitrate.
        writeHead(out, "200 OK", "audio/wav", "icy-name: " + station + "\r\nicy-br: 128\r\n"
                + (icy ? "icy-metaint: " + META_INTERVAL + "\r\n" : ""));
        // The WAV header claims the largest data size: the stream has no end.
        byte[] audio = wav(-1, 440);
        long sent = 0;
        long connected = System.currentTimeMillis();
        int lastSong = -1;
        int offset = 0;
        while (!refusing) {
            int song = (int) ((stations.indexOf(station) + (System.currentTimeMillis() - connected) / 1000 / SONG_SECONDS) % songs.size());
            int chunk = icy ? (int) Math.min(META_INTERVAL - sent % META_INTERVAL, 1600) : 1600;
            byte[] bytes = new byte[chunk];
            for (int i = 0; i < chunk; i++) {
                bytes[i] = audio[offset];
                offset = offset + 1 < audio.length ? offset + 1 : 44;
            }
            awaitRelease(streamsHeld);
            out.write(bytes);
            sent += chunk;
            if (icy && sent % META_INTERVAL == 0) {
                out.write(metadataBlock(song != lastSong ? songs.get(song) : null));
                lastSong = song;
            }
            out.flush();
        }
    }

    private void videoAd(OutputStream out) throws IOException {
        byte[] ad = wav(VIDEO_SECONDS * BYTES_PER_SECOND, 330);
        writeHead(out, "200 OK", "audio/wav", "content-length: " + ad.length + "\r\n");
        int start = 44 + 5 * BYTES_PER_SECOND;
        out.write(ad, 0, start);
        out.flush();
        awaitRelease(adsHeld);
        out.write(ad, start, ad.length - start);
    }

    /**
     * One ICY metadata block: a length byte in 16-byte units, then the text padded with zeros.
     */
    static byte[] metadataBlock(String title) {
        if (title == null) {
            return new byte[]{0};
        }
        byte[] text = ("StreamTitle='" + title + "';").getBytes(StandardCharsets.UTF_8);
        int blocks = (text.length + 15) / 16;
        byte[] block = new byte[1 + blocks * 16];
        block[0] = (byte) blocks;
        System.arraycopy(text, 0, block, 1, text.length);
        return block;
    }

    /**
     * A WAV file of 16-bit mono PCM: a quiet tone of the given pitch. With a negative length it
     * holds one second of tone (a whole number of periods, to be repeated) under a header that
     * claims the largest size.
     */
    static byte[] wav(int dataLength, int pitch) {
        int length = dataLength < 0 ? BYTES_PER_SECOND : dataLength;
        long claimed = dataLength < 0 ? 0xFFFFFFFFL : dataLength;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(44 + length);
        bytes.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
        writeInt(bytes, dataLength < 0 ? 0xFFFFFFFFL : 36 + claimed, 4);
        bytes.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        writeInt(bytes, 16, 4);
        writeInt(bytes, 1, 2);                 // PCM
        writeInt(bytes, 1, 2);                 // mono
        writeInt(bytes, SAMPLE_RATE, 4);
        writeInt(bytes, BYTES_PER_SECOND, 4);
        writeInt(bytes, 2, 2);                 // block align
        writeInt(bytes, 16, 2);                // bits per sample
        bytes.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
        writeInt(bytes, claimed, 4);
        for (int i = 0; i < length / 2; i++) {
            writeInt(bytes, (short) (2000 * Math.sin(2 * Math.PI * pitch * i / SAMPLE_RATE)), 2);
        }
        return bytes.toByteArray();
    }

    private static void writeInt(ByteArrayOutputStream out, long value, int size) {
        for (int i = 0; i < size; i++) {
            out.write((int) (value >> (8 * i)) & 0xFF);
        }
    }

    private static void writeHead(OutputStream out, String status, String contentType, String headers) throws IOException {
        out.write(("HTTP/1.0 " + status + "\r\ncontent-type: " + contentType + "\r\n" + headers
                + "cache-control: no-cache\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.flush();
    }

    private static void writeText(OutputStream out, String contentType, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        writeHead(out, "200 OK", contentType, "content-length: " + body.length + "\r\n");
        out.write(body);
    }
}
