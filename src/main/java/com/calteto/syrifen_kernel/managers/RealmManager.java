/*
 * Keeps the app's offline data in the default Realm and hands it back to screens, mostly as
 * managed objects. Each instance opens one Realm on the calling thread and must be used and closed
 * on that thread. Objects and RealmResults it returns are live views that become invalid once
 * close() runs, so callers that need data afterwards use the copyFromRealm variants. Writes are
 * synchronous transactions on the caller's thread, except saveUser, which runs in the background.
 * Several caches delete before copying to keep one record, and keyed caches set the object's id to
 * the key, so a later save under that key replaces it.
 */
package com.calteto.syrifen_kernel.managers;

import android.content.Context;

import com.calteto.syrifen_kernel.model.APIResponsePollInfo.APIResponsePollInfo;
import com.calteto.syrifen_kernel.model.APIResponseQuestMyAnswer.APIResponseGetMyAnswer;
import com.calteto.syrifen_kernel.model.APIResponseQuestMyAnswer.MetaMyAnswer;
import com.calteto.syrifen_kernel.model.LocalAudioEvent;
import com.calteto.syrifen_kernel.model.PinMessageResponse;
import com.calteto.syrifen_kernel.model.PodcastTimeData;
import com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivateAttributes;
import com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivateData;
import com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivateMeta;
import com.calteto.syrifen_kernel.model.apiResponseEventsList.ApiResponseEventsList;
import com.calteto.syrifen_kernel.model.apiResponseGetUser.GetUserAttribute;
import com.calteto.syrifen_kernel.model.apiResponseGetUser.GetUserData;
import com.calteto.syrifen_kernel.model.apiResponseMessage.ApiResponseMessages;
import com.calteto.syrifen_kernel.model.apiResponseMessage.Message;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.model.apipodcast.PodcastChannel;
import com.calteto.syrifen_kernel.rest.requests.LanguageValueData;
import com.calteto.syrifen_kernel.rest.requests.RequestUpdateUserInfo;
import com.calteto.syrifen_kernel.rest.requests.RequestUserRegistration;
import com.calteto.syrifen_kernel.ui.fragments.event.EventFollowing;
import com.calteto.syrifen_kernel.ui.fragments.event.EventReminder;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

/**
 * The app's local store, over the default Realm: the signed-in user and session, the cached
 * stations and favourites, polls and contests by key, pinned and chat messages per room, podcasts
 * and their resume positions, event reminders and followings, listening events, the language and
 * the registration being filled in. Each realmManager() call opens its own Realm instance.
 */
public class RealmManager {

    /**
     * The manager's single Realm, opened in the constructor and released by close(). Every query
     * and transaction below goes through it.
     */
    private final Realm realm;

    private RealmManager() {
        // Opens a reference-counted instance of the default configuration, which Realm.init must
        // have set up first.
        realm = Realm.getDefaultInstance();
    }

    /**
     * Returns a new manager on every call, never a shared one, so each caller owns what it gets
     * and must close it.
     */
    public static RealmManager realmManager() {
        return new RealmManager();
    }

    public void close() {
        // Balances the getDefaultInstance of the constructor. After it runs, managed objects
        // returned by this manager can no longer be read.
        realm.close();
    }

    // ---- Signed-in user and session

    /**
     * Replaces the stored user and session. The callbacks run on the caller's Looper once the
     * transaction has committed.
     */
    public void saveUser(Context context, ApiResponseActivateData data, ApiResponseActivateMeta meta,
                         Realm.Transaction.OnSuccess onSuccess, Realm.Transaction.OnError onError) {
        // Deleting both tables before copying leaves exactly one user and one session, which
        // getUser and getUserMeta read with findFirst. The lambda runs as a background
        // transaction, so the old user stays readable here until it commits.
        realm.executeTransactionAsync(r -> {
            r.delete(ApiResponseActivateData.class);
            r.delete(ApiResponseActivateMeta.class);
            r.copyToRealm(data);
            r.copyToRealm(meta);
        }, onSuccess, onError);
    }

    public ApiResponseActivateData getUser() {
        return realm.where(ApiResponseActivateData.class).findFirst();
    }

    public ApiResponseActivateMeta getUserMeta() {
        return realm.where(ApiResponseActivateMeta.class).findFirst();
    }

    /**
     * Logged in means a stored session with a non-null JWT; a user record alone is not enough.
     */
    public boolean isUserLoggedIn() {
        ApiResponseActivateMeta meta = getUserMeta();
        return meta != null && meta.getJwt() != null;
    }

    public void updateUser(ApiResponseActivateData data) {
        // Writes the given object over the stored one with the same primary key, or adds it if
        // there is none.
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(data));
    }

    /**
     * Applies an accepted profile change to the stored user and to the account settings copy;
     * fields the request leaves null keep their values.
     */
    public void updateUser(RequestUpdateUserInfo request) {
        // Read once, outside the transaction. A request without data throws NullPointerException
        // here, before anything is written.
        RequestUpdateUserInfo.Attributes changes = request.getData().getAttributes();
        // Both copies are patched in one synchronous transaction, so they change together or not
        // at all. Gender and username are never touched here. Example: a request with only
        // lastName set changes lastName in both records and leaves firstName, birthday and avatar
        // as stored.
        realm.executeTransaction(r -> {
            ApiResponseActivateData user = r.where(ApiResponseActivateData.class).findFirst();
            if (user != null && user.getAttributes() != null) {
                ApiResponseActivateAttributes attributes = user.getAttributes();
                if (changes.getFirstName() != null) attributes.setFirstName(changes.getFirstName());
                if (changes.getLastName() != null) attributes.setLastName(changes.getLastName());
                if (changes.getBirthday() != null) attributes.setBirthday(changes.getBirthday());
                if (changes.getAvatar() != null) attributes.setAvatar(changes.getAvatar());
            }
            // Skipped when the settings screen has not saved its copy yet.
            GetUserData settings = r.where(GetUserData.class).findFirst();
            if (settings != null && settings.getAttributes() != null) {
                GetUserAttribute attributes = settings.getAttributes();
                if (changes.getFirstName() != null) attributes.setFirstName(changes.getFirstName());
                if (changes.getLastName() != null) attributes.setLastName(changes.getLastName());
                if (changes.getBirthday() != null) attributes.setBirthday(changes.getBirthday());
                if (changes.getAvatar() != null) attributes.setAvatar(changes.getAvatar());
            }
        });
    }

    /**
     * Keeps the profile as the account settings screen fetched it.
     */
    public void saveAccountSettingsData(ApiResponseActivateData data) {
        // Copies six fields into a new unmanaged GetUserAttribute. With null source attributes the
        // settings record is still written, with all six fields null.
        ApiResponseActivateAttributes source = data.getAttributes();
        GetUserAttribute attributes = new GetUserAttribute();
        if (source != null) {
            attributes.setFirstName(source.getFirstName());
            attributes.setLastName(source.getLastName());
            attributes.setAvatar(source.getAvatar());
            attributes.setBirthday(source.getBirthday());
            attributes.setGender(source.getGender());
            attributes.setUsername(source.getUsername());
        }
        GetUserData settings = new GetUserData();
        settings.setId(data.getId());
        settings.setType(data.getType());
        settings.setAttributes(attributes);
        // Deleting before copying keeps a single settings record for findFirst.
        realm.executeTransaction(r -> {
            r.delete(GetUserData.class);
            r.copyToRealm(settings);
        });
    }

    /**
     * The account settings profile as a detached user record (both have the same JSON form), or
     * null before it was first fetched.
     */
    public ApiResponseActivateData getAccountSettingsData() {
        GetUserData settings = realm.where(GetUserData.class).findFirst();
        if (settings == null) {
            return null;
        }
        // The record is detached first so that Gson reads plain fields, then round-tripped through
        // JSON to change its type. Fields whose JSON names the two classes do not share come back
        // null.
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(realm.copyFromRealm(settings)), ApiResponseActivateData.class);
    }

    /**
     * Signs the user out locally: the user, the session and the account settings copy are removed.
     */
    public void logout() {
        // Stations, chats, polls, podcasts and the other caches are kept.
        realm.executeTransaction(r -> {
            r.delete(ApiResponseActivateData.class);
            r.delete(ApiResponseActivateMeta.class);
            r.delete(GetUserData.class);
        });
    }

    // ---- Registration being filled in

    public void saveRequestUserRegistration(RequestUserRegistration registration) {
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(registration));
    }

    public RequestUserRegistration getRequestUserRegistration() {
        return realm.where(RequestUserRegistration.class).findFirst();
    }

    /**
     * A detached copy of the registration, fit to be sent as a request body.
     */
    public RequestUserRegistration getRawRequestUserRegistration() {
        // Call only after a registration was saved; otherwise null is passed to copyFromRealm.
        return realm.copyFromRealm(getRequestUserRegistration());
    }

    // ---- Language

    public void saveLanguage(String language) {
        // Wraps the tag in a new LanguageValueData and merges it by primary key.
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(new LanguageValueData(language)));
    }

    /**
     * The saved language tag, or null when none was saved.
     */
    public String getStringValue() {
        LanguageValueData data = realm.where(LanguageValueData.class).findFirst();
        return data == null ? null : data.getValue();
    }

    // ---- Stations and favourites

    /**
     * Stores a page of stations. A station already stored keeps its favourite flag, which the
     * server does not know.
     */
    public void saveUsers(List<UsersMetadata> users) {
        // Stations are only added or overwritten; stored stations that a page leaves out are not
        // removed.
        realm.executeTransaction(r -> {
            for (UsersMetadata user : users) {
                // The stored favourite flag must be read before copyToRealmOrUpdate, which
                // overwrites it with the server's value. Example: station 7 is stored as a
                // favourite and a page brings it with favourite false. Here favorite is true, the
                // copy sets the flag to false, and the next step puts it back to true.
                UsersMetadata stored = r.where(UsersMetadata.class).equalTo("id", user.getId()).findFirst();
                boolean favorite = stored != null && stored.getAttributes() != null && stored.getAttributes().isFavorite();
                UsersMetadata saved = r.copyToRealmOrUpdate(user);
                if (favorite && saved.getAttributes() != null) {
                    saved.getAttributes().setFavorite(true);
                }
            }
        });
    }

    public void setFavorite(Context context, UsersMetadata station, boolean favorite) {
        realm.executeTransaction(r -> {
            // An unknown station is stored first, so the flag has a record to live on.
            UsersMetadata stored = r.where(UsersMetadata.class).equalTo("id", station.getId()).findFirst();
            if (stored == null) {
                stored = r.copyToRealm(station);
            }
            stored.getAttributes().setFavorite(favorite);
        });
        // Also set on the caller's object, so a list that shows it needs no reload.
        station.getAttributes().setFavorite(favorite);
    }

    /**
     * Emits the cached stations once and completes, so that the caller can go on to the network.
     */
    public Observable<RealmResults<UsersMetadata>> getAllUsers() {
        // The query runs when this method is called, not on subscription. The results are live and
        // belong to this Realm's thread, so subscribers must stay on that thread.
        return Observable.just(realm.where(UsersMetadata.class).findAll());
    }

    public Observable<RealmResults<UsersMetadata>> getFavoriteUsers() {
        // Filters on the favourite flag inside the linked attributes object.
        return Observable.just(realm.where(UsersMetadata.class).equalTo("attributes.favorite", true).findAll());
    }

    public Iterable<UsersMetadata> getAllStations() {
        // Live results returned as an Iterable; they are valid only until close().
        return realm.where(UsersMetadata.class).findAll();
    }

    public List<UsersMetadata> getUnmanagedStationList() {
        // Detached copies, which stay readable after close() and on other threads.
        return realm.copyFromRealm(realm.where(UsersMetadata.class).findAll());
    }

    public UsersMetadata getStationById(String id) {
        return realm.where(UsersMetadata.class).equalTo("id", id).findFirst();
    }

    public UsersMetadata getStationByEmail(String email) {
        // Queries the linked attributes.stationEmail field; returns null when no station matches.
        return realm.where(UsersMetadata.class).equalTo("attributes.stationEmail", email).findFirst();
    }

    /**
     * The first stored station: in single-station mode, the app's station.
     */
    public UsersMetadata getUserMetaData() {
        return realm.where(UsersMetadata.class).findFirst();
    }

    // ---- Polls and contests, cached by key

    public void savePollData(APIResponsePollInfo pollInfo, String key) {
        // The key becomes the primary key, so saving again under the same key replaces that list
        // and leaves other keys untouched. The passed object is changed too.
        pollInfo.setId(key);
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(pollInfo));
    }

    public APIResponsePollInfo getPollData(String key) {
        return realm.where(APIResponsePollInfo.class).equalTo("id", key).findFirst();
    }

    public APIResponsePollInfo getContestData(String key) {
        // Contests share the polls table; only the key tells them apart.
        return getPollData(key);
    }

    /**
     * Puts the vote counts of a user's answer into the cached list under the key.
     */
    public void updateContestData(MetaMyAnswer meta, String key) {
        realm.executeTransaction(r -> {
            // Does nothing when no list is cached under the key, or when that list has no meta.
            APIResponsePollInfo stored = r.where(APIResponsePollInfo.class).equalTo("id", key).findFirst();
            if (stored != null && stored.getMeta() != null) {
                stored.getMeta().setAnswers(meta.getAnswers());
            }
        });
    }

    public void deletePollData() {
        // Clears the lists of every key at once.
        realm.executeTransaction(r -> r.delete(APIResponsePollInfo.class));
    }

    public void savePollUserAnswer(APIResponseGetMyAnswer answer, String key) {
        // As in savePollData, the answer is stored under the key, one answer per key.
        answer.setId(key);
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(answer));
    }

    public APIResponseGetMyAnswer getPollsAnswer(String key) {
        return realm.where(APIResponseGetMyAnswer.class).equalTo("id", key).findFirst();
    }

    // ---- Pinned and chat messages, per room

    public void savePinMessage(PinMessageResponse pinMessage, String chatId) {
        // One pinned message per room: the room id is the primary key, so a new pin replaces the
        // old one.
        pinMessage.setId(chatId);
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(pinMessage));
    }

    public PinMessageResponse getPinnedMessage(String chatId) {
        return realm.where(PinMessageResponse.class).equalTo("id", chatId).findFirst();
    }

    public void deleteAllPinMessages() {
        realm.executeTransaction(r -> r.delete(PinMessageResponse.class));
    }

    /**
     * Keeps a fetched page of a room's chat history as the room's cache.
     */
    public void saveChatMessages(ApiResponseMessages messages, String chatId) {
        // The page replaces the room's whole cache, including messages added by saveSingleMessage.
        messages.setId(chatId);
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(messages));
    }

    public ApiResponseMessages getChatMessages(String chatId) {
        return realm.where(ApiResponseMessages.class).equalTo("id", chatId).findFirst();
    }

    /**
     * Adds a message to the room's cached history, starting one when there is none; the newest
     * message goes first, as in the pages the server sends.
     */
    public void saveSingleMessage(Message message, String chatId) {
        realm.executeTransaction(r -> {
            // Example: the cache holds [m3, m2] and m4 arrives; inserting at index 0 gives [m4,
            // m3, m2]. When there is no cache, a new record with an empty list is copied in first.
            ApiResponseMessages stored = r.where(ApiResponseMessages.class).equalTo("id", chatId).findFirst();
            if (stored == null) {
                ApiResponseMessages messages = new ApiResponseMessages();
                messages.setId(chatId);
                messages.setMessages(new RealmList<>());
                stored = r.copyToRealm(messages);
            }
            // Covers a record saved from a page whose message list was null.
            if (stored.getMessages() == null) {
                stored.setMessages(new RealmList<>());
            }
            stored.getMessages().add(0, message);
        });
    }

    public void deleteChat() {
        // Drops the cache of every room.
        realm.executeTransaction(r -> r.delete(ApiResponseMessages.class));
    }

    // ---- Podcasts and resume positions

    public void savePodcastChannels(List<PodcastChannel> channels) {
        realm.executeTransaction(r -> {
            // Replaces the whole channel list; an empty list leaves no channels.
            r.delete(PodcastChannel.class);
            for (PodcastChannel channel : channels) {
                r.copyToRealm(channel);
            }
        });
    }

    public RealmResults<PodcastChannel> getAllPodcastChannels() {
        return realm.where(PodcastChannel.class).findAll();
    }

    public void deletePodcastList() {
        realm.executeTransaction(r -> r.delete(PodcastChannel.class));
    }

    /**
     * Remembers how far an episode was played, by its audio URL.
     */
    public void saveOrUpdateValueData(String url, long time) {
        // The URL is the id, so each episode keeps one position, overwritten on every save.
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(new PodcastTimeData(url, time)));
    }

    public PodcastTimeData getValueDataById(String url) {
        return realm.where(PodcastTimeData.class).equalTo("id", url).findFirst();
    }

    // ---- Event reminders, followings and the events list

    public void saveEventReminder(EventReminder eventReminder) {
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(eventReminder));
    }

    public void deleteEventReminder(String eventId) {
        // Removes every reminder with this event id; when there is none, nothing changes.
        realm.executeTransaction(r -> r.where(EventReminder.class).equalTo("eventId", eventId).findAll().deleteAllFromRealm());
    }

    public RealmResults<EventReminder> getAllEventReminders() {
        return realm.where(EventReminder.class).findAll();
    }

    /**
     * Follows the event, or stops following it when it is followed already.
     *
     * @return true when the event is followed afterwards
     */
    public boolean toggleEventFollowing(Context context, EventFollowing eventFollowing) {
        // A one-element array, because the lambda cannot assign a local variable. The transaction
        // is synchronous, so the value is set before it is returned.
        boolean[] following = new boolean[1];
        realm.executeTransaction(r -> {
            RealmResults<EventFollowing> stored = r.where(EventFollowing.class).equalTo("eventId", eventFollowing.getEventId()).findAll();
            // Example: with nothing stored for the event, this is true and the object is copied
            // in. A second call finds it, deletes every match and returns false.
            following[0] = stored.isEmpty();
            if (following[0]) {
                r.copyToRealm(eventFollowing);
            } else {
                stored.deleteAllFromRealm();
            }
        });
        return following[0];
    }

    public EventFollowing getEventFollowing(int eventId) {
        // Event ids are stored as strings, so 42 is looked up as "42".
        return realm.where(EventFollowing.class).equalTo("eventId", String.valueOf(eventId)).findFirst();
    }

    public void saveEventFollowing(EventFollowing eventFollowing) {
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(eventFollowing));
    }

    public RealmResults<EventFollowing> getAllEventFollowings() {
        return realm.where(EventFollowing.class).findAll();
    }

    public void clearEventFollowing() {
        realm.executeTransaction(r -> r.delete(EventFollowing.class));
    }

    public void saveEventsList(ApiResponseEventsList eventsList) {
        // Merged by primary key; getEventsList returns the first list stored.
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(eventsList));
    }

    public ApiResponseEventsList getEventsList() {
        return realm.where(ApiResponseEventsList.class).findFirst();
    }

    public void deleteEventsList() {
        realm.executeTransaction(r -> r.delete(ApiResponseEventsList.class));
    }

    // ---- Listening events of a station's session

    public void saveAudioEvent(LocalAudioEvent event) {
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(event));
    }

    /**
     * The station's events in the order they happened.
     */
    public List<LocalAudioEvent> getEventsByStationId(String stationId) {
        // A live RealmResults returned as a List: it changes as events are added and becomes
        // invalid after close().
        return realm.where(LocalAudioEvent.class).equalTo("stationId", stationId).sort("timestamp", Sort.ASCENDING).findAll();
    }

    public LocalAudioEvent getLastAudioEventByStationId(String stationId) {
        // Descending order makes findFirst return the newest event; null when the station has
        // none.
        return realm.where(LocalAudioEvent.class).equalTo("stationId", stationId).sort("timestamp", Sort.DESCENDING).findFirst();
    }

    public void deleteEventsByStationId(String stationId) {
        // Removes only this station's events; events of other stations are kept.
        realm.executeTransaction(r -> r.where(LocalAudioEvent.class).equalTo("stationId", stationId).findAll().deleteAllFromRealm());
    }
}
