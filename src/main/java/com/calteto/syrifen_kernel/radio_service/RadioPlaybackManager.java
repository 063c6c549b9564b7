/*
 * Plays one internet radio stream at a time and reports each state change, title and album-art
 * result to a single RadioPlayerCallback. play and seekToLastTime first resolve .m3u or .pls
 * playlist URLs through a StreamParser, which answers through onUrlParsed or failedToParseUrl. A
 * resolved or direct URL goes to startMedia or startMediaLastInstance, which replace the player
 * and begin an async prepare. The player then calls back into onPlayerPrepared, onPlayerError,
 * onPlayerCompletion and updateMetadata. Every status change is written to mRadioStatus and then
 * pushed out by changeState, and a new stream title can start the album-art lookup chain.
 */
package com.calteto.syrifen_kernel.radio_service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.icy.IcyInfo;
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame;
import com.google.gson.Gson;
import com.calteto.syrifen_kernel.model.ApiITuneResponse;
import com.calteto.syrifen_kernel.model.albumart.AlbumArtResponse;
import com.calteto.syrifen_kernel.rest.ApiManager;
import com.calteto.syrifen_kernel.rest.requests.RequestAlbumArt;
import com.calteto.syrifen_kernel.utils.AnalyticsHelper;
import com.calteto.syrifen_kernel.utils.Connectivity;
import com.calteto.syrifen_kernel.utils.M3uParser;
import com.calteto.syrifen_kernel.utils.PlsParser;
import com.calteto.syrifen_kernel.utils.StreamParser;
import com.calteto.syrifen_kernel.utils.Utils;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Objects;

import retrofit2.Response;

public class RadioPlaybackManager implements StreamParser.Callback {

    private static final String TAG = "RadioPlayer";

    private static final float VOLUME_NORMAL = 1.0f;
    private static final String PLS_EXTENSION = ".pls";
    private static final String M3U_EXTENSION = ".m3u";

    private Context mContext;

    /**
     * Starts as NONE, and each transition is reported to the callback by changeState, not by this
     * field.
     */
    private RadioStatus mRadioStatus = RadioStatus.NONE;
    private RadioPlayerCallback mRadioPlayerCallback;

    private Player mediaPlayer;
    /**
     * Taken once a prepare has been requested and dropped on pause, stop, error or a parse
     * failure. Because it is not reference counted, a single release frees it however many times
     * startMedia acquired it.
     */
    private final WifiManager.WifiLock wifiLock;

    private boolean isFFMediaPlayerError;

    /**
     * Wall-clock time of the last real pause. resume compares it with the current time to pick
     * between continuing and jumping to live.
     */
    private long pauseTime;
    /**
     * Once true, resume reports RESUME instead of PLAYING. It is set when a station has no audio
     * ads or the player completes, and nothing shown here sets it back to false.
     */
    private boolean onCompletion = false;
    private boolean mIsAlbumArt = false;
    private boolean isAudioAdsAvailable = false;

    private String mCurrentStationUrl;
    private String mStationId;
    /**
     * Null marks the first album-art request for a title. setUpITune fills it with the iTunes
     * search JSON, which turns the next setUpAlbumArt call into the final pass.
     */
    private String responseContent;
    /**
     * Raised by setBadConnection and cleared by checkBadConnection after it restarts the stream.
     */
    private int mBadConnectionCounter = 0;
    /**
     * Last ICY title seen. It is used to skip repeated titles and to build the album-art and
     * iTunes search queries.
     */
    String title = "";

    RadioPlaybackManager(Context context) {
        this.mContext = context;
        this.wifiLock = ((WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE))
                .createWifiLock(WifiManager.WIFI_MODE_FULL, "radio_fx");
        this.wifiLock.setReferenceCounted(false);
    }

    @Override
    public void onUrlParsed(final String url) {
        // Posting to the main looper keeps player creation and state callbacks on the main thread,
        // whichever thread the parser reports from.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(() -> startMedia(url));
    }

    @Override
    public void failedToParseUrl() {
        mRadioStatus = RadioStatus.ERROR;
        releaseResources(true);
        changeState();
    }

    public void play(String stationUrl, boolean isAudioAdsAvailable, String stationId, boolean isAlbumArt) {
        this.isAudioAdsAvailable = isAudioAdsAvailable;
        this.mIsAlbumArt = isAlbumArt;

        if (!isAudioAdsAvailable) {
            onCompletion = true;
        }

        mCurrentStationUrl = stationUrl;
        this.mStationId = stationId;
        // A paused direct stream whose player still exists skips playlist parsing, although
        // startMedia still discards and rebuilds the player.
        if (stationUrl != null && mRadioStatus == RadioStatus.PAUSED
                && !stationUrl.endsWith(PLS_EXTENSION) && !stationUrl.endsWith(M3U_EXTENSION) && mediaPlayer != null) {
            startMedia(stationUrl);
        } else {
            StreamParser parser = null;
            if (stationUrl != null) {
                if (stationUrl.endsWith(M3U_EXTENSION) || stationUrl.split("\\?")[0].endsWith(M3U_EXTENSION)) {
                    parser = new M3uParser(stationUrl, this);
                }

                if (stationUrl.endsWith(PLS_EXTENSION) || stationUrl.split("\\?")[0].endsWith(PLS_EXTENSION)) {
                    parser = new PlsParser(stationUrl, this);
                }
            }

            // The resolved stream arrives later through onUrlParsed, and a failure through
            // failedToParseUrl.
            if (parser != null) {
                parser.getStreamFromStationUrl();
            } else {
                // With a null URL, startMedia only tears down the old player and reports STOPPED.
                startMedia(stationUrl);
            }
        }
    }

    public boolean isConnectionFast() {
        return Connectivity.isConnectedFast(mContext);
    }

    /**
     * One recorded bad connection is enough to restart the current station with its saved
     * settings.
     */
    public void checkBadConnection() {
        if (mBadConnectionCounter >= 1) {
            play(mCurrentStationUrl, isAudioAdsAvailable, mStationId, mIsAlbumArt);
            mBadConnectionCounter = 0;
        }
    }

    public void setBadConnection() {
        mBadConnectionCounter++;
    }

    public boolean resume() {
        // With no network, the stream is restarted from scratch instead of resuming the old
        // buffer, and true is still returned.
        if (!hasInternetConnection()) {
            play(mCurrentStationUrl, isAudioAdsAvailable, mStationId, mIsAlbumArt);
            return true;
        }
        if (mediaPlayer != null) {
            // 5 * 60 * 1000 is 300000 ms. A pause of six minutes gives 360000 > 300000, so
            // playback jumps to the live edge instead of continuing from the buffered position.
            if ((System.currentTimeMillis() - pauseTime) > (5 * 60 * 1000)) {
                mediaPlayer.seekToLive();
                mRadioStatus = RadioStatus.PLAYING;
            } else {
                mediaPlayer.resume();
                if (onCompletion) {
                    mRadioStatus = RadioStatus.RESUME;
                } else {
                    mRadioStatus = RadioStatus.PLAYING;
                }
            }
            changeState();
            return true;
        }
        // False tells the caller that no player exists, so it must call play instead.
        return false;
    }

    public boolean goToLive() {
        if (!hasInternetConnection()) {
            play(mCurrentStationUrl, isAudioAdsAvailable, mStationId, mIsAlbumArt);
            return true;
        }
        if (mediaPlayer != null) {
            mediaPlayer.seekToLive();
            mRadioStatus = RadioStatus.PLAYING;
            changeState();
            return true;
        }
        return false;
    }

    public void forward() {
        if (mediaPlayer != null) {
            this.mediaPlayer.seekForward();
        }
    }

    /**
     * Mirrors play but prepares from lastTime. It leaves mStationId and mIsAlbumArt at the values
     * from the previous play call.
     */
    public void seekToLastTime(String stationUrl, long lastTime, boolean isAudioAdsAvailable) {
        this.isAudioAdsAvailable = isAudioAdsAvailable;

        if (!isAudioAdsAvailable) {
            onCompletion = true;
        }

        mCurrentStationUrl = stationUrl;

        if (stationUrl != null && mRadioStatus == RadioStatus.PAUSED
                && !stationUrl.endsWith(PLS_EXTENSION) && !stationUrl.endsWith(M3U_EXTENSION) && mediaPlayer != null) {
            startMediaLastInstance(stationUrl, lastTime);
        } else {
            StreamParser parser = null;
            if (stationUrl != null) {
                if (stationUrl.endsWith(M3U_EXTENSION) || stationUrl.split("\\?")[0].endsWith(M3U_EXTENSION)) {
                    parser = new M3uParser(stationUrl, this);
                }

                if (stationUrl.endsWith(PLS_EXTENSION) || stationUrl.split("\\?")[0].endsWith(PLS_EXTENSION)) {
                    parser = new PlsParser(stationUrl, this);
                }
            }

            if (parser != null) {
                parser.getStreamFromStationUrl();
            } else {
                startMediaLastInstance(stationUrl, lastTime);
            }
        }
    }

    public void reverse() {
        if (mediaPlayer != null) {
            mediaPlayer.seekReverse();
        }
    }

    public long getPodcastCurrentDuration() {
        return mediaPlayer.getPodcastTime();
    }

    /**
     * Only an active stream is paused. The player is kept, and only the Wi-Fi lock is released, so
     * resume can continue the same buffer.
     */
    public void pause() {
        if (mRadioStatus == RadioStatus.PLAYING || mRadioStatus == RadioStatus.RESUME) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                this.pauseTime = System.currentTimeMillis();
            }
            releaseResources(false);
        }

        // Set even when nothing was playing, for example while CONNECTING, so configMediaPlayer
        // keeps the stream paused once it is prepared.
        mRadioStatus = RadioStatus.PAUSED;
        changeState();
    }

    /**
     * No changeState call happens here, so listeners do not receive STOPPED from this method.
     */
    public void stop() {
        mRadioStatus = RadioStatus.STOPPED;
        releaseResources(true);
    }

    void setRadioPlayerCallback(RadioPlayerCallback radioPlayerCallback) {
        this.mRadioPlayerCallback = radioPlayerCallback;
    }

    void changeState() {
        if (mRadioPlayerCallback != null) {
            mRadioPlayerCallback.onPlaybackStatusChanged(mRadioStatus);
        }
    }

    boolean hasInternetConnection() {
        ConnectivityManager cm =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork == null) {
            return false;
        }
        // Also true while a network is still connecting.
        return activeNetwork.isConnectedOrConnecting();
    }

    void noInternetChangeState() {
        mRadioStatus = RadioStatus.NO_INTERNET;
        changeState();
    }

    void onPlayerCompletion() {
        if (mRadioPlayerCallback == null) {
            // With no listener, the completion is dropped and onCompletion is left unchanged.
            return;
        }
        this.onCompletion = true;
        mRadioPlayerCallback.onCompletion();
    }

    void onPlayerPrepared(long lastPausedTime) {
        // Zero marks a plain start. A nonzero value comes from the prepareAsyncLastTime path and
        // is the position to seek to.
        if (lastPausedTime == 0) {
            configMediaPlayer();
        } else {
            configMediaPlayerForPauseTime(lastPausedTime);
        }
    }

    private boolean startMedia(String stationUrl) {
        // Any previous player is stopped, released and dropped, so
        // createMediaPlayerIfNeeded always builds a new one.
        if (this.mediaPlayer != null) {
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        // Reported before the new player is built, so listeners see STOPPED and then CONNECTING.
        mRadioStatus = RadioStatus.STOPPED;
        changeState();

        if (stationUrl != null) {
            try {
                createMediaPlayerIfNeeded(stationUrl.toLowerCase().endsWith(".nsv"));
                mRadioStatus = RadioStatus.CONNECTING;
                changeState();

                this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                this.mediaPlayer.setDataSource(stationUrl, mContext);

                // Returns at once. Sound starts only when the player calls onPlayerPrepared, which
                // leads to configMediaPlayer.
                this.mediaPlayer.prepareAsync();
                wifiLock.acquire();

            } catch (IOException e) {
                e.printStackTrace();
                if (this.mRadioPlayerCallback != null) {
                    this.mRadioPlayerCallback.onError(e.getMessage());
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Same teardown and setup as startMedia, but the prepare carries lastTime so onPlayerPrepared
     * seeks to it.
     */
    private boolean startMediaLastInstance(String stationUrl, long lastTime) {

        if (this.mediaPlayer != null) {
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        mRadioStatus = RadioStatus.STOPPED;
        changeState();

        if (stationUrl != null) {
            try {
                createMediaPlayerIfNeeded(stationUrl.toLowerCase().endsWith(".nsv"));
                mRadioStatus = RadioStatus.CONNECTING;
                changeState();

                this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                this.mediaPlayer.setDataSource(stationUrl, mContext);

                this.mediaPlayer.prepareAsyncLastTime(lastTime);
                wifiLock.acquire();

            } catch (IOException e) {
                e.printStackTrace();
                if (this.mRadioPlayerCallback != null) {
                    this.mRadioPlayerCallback.onError(e.getMessage());
                }
                return false;
            }
        }
        return true;
    }

    private void createMediaPlayerIfNeeded(boolean nsv) {
        if (this.mediaPlayer == null) {
            this.mediaPlayer = new ExoMediaPlayer(mContext, this);
            this.mediaPlayer.setWakeMode(mContext, PowerManager.PARTIAL_WAKE_LOCK);
            isFFMediaPlayerError = false;
        } else {
            this.mediaPlayer.reset();
        }
    }

    private void configMediaPlayer() {
        // A stream the user paused while it connected stays paused, without the Wi-Fi lock, until
        // resumed.
        if (mRadioStatus == RadioStatus.PAUSED) {
            releaseWifiLock();
            return;
        }
        // When already PLAYING or RESUME, pause() runs first. It pauses an active player, records
        // pauseTime and sets PAUSED before the block below.
        if (mRadioStatus == RadioStatus.PLAYING || mRadioStatus == RadioStatus.RESUME) {
            pause();
        }

        // Starts at full volume only when the player is not already playing, and only then reports
        // PLAYING.
        if (this.mediaPlayer != null && !this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.setVolume(VOLUME_NORMAL, VOLUME_NORMAL);
            this.mediaPlayer.start();
            mRadioStatus = RadioStatus.PLAYING;
            changeState();
        }
    }

    /**
     * Unlike configMediaPlayer, there is no PAUSED early return, and it seeks to lastTime instead
     * of calling start.
     */
    private void configMediaPlayerForPauseTime(long lastTime) {
        if (mRadioStatus == RadioStatus.PLAYING || mRadioStatus == RadioStatus.RESUME) {
            pause();
        }

        if (this.mediaPlayer != null && !this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.setVolume(VOLUME_NORMAL, VOLUME_NORMAL);
            this.mediaPlayer.seekForwardPodcast(lastTime);
            mRadioStatus = RadioStatus.PLAYING;
            changeState();
        }
    }

    private void releaseResources(boolean releaseMediaPlayer) {
        // With false, the player survives for a later resume. The Wi-Fi lock is released either
        // way.
        if (releaseMediaPlayer) {
            releaseMediaPlayer();
        }
        releaseWifiLock();
    }

    private void releaseWifiLock() {
        if (!this.wifiLock.isHeld()) {
            return;
        }
        this.wifiLock.release();
    }

    private void releaseMediaPlayer() {
        if (this.mediaPlayer == null) {
            return;
        }
        this.mediaPlayer.reset();
        this.mediaPlayer.release();
        this.mediaPlayer = null;
    }

    /**
     * The player is always released first. An FFMediaPlayer error marks the flag and replays the
     * station, while any other player error ends in ERROR and an analytics event.
     */
    void onPlayerError(Player mp, int what, int extra) {
        releaseResources(true);
        if (mp instanceof FFMediaPlayer) {
            isFFMediaPlayerError = true;
            play(mCurrentStationUrl, isAudioAdsAvailable, mStationId, mIsAlbumArt);
            return;
        }
        mRadioStatus = RadioStatus.ERROR;
        changeState();
        AnalyticsHelper.trackStationPlayPause();
    }

    void updateMetadata(Metadata metadata) {
        // Only the first entry decides between ICY handling and the ID3 text-frame path.
        Metadata.Entry entry = metadata.get(0);
        if (entry instanceof IcyInfo) {
            // Objects.equals also covers null titles. A repeated title sends no update and makes
            // no new album-art request.
            if (!Objects.equals(title, ((IcyInfo) entry).title)) {
                title = ((IcyInfo) entry).title;
                mRadioPlayerCallback.onMetadataUpdated(title);
                // Cleared so the lookup for the new title starts at the first pass in
                // setUpAlbumArt.
                responseContent = null;
                if (mIsAlbumArt) {
                    filterAlbumArt(mContext, new RequestAlbumArt(mStationId, Utils.getFormattedSongDetails(title), responseContent));
                }
            }
        } else {
            // This local title shadows the field. ID3 updates are sent every time and never
            // trigger an album-art lookup.
            String title = getString(metadata);
            mRadioPlayerCallback.onMetadataUpdated(title);
        }
    }

    private static String getString(Metadata streamMetadata) {
        String title = "";
        String artist = "";
        for (int i = 0; i < streamMetadata.length(); i++) {
            // Only text information frames are read; any other entry type is skipped.
            Metadata.Entry id3Frame = streamMetadata.get(i);
            if (id3Frame instanceof TextInformationFrame) {
                TextInformationFrame textInformationFrame =
                        (TextInformationFrame) id3Frame;
                if (textInformationFrame.id.equals("TPE1")) {
                    artist = textInformationFrame.value;
                }
                if (textInformationFrame.id.equals("TIT2")) {
                    title = textInformationFrame.value;
                }
            }
        }
        // For example, TPE1 "A" and TIT2 "B" give "A - B". With neither frame present, the result
        // is " - ".
        return artist + " - " + title;
    }

    @SuppressLint("CheckResult")
    public void filterAlbumArt(Context context, RequestAlbumArt requestAlbumArt) {
        // Responses are observed on the io scheduler, so setUpAlbumArt and the callback run off
        // the main thread. Errors are ignored.
        ApiManager.filterAlbumArt(context, requestAlbumArt)
                .observeOn(Schedulers.io())
                .subscribeWith(new DisposableObserver<Response<AlbumArtResponse>>() {
                    @Override
                    public void onNext(Response<AlbumArtResponse> response) {
                        if (response != null && response.isSuccessful()) {
                            RadioPlaybackManager.this.setUpAlbumArt(Objects.requireNonNull(response.body()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Art found on either pass is sent. If no art comes back, the first pass (responseContent
     * null) falls back to an iTunes search, and the second pass sends null, so each title triggers
     * at most one search.
     */
    public void setUpAlbumArt(AlbumArtResponse albumArtResponse) {
        if (responseContent != null) {
            if (albumArtResponse.getData().getPlaying() != null && albumArtResponse.getData().getPlaying().getAlbumArt() != null
                    && !albumArtResponse.getData().getPlaying().getAlbumArt().isEmpty()) {
                sendDataToActivity(albumArtResponse.getData().getPlaying().getAlbumArt());
            } else {
                sendDataToActivity(null);
            }
        } else {
            if (albumArtResponse.getData().getPlaying() != null && albumArtResponse.getData().getPlaying().getAlbumArt() != null
                    && !albumArtResponse.getData().getPlaying().getAlbumArt().isEmpty()) {
                sendDataToActivity(albumArtResponse.getData().getPlaying().getAlbumArt());
            } else {
                // Searches up to 10 "song" results in the "music" attribute for the cleaned title.
                searchMusicVideos(mContext, Utils.removeAlphaNumericValues(title), "song", "music", 10);
            }
        }
    }

    private void sendDataToActivity(String albumArt) {
        mRadioPlayerCallback.onMetadataAlbumArtUpdate(albumArt);
    }

    @SuppressLint("CheckResult")
    public void searchMusicVideos(Context context, String term, String entity, String attribute, int limit) {
        ApiManager.searchMusicVideos(context, term, entity, attribute, limit)
                .observeOn(Schedulers.io())
                .subscribeWith(new DisposableObserver<Response<ApiITuneResponse>>() {
                    @Override
                    public void onNext(Response<ApiITuneResponse> response) {
                        if (response != null && response.isSuccessful()) {
                            RadioPlaybackManager.this.setUpITune(response.body());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * A non-empty result is serialized to JSON and sent back with the album-art request, and its
     * answer is handled by the second pass of setUpAlbumArt. Zero results report no art, and a
     * null response does nothing.
     */
    public void setUpITune(ApiITuneResponse apiITuneResponse) {
        if (apiITuneResponse != null) {
            if (apiITuneResponse.getResultCount() > 0) {
                Gson googleJson = new Gson();
                responseContent = googleJson.toJson(apiITuneResponse);
                filterAlbumArt(mContext, new RequestAlbumArt(mStationId, Utils.getFormattedSongDetails(title), responseContent));
            } else {
                sendDataToActivity(null);
            }
        }
    }

    /**
     * Receives all updates. A null album-art value means no art was found for the current title.
     */
    interface RadioPlayerCallback {

        void onPlaybackStatusChanged(RadioStatus data);

        void onError(String error);

        void onCompletion();

        void onMetadataUpdated(String metadata);

        void onMetadataAlbumArtUpdate(String albumArt);
    }
}
