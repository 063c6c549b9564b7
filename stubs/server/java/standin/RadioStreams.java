package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in: the stations' live radio streams, as an Icecast server sends them, and the
 * playlists that point at them.
 *
 * GET /stream/{station}      endless 16-bit mono PCM in a WAV header. A client asking with
 *                            "Icy-MetaData: 1" gets the "icy-metaint" header (lower case, as
 *                            Icecast sends it: ExoPlayer reads no ICY metadata under another
 *                            spelling) and, every META_INTERVAL audio bytes, a metadata block that
 *                            carries StreamTitle='...' when the song changes and is empty otherwise.
 *                            The song changes every SONG_SECONDS of audio, going round the
 *                            station's titles. Audio is written as fast as the client reads it.
 * GET /stream/{station}.pls  PLS playlist with that stream as File1.
 * GET /stream/{station}.m3u  M3U playlist with that stream.
 * GET /audio-ad/{station}    a finite WAV clip of AD_SECONDS, the station's audio ad.
 * GET /vast/{station}        the ad server's answer for the station's audio ad: a VAST 3.0 InLine
 *                            ad whose media file is that clip; an unknown station gets an empty
 *                            VAST (no fill).
 *
 * An unknown station, or any stream while refusing, is answered 404 / 503.
 */
public class RadioStreams {

    public static final int META_INTERVAL = 8000;
    static final int SAMPLE_RATE = 8000;
    static final int BYTES_PER_SECOND = SAMPLE_RATE * 2;
    static final int SONG_SECONDS = 30;
    static final int AD_SECONDS = 2;

    // Station id -> its song titles ("Artist - Song").
    private final Map<String, List<String>> titles;
    private volatile boolean refusing;

    public RadioStreams(Map<String, List<String>> titles) {
        this.titles = titles;
    }

    /**
     * While set, every stream and playlist is answered 503, as a station whose encoder is down.
     */
    public void setRefusing(boolean refusing) {
        this.refusing = refusing;
    }

    /**
     * Answers a request for one of the paths above on the raw connection; false when the path is
     * not one of them.
     */
    public boolean answer(String path, Map<String, String> requestHeaders, OutputStream out) throws IOException {
        if (path.startsWith("/audio-ad/")) {
            byte[] clip = wav(AD_SECONDS * BYTES_PER_SECOND, 660);
            writeHead(out, "200 OK", "audio/wav", "content-length: " + clip.length + "\r\n");
            out.write(clip);
            return true;
        }
        if (path.startsWith("/vast/")) {
            String station = path.substring("/vast/".length());
            writeText(out, "application/xml", !titles.containsKey(station) ? "<VAST version=\"3.0\"/>"
                    : "<VAST version=\"3.0\"><Ad id=\"" + station + "-audio\"><InLine><AdSystem>stand-in</AdSystem>"
                    + "<AdTitle>" + station + " audio ad</AdTitle><Creatives><Creative><Linear>"
                    + "<Duration>00:00:0" + AD_SECONDS + "</Duration><MediaFiles>"
                    + "<MediaFile delivery=\"progressive\" type=\"audio/wav\" bitrate=\"128\">"
                    + "http://" + requestHeaders.get("host") + "/audio-ad/" + station
                    + "</MediaFile></MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>");
            return true;
        }
        if (!path.startsWith("/stream/")) {
            return false;
        }
        String name = path.substring("/stream/".length());
        String station = name.replaceFirst("\\.(pls|m3u)$", "");
        if (refusing) {
            writeHead(out, "503 Service Unavailable", "text/plain", "");
            return true;
        }
        if (!titles.containsKey(station)) {
            writeHead(out, "404 Not Found", "text/plain", "");
            return true;
        }
        String streamUrl = "http://" + requestHeaders.get("host") + "/stream/" + station;
        if (name.endsWith(".pls")) {
            writeText(out, "audio/x-scpls", "[playlist]\nNumberOfEntries=1\nFile1=" + streamUrl
                    + "\nTitle1=" + station + "\nLength1=-1\nVersion=2\n");
        } else if (name.endsWith(".m3u")) {
            writeText(out, "audio/x-mpegurl", "#EXTM3U\n#EXTINF:-1," + station + "\n" + streamUrl + "\n");
        } else {
            stream(out, station, "1".equals(requestHeaders.get("icy-metadata")));
        }
        return true;
    }

    private void stream(OutputStream out, String station, boolean icy) throws IOException {
        writeHead(out, "200 OK", "audio/wav", "icy-name: " + station + "\r\nicy-br: 128\r\n"
                + (icy ? "icy-metaint: " + META_INTERVAL + "\r\n" : ""));
        List<String> songs = titles.get(station);
        // The WAV header claims the largest data size: the stream has no end.
        byte[] audio = wav(-1, 440);
        long sent = 0;
        int lastSong = -1;
        int offset = 0;
        while (true) {
            int song = (int) ((sent / BYTES_PER_SECOND / SONG_SECONDS) % songs.size());
            int chunk = icy ? (int) Math.min(META_INTERVAL - sent % META_INTERVAL, 1600) : 1600;
            byte[] bytes = new byte[chunk];
            for (int i = 0; i < chunk; i++) {
                bytes[i] = audio[offset];
                offset = offset + 1 < audio.length ? offset + 1 : 44;
            }
            out.write(bytes);
            sent += chunk;
            if (icy && sent % META_INTERVAL == 0) {
                out.write(metadataBlock(song != lastSong ? songs.get(song) : null));
                lastSong = song;
            }
            out.flush();
        }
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
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(44 + length);
        long claimed = dataLength < 0 ? 0xFFFFFFFFL : dataLength;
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
