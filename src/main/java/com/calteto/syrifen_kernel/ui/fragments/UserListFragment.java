/*
 * Shows a list of radio stations (UsersMetadata) for one tab type, read from the fragment
 * arguments, and wires taps to a host FragmentInteractionListener. onCreate reads the tab type and
 * the choose-primary flag, and onBindViews builds the RecyclerView with either a flat linear
 * adapter or a sticky-header sectioned adapter. The sectioned adapter is used for the
 * international tab and for one application id. The presenter then delivers network results
 * through showResults, or Realm favorites through setDatabaseResults and onChange. All-stations
 * results are reordered per application id and paged in blocks of 20 through the adapter's
 * load-more callback. Sectioned results are rebuilt into mSectionHeaders and
 * mSectionedStationsMap, which are handed to the sectioned adapter as shared maps.
 */
package com.calteto.syrifen_kernel.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.FacebookSdk;
import com.calteto.syrifen_kernel.DaggerCore;
import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.databinding.FragmentTrendingBinding;
import com.calteto.syrifen_kernel.managers.NavigationManager;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.model.Attributes;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.toggles.GlobalAppToggle;
import com.calteto.syrifen_kernel.ui.activities.BaseActivity;
import com.calteto.syrifen_kernel.ui.activities.MainActivity;
import com.calteto.syrifen_kernel.ui.activities.NowPlayingActivity;
import com.calteto.syrifen_kernel.ui.adapters.DividerItemDecoration;
import com.calteto.syrifen_kernel.ui.adapters.userlist.UserListAdapter;
import com.calteto.syrifen_kernel.ui.adapters.userlist.UserListSectionedAdapter;
import com.calteto.syrifen_kernel.ui.fragments.tabs.TabsFragment;
import com.calteto.syrifen_kernel.ui.presenters.UserListPresenter;
import com.calteto.syrifen_kernel.ui.views.UserListView;
import com.calteto.syrifen_kernel.utils.AnalyticsHelper;
import com.calteto.syrifen_kernel.utils.NimbusVideoAds;
import com.calteto.syrifen_kernel.utils.PrimaryStationUpdater;
import com.calteto.syrifen_kernel.utils.Utils;

import io.realm.RealmChangeListener;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.inject.Inject;

import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

/**
 * Serves three roles at once: it is the view contract the UserListPresenter drives, a Realm change
 * listener used only for the favorites results, and the PrimaryStationUpdater callback. The
 * adapters receive that callback only on the all-stations tab.
 */
public class UserListFragment extends BaseFragment<UserListPresenter, FragmentTrendingBinding> implements UserListView, RealmChangeListener<RealmResults<UsersMetadata>>, PrimaryStationUpdater {

    /**
     * SharedPreferences key holding the chosen primary station id; onBindViews reads it to fill
     * the primary station card on the all-stations tab.
     */
    public static final String PRIMARY_STATION = "primary_station";
    private static final String TAG = "UserListFragment";
    public static final int LIMIT = 100;

    /**
     * Tab type taken from the "station_type" argument in onCreate; it picks the layout manager,
     * the adapter and how each result delivery is handled.
     */
    private TabsFragment.StationType mStationType;
    /**
     * Set in onAttach only when the host context implements the interface, and cleared in
     * onDetach, so every use below checks it for null first.
     */
    private FragmentInteractionListener mFragmentInteractionListener;
    private UserListAdapter mUserListAdapter;
    private UserListSectionedAdapter mInternationalAdapter;
    /**
     * Last favorites results given to setDatabaseResults; kept so removeDatabaseChangeListener and
     * onError can reach them later.
     */
    private RealmResults<UsersMetadata> mRealmResults;
    /**
     * Tap guard for playing a station: a play tap sets it, and a Handler clears it 4000 ms later,
     * so further play taps within those 4 seconds are ignored.
     */
    private boolean mLoadingResources;
    /**
     * Display order as indices into the station list passed to showAllStationsResult; filled once
     * by randNum while empty and cleared in onCreate.
     */
    private ArrayList<Integer> mRanList = new ArrayList<>();
    /**
     * Makes onResume start the all-stations fetch only once per fragment instance, not on every
     * return to the screen.
     */
    private boolean mFetchedAll = false;

    /**
     * Section position to header text for the sectioned adapter. Only created when the sectioned
     * adapter is used, so it stays null on the flat-list path.
     */
    private Map<Integer, String> mSectionHeaders;
    /**
     * Section position to its stations, keyed the same way as mSectionHeaders; both maps are
     * rebuilt together by the parse methods.
     */
    private Map<Integer, List<UsersMetadata>> mSectionedStationsMap = new HashMap<>();
    /**
     * Read from the "choose_primary_station" argument, defaulting to false, and passed to both
     * adapters.
     */
    private boolean mChoosePrimaryStation = false;
    /**
     * Page counter for all-stations paging: raised once when the first fill holds more than 20
     * indices and once per load-more. Load-more compares the index count with mCount * 20 to see
     * whether the next page is only the remainder.
     */
    private int mCount = 0;

    /**
     * Injected in onCreate; createPresenter and the ad and primary-station code read its flags.
     */
    @Inject
    GlobalAppToggle mGlobalAppToggle;


    /**
     * Builds the fragment with only a tab type; onCreate then reads the missing choose-primary
     * flag as false.
     */
    public static UserListFragment getInstanceTabsFragment(TabsFragment.StationType stationType) {
        Bundle args = new Bundle();
        args.putSerializable("station_type", stationType);
        UserListFragment fragment = new UserListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the one-argument factory, but also stores whether the list is shown to pick a
     * primary station.
     */
    public static UserListFragment getInstanceTabsFragment(TabsFragment.StationType stationType, boolean isChoosePrimaryStation) {
        Bundle args = new Bundle();
        args.putSerializable("station_type", stationType);
        args.putBoolean("choose_primary_station", isChoosePrimaryStation);
        UserListFragment fragment = new UserListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getTitle() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DaggerCore.getComponent().inject(this);
        Bundle bundle = getArguments();
        // Relies on the arguments being present; both factories set them.
        mStationType = (TabsFragment.StationType) bundle.getSerializable("station_type");
        // The header map is only needed where the sectioned adapter is used; the null check keeps
        // a map that already exists.
        if (mStationType == TabsFragment.StationType.INTERNATIONAL || requireContext().getPackageName().equals("com.syrifen.icab")) {
            if (mSectionHeaders == null) {
                mSectionHeaders = new HashMap<>();
            }
        }
        mChoosePrimaryStation = bundle.getBoolean("choose_primary_station", false);
        super.onCreate(savedInstanceState);
        // Starts the all-stations ordering afresh, so showAllStationsResult recomputes it from the
        // next list it receives.
        mRanList.clear();
    }


    @Override
    protected void onBindViews() {
        super.onBindViews();
        setUpRecyclerView();
        if (mStationType.equals(TabsFragment.StationType.ALL_STATIONS)) {
            binding.discoverTv.setVisibility(View.VISIBLE);
            // Null when no primary station has been chosen; the primary card is then left as the
            // layout defines it.
            String primaryStationId = PreferencesManager.getSharedPreferences(requireContext()).getString(PRIMARY_STATION, null);
            binding.chooseYourPrimaryStationTv.setVisibility(View.VISIBLE);
            // Opens the primary-station chooser and tells it whether the app runs in
            // single-station mode.
            binding.chooseYourPrimaryStationTv.setOnClickListener(v -> NavigationManager.getInstance().sendToChoosePrimaryStation(requireContext(), mGlobalAppToggle.isSingleStation()));
            if (primaryStationId != null) {
                // Passing no list makes setPrimaryView look the station up in Realm by id.
                setPrimaryView(primaryStationId, null);
            }
        } else if (mStationType.equals(TabsFragment.StationType.SEARCH) && mChoosePrimaryStation) {
            binding.findPrimaryTextExplanation.setVisibility(View.GONE);
            binding.discoverTv.setVisibility(View.VISIBLE);
            binding.discoverTv.setText(R.string.search_results);
            binding.recyclerView.setVisibility(View.VISIBLE);
        }
        // Any exception while hiding the activity's search bar is printed and swallowed, so view
        // binding still completes.
        try {
            if (requireActivity() instanceof MainActivity) {
                ((MainActivity) requireActivity()).hideSearchBar(false);
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected UserListPresenter createPresenter() {
        return new UserListPresenter(getContext(), mStationType, "", mGlobalAppToggle.isSingleStation());
    }

    @Override
    public FragmentTrendingBinding createViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentTrendingBinding.inflate(inflater, container, false);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof FragmentInteractionListener) {
            mFragmentInteractionListener = (FragmentInteractionListener) context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Requests the first page (offset 0) of all stations once; mFetchedAll blocks repeat
        // fetches on later resumes.
        if (mStationType == TabsFragment.StationType.ALL_STATIONS && !mFetchedAll) {
            mFetchedAll = true;
            getPresenter().fetchAllUsers(getContext(), 0);
        }
        // The search bar container belongs to MainActivity, so it is only looked up when that is
        // the host.
        if (requireActivity() instanceof MainActivity) {
            requireActivity().findViewById(R.id.search_bar_container).setVisibility(View.VISIBLE);
        }
        if (mStationType == TabsFragment.StationType.SEARCH) {
            // The search tab raises the keyboard here and onPause hides it again.
            Utils.showKeyboard(binding.getRoot());
        } else if (mStationType == TabsFragment.StationType.INTERNATIONAL || requireContext().getPackageName().equals("com.syrifen.icab")) {
            mSectionHeaders.clear();
            mSectionedStationsMap.clear();
        }
        // Tells the host which of the two banner ad options are enabled for the user list.
        if (requireActivity() instanceof BaseActivity) {
            ((BaseActivity) requireActivity()).toggleAdViewUserList(mGlobalAppToggle.ismIsNimbusBannerAdsEnable(), mGlobalAppToggle.ismIsNimbusAdsMobEnable());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mStationType == TabsFragment.StationType.SEARCH) {
            Utils.hideKeyboard(binding.getRoot());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mFragmentInteractionListener = null;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The search tab starts with the full local station list from Realm, so filtering has data
        // before any network result arrives.
        if (mStationType == TabsFragment.StationType.SEARCH) {
            List<UsersMetadata> usersMetadataList = RealmManager.realmManager().getUnmanagedStationList();
            // With the sectioned application id the list is grouped into its two fixed sections.
            // mUserListAdapter is then never created, so only one of the two branches below
            // applies.
            if (requireContext().getPackageName().equals("com.syrifen.icab")) {
                Map<Integer, List<UsersMetadata>> sectionedStations = parseSectionedResultsForICARadio(usersMetadataList);
                mInternationalAdapter.setSectionMap(sectionedStations, mSectionHeaders);
                binding.recyclerView.setVisibility(View.VISIBLE);
                binding.emptyView.setVisibility(View.GONE);
            }
            if (mUserListAdapter != null) {
                mUserListAdapter.setStationList(usersMetadataList);
            }
        }

        // NowPlayingActivity.CheckVideoPlay is a static flag set before the ad is requested, so at
        // most one video ad is requested per process. Fragments created later skip this block, and
        // the completion callback does nothing.
        boolean useNimbusVideoAd = mGlobalAppToggle.ismIsNimbusVideoAdsEnable();
        if (useNimbusVideoAd && !NowPlayingActivity.CheckVideoPlay) {
            NowPlayingActivity.CheckVideoPlay = true;
            NimbusVideoAds videoAds = new NimbusVideoAds(requireActivity());
            videoAds.showAds("single_station_main_screen", mGlobalAppToggle.ismIsNimbusAdsMobEnable(), () -> {

            });

        }
        ((BaseActivity) requireActivity()).changeStatusBarColor(((BaseActivity) requireActivity()).getDarkVariant(ContextCompat.getColor(requireContext(), R.color.toolbar_color)));
    }

    @Override
    public void onChange(@NonNull RealmResults<UsersMetadata> results) {
        // A detached fragment has no views to update, so the change is ignored.
        if (getContext() == null) {
            return;
        } else if (mStationType == TabsFragment.StationType.ALL_STATIONS && (MainActivity.userCountry == null || MainActivity.userCountry.isEmpty())) {
            return;
        }

        // The "no station" view follows the favorites as they are added and removed.
        binding.noStationAvailableView.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
        // setupAdapter always creates a new adapter, so each change replaces the recycler's
        // adapter and redraws from the given results.
        setupAdapter(results);
    }

    @Override
    public void setDatabaseResults(RealmResults<UsersMetadata> results) {
        if (mStationType == TabsFragment.StationType.FAVORITE_STATIONS) {
            // The listener is added on every delivery, an empty one too, so a favorite added
            // later shows at once; removeDatabaseChangeListener only removes it from the most
            // recent results.
            mRealmResults = results;
            mRealmResults.addChangeListener(this);
            if (results.isEmpty()) {
                binding.recyclerView.setVisibility(View.GONE);
                binding.emptyView.setVisibility(View.GONE);
                binding.noStationAvailableView.setVisibility(View.VISIBLE);
            } else {
                binding.recyclerView.setVisibility(View.VISIBLE);
                binding.noStationAvailableView.setVisibility(View.GONE);
                binding.emptyView.setVisibility(View.GONE);
                // The first non-empty list is drawn by calling onChange directly rather than
                // waiting for a change notification.
                onChange(results);
            }
        }
    }

    @Override
    public void removeDatabaseChangeListener() {
        if (mRealmResults != null) {
            mRealmResults.removeChangeListener(this);
        }
    }

    @Override
    public void onError() {
        if (mRealmResults != null && !mRealmResults.isEmpty()) {
            mUserListAdapter.setStationList(parseRealmResults(mRealmResults));
        }
    }

    @Override
    public void executeSearch(String query) {
        if (mUserListAdapter != null) {
            mUserListAdapter.getFilter().filter(query);
        }
        if (requireContext().getPackageName().equals("com.syrifen.icab")) {
            mInternationalAdapter.filterSections(query);
        }
    }

    @Override
    public void showResults(final RealmList<UsersMetadata> usersMetadataList) {

        // For one application id the list is sorted in place by station school using
        // ListComparator before anything else reads it.
        if(FacebookSdk.getApplicationContext().getPackageName().equals("com.syrifen.fm113"))
        {
            Collections.sort(usersMetadataList, new ListComparator());
        }

        if (mStationType.equals(TabsFragment.StationType.ALL_STATIONS)) {
            // A launch URI carrying a "radio" query parameter plays the first station whose id
            // matches it, and the list is still shown afterwards.
            if (requireActivity().getIntent() != null) {
                Intent intent = requireActivity().getIntent();
                Uri data = intent.getData();
                if (data != null) {
                    String stationId = data.getQueryParameter("radio");
                    if (!TextUtils.isEmpty(stationId) && !usersMetadataList.isEmpty()) {
                        for (UsersMetadata station : usersMetadataList) {
                            if (station.getId().equals(stationId)) {
                                if (mFragmentInteractionListener != null) {
                                    mFragmentInteractionListener.play(station);
                                }
                                break;
                            }
                        }
                    }
                }
            }

            // The sectioned application id always shows its two fixed sections, so paging is not
            // used there.
            if (requireContext().getPackageName().equals("com.syrifen.icab")) {
                Map<Integer, List<UsersMetadata>> sectionedStations = parseSectionedResultsForICARadio(usersMetadataList);
                mInternationalAdapter.setSectionMap(sectionedStations, mSectionHeaders);
                binding.recyclerView.setVisibility(View.VISIBLE);
                binding.emptyView.setVisibility(View.GONE);

            } else {
                // Every other application id gets the reordered, paged flat list.
                showAllStationsResult(usersMetadataList);
            }


        } else if (mStationType.equals(TabsFragment.StationType.INTERNATIONAL)) {
            // International results are merged by country with the sections kept from earlier
            // pages before being handed to the adapter.
            Map<Integer, List<UsersMetadata>> sectionedStations = parseSectionedResults(usersMetadataList);
            mInternationalAdapter.setSectionMap(sectionedStations, mSectionHeaders);
            binding.recyclerView.setVisibility(View.VISIBLE);
            binding.emptyView.setVisibility(View.GONE);

        } else {
            if (requireContext().getPackageName().equals("com.syrifen.icab")) {
                Map<Integer, List<UsersMetadata>> sectionedStations = parseSectionedResultsForICARadio(usersMetadataList);
                mInternationalAdapter.setSectionMap(sectionedStations, mSectionHeaders);
                binding.recyclerView.setVisibility(View.VISIBLE);
                binding.emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void updatePrimaryStation(String stationId) {
        setPrimaryView(stationId, null);
    }

    /**
     * Picks the layout manager that fits the adapter setupAdapter will build, using the same
     * condition.
     */
    private void setUpRecyclerView() {
        binding.recyclerView.setHasFixedSize(true);
        if (!mStationType.equals(TabsFragment.StationType.INTERNATIONAL) && !requireContext().getPackageName().equals("com.syrifen.icab")) {
            final LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity());
            binding.recyclerView.setLayoutManager(layoutManager);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(ContextCompat.getDrawable(requireActivity(), R.drawable.divider));
            binding.recyclerView.addItemDecoration(dividerItemDecoration);
            // Passing null shows the empty view until the first results arrive.
            setupAdapter(null);

            // Only downward scrolls (dy > 0) ask the presenter whether to load more, using the
            // layout manager's current positions.
            binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0) {
                        getPresenter().onScroll(getContext(), layoutManager);
                    }
                }
            });
        } else {
            Drawable drawable = ContextCompat.getDrawable(requireContext(), R.drawable.divider);
            // The shared divider drawable is tinted for the sectioned list; requireNonNull throws
            // if the drawable cannot be loaded.
            Objects.requireNonNull(drawable).setColorFilter(Color.parseColor("#444655"), PorterDuff.Mode.SRC_IN);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(drawable);
            binding.recyclerView.addItemDecoration(dividerItemDecoration);
            // The sectioned adapter needs StickyHeaderLayoutManager to keep each section header
            // pinned at the top while its rows scroll.
            StickyHeaderLayoutManager layoutManager = new StickyHeaderLayoutManager();
            binding.recyclerView.setLayoutManager(layoutManager);
            setupAdapter(null);
        }
    }

    private void setupAdapter(RealmResults<UsersMetadata> results) {
        // Must match the condition in setUpRecyclerView, or an adapter would be paired with the
        // wrong layout manager.
        if (mStationType.equals(TabsFragment.StationType.INTERNATIONAL) || requireContext().getPackageName().equals("com.syrifen.icab")) {
            setupInternationalAdapter(results);
        } else {
            setupUserListAdapter(results);
        }
    }

    /**
     * Builds a fresh flat adapter, sets the visibility of the list and the empty views, and wires
     * taps. The station list is only filled when results are given.
     */
    private void setupUserListAdapter(RealmResults<UsersMetadata> results) {
        // The adapter gets this fragment as its primary-station updater only on the all-stations
        // tab.
        mUserListAdapter = new UserListAdapter(requireActivity(), mChoosePrimaryStation, mStationType == TabsFragment.StationType.ALL_STATIONS ? this : null, binding.recyclerView);
        if (results != null) {
            mUserListAdapter.setStationList(results);
            binding.recyclerView.setVisibility(View.VISIBLE);
            binding.emptyView.setVisibility(View.GONE);
        } else if (!mStationType.equals(TabsFragment.StationType.SEARCH)) {
            binding.recyclerView.setVisibility(View.GONE);
            binding.emptyView.setVisibility(View.VISIBLE);
            binding.noStationAvailableView.setVisibility(View.GONE);
        } else {
            binding.recyclerView.setVisibility(View.VISIBLE);
            binding.emptyView.setVisibility(View.GONE);
            binding.noStationAvailableView.setVisibility(View.GONE);
        }
        mUserListAdapter.setIsFromFavorites(mStationType == TabsFragment.StationType.FAVORITE_STATIONS);
        mUserListAdapter.setIsFromAllStations(mStationType == TabsFragment.StationType.ALL_STATIONS);

        mUserListAdapter.setItemClickListener(new UserListAdapter.UserListItemClickListener() {

            @Override
            public void onItemClick(UsersMetadata station) {
                String stationId = station.getId();

                // Utils.songInfo is set to "school : name" from the tapped station, before any of
                // the branches below run.
                Utils.songInfo = station.getAttributes().getStationSchool() + " : " + station.getAttributes().getStationName();

                // A station with at least one banner resets the banner rotation: position 0, both
                // banner flags false and Utils.timeLeft zero. One application id skips this reset.
                if (station.getAttributes().getAds() != null && !station.getAttributes().getAds().getBanners().isEmpty()) {
                    if (!requireContext().getPackageName().equals("com.syrifen.hot1027")) {
                        mGlobalAppToggle.setPosition(0);
                        PreferencesManager.setTryOnce(requireContext(), false);
                        PreferencesManager.setCompletedBannersPlay(requireContext(), false);
                        Utils.timeLeft = 0;
                    }
                }


                // Entries that are links, not streams, open in a browser and return before the tap
                // guard, so they are never throttled. The school matching the string resource
                // opens a fixed site, and "MSCNews.Net" opens its stream URL.
                if (station.getAttributes().getStationSchool().equals(getResources().getString(R.string.kscb_app))) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.local-news.example/")));
                    return;
                } else if (station.getAttributes().getStationSchool().equals("MSCNews.Net")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(station.getAttributes().getStream())));
                    return;
                } else if (stationId.equals("penny") || stationId.equals("paragon_tv") || stationId.equals("sunrise") || stationId.equals("radio4k")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(station.getType())));
                    return;
                } else if (mLoadingResources) {
                    return;
                }

                mLoadingResources = true;

                // The Handler is bound to the current thread's looper, here the main thread, and
                // clears the guard after 4000 ms whether or not playback started.
                new Handler().postDelayed(() -> mLoadingResources = false, 4000);
                if (mFragmentInteractionListener != null) {
                    mFragmentInteractionListener.play(station);
                }
            }

            @Override
            public void onIconClick(UsersMetadata station) {
                if (mFragmentInteractionListener != null && mStationType != TabsFragment.StationType.FAVORITE_STATIONS) {
                    mFragmentInteractionListener.onListItemIconClicked(station);
                } else if (mStationType == TabsFragment.StationType.FAVORITE_STATIONS) {
                    RealmManager.realmManager().setFavorite(getContext(), station, !station.getAttributes().isFavorite());
                    getPresenter().fetchUsersFromDatabase(getContext(), TabsFragment.StationType.FAVORITE_STATIONS, "");
                }
            }

            @Override
            public void onPromotionBannerClicked() {
                if (mFragmentInteractionListener != null) {
                    mFragmentInteractionListener.sendToPromotionUrl();
                }
            }
        });

        // Replaces any previous adapter on the recycler.
        binding.recyclerView.setAdapter(mUserListAdapter);
    }

    /**
     * Sectioned equivalent of setupUserListAdapter. Results are grouped into the two fixed
     * sections for one application id, or by country otherwise.
     */
    private void setupInternationalAdapter(RealmResults<UsersMetadata> results) {
        mInternationalAdapter = new UserListSectionedAdapter(requireContext(), mChoosePrimaryStation, mStationType == TabsFragment.StationType.ALL_STATIONS ? this : null);
        if (results != null) {
            if (requireContext().getPackageName().equals("com.syrifen.icab")) {
                mInternationalAdapter.setSectionMap(parseSectionedResultsForICARadio(parseRealmResults(results)), mSectionHeaders);
            } else {
                mInternationalAdapter.setSectionMap(parseSectionedResults(parseRealmResults(results)), mSectionHeaders);
            }
            binding.recyclerView.setVisibility(View.VISIBLE);
            binding.emptyView.setVisibility(View.GONE);
            binding.noStationAvailableView.setVisibility(View.GONE);
        } else {
            // With no results only the empty view is shown; the search tab gets no special case
            // here.
            binding.recyclerView.setVisibility(View.GONE);
            binding.emptyView.setVisibility(View.VISIBLE);
            binding.noStationAvailableView.setVisibility(View.GONE);
        }
        mInternationalAdapter.setIsFromFavorites(mStationType == TabsFragment.StationType.FAVORITE_STATIONS);
        mInternationalAdapter.setIsFromAllStations(mStationType == TabsFragment.StationType.ALL_STATIONS);

        mInternationalAdapter.setClickListener(new UserListSectionedAdapter.UserListItemClickListener() {
            @Override
            public void onItemClick(UsersMetadata user) {
                if (mLoadingResources) {
                    return;
                }

                mLoadingResources = true;

                new Handler().postDelayed(() -> mLoadingResources = false, 4000);
                if (mFragmentInteractionListener != null) {
                    mFragmentInteractionListener.play(user);
                }

                String stationGender = null;
                String stationAge = null;
                // A logged-in user's gender and raw birthday string go into the event; otherwise
                // both stay null.
                if (RealmManager.realmManager().isUserLoggedIn()) {
                    stationAge = RealmManager.realmManager().getUser().getAttributes().getBirthday();
                    stationGender = RealmManager.realmManager().getUser().getAttributes().getGender();
                    // The birthday is parsed as yyyyMMdd into a Calendar; a parse failure is
                    // printed and does not stop the tracking call below.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                    Calendar cal = Calendar.getInstance();
                    try {
                        cal.setTime(sdf.parse(stationAge));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // Tracks the opened station by id with the optional gender and birthday values.
                AnalyticsHelper.trackMainOpenStation(user.getId(), stationGender, stationAge);
            }

            @Override
            public void onIconClick(UsersMetadata station) {
                if (mFragmentInteractionListener != null && mStationType != TabsFragment.StationType.FAVORITE_STATIONS) {
                    mFragmentInteractionListener.onListItemIconClicked(station);
                } else if (mStationType == TabsFragment.StationType.FAVORITE_STATIONS) {
                    RealmManager.realmManager().setFavorite(getContext(), station, !station.getAttributes().isFavorite());
                    getPresenter().fetchUsersFromDatabase(getContext(), TabsFragment.StationType.FAVORITE_STATIONS, "");
                }
            }

            @Override
            public void onPromotionBannerClicked() {
                if (mFragmentInteractionListener != null) {
                    mFragmentInteractionListener.sendToPromotionUrl();
                }
            }
        });
        // Replaces whatever adapter was set before, for example on each onChange.
        binding.recyclerView.setAdapter(mInternationalAdapter);
    }

    /**
     * Fills the primary station card from a station id, using the given list when there is one and
     * Realm otherwise. Every call in this class passes null, so the Realm lookup is what runs.
     */
    private void setPrimaryView(String id, RealmList<UsersMetadata> usersMetadataList) {
        // No id means no primary station, so the card is left untouched.
        if (id == null) {
            return;
        }
        UsersMetadata metadata = null;
        if (usersMetadataList != null) {
            for (UsersMetadata usersMetadata : usersMetadataList) {
                if (usersMetadata.getId().equals(id)) {
                    metadata = usersMetadata;
                    break;
                }
            }
        } else {
            metadata = RealmManager.realmManager().getStationById(id);
        }
        // The label and card are made visible before the lookup, so they show even when no station
        // matches the id.
        binding.primaryStationTv.setVisibility(View.VISIBLE);
        binding.primaryStationCard.setVisibility(View.VISIBLE);
        if (metadata != null) {
            Attributes attributes = metadata.getAttributes();
            // getLayoutInflater and requireContext need an attached fragment, so the card is only
            // filled while isAdded is true.
            if (isAdded()) {
                // Inflating with a root attaches the layout to the card and returns the card
                // itself, so lookups below find its only child: the card is emptied first, so a
                // changed primary station replaces the row shown before.
                binding.primaryStationCard.removeAllViews();
                View view = getLayoutInflater().inflate(R.layout.user_list_item_layout, binding.primaryStationCard);
                // A few fixed ids show a bundled drawable instead of the logo URL; getIdentifier
                // resolves the name at run time and returns 0 when the app has no such drawable.
                switch (metadata.getId()) {
                    case "Route 650":
                        Glide.with(requireContext()).load(requireContext().getResources().getIdentifier("route", "drawable", requireContext().getPackageName())).into((ImageView) view.findViewById(R.id.station_image));
                        break;
                    case "Hometown 1":
                    case "Hometown 2":
                    case "Hometown 3":
                        int logoName = getResources().getIdentifier("small_logo", "drawable", requireContext().getPackageName());
                        Glide.with(requireContext()).load(logoName).into((ImageView) view.findViewById(R.id.station_image));
                        break;
                    case "TREFFERS":
                        Glide.with(requireContext()).load(R.drawable.funk).into((ImageView) view.findViewById(R.id.station_image));
                        break;
                    case "ROCK":
                        Glide.with(requireContext()).load(R.drawable.rock).into((ImageView) view.findViewById(R.id.station_image));
                        break;
                    case "EASY":
                        Glide.with(requireContext()).load(R.drawable.easy).into((ImageView) view.findViewById(R.id.station_image));
                        break;
                    case "CLUB":
                        Glide.with(requireContext()).load(R.drawable.club).into((ImageView) view.findViewById(R.id.station_image));
                        break;
                    case "KHKA Honolulu, HI":
                        Glide.with(requireContext()).load(R.drawable.cbs_logo).into((ImageView) view.findViewById(R.id.station_image));
                        break;
                    case "GOLD":
                        int image = getResources().getIdentifier("gold", "drawable", requireContext().getPackageName());
                        Glide.with(requireContext()).load(image).into((ImageView) view.findViewById(R.id.station_image));
                        break;
                    case "Legends of Country Radio":
                        Glide.with(requireContext()).load(requireContext().getResources().getIdentifier("legends_of_country", "drawable", requireContext().getPackageName())).into((ImageView) view.findViewById(R.id.station_image));
                        break;
                    case "TDUCK":
                        int logo = getResources().getIdentifier("tduck_logo", "drawable", requireContext().getPackageName());
                        Glide.with(requireContext()).load(logo).into((ImageView) view.findViewById(R.id.station_image));
                        break;
                    case "Opry 100 Radio":
                        Glide.with(requireContext()).load(requireContext().getResources().getIdentifier("opry_logo", "drawable", requireContext().getPackageName())).into((ImageView) view.findViewById(R.id.station_image));
                        break;
                    default:
                        // The default case loads the station's logo URL with Glide tied to this
                        // fragment's lifecycle.
                        Glide.with(this).load(attributes.getStationLogo()).into((ImageView) view.findViewById(R.id.station_image));
                        break;
                }
                ((TextView) view.findViewById(R.id.station_name)).setText(attributes.getStationName());
                ((TextView) view.findViewById(R.id.station_school_name)).setText(attributes.getStationSchool());
                // The theme must be a color string that Color.parseColor accepts, for example
                // "#2756A6"; other text throws IllegalArgumentException.
                view.findViewById(R.id.station_indicator).setBackgroundColor(Color.parseColor(attributes.getStationTheme()));


                // Icon precedence is contest, then poll, then chat sticky. A station with both a
                // contest and a poll shows only the contest icon.
                boolean canPostStationPosts = attributes.isHasChatSticky();
                boolean canMakePoll = attributes.isHasActivePoll();

                if (attributes.isHasActiveContest()) {
                    setVisibilityPrimaryGroup(view, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE);
                } else if (canMakePoll) {
                    // INVISIBLE, unlike GONE, keeps the hidden post icon's space, so the poll icon
                    // stays in place.
                    setVisibilityPrimaryGroup(view, View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.GONE);
                } else if (canPostStationPosts) {
                    setVisibilityPrimaryGroup(view, View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.GONE);
                } else {
                    view.findViewById(R.id.poll_post_view).setVisibility(View.GONE);
                }

                // Copied to a local so the click lambdas below capture one fixed station.
                UsersMetadata primaryStation = metadata;
                // The taps cast the host to MainActivity, so this card assumes that activity hosts
                // the fragment.
                view.setOnClickListener(v -> ((MainActivity) requireActivity()).play(primaryStation));

                // All four icon views lead to the same host callback with the primary station.
                view.findViewById(R.id.poll_post_view).setOnClickListener(v -> ((MainActivity) requireActivity()).onListItemIconClicked(primaryStation));
                view.findViewById(R.id.station_post).setOnClickListener(v -> ((MainActivity) requireActivity()).onListItemIconClicked(primaryStation));
                view.findViewById(R.id.station_contest).setOnClickListener(v -> ((MainActivity) requireActivity()).onListItemIconClicked(primaryStation));
                view.findViewById(R.id.station_poll).setOnClickListener(v -> ((MainActivity) requireActivity()).onListItemIconClicked(primaryStation));
            }
        }
    }

    /**
     * Sets the four icon views in argument order: group container, post, poll, contest.
     */
    private void setVisibilityPrimaryGroup(View view, int pollPost, int stationPost, int stationPoll, int stationContest) {
        view.findViewById(R.id.poll_post_view).setVisibility(pollPost);
        view.findViewById(R.id.station_post).setVisibility(stationPost);
        view.findViewById(R.id.station_poll).setVisibility(stationPoll);
        view.findViewById(R.id.station_contest).setVisibility(stationContest);
    }

    /**
     * Earlier headers and stations are merged with this batch. New countries get the next free
     * key, equal to the current map size. Afterwards all countries, earlier and new, are
     * renumbered from 0 in case-insensitive alphabetical order. Example: with no earlier
     * sections and stations from "Peru" then "Chile", the output has 0 = Chile and 1 = Peru.
     */
    private Map<Integer, List<UsersMetadata>> parseSectionedResults(List<UsersMetadata> stations) {
        // Working copies are made so the merge can read earlier sections while the fields
        // themselves are cleared and rebuilt below.
        Map<Integer, String> sectionHeadersMap = new HashMap<>(mSectionHeaders);
        Map<Integer, List<UsersMetadata>> stationMap = new HashMap<>(mSectionedStationsMap);

        for (UsersMetadata station : stations) {
            String country = station.getAttributes().getStationCountry();
            // For a known country, its current key is found by a linear scan of the header map.
            if (sectionHeadersContainsSection(sectionHeadersMap, country)) {
                int section = 0;
                for (Map.Entry<Integer, String> entry : sectionHeadersMap.entrySet()) {
                    if (entry.getValue().equals(country)) {
                        section = entry.getKey();
                        break;
                    }
                }

                // A station already in its section is not added twice, using UsersMetadata's
                // equals through contains.
                if (!stationMap.get(section).contains(station)) {
                    stationMap.get(section).add(station);
                }
            } else {
                // Keys are always 0 to n-1 after each renumbering, so the map size is the next
                // free key; with 3 sections a new country gets key 3.
                int key = sectionHeadersMap.size();
                sectionHeadersMap.put(key, country);
                List<UsersMetadata> stations1 = new ArrayList<>();
                stations1.add(station);
                stationMap.put(key, stations1);
            }
        }

        // Both fields are cleared before rebuilding, so the returned map is the same object the
        // adapter receives, and it holds every section, earlier and new.
        mSectionHeaders.clear();
        mSectionedStationsMap.clear();

        // Country names are unique in the map, since a name is only added when absent, so each
        // sorted name maps back to exactly one old key.
        List<String> sectionNames = new ArrayList<>(sectionHeadersMap.values());
        sectionNames.sort((a, b) -> a.compareToIgnoreCase(b));

        if (!sectionNames.isEmpty()) {
            for (int i = 0; i < sectionNames.size(); i++) {
                String countryName = sectionNames.get(i);

                int key = 0;

                // The old key is found by name so that name's station list moves to the new sorted
                // position i.
                for (Map.Entry<Integer, String> entry : sectionHeadersMap.entrySet()) {
                    if (countryName.equals(entry.getValue())) {
                        key = entry.getKey();
                        break;
                    }
                }

                mSectionHeaders.put(i, countryName);
                mSectionedStationsMap.put(i, stationMap.get(key));

            }
        }
        return mSectionedStationsMap;
    }

    private boolean sectionHeadersContainsSection(Map<Integer, String> sectionMap, String section) {
        // Matches by equals on the header values; HashMap also accepts null here.
        return sectionMap.containsValue(section);
    }

    /**
     * Collects Realm results into an ArrayList sized to match, for the parsers and adapters that
     * take a List.
     */
    public List<UsersMetadata> parseRealmResults(RealmResults<UsersMetadata> results) {
        List<UsersMetadata> list = new ArrayList<>(results.size());
        list.addAll(results);
        return list;
    }

    /**
     * Builds the all-stations list: it fills in missing countries, orders the stations per
     * application id, and appends fixed link entries for some ids. It then shows the list and arms
     * paging for the default order.
     */
    private void showAllStationsResult(RealmList<UsersMetadata> stationList) {
        // An empty list returns at once and leaves whatever the adapter already shows.
        if (stationList.isEmpty()) {
            return;
        }

        RealmList<UsersMetadata> shuffledList = new RealmList<>();
        for (UsersMetadata station : stationList) {
            // Stations without a country get "United States" and an empty province; these values
            // are set on the station objects themselves.
            if (station.getAttributes().getCountry() == null || station.getAttributes().getCountry().isEmpty()) {
                station.getAttributes().setProvince("");
                station.getAttributes().setCountry("United States");
            }
        }

        // For one application id a fixed entry is put first. Its school equals the string that
        // onItemClick checks, so tapping it opens a site rather than playing; the one-item list is
        // saved to Realm.
        if (FacebookSdk.getApplicationContext().getPackageName().equals("com.syrifen.kscblegend")) {
            Attributes stationAttributes = new Attributes();
            stationAttributes.setStationSchool(getString(R.string.kscb_app));
            stationAttributes.setStationName("");
            stationAttributes.setStationTheme("#2756A6");

            UsersMetadata stationMetadata = new UsersMetadata();
            stationMetadata.setId("kscb");
            stationMetadata.setType("user");
            stationMetadata.setAttributes(stationAttributes);
            shuffledList.add(stationMetadata);
            RealmManager.realmManager().saveUsers(shuffledList);
        }
        if (FacebookSdk.getApplicationContext().getPackageName().equals("com.syrifen.witg") || FacebookSdk.getApplicationContext().getPackageName().equals("com.syrifen.libertad")) {
            // These two application ids show the stations in reverse order of delivery.
            for (int i = stationList.size() - 1; i >= 0; i--) {
                shuffledList.add(stationList.get(i));
            }
        } else if(FacebookSdk.getApplicationContext().getPackageName().equals("com.syrifen.msc")) {

                // The whole list is copied first so the fixed ids below can be swapped into
                // positions 0 to 5. A swap needs the target position to exist, so this needs at
                // least 6 stations, otherwise it throws IndexOutOfBoundsException.
                shuffledList.addAll(stationList);
            // Each swap puts one fixed id at its slot. A later swap only touches its own slot and
            // the moved station's old position, so slots filled earlier stay put; for example,
            // knza then koza in [knza, koza] ends as [koza, knza].
            for (UsersMetadata station : stationList) {
                switch (station.getId()){
                    case "koza":
                        Collections.swap(shuffledList, shuffledList.indexOf(station), 0);
                        break;
                    case "knza":
                        Collections.swap(shuffledList, shuffledList.indexOf(station), 1);
                        break;
                    case "kmza":
                        Collections.swap(shuffledList, shuffledList.indexOf(station), 2);
                        break;
                    case "kair":
                        Collections.swap(shuffledList, shuffledList.indexOf(station), 3);
                        break;
                    case "klza":
                        Collections.swap(shuffledList, shuffledList.indexOf(station), 4);
                        break;
                    case "ktnc":
                        Collections.swap(shuffledList, shuffledList.indexOf(station), 5);
                        break;
                }
                }

            // A fixed "MSCNews.Net" entry is appended after the reordered stations; onItemClick
            // opens its stream URL in a browser.
            Attributes stationAttributes = new Attributes();
            stationAttributes.setStationSchool("MSCNews.Net");
            stationAttributes.setStationName("MSCNews.Net");
            stationAttributes.setStationTheme("#2756A6");
            stationAttributes.setStream("https://www.regional-news.example/.");

            UsersMetadata stationMetadata = new UsersMetadata();
            stationMetadata.setId("MSCNews");
            stationMetadata.setType("user");
            stationMetadata.setAttributes(stationAttributes);
            shuffledList.add(stationMetadata);
        } else if(FacebookSdk.getApplicationContext().getPackageName().equals("com.syrifen.medialogic")) {

            // Same pinning as the branch above, with seven fixed ids taking slots 0 to 6.
            shuffledList.addAll(stationList);
            for (UsersMetadata station : stationList) {
                switch (station.getId()){
                    case "ksrx":
                        Collections.swap(shuffledList, shuffledList.indexOf(station), 0);
                        break;
                    case "katr":
                        Collections.swap(shuffledList, shuffledList.indexOf(station), 1);
                        break;
                    case "knec":
                        Collections.swap(shuffledList, shuffledList.indexOf(station), 2);
                        break;
                    case "knng":
                        Collections.swap(shuffledList, shuffledList.indexOf(station), 3);
                        break;
                    case "kstc":
                        Collections.swap(shuffledList, shuffledList.indexOf(station), 4);
                        break;
                    case "kftm":
                        Collections.swap(shuffledList, shuffledList.indexOf(station), 5);
                        break;
                    case "krdz":
                        Collections.swap(shuffledList, shuffledList.indexOf(station), 6);
                        break;
                }
            }

            Attributes stationAttributes = new Attributes();
            stationAttributes.setStationSchool("Example Group Athletics");
            stationAttributes.setStationName("Example Group Athletics");
            stationAttributes.setStationTheme("#2756A6");
            stationAttributes.setStream("http://sample-radio-group.example/sports");

            UsersMetadata stationMetadata = new UsersMetadata();
            stationMetadata.setId("BigDeals");
            stationMetadata.setType("user");
            stationMetadata.setAttributes(stationAttributes);

            Attributes stationAttributes1 = new Attributes();
            stationAttributes1.setStationSchool("Example Group Bulletin Service");
            stationAttributes1.setStationName("Your trusted source for Northeast Colorado News");
            stationAttributes1.setStationTheme("#2756A6");
            stationAttributes1.setStream("https://www.sample-radio-group.example/news-network");

            UsersMetadata stationMetadata1 = new UsersMetadata();
            stationMetadata1.setId("BigDeals1");
            stationMetadata1.setType("user");
            stationMetadata1.setAttributes(stationAttributes1);

            // The two fixed entries are appended one by one, and the list is saved to Realm after
            // each append.
            shuffledList.add(stationMetadata);
            RealmManager.realmManager().saveUsers(shuffledList);

            shuffledList.add(stationMetadata1);
            RealmManager.realmManager().saveUsers(shuffledList);
        }   else {

            // randNum returns the indices 0 to n-1 in order, so the default list keeps the order
            // it was delivered in.
            if (mRanList.isEmpty())
                mRanList = randNum(stationList);

            if (!mRanList.isEmpty()) {
                // The first page holds the first 20 indices when there are more than 20, and
                // mCount is raised to 1 for the paging arithmetic. Smaller lists are shown whole
                // and mCount stays 0.
                if (mRanList.size() > 20) {

                    mCount++;
                    for (int i = 0; i <= 19; i++) {
                        try {
                            // Inserting at i while the list holds i items appends, so the page
                            // keeps the index order.
                            shuffledList.add(i, stationList.get(mRanList.get(i)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    for (int i = 0; i < mRanList.size(); i++) {
                        try {
                            shuffledList.add(i, stationList.get(mRanList.get(i)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }

        // From here each listed application id appends one fixed link entry with id "BigDeals"
        // after the ordered stations and saves the list to Realm. In the default branch the entry
        // sits after the first page, and later pages are appended behind it.
        if (FacebookSdk.getApplicationContext().getPackageName().equals("com.a1051.player")) {
            Attributes stationAttributes = new Attributes();
            stationAttributes.setStationSchool("Example Town Offers");
            stationAttributes.setStationName("Big Deals");
            stationAttributes.setStationTheme("#EC2424");
            stationAttributes.setStream("https://town-a.offers-hub.example/");

            UsersMetadata stationMetadata = new UsersMetadata();
            stationMetadata.setId("BigDeals");
            stationMetadata.setType("user");
            stationMetadata.setAttributes(stationAttributes);
            shuffledList.add(stationMetadata);

            RealmManager.realmManager().saveUsers(shuffledList);
        }

        // Same pattern: one fixed link entry for this application id, appended and saved.
        if (FacebookSdk.getApplicationContext().getPackageName().equals("com.mobileroadie.wsmradio")) {
            Attributes stationAttributes = new Attributes();
            stationAttributes.setStationSchool("Example Morning Show");
            stationAttributes.setStationName("WSM");
            stationAttributes.setStationTheme("#EC2424");
            stationAttributes.setStream("https://podcast-host.example/s/sample-show");

            UsersMetadata stationMetadata = new UsersMetadata();
            stationMetadata.setId("BigDeals");
            stationMetadata.setType("user");
            stationMetadata.setAttributes(stationAttributes);
            shuffledList.add(stationMetadata);

            RealmManager.realmManager().saveUsers(shuffledList);
        }

        // Same pattern, with an empty station name for this application id.
        if(FacebookSdk.getApplicationContext().getPackageName().equals("com.wbgz.radioplayer"))
        {
            Attributes stationAttributes = new Attributes();
            stationAttributes.setStationSchool("Example Bulletin");
            stationAttributes.setStationName("");
            stationAttributes.setStationTheme("#EC2424");
            stationAttributes.setStream("https://www.area-news.example/");

            UsersMetadata stationMetadata = new UsersMetadata();
            stationMetadata.setId("BigDeals");
            stationMetadata.setType("user");
            stationMetadata.setAttributes(stationAttributes);
            shuffledList.add(stationMetadata);


            RealmManager.realmManager().saveUsers(shuffledList);
        }

        // Same pattern for this application id.
        if (FacebookSdk.getApplicationContext().getPackageName().equals("com.kato.player")) {
            Attributes stationAttributes = new Attributes();
            stationAttributes.setStationSchool("BIG DEALS");
            stationAttributes.setStationName("kato");
            stationAttributes.setStationTheme("#EC2424");
            stationAttributes.setStream("https://town-b.offers-hub.example/");

            UsersMetadata stationMetadata = new UsersMetadata();
            stationMetadata.setId("BigDeals");
            stationMetadata.setType("user");
            stationMetadata.setAttributes(stationAttributes);
            shuffledList.add(stationMetadata);

            RealmManager.realmManager().saveUsers(shuffledList);
        }

        // Same pattern for this application id.
        if (FacebookSdk.getApplicationContext().getPackageName().equals("com.kowz1.radioplayer")) {
            Attributes stationAttributes = new Attributes();
            stationAttributes.setStationSchool("BIG DEALS");
            stationAttributes.setStationName("kowz");
            stationAttributes.setStationTheme("#EC2424");
            stationAttributes.setStream("https://town-c.offers-hub.example/");

            UsersMetadata stationMetadata = new UsersMetadata();
            stationMetadata.setId("BigDeals");
            stationMetadata.setType("user");
            stationMetadata.setAttributes(stationAttributes);
            shuffledList.add(stationMetadata);

            RealmManager.realmManager().saveUsers(shuffledList);
        }

        // Same pattern for this application id.
        if (FacebookSdk.getApplicationContext().getPackageName().equals("com.kfmc.radioplayer")) {
            Attributes stationAttributes = new Attributes();
            stationAttributes.setStationSchool("BIG DEALS");
            stationAttributes.setStationName("kfmc1");
            stationAttributes.setStationTheme("#EC2424");
            stationAttributes.setStream("https://town-d.offers-hub.example/");

            UsersMetadata stationMetadata = new UsersMetadata();
            stationMetadata.setId("BigDeals");
            stationMetadata.setType("user");
            stationMetadata.setAttributes(stationAttributes);
            shuffledList.add(stationMetadata);

            RealmManager.realmManager().saveUsers(shuffledList);
        }

        // Same pattern for this application id.
        if (FacebookSdk.getApplicationContext().getPackageName().equals("com.syrifen.lakeland")) {
            Attributes stationAttributes = new Attributes();
            stationAttributes.setStationSchool("Example Area Offers");
            stationAttributes.setStationName("Big Deals");
            stationAttributes.setStationTheme("#EC2424");
            stationAttributes.setStream("https://town-e.offers-hub.example/");

            UsersMetadata stationMetadata = new UsersMetadata();
            stationMetadata.setId("BigDeals");
            stationMetadata.setType("user");
            stationMetadata.setAttributes(stationAttributes);
            shuffledList.add(stationMetadata);

            RealmManager.realmManager().saveUsers(shuffledList);
        }
        // Same pattern for the last listed application id.
        if (FacebookSdk.getApplicationContext().getPackageName().equals("com.syrifen.myMotherLode")) {
            Attributes stationAttributes = new Attributes();
            stationAttributes.setStationSchool("Example Portal");
            stationAttributes.setStationName("ExamplePortal");
            stationAttributes.setStationTheme("#EC2424");
            stationAttributes.setStream("https://regional-portal.example/");

            UsersMetadata stationMetadata = new UsersMetadata();
            stationMetadata.setId("BigDeals");
            stationMetadata.setType("user");
            stationMetadata.setAttributes(stationAttributes);
            shuffledList.add(stationMetadata);

            RealmManager.realmManager().saveUsers(shuffledList);
        }

        // The first page, with any fixed entries, is handed to the adapter before paging is armed.
        mUserListAdapter.setStationList(shuffledList);

        // Appends the next page of up to 20 stations behind a temporary loading row
        // nextIndex holds the position in mRanList of the next station to show.
        final int[] nextIndex = {Math.min(mRanList.size(), 20)};
        mUserListAdapter.setOnLoadMoreListener(() -> {
            // Paging stops once the shown indices have grown past the last full block of 20. With
            // 45 indices the threshold is 45 - 45 % 20 = 40, so loads are allowed while 20 or 40
            // indices are shown and stop once 45 are. Extra rows added for some package names are
            // not counted.
            if (mRanList.isEmpty() || nextIndex[0] > mRanList.size() - (mRanList.size() % 20)) {

            } else {
                // A placeholder row marks the load, and the update is posted so it runs after the
                // current scroll callback, when RecyclerView accepts adapter changes.
                shuffledList.add(shuffledList.size(), new UsersMetadata("Loading"));
                binding.recyclerView.post(() -> mUserListAdapter.setStationList(shuffledList));
                mCount++;
                // After 2000 ms the placeholder is removed and the next page is added.
                new Handler().postDelayed(() -> {
                    if (shuffledList.size() > 0) {
                        // Removes the last row, which is taken to be the placeholder added above.
                        shuffledList.remove(shuffledList.size() - 1);
                        mUserListAdapter.notifyItemRangeChanged(0, shuffledList.size() - 1);
                    }


                    // This is the end index into mRanList for this page. Worked example with 45 indices:
                    // on the second load mCount is 2, 45 < 40 is false, so the target is 20 + 20 =
                    // 40 and indices 20 to 39 are added. On the third load mCount is 3, 45 < 60 is
                    // true, so the target is 45 and indices 40 to 44 are added.
                    int current_page = nextIndex[0];
                    if (mRanList.size() < mCount * 20) {
                        current_page = mRanList.size();
                    } else {
                        current_page = current_page + 20;
                    }
                    // Stations are appended from the next unshown index of mRanList. An index that
                    // cannot be resolved is logged and skipped, and the remaining positions are
                    // still tried.
                    for (int i = nextIndex[0]; i < current_page; i++) {
                        try {
                            shuffledList.add(stationList.get(mRanList.get(i)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The next load continues from the end of this page.
                    nextIndex[0] = current_page;

                    mUserListAdapter.setStationList(shuffledList);
                    // setLoaded re-arms the adapter so a later scroll can ask for another page.
                    mUserListAdapter.setLoaded();

                }, 2000);
            }
        });
        binding.recyclerView.setVisibility(View.VISIBLE);
        binding.emptyView.setVisibility(View.GONE);
    }

    /**
     * Returns the indices 0 to size - 1 in ascending order, one for each station. For 3 stations
     * it gives [0, 1, 2].
     */
    private ArrayList<Integer> randNum(List<UsersMetadata> stationList) {

        ArrayList<Integer> list = new ArrayList<>();
        ArrayList<Integer> hs_list = new ArrayList<>();
        ArrayList<Integer> rd_list = new ArrayList<>();
        ArrayList<Integer> civ_list = new ArrayList<>();

        for (int i = 0; i < stationList.size(); i++) {
                list.add(i);
        }

        return list;
    }

    /**
     * Whole years between the given date and today: the year difference, minus one when today's
     * day-of-year is before the birth day-of-year. For example, born on day 200 with today on day
     * 150 of a year 24 years later gives 23.
     */
    private Integer getAge(Calendar DOB) {
        Calendar today = Calendar.getInstance();
        int curYear = today.get(Calendar.YEAR);
        int dobYear = DOB.get(Calendar.YEAR);
        int age = curYear - dobYear;

        // if the birthday has not occurred this year (since the DOB is in the past), subtract 1
        int curDay = today.get(Calendar.DAY_OF_YEAR);
        int dobDay = DOB.get(Calendar.DAY_OF_YEAR); // the day of the year for the DOB in it's year
        if (curDay < dobDay) {
            age--;
        }

        return new Integer(age);
    }


    /**
     * Groups stations into two fixed sections and keeps no earlier sections. Stations whose id is
     * in stationsList go to section 0 and all others to section 1. Both sections are always
     * created, empty when no station fits. For example, ids kaje and x give 0 = [kaje] and 1 =
     * [x].
     */
    private Map<Integer, List<UsersMetadata>> parseSectionedResultsForICARadio(List<UsersMetadata> stations) {
        List<String> sectionNames = Arrays.asList("Corpus Christi: " , "Odessa/Midland ");
        List<String> stationsList = Arrays.asList("kaje", "kkpn", "kpus");

        mSectionHeaders.clear();
        mSectionedStationsMap.clear();

        Map<Integer, List<UsersMetadata>> usersMetadataMap = new HashMap<>();

        for (UsersMetadata user : stations) {
            // computeIfAbsent creates each section's list the first time a station falls into it.
            usersMetadataMap.computeIfAbsent(stationsList.contains(user.getId()) ? 0 : 1 , k -> new ArrayList<>()).add(user);
        }

        for (int i = 0; i < sectionNames.size(); i++) {
            mSectionHeaders.put(i, sectionNames.get(i));
            // getOrDefault keeps a section with no stations present as an empty list rather than
            // leaving it out.
            mSectionedStationsMap.put(i, usersMetadataMap.getOrDefault(i, new ArrayList<>()));
        }

        return mSectionedStationsMap;
    }

    /**
     * Implemented by the host activity, checked in onAttach; it receives play requests, station
     * icon taps and promotion banner taps.
     */
    public interface FragmentInteractionListener {
        void play(UsersMetadata usersMetadata);

        void onListItemIconClicked(UsersMetadata usersMetadata);

        void sendToPromotionUrl();
    }


    /**
     * Orders stations by station school with String.compareTo, which is case-sensitive, so "Zeta"
     * sorts before "alpha"; showResults uses it for one application id.
     */
    static class ListComparator implements Comparator<UsersMetadata> {
        @Override
        public int compare(UsersMetadata a, UsersMetadata b) {
            return a.getAttributes().getStationSchool().compareTo(b.getAttributes().getStationSchool());
        }
    }
}
