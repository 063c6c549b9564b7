/*
 * Wraps the server's REST end points in static calls. Each public method builds its body or header
 * value and passes it to one Retrofit Service proxy, which api() creates lazily and rebuilds
 * whenever LibCore's end point changes. The Rx calls are cold: nothing is sent until a caller
 * subscribes. Results arrive on an io thread, so callers must switch threads before touching
 * views. A non-2xx status comes back as a Response rather than an error and can be read with
 * ErrorUtils.parseError; only network or conversion failures reach onError. retrieveFollowedEvents
 * blocks the calling thread, and callPushApi subscribes on its own and records the outcome in
 * preferences.
 */
package com.calteto.syrifen_kernel.rest;

import android.content.Context;

import com.calteto.syrifen_kernel.LibCore;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.model.APIResponseContest.APIResponseContestSubscribe;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.APIResponsePollInfo;
import com.calteto.syrifen_kernel.model.APIResponseQuestMyAnswer.APIResponseGetMyAnswer;
import com.calteto.syrifen_kernel.model.APIResponseSocialMediaFacebook.APIResponseSocialMediaFacebook;
import com.calteto.syrifen_kernel.model.APIResponseSocialMediaInstagram.APIResponseSocialMediaInstagram;
import com.calteto.syrifen_kernel.model.APIResponseSocialMediaTwitter.APIResponseSocialMediaTwitter;
import com.calteto.syrifen_kernel.model.ApiITuneResponse;
import com.calteto.syrifen_kernel.model.PinMessageResponse;
import com.calteto.syrifen_kernel.model.RegenerateTokenResponse;
import com.calteto.syrifen_kernel.model.ResponseMedia;
import com.calteto.syrifen_kernel.model.albumart.AlbumArtResponse;
import com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivate;
import com.calteto.syrifen_kernel.model.apiResponseEvent.ApiResponseEvent;
import com.calteto.syrifen_kernel.model.apiResponseEventsList.ApiResponseEventsList;
import com.calteto.syrifen_kernel.model.apiResponseMessage.ApiResponseMessages;
import com.calteto.syrifen_kernel.model.apiResponseRegister.ApiResponseRegister;
import com.calteto.syrifen_kernel.model.apiResponseStreamAlert.StreamAlertResponse;
import com.calteto.syrifen_kernel.model.apiResponseUsers.ApiResponseUsers;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.rest.requests.RequestActivate;
import com.calteto.syrifen_kernel.rest.requests.RequestActivateUser;
import com.calteto.syrifen_kernel.rest.requests.RequestAlbumArt;
import com.calteto.syrifen_kernel.rest.requests.RequestEventsList;
import com.calteto.syrifen_kernel.rest.requests.RequestLogin;
import com.calteto.syrifen_kernel.rest.requests.RequestPinMessages;
import com.calteto.syrifen_kernel.rest.requests.RequestRegeneratePassword;
import com.calteto.syrifen_kernel.rest.requests.RequestTempPassword;
import com.calteto.syrifen_kernel.rest.requests.RequestUpdateUserInfo;
import com.calteto.syrifen_kernel.rest.requests.RequestUserRegistration;
import com.calteto.syrifen_kernel.rest.requests.upload_avatar.access_response.AccessResponse;
import com.calteto.syrifen_kernel.rest.requests.upload_avatar.avatar_link_response.AvatarLinkResponse;
import com.calteto.syrifen_kernel.rest.requests.upload_avatar.request_access.RequestAccessForUploading;
import com.calteto.syrifen_kernel.rest.requests.upload_avatar.request_avatar.RequestAvatarLink;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The app's REST calls, against the end point LibCore was started with. Every Rx call already runs
 * on Schedulers.io(). Signed-in calls send the session token as "Authorization: JWT <token>";
 * getPollInfoLoggedIn is handed the header value with its prefix, the others the bare token.
 */
public class ApiManager {

    /**
     * The iTunes-style search host of the album art lookup; the system property
     * "syrifen.search.endpoint" replaces it.
     */
    private static final String SEARCH_END_POINT = "https://itunes.apple.com";

    /**
     * The single cached proxy, shared by every call. It is read and replaced only inside the
     * synchronized api().
     */
    private static Service service;
    /**
     * The end point that service was built for. api() compares it with LibCore's current value on
     * every call, so a switch of end point takes effect on the next request.
     */
    private static String serviceEndPoint;

    /**
     * Synchronized so that two threads making their first call together cannot each build a proxy
     * and overwrite the other's. LibCore must already have a non-null end point, because equals is
     * called on it here.
     */
    private static synchronized Service api() {
        String endPoint = LibCore.getCore().getApiEndPoint();
        if (service == null || !endPoint.equals(serviceEndPoint)) {
            // A new client is made on each rebuild, with 30 second connect and read timeouts. A
            // server that accepts the connection but sends nothing fails the request after about
            // 30 seconds.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            service = new Retrofit.Builder()
                    .baseUrl(endPoint.endsWith("/") ? endPoint : endPoint + "/")
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                    .build()
                    .create(Service.class);
            // This is set only after the build has succeeded. If building throws, the old pair
            // stays in place and the next call tries again.
            serviceEndPoint = endPoint;
        }
        return service;
    }

    /**
     * Prefixes the bare token, so "abc" becomes "JWT abc". A null token stays null, and Retrofit
     * leaves out a header whose value is null, so such a call goes unsigned.
     */
    private static String jwt(String token) {
        return token == null ? null : "JWT " + token;
    }

    interface Service {
        /**
         * The public getUsers relies on null filters being dropped, so an absent country or a
         * non-single app sends no filter for it at all.
         */
        @GET("stations")
        Single<Response<ApiResponseUsers>> getUsers(@Query("filter[stationGroup]") String stationGroup,
                                                    @Query("filter[country]") String country,
                                                    @Query("filter[single]") Boolean single,
                                                    @Query("page[cursor]") int cursor,
                                                    @Query("page[limit]") int limit);

        @POST("users")
        Observable<Response<ApiResponseRegister>> registerUser(@Body RequestUserRegistration body);

        @POST("users/activate")
        Observable<Response<ApiResponseActivate>> activateUser(@Body RequestActivate body);

        @POST("users/regenerate-token")
        Observable<Response<RegenerateTokenResponse>> regenerateTempPassword(@Body RequestRegeneratePassword body);

        @POST("users/temp-password")
        Observable<Response<String>> requestTempPassword(@Body RequestTempPassword body);

        @POST("sessions")
        Observable<Response<ApiResponseActivate>> login(@Body RequestLogin body);

        @POST("sessions/facebook")
        Observable<Response<ApiResponseActivate>> loginWithFacebook(@Body Map<String, String> body);

        @POST("users/facebook")
        Observable<Response<ApiResponseActivate>> registerWithFacebook(@Body Map<String, String> body);

        @HTTP(method = "DELETE", path = "sessions", hasBody = true)
        Observable<Response<Void>> logout(@Header("Authorization") String auth, @Body Map<String, String> body);

        @GET("users/me")
        Observable<Response<ApiResponseActivate>> fetchUserInfo(@Header("Authorization") String auth);

        @PATCH("users/me")
        Observable<Response<Void>> updateUserInfo(@Header("Authorization") String auth, @Body RequestUpdateUserInfo body);

        @HTTP(method = "DELETE", path = "users/me", hasBody = true)
        Observable<Response<Void>> deleteUser(@Header("Authorization") String auth, @Body Map<String, String> body);

        @POST("uploads")
        Observable<Response<AccessResponse>> requestAccessForAvatarUploading(@Header("Authorization") String auth, @Body RequestAccessForUploading body);

        @POST("uploads/links")
        Observable<Response<AvatarLinkResponse>> requestAvatarLinks(@Header("Authorization") String auth, @Body RequestAvatarLink body);

        @PUT
        Completable uploadToCDN(@Url String link, @Body RequestBody body);

        @POST("rooms/activate")
        Observable<Response<String>> getUserActivate(@Body RequestActivateUser body);

        @GET("rooms/{roomId}/polls")
        Observable<Response<APIResponsePollInfo>> getPollInfoLoggedOut(@Path("roomId") String roomId,
                                                                       @Query("filter[state]") int state,
                                                                       @Query("page[number]") int page);

        @GET("rooms/{roomId}/contests")
        Observable<Response<APIResponsePollInfo>> getContestInfoLoggedOut(@Path("roomId") String roomId);

        /**
         * Unlike the other signed calls, this one takes the complete header value, which the
         * public method passes through as it is.
         */
        @GET("polls/{pollId}/answers")
        Observable<Response<APIResponseGetMyAnswer>> getPollInfoLoggedIn(@Header("Authorization") String auth, @Path("pollId") String pollId);

        @POST("polls/{pollId}/answers/{answerId}/votes")
        Observable<Response<APIResponseGetMyAnswer>> voteOnPoll(@Header("Authorization") String auth, @Path("pollId") int pollId, @Path("answerId") int answerId);

        @POST("contests/{contestId}/entries")
        Observable<Response<APIResponseContestSubscribe>> enterContest(@Header("Authorization") String auth, @Path("contestId") int contestId);

        @POST("rooms/pinned-message")
        Observable<Response<PinMessageResponse>> pinnedMessage(@Body RequestPinMessages body);

        @POST("stations/{alias}/stream-alerts")
        Observable<Response<StreamAlertResponse>> triggerStreamAlert(@Path("alias") String alias, @Body RequestStreamReportMessages body);

        @POST("albumart")
        Observable<Response<AlbumArtResponse>> filterAlbumArt(@Body RequestAlbumArt body);

        @GET
        Observable<Response<ApiITuneResponse>> searchMusicVideos(@Url String url, @Query("term") String term,
                                                                 @Query("entity") String entity,
                                                                 @Query("attribute") String attribute,
                                                                 @Query("limit") int limit);

        @GET("social/facebook/{id}")
        Observable<Response<APIResponseSocialMediaFacebook>> getFacebookSocialFeed(@Path("id") String id, @Query("cursor") String cursor);

        @GET("social/instagram/{id}")
        Observable<Response<APIResponseSocialMediaInstagram>> getInstagramSocialFeed(@Path("id") String id, @Query("cursor") String cursor);

        @GET("social/twitter/{username}")
        Observable<Response<APIResponseSocialMediaTwitter>> getTwitterSocial(@Path("username") String username, @Query("cursor") String cursor);

        /**
         * This returns a Call rather than an Rx type, so the io scheduler does not apply and the
         * call runs wherever execute() is invoked.
         */
        @GET("users/{username}/followed-events")
        Call<ApiResponseEventsList> retrieveFollowedEvents(@Header("Authorization") String auth, @Path("username") String username);

        @POST("push/subscriptions")
        Observable<Response<Void>> callPushApi(@Body Map<String, String> body);

        @GET("rooms/{roomId}/messages")
        Observable<Response<ApiResponseMessages>> getChatMessages(@Header("Authorization") String auth, @Path("roomId") String roomId,
                                                                  @Query("before") String beforeId);

        @POST("rooms/{roomId}/messages/{messageId}/flags")
        Observable<Response<Void>> flagMessage(@Header("Authorization") String auth, @Path("roomId") String roomId,
                                               @Path("messageId") String messageId, @Body Map<String, Object> body);

        @POST("rooms/{roomId}/blocks")
        Observable<Response<Void>> blockUser(@Header("Authorization") String auth, @Path("roomId") String roomId, @Body Map<String, String> body);

        /**
         * A multipart body whose single part the caller builds, including its form name and
         * content type.
         */
        @Multipart
        @POST("media")
        Observable<Response<ResponseMedia>> uploadAudio(@Header("Authorization") String auth, @Part MultipartBody.Part file);

        @DELETE("rooms/{roomId}/session")
        Observable<Response<Void>> chatLogout(@Header("Authorization") String auth, @Path("roomId") String roomId);

        @GET("events/{eventId}")
        Observable<Response<ApiResponseEvent>> getEventInfo(@Path("eventId") int eventId);

        @POST("events/search")
        Observable<Response<ApiResponseEventsList>> getEventsList(@Body RequestEventsList body);
    }

    // ---- Stations

    /**
     * One page of the stations of LibCore's station group, from the cursor on; a non-empty
     * country keeps that country's stations, and a single-station app gets its one station.
     */
    public static Single<Response<ApiResponseUsers>> getUsers(Context context, int cursor, int limit, String country, boolean isSingleStation) {
        // An empty or null country becomes null so the filter is dropped rather than sent empty. A
        // false single becomes null, so filter[single] is only ever sent as true. For example,
        // ("", false) with cursor 0 and limit 20 sends only the station group and
        // page[cursor]=0&page[limit]=20.
        return api().getUsers(LibCore.getCore().getStationGroup(), country == null || country.isEmpty() ? null : country,
                isSingleStation ? Boolean.TRUE : null, cursor, limit);
    }

    // ---- Sign-up, sign-in and the user

    public static Observable<Response<ApiResponseRegister>> registerUser(Context context, RequestUserRegistration request) {
        return api().registerUser(request);
    }

    public static Observable<Response<ApiResponseActivate>> activateUser(Context context, RequestActivate request) {
        return api().activateUser(request);
    }

    public static Observable<Response<RegenerateTokenResponse>> regenerateTempPassword(Context context, RequestRegeneratePassword request) {
        return api().regenerateTempPassword(request);
    }

    public static Observable<Response<String>> requestTempPassword(Context context, RequestTempPassword request) {
        return api().requestTempPassword(request);
    }

    public static Observable<Response<ApiResponseActivate>> login(Context context, RequestLogin request) {
        return api().login(request);
    }

    /**
     * Builds the same three-entry body for both Facebook calls; they differ only in the path,
     * "sessions/facebook" to sign in and "users/facebook" to register.
     */
    private static Map<String, String> facebookUser(String firstName, String lastName, String token) {
        Map<String, String> body = new HashMap<>();
        body.put("firstName", firstName);
        body.put("lastName", lastName);
        body.put("token", token);
        return body;
    }

    public static Observable<Response<ApiResponseActivate>> loginWithFacebook(Context context, String firstName, String lastName, String token) {
        return api().loginWithFacebook(facebookUser(firstName, lastName, token));
    }

    public static Observable<Response<ApiResponseActivate>> registerWithFacebook(Context context, String firstName, String lastName, String token) {
        return api().registerWithFacebook(facebookUser(firstName, lastName, token));
    }

    /**
     * Ends the session on the server; params carries the device's "fcmToken" so pushes stop.
     */
    public static Observable<Response<Void>> logout(Context context, String jwt, Map<String, String> params) {
        // params is sent unchanged as the body of the DELETE, which is why Service declares this
        // call with @HTTP.
        return api().logout(jwt(jwt), params);
    }

    public static Observable<Response<ApiResponseActivate>> fetchUserInfo(Context context, String jwt) {
        return api().fetchUserInfo(jwt(jwt));
    }

    public static Observable<Response<Void>> updateUserInfo(Context context, String jwt, RequestUpdateUserInfo request) {
        return api().updateUserInfo(jwt(jwt), request);
    }

    /**
     * The password travels in the body of a DELETE, next to the signed header.
     */
    public static Observable<Response<Void>> deleteUser(Context context, String jwt, String password) {
        Map<String, String> body = new HashMap<>();
        body.put("password", password);
        return api().deleteUser(jwt(jwt), body);
    }

    // ---- Avatar upload

    public static Observable<Response<AccessResponse>> requestAccessForAvatarUploading(Context context, RequestAccessForUploading request, String jwt) {
        return api().requestAccessForAvatarUploading(jwt(jwt), request);
    }

    /**
     * Puts the image bytes to one signed CDN link of the granted upload.
     */
    public static Completable uploadAvatarToCDN(Context context, String link, AccessResponse accessResponse, byte[] bytes) {
        // The bytes are labelled image/jpeg whatever their actual format. Nothing is uploaded
        // until the Completable is subscribed.
        return api().uploadToCDN(link, RequestBody.create(bytes, MediaType.parse("image/jpeg")));
    }

    public static Observable<Response<AvatarLinkResponse>> requestAvatarLinks(Context context, RequestAvatarLink request, String jwt) {
        return api().requestAvatarLinks(jwt(jwt), request);
    }

    // ---- Chat rooms, pins, polls and contests

    public static Observable<Response<String>> getUserActivate(Context context, RequestActivateUser request) {
        return api().getUserActivate(request);
    }

    /**
     * The polls of a room in one state (1 open, 2 showing results), one page at a time.
     */
    public static Observable<Response<APIResponsePollInfo>> getPollInfoLoggedOut(Context context, String roomId, int state, int page) {
        return api().getPollInfoLoggedOut(roomId, state, page);
    }

    public static Observable<Response<APIResponsePollInfo>> getContestInfoLoggedOut(Context context, String roomId) {
        return api().getContestInfoLoggedOut(roomId);
    }

    /**
     * The signed-in user's view of a poll; authorization is the whole header value ("JWT ...").
     */
    public static Observable<Response<APIResponseGetMyAnswer>> getPollInfoLoggedIn(Context context, String authorization, String pollId) {
        // No jwt() prefixing happens here, so a bare token passed in would be sent without "JWT ".
        return api().getPollInfoLoggedIn(authorization, pollId);
    }

    public static Observable<Response<APIResponseGetMyAnswer>> voteOnPoll(Context context, String jwt, int answerId, int pollId) {
        // The public method takes answerId before pollId, while Service takes them in the reverse
        // order. For example, voteOnPoll(ctx, t, 7, 3) posts to polls/3/answers/7/votes; swapping
        // the arguments would put each id in the other's path segment.
        return api().voteOnPoll(jwt(jwt), pollId, answerId);
    }

    public static Observable<Response<APIResponseContestSubscribe>> enterContest(Context context, String jwt, int contestId) {
        return api().enterContest(jwt(jwt), contestId);
    }

    public static Observable<Response<PinMessageResponse>> pinnedMessage(Context context, RequestPinMessages request) {
        return api().pinnedMessage(request);
    }

    /**
     * A page of a room's chat history, newest message first: the latest page, or the one before
     * the message id given (meta.last of a page is the id to ask before next). jwt may be null;
     * with it, the messages of users the signed-in user blocked are left out.
     */
    public static Observable<Response<ApiResponseMessages>> getChatMessages(Context context, String jwt, String roomId, String beforeId) {
        // A null jwt leaves out the header through jwt(). A null beforeId leaves out the "before"
        // parameter, which asks for the latest page.
        return api().getChatMessages(jwt(jwt), roomId, beforeId);
    }

    /**
     * Flags a message for the room's moderators, or withdraws the flag.
     */
    public static Observable<Response<Void>> flagMessage(Context context, String jwt, String roomId, String reason, String messageId, boolean flag) {
        // The map holds Objects so that flag is serialized as a JSON true or false rather than as
        // a string.
        Map<String, Object> body = new HashMap<>();
        body.put("reason", reason);
        body.put("flag", flag);
        return api().flagMessage(jwt(jwt), roomId, messageId, body);
    }

    /**
     * Hides a user's messages in the room from the signed-in user.
     */
    public static Observable<Response<Void>> blockUser(Context context, String jwt, String roomId, String reason, String userId) {
        // The blocked user and the reason go in the body; only the room appears in the path.
        Map<String, String> body = new HashMap<>();
        body.put("userId", userId);
        body.put("reason", reason);
        return api().blockUser(jwt(jwt), roomId, body);
    }

    /**
     * Uploads a recorded chat audio file; the answer's path is then sent as the message's media.
     */
    public static Observable<Response<ResponseMedia>> uploadAudio(Context context, String jwt, MultipartBody.Part file) {
        // The part is sent exactly as the caller built it. Only the header is added here.
        return api().uploadAudio(jwt(jwt), file);
    }

    /**
     * Leaves a station's chat room, the reverse of getUserActivate.
     */
    public static Observable<Response<Void>> chatLogout(Context context, String jwt, String roomId) {
        // A body-less DELETE on the room's session, signed with the prefixed token.
        return api().chatLogout(jwt(jwt), roomId);
    }

    // ---- Stations' streams, album art and social feeds

    public static Observable<Response<StreamAlertResponse>> triggerStreamAlert(Context context, String stationAlias, RequestStreamReportMessages request) {
        // The alias is placed in the path; the report body carries only the platform and user
        // agent.
        return api().triggerStreamAlert(stationAlias, request);
    }

    /**
     * An unsigned POST; the request object alone decides what is looked up.
     */
    public static Observable<Response<AlbumArtResponse>> filterAlbumArt(Context context, RequestAlbumArt request) {
        return api().filterAlbumArt(request);
    }

    public static Observable<Response<ApiITuneResponse>> searchMusicVideos(Context context, String term, String entity, String attribute, int limit) {
        String host = System.getProperty("syrifen.search.endpoint", SEARCH_END_POINT);
        return api().searchMusicVideos(host + "/search", term, entity, attribute, limit);
    }

    public static Observable<Response<APIResponseSocialMediaFacebook>> getFacebookSocialFeed(Context context, String facebookId, String cursor) {
        // A null cursor leaves out the query parameter, for all three social feed calls.
        return api().getFacebookSocialFeed(facebookId, cursor);
    }

    public static Observable<Response<APIResponseSocialMediaInstagram>> getInstagramSocialFeed(Context context, String instagramId, String cursor) {
        return api().getInstagramSocialFeed(instagramId, cursor);
    }

    public static Observable<Response<APIResponseSocialMediaTwitter>> getTwitterSocial(Context context, String username, String cursor) {
        return api().getTwitterSocial(username, cursor);
    }

    // ---- Events

    /**
     * The events the user follows. It blocks, so it must run off the main thread; null means the
     * request failed.
     */
    public static ApiResponseEventsList retrieveFollowedEvents(Context context, String jwt, String username) {
        try {
            // Runs synchronously on the calling thread. A non-2xx status, a successful response
            // with no body and an IOException all return null, so callers cannot tell these cases
            // apart.
            Response<ApiResponseEventsList> response = api().retrieveFollowedEvents(jwt(jwt), username).execute();
            return response.isSuccessful() ? response.body() : null;
        } catch (IOException e) {
            return null;
        }
    }

    public static Observable<Response<ApiResponseEvent>> getEventInfo(Context context, int eventId) {
        return api().getEventInfo(eventId);
    }

    public static Observable<Response<ApiResponseEventsList>> getEventsList(Context context, RequestEventsList request) {
        return api().getEventsList(request);
    }

    // ---- Push notifications

    /**
     * Registers the device's push token for the station. Once the server accepts it, the
     * preferences record that registration is done and that this station is subscribed ("1").
     */
    public static void callPushApi(Context context, String fcmToken, String userName, String stationGroup, UsersMetadata station) {
        // The application context is captured so that the callback, which runs later on an io
        // thread, does not keep an Activity alive.
        Context appContext = context.getApplicationContext();
        Map<String, String> body = new HashMap<>();
        body.put("token", fcmToken);
        body.put("userName", userName);
        body.put("stationGroup", stationGroup);
        // station must be non-null; its id is read now, before the request is sent.
        body.put("stationId", station.getId());
        // Subscribing here sends the request immediately. The Disposable is not kept, so the call
        // cannot be cancelled. The empty error consumer stops RxJava from passing the error to its
        // global handler, which by default crashes the app. A failure or a non-2xx status leaves
        // the preferences unchanged.
        api().callPushApi(body).subscribe(response -> {
            if (response.isSuccessful()) {
                PreferencesManager.setGlobalNotificationApiImplemented(appContext);
                // The subscription is recorded under the station's name as the key, not under its
                // id.
                PreferencesManager.updateHashMapValue(appContext, station.getAttributes().getStationName(), "1");
            }
        }, error -> {
        });
    }
}
