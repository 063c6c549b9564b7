/*
 * Loads a paged list of station user records for a list screen, reading the local Realm store
 * first and then pulling pages from the API. fetchUsersFromDatabase picks a Realm query by station
 * type and pushes each result set to the attached view. For the all and international types,
 * completion of that query starts fetchUsersFromNetwork at cursor 0. Each successful network page
 * is appended to the shared data list and cached to Realm, and the next page is requested
 * recursively until the last page is handed to the view. The loading flag and usersMeta are shared
 * with onScroll, and terminate must run to drop the view's listener and dispose the three
 * subscriptions.
 */
package com.calteto.syrifen_kernel.ui.presenters;

import android.content.Context;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.model.Attributes;
import com.calteto.syrifen_kernel.model.PagingMeta;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.rest.ApiManager;
import com.calteto.syrifen_kernel.ui.activities.MainActivity;
import com.calteto.syrifen_kernel.ui.fragments.tabs.TabsFragment;
import com.calteto.syrifen_kernel.ui.views.UserListView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Objects;

/**
 * Presenter for Listing Users
 */

public class UserListPresenter extends BasePresenter<UserListView> {

    private static final String TAG = "UserListPresenter";
    private final Context mContext;
    private final TabsFragment.StationType stationType;
    private final boolean mIsSingle;
    /**
     * True while a network page request is in flight. fetchUsersFromNetwork sets it, its callbacks
     * clear it, and onScroll reads it so it does not start a second request.
     */
    private boolean loading;
    private Disposable networkDisposable;
    private Disposable databaseDisposable;
    private Disposable disposable;
    /**
     * Paging state from the latest successful response. Its page, pages and cursor decide whether
     * another page is fetched, both here and in onScroll.
     */
    private PagingMeta usersMeta;
    private String query;
    /**
     * Accumulated records across pages. It is created empty when a database query completes, so
     * fetchUsersFromNetwork expects it to exist before the first page arrives.
     */
    private RealmList<UsersMetadata> data;
    /**
     * Set once any page leaves data non-empty. It then prevents the empty-result fallback at the
     * last page from running.
     */
    boolean retrievedData = false;
    /**
     * Static, so every instance shares it. The empty-result fallback sets it to an empty string.
     */
    private static String selectedCountry = "South Africa";


    /**
     * isSingle is sent to the API. It also enables the early return in fetchUsersFromNetwork and
     * lets responses be processed when no view is attached.
     */
    public UserListPresenter(Context context, TabsFragment.StationType stationType, String query, boolean isSingle) {
        this.mContext = context;
        this.stationType = stationType;
        this.query = query;
        this.mIsSingle = isSingle;
    }


    @Override
    void init() {
        // Starts the database-first load. The network fetch follows from the database stream's
        // completion, not from here.
        fetchUsersFromDatabase(mContext, stationType, query);

    }

    @Override
    void terminate() {
        // Detaches the view's Realm change listener before disposing, so result updates stop
        // reaching a view that is being torn down.
        if (getView() != null) {
            getView().removeDatabaseChangeListener();
        }

        if (networkDisposable != null && !networkDisposable.isDisposed()) {
            networkDisposable.dispose();
        }

        if (databaseDisposable != null && !databaseDisposable.isDisposed()) {
            databaseDisposable.dispose();
        }

        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }


    public void fetchUsersFromDatabase(Context context, final TabsFragment.StationType stationType, String query) {
        // The switch runs when any of these holds. The static selectedCountry is only ever
        // assigned non-null strings in this class, so the last test admits every call that reaches
        // it.
        if (mIsSingle || !stationType.equals(TabsFragment.StationType.ALL_STATIONS) || !MainActivity.userCountry.equals("") || selectedCountry != null) {
            Log.d("TAG", "fetchUsersFromDatabase: " + stationType.name());
            this.query = query;
            switch (stationType) {
                case ALL_STATIONS:
                    // onNext can fire more than once as the Realm results change, and each set is
                    // passed to the view if one is attached.
                    databaseDisposable = RealmManager.realmManager().getAllUsers().subscribeWith(new DisposableObserver<RealmResults<UsersMetadata>>() {
                        @Override
                        public void onNext(RealmResults<UsersMetadata> results) {
                            UserListView view = getView();
                            if (view != null) {
                                view.setDatabaseResults(results);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                            // Resets the accumulator before requesting the first page at cursor 0
                            // with a null country, so a reload does not append to earlier rows.
                            data = new RealmList<>();
                            fetchUsersFromNetwork(context, 0, null);
                        }
                    });
                    break;
                case INTERNATIONAL:
                    databaseDisposable = RealmManager.realmManager().getAllUsers().subscribeWith(new DisposableObserver<RealmResults<UsersMetadata>>() {
                        @Override
                        public void onNext(RealmResults<UsersMetadata> results) {
                            UserListView view = getView();
                            if (view != null) {
                                view.setDatabaseResults(results);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {
                            data = new RealmList<>();
                            // Inside this case the station type is INTERNATIONAL, so the ternary
                            // takes its null branch and the first page has no country filter.
                            fetchUsersFromNetwork(context, 0, stationType == TabsFragment.StationType.ALL_STATIONS ?
                                    selectedCountry == null ? MainActivity.userCountry : selectedCountry : null);
                        }
                    });
                    break;
                case FAVORITE_STATIONS:
                    // Favorites come from Realm alone, and completion starts no network fetch.
                    databaseDisposable = RealmManager.realmManager().getFavoriteUsers().subscribeWith(new DisposableObserver<RealmResults<UsersMetadata>>() {
                        @Override
                        public void onNext(RealmResults<UsersMetadata> results) {
                            if (hasView()) {
                                getView().setDatabaseResults(results);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, "onError: ");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                    break;
            }
        }
    }

    public void fetchUsersFromNetwork(Context context, int cursor, String country) {
        Log.d("TAG", "fetchUsersFromNetwork: " + loading);
        // Only single mode returns early: when a request is in flight, or for ALL_STATIONS before
        // MainActivity.userCountry is set. Otherwise a request starts even while loading is true.
        if (mIsSingle && (loading || (stationType == TabsFragment.StationType.ALL_STATIONS && MainActivity.userCountry == null))) {
            // Still loading or don't have country yet
            return;
        }

        if (hasView()) {
            getView().showLoader();
        }

        loading = true;
        // Pages hold 100 records. Results are observed on the main thread, so the view calls and
        // the shared fields are touched from one thread.
        networkDisposable = ApiManager.getUsers(context, cursor, 100, country, mIsSingle)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // In single mode the page is processed even without a view. Otherwise the else
                    // branch only caches it.
                    if (hasView() || mIsSingle) {
                        loading = false;
                        if (hasView()) {
                            getView().hideLoader();
                        }

                        if (isResponseSuccessful(response)) {
                            if (response.body() != null)
                                usersMeta = response.body().getMeta();

                            if (context.getPackageName().equals("com.syrifen.hot1027")) {
                                // For this one app package the accumulator is cleared on every
                                // page, so only the current page plus its injected entries remain.
                                data = new RealmList<>();
                            }

                            data.addAll(response.body().getData());

                            // The preference map is seeded only when none is stored yet, with
                            // every station name in data mapped to "0". Duplicate names collapse
                            // to one key.
                            if (PreferencesManager.getHashMap(context) == null) {
                                HashMap<String, String> listData = new HashMap<>();
                                for (UsersMetadata item : data) {
                                    listData.put(item.getAttributes().getStationName(), "0");
                                }
                                PreferencesManager.saveHashMap(context, listData);
                            }

                            // That same package skips saving the raw page here, because its block
                            // below saves the expanded list instead.
                            if (!context.getPackageName().equals("com.syrifen.hot1027"))
                                RealmManager.realmManager().saveUsers(response.body().getData());

                            if (context.getPackageName().equals("com.syrifen.hot1027")) {
                                // Sorts ascending by created time, so data.get(0) is the earliest
                                // record and serves as the template for the five injected entries.
                                data.sort((usersMetadata, t1) -> Float.compare(usersMetadata.getAttributes().getCreated(), t1.getAttributes().getCreated()));
                                if (!response.body().getData().isEmpty()) {
                                    RealmList<UsersMetadata> syrifen = new RealmList<>();
                                    syrifen.add(setNewMetaDataForApp(Objects.requireNonNull(data.get(0)), "https://edge.iono.fm/xice/303_medium.aac", "HOT ROCK", "ROCK"));
                                    syrifen.add(setNewMetaDataForApp(Objects.requireNonNull(data.get(0)), "https://edge.iono.fm/xice/304_medium.aac", "HOT EASY", "EASY"));
                                    syrifen.add(setNewMetaDataForApp(Objects.requireNonNull(data.get(0)), "https://edge.iono.fm/xice/305_medium.aac", "HOT TREFFERS", "TREFFERS"));
                                    syrifen.add(setNewMetaDataForApp(Objects.requireNonNull(data.get(0)), "https://edge.iono.fm/xice/306_medium.aac", "HOT CLUB", "CLUB"));
                                    syrifen.add(setNewMetaDataForApp(Objects.requireNonNull(data.get(0)), "https://uksoutha.streaming.broadcast.radio/station-9114", "HOT GOLD", "GOLD"));


                                    // With two or more rows the entries go right after the first.
                                    // For example, [A, B] becomes [A, five injected, B], while a
                                    // single row [A] becomes [A, five injected].
                                    if (response.body().getData().size() > 1) {
                                        data.addAll(1, syrifen);
                                    } else {
                                        data.addAll(syrifen);
                                    }
                                    RealmManager.realmManager().saveUsers(data);
                                }
                            }

                            // Each package-specific block like this one builds extra entries from
                            // the first record of the raw page, saves them to Realm and appends
                            // them to data. An empty page adds nothing.
                            if (context.getPackageName().equals("com.syrifen.krxt.app")) {
                                if (!response.body().getData().isEmpty()) {
                                    RealmList<UsersMetadata> syrifen = new RealmList<>();
                                    syrifen.add(setNewMetaDataForApp(Objects.requireNonNull(response.body().getData().get(0)), "https://sc2coolradio.maindigitalstream.com/ssl/TDUCK", "Taylor Duck Athletics", "TDUCK"));

                                    RealmManager.realmManager().saveUsers(syrifen);
                                    data.addAll(syrifen);
                                }
                            }

                            if (context.getPackageName().equals("com.syrifen.htrg")) {
                                if (!response.body().getData().isEmpty()) {
                                    RealmList<UsersMetadata> syrifen = new RealmList<>();
                                    syrifen.add(setNewMetaDataForApp(Objects.requireNonNull(response.body().getData().get(0)), "https://audio.station.example:8443/hometown-one", "Hometown 1", "Hometown 1"));
                                    syrifen.add(setNewMetaDataForApp(Objects.requireNonNull(response.body().getData().get(0)), "https://audio.station.example:8443/hometown-two", "Hometown 2", "Hometown 2"));
                                    syrifen.add(setNewMetaDataForApp(Objects.requireNonNull(response.body().getData().get(0)), "https://audio.station.example:8443/hometown-three", "Hometown 3", "Hometown 3"));

                                    RealmManager.realmManager().saveUsers(syrifen);
                                    data.addAll(syrifen);
                                }
                            }
                            // This block passes a stationName that setNewMetaDataForApp matches,
                            // so that entry's station name becomes its key string.
                            if (context.getPackageName().equals("com.syrifen.espnhonolulu.app")) {
                                if (!response.body().getData().isEmpty()) {
                                    RealmList<UsersMetadata> syrifen = new RealmList<>();
                                    syrifen.add(setNewMetaDataForApp(Objects.requireNonNull(response.body().getData().get(0)), "https://playerservices.streamtheworld.com/api/livestream-redirect/KHKAAM.mp3", "CBS 1500", "KHKA Honolulu, HI"));

                                    RealmManager.realmManager().saveUsers(syrifen);
                                    data.addAll(syrifen);
                                }
                            }
                            if (context.getPackageName().equals("com.mobileroadie.wsmradio")) {
                                if (!response.body().getData().isEmpty()) {
                                    RealmList<UsersMetadata> syrifen = new RealmList<>();
                                    syrifen.add(setNewMetaDataForApp(Objects.requireNonNull(response.body().getData().get(0)), "https://ais-sa8.cdnstream1.com/3667_96.aac", "Route 650", "Route 650"));
                                    syrifen.add(setNewMetaDataForApp(Objects.requireNonNull(response.body().getData().get(0)), "https://ais-sa8.cdnstream1.com/3668_96.aac", "Opry 100 Radio", "Opry 100 Radio"));
                                    syrifen.add(setNewMetaDataForApp(Objects.requireNonNull(response.body().getData().get(0)), "https://ais-sa8.cdnstream1.com/10296_96.aac", "Legends of Country Radio", "Legends of Country Radio"));

                                    RealmManager.realmManager().saveUsers(syrifen);
                                    data.addAll(syrifen);
                                }
                            }

                            // retrievedData is never cleared here, so one non-empty page keeps it
                            // true for the rest of this presenter's life.
                            if (!data.isEmpty()) {
                                retrievedData = true;
                            }

                            // While page < pages, the next page is requested with the same
                            // country, and the view gets showResults only on the last page. For
                            // example, with pages = 3, pages 1 and 2 recurse and page 3 shows.
                            if (usersMeta.getPage() < usersMeta.getPages()) {
                                fetchUsersFromNetwork(context, usersMeta.getCursor(), country);
                            } else {
                                // If an ALL_STATIONS load produced nothing, it retries from cursor
                                // 0 with an empty country string and stores that in the static
                                // selectedCountry. showResults still runs below with the empty
                                // list.
                                if (data.isEmpty() && !retrievedData && stationType == TabsFragment.StationType.ALL_STATIONS) {
                                    selectedCountry = "";
                                    fetchUsersFromNetwork(context, 0, "");
                                }
                                if (hasView())
                                    getView().showResults(data);
                            }

                        } else {
                            if (hasView()) {
                                getView().showError(response);
                            }
                        }
                        loading = false;

                    } else {
                        // No view attached: only cache the page
                        if (response.body() != null)
                            usersMeta = response.body().getMeta();

                        // Without a view only usersMeta and the Realm cache change. data is
                        // untouched and no further page is requested.
                        if (!context.getPackageName().equals("com.syrifen.hot1027"))
                            RealmManager.realmManager().saveUsers(response.body().getData());
                    }
                }, throwable -> {
                    // Cleared before the view check, so later requests are not blocked even if the
                    // view is gone.
                    loading = false;

                    // A DNS failure is also logged. Every error hides the loader and reports
                    // the network failure.
                    if (!hasView()) return;

                    if (throwable instanceof UnknownHostException) {
                        Log.e("UnknownHostException", "UnknownHostException");
                    }
                    getView().hideLoader();
                    getView().showNoNetworkError(throwable);
                });
    }

    /**
     * Requests the next page when the last item is in view. For example, 10 visible children
     * starting at position 90 of 100 gives 100 >= 100. Nothing happens while loading, before any
     * meta exists, or on the last page.
     */
    public void onScroll(Context context, LinearLayoutManager layoutManager) {
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

        if (!loading) {
            if (usersMeta != null && usersMeta.getPage() < usersMeta.getPages()) {
                if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {
                    // The country here is MainActivity.userCountry for ALL_STATIONS, not
                    // selectedCountry, and null for the other types.
                    fetchUsersFromNetwork(context,
                            usersMeta.getCursor(), stationType == TabsFragment.StationType.ALL_STATIONS ? MainActivity.userCountry : null);
                }
            }
        }
    }

    /**
     * Walks every page with no country filter only to fill the Realm cache. It leaves data,
     * loading and the view alone but overwrites the shared usersMeta. It recurses by cursor until
     * page reaches pages.
     */
    public void fetchAllUsers(Context context, int cursor) {
        disposable = ApiManager.getUsers(context, cursor, 100, null, mIsSingle)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (isResponseSuccessful(response)) {
                        if (response.body() != null && !context.getPackageName().equals("com.syrifen.hot1027")) {
                            RealmManager.realmManager().saveUsers(response.body().getData());
                        }
                        usersMeta = response.body().getMeta();
                        if (usersMeta.getPage() < usersMeta.getPages()) {
                            fetchAllUsers(context, usersMeta.getCursor());
                        }
                    }
                }, throwable -> {
                    // Any error shows a dialog built from the passed context, so that context must
                    // be able to host a dialog.
                    new AlertDialog.Builder(context)
                            .setTitle(R.string.error)
                            .setMessage(R.string.something_went_wrong)
                            .setPositiveButton("", (dialog, which) -> dialog.dismiss())
                            .create().show();
                });
    }

    /**
     * Builds a new record with type "user" and id metaDataKey. It copies the listed attributes
     * from the template but replaces the stream. The station name is taken from the template, and
     * stationName only matters when it equals the one value checked below, in which case the name
     * becomes metaDataKey.
     */
    private UsersMetadata setNewMetaDataForApp(UsersMetadata usersMetadata, String stream, String stationName, String metaDataKey) {
        Attributes attributes = new Attributes();
        attributes.setStationSchool(usersMetadata.getAttributes().getStationSchool());
        attributes.setStationName(usersMetadata.getAttributes().getStationName());
        if (stationName.equals("CBS 1500")) attributes.setStationName(metaDataKey);
        attributes.setStream(stream);
        attributes.setHasActiveContest(usersMetadata.getAttributes().isHasActiveContest());
        attributes.setHasActivePoll(usersMetadata.getAttributes().isHasActivePoll());
        attributes.setHasChatSticky(usersMetadata.getAttributes().isHasChatSticky());
        attributes.setVideo(usersMetadata.getAttributes().getVideo());
        attributes.setStreamType(usersMetadata.getAttributes().getStreamType());
        attributes.setStationEmail(usersMetadata.getAttributes().getStationEmail());
        attributes.setStationDescription(usersMetadata.getAttributes().getStationDescription());
        attributes.setBitrate(usersMetadata.getAttributes().getBitrate());
        attributes.setCreated(usersMetadata.getAttributes().getCreated());
        attributes.setStationTheme(usersMetadata.getAttributes().getStationTheme());
        attributes.setStationChatId(usersMetadata.getAttributes().getStationChatId());
        attributes.setAlias(usersMetadata.getAttributes().getAlias());
        attributes.setStationPhone(usersMetadata.getAttributes().getStationPhone());
        attributes.setStationWebsite(usersMetadata.getAttributes().getStationWebsite());
        attributes.setTwitter(usersMetadata.getAttributes().getTwitter());
        attributes.setStationInfoPhone(usersMetadata.getAttributes().getStationInfoPhone());
        attributes.setStationLogo(usersMetadata.getAttributes().getStationLogo());
        attributes.setStationTimezone(usersMetadata.getAttributes().getStationTimezone());
        attributes.setFacebook(usersMetadata.getAttributes().getFacebook());
        attributes.setInstagram(usersMetadata.getAttributes().getInstagram());
        attributes.setFavorite(usersMetadata.getAttributes().isFavorite());
        attributes.setProvince(usersMetadata.getAttributes().getProvince());
        attributes.setCountry(usersMetadata.getAttributes().getCountry());
        attributes.setStationCountry(usersMetadata.getAttributes().getStationCountry());
        attributes.setAds(usersMetadata.getAttributes().getAds());
        attributes.setUsername(usersMetadata.getAttributes().getUsername());

        UsersMetadata usersMetadata1 = new UsersMetadata();
        usersMetadata1.setId(metaDataKey);
        usersMetadata1.setType("user");
        usersMetadata1.setAttributes(attributes);
        return usersMetadata1;
    }
}
