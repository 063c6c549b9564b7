/*
 * Subclasses supply parse, and getStreamFromStationUrl fetches the playlist text asynchronously.
 * Every outcome of that fetch is mapped to exactly one Callback method. Each parser keeps its URL
 * and callback for its lifetime, while all parsers share one static HTTP client.
 */
package com.calteto.syrifen_kernel.utils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Turns a station's playlist URL (.pls, .m3u) into the URL of the stream it lists. The playlist is
 * fetched over HTTP on OkHttp's thread, and the callback is called there too: with the first
 * stream entry, or failedToParseUrl when the fetch fails or the playlist lists no stream.
 */
public abstract class StreamParser {

    /**
     * One client serves every parser, so connections and threads are pooled instead of being built
     * per request.
     */
    private static final OkHttpClient client = new OkHttpClient();

    protected final String mStationUrl;
    protected final Callback mCallback;

    protected StreamParser(String stationUrl, Callback callback) {
        this.mStationUrl = stationUrl;
        this.mCallback = callback;
    }

    public void getStreamFromStationUrl() {
        // Request.Builder.url throws IllegalArgumentException on the caller's thread for a URL
        // that is not http or https, before anything is enqueued.
        Request request = new Request.Builder().url(mStationUrl).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mCallback.failedToParseUrl();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String url = null;
                // try-with-resources closes the body on every path, which releases the connection.
                try (ResponseBody body = response.body()) {
                    // A non-2xx status or a missing body leaves url null, and that is reported as
                    // failedToParseUrl, the same as a fetch error.
                    if (response.isSuccessful() && body != null) {
                        url = parse(body.string());
                    }
                } catch (IOException e) {
                    // A read failure in body.string() is handled like a playlist that lists no
                    // stream.
                    url = null;
                }
                if (url != null) {
                    mCallback.onUrlParsed(url);
                } else {
                    mCallback.failedToParseUrl();
                }
            }
        });
    }

    /**
     * Returns the first stream URL the playlist text lists, or null when it lists none.
     */
    abstract String parse(String playlist);

    public interface Callback {
        void onUrlParsed(String url);

        void failedToParseUrl();
    }
}
