/*
 * Part of the backend stand-in: the stations' podcast feeds, as a podcast host serves them. A
 * station record names its feed in attributes.podcast.url ({base}/podcasts/{station}.xml in
 * seed.json); the channels and episodes are those of seed.json's "podcasts".
 *
 * GET /podcasts/{station}.xml            an RSS 2.0 document (iTunes tags) with one channel element
 *                                        per seeded channel, newest episode first, each episode's
 *                                        enclosure pointing at its audio below. An unknown
 *                                        station is answered 404, and every feed 503 while
 *                                        refusing (the host down).
 * On an audio server of its own (a podcast CDN):
 * GET /podcasts/{station}/{station}-{c}-{e}.wav  episode e of channel c: its seconds of 16-bit
 *                                        mono PCM in a WAV file. A "Range: bytes=N-" request is
 *                                        answered 206 from byte N, so players seek without reading
 *                                        what lies before. The audio is sent at SPEED times its
 *                                        playing rate, so a player under test, which plays what
 *                                        it has at once, cannot run past the end of an episode
 *                                        in the first moments.
 */
package com.syrifen.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PodcastFeeds {

    static final int SPEED = 32;
    private static final int PITCH = 330;

    private static JsonObject podcasts;
    private static String audioBase;
    private static volatile boolean refusing;

    private PodcastFeeds() {
    }

    /** Installed by BackendServer at start. */
    static void install(BackendServer server) {
        try (InputStream in = PodcastFeeds.class.getResourceAsStream("/seed.json")) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", server.baseUrl());
            podcasts = JsonParser.parseString(text).getAsJsonObject().getAsJsonObject("podcasts");
        } catch (IOException e) {
            throw new IllegalStateException("seed.json is not on the class path", e);
        }
        server.route("GET", "/podcasts/{feed}", request -> {
            String station = request.param("feed").replaceFirst("\\.xml$", "");
            if (refusing) return BackendServer.Reply.error(503, "Unavailable", "The podcast host is down");
            if (!podcasts.has(station)) return BackendServer.Reply.error(404, "Not found", "No podcast feed for " + station);
            return new BackendServer.Reply(200, "application/rss+xml", rss(station).getBytes(StandardCharsets.UTF_8));
        });
        HttpServer audio;
        try {
            audio = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("The podcast audio stand-in could not bind a loopback port", e);
        }
        audio.createContext("/podcasts/", PodcastFeeds::sendEpisode);
        audio.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "podcast-audio-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        audio.start();
        audioBase = "http://127.0.0.1:" + audio.getAddress().getPort();
    }

    /** The address of an episode's audio, as its feed gives it. */
    public static String episodeUrl(String station, int channel, int episode) {
        BackendServer.start();
        return audioBase + "/podcasts/" + station + "/" + station + "-" + channel + "-" + episode + ".wav";
    }

    /** While set, every feed is answered 503. */
    public static void setRefusing(boolean refusing) {
        PodcastFeeds.refusing = refusing;
    }

    private static void sendEpisode(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        String[] indexes = path[3].replaceFirst("\\.wav$", "").split("-");
        JsonObject episode = podcasts.getAsJsonArray(path[2]).get(Integer.parseInt(indexes[1])).getAsJsonObject()
                .getAsJsonArray("episodes").get(Integer.parseInt(indexes[2])).getAsJsonObject();
        int dataLength = episode.get("seconds").getAsInt() * RadioStreams.BYTES_PER_SECOND;
        // The header with the episode's sizes, then one second of tone repeated.
        byte[] wav = RadioStreams.wav(-1, PITCH);
        ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN).putInt(4, 36 + dataLength).putInt(40, dataLength);
        long length = 44L + dataLength;
        long from = 0;
        Matcher range = Pattern.compile("bytes=(\\d+)-").matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Range")));
        // Only the start of a range is read. bytes=100-199 is still answered from byte 100 to the
        // file's end, where RFC 7233 would send bytes 100 to 199 alone. bytes=0- gets 200 with the
        // whole file, and a start at or past the end gets no 416 answer.
        if (range.find()) {
            from = Long.parseLong(range.group(1));
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (length - 1) + "/" + length);
        }
        exchange.getResponseHeaders().set("Content-Type", "audio/wav");
        exchange.sendResponseHeaders(from > 0 ? 206 : 200, length - from);
        try (OutputStream out = exchange.getResponseBody()) {
            byte[] chunk = new byte[RadioStreams.BYTES_PER_SECOND];
            for (long at = from; at < length; ) {
                int n = (int) Math.min(chunk.length, length - at);
                for (int i = 0; i < n; i++, at++) {
                    chunk[i] = at < 44 ? wav[(int) at] : wav[44 + (int) ((at - 44) % RadioStreams.BYTES_PER_SECOND)];
                }
                out.write(chunk, 0, n);
                Thread.sleep(1000 / SPEED);
            }
        } catch (IOException | InterruptedException e) {
            // The player stopped reading (a seek or another episode).
        }
        exchange.close();
    }

    private static String rss(String station) {
        StringBuilder rss = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<rss version=\"2.0\" xmlns:itunes=\"http://www.itunes.com/dtds/podcast-1.0.dtd\">\n");
        int c = 0;
        for (JsonElement channelElement : podcasts.getAsJsonArray(station)) {
            JsonObject channel = channelElement.getAsJsonObject();
            // Each seeded channel becomes its own channel element inside one rss document and
            // carries no link element, while RSS 2.0 gives the rss element a single channel with a
            // title, a link and a description.
            rss.append("<channel>\n").append(texts(channel))
                    .append("  <itunes:image href=\"").append(channel.get("image").getAsString()).append("\"/>\n");
            int e = 0;
            for (JsonElement episodeElement : channel.getAsJsonArray("episodes")) {
                JsonObject episode = episodeElement.getAsJsonObject();
                rss.append("  <item>\n").append(texts(episode))
                        .append("    <enclosure url=\"").append(episodeUrl(station, c, e++)).append("\" length=\"")
                        .append(44 + episode.get("seconds").getAsInt() * RadioStreams.BYTES_PER_SECOND)
                        .append("\" type=\"audio/wav\"/>\n  </item>\n");
            }
            rss.append("</channel>\n");
            c++;
        }
        return rss.append("</rss>\n").toString();
    }

    private static String texts(JsonObject o) {
        return "  <title>" + escape(o, "title") + "</title>\n  <itunes:subtitle>" + escape(o, "subtitle")
                + "</itunes:subtitle>\n  <description>" + escape(o, "description") + "</description>\n  <pubDate>"
                + escape(o, "pubDate") + "</pubDate>\n";
    }

    private static String escape(JsonObject o, String name) {
        return o.get(name).getAsString().replace("&", "&amp;").replace("<", "&lt;");
    }
}
