/*
 * Builds the main tab screen: a TabLayout and a ViewPager whose tabs depend on GlobalAppToggle.
 * Home always comes first, followed by favourites, browse and international when each is enabled.
 * onCreateView adds the tabs, then creates PagerAdapter, which builds its fragment list from the
 * same toggles in the same order, so tab i and page i match. Selecting a tab moves the pager and
 * logs analytics, while swiping the pager moves the tab through TabLayoutOnPageChangeListener. The
 * index read from the arguments in onCreate is applied last.
 */
package com.calteto.syrifen_kernel.ui.fragments.tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.tabs.TabLayout;
import com.calteto.syrifen_kernel.DaggerCore;
import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.databinding.FragmentTabsBinding;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.toggles.GlobalAppToggle;
import com.calteto.syrifen_kernel.ui.activities.vm.MainActivityViewModel;
import com.calteto.syrifen_kernel.ui.fragments.BaseFragment;
import com.calteto.syrifen_kernel.ui.fragments.UserListFragment;
import com.calteto.syrifen_kernel.ui.presenters.BasePresenter;
import com.calteto.syrifen_kernel.utils.AnalyticsHelper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class TabsFragment extends BaseFragment<BasePresenter, FragmentTabsBinding>  {
    private static final String PRE_SELECT_TAB = "PRE_SELECT_TAB";
    private MainActivityViewModel mViewModel;
    private int preSelectTabs = 0;
    @Inject
    GlobalAppToggle mGlobalAppToggle;

    /**
     * Passed to UserListFragment.getInstanceTabsFragment to pick a list. The values are not tab
     * positions: with favourites and browse off, INTERNATIONAL (value 3) sits at pager position 1.
     */
    public enum StationType {

        ALL_STATIONS(0),
        FAVORITE_STATIONS(1),
        SEARCH(2),
        INTERNATIONAL(3);


        private final int value;

        StationType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * The index is a pager position, not a StationType value, and counts only the tabs that are
     * enabled.
     */
    public static TabsFragment newInstance(int preselectedTab) {
        Bundle bundle = new Bundle();
        bundle.putInt(PRE_SELECT_TAB, preselectedTab);

        TabsFragment fragment = new TabsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getTitle() {
        return 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Arguments are expected to be present, because newInstance always sets them.
        // preSelectTabs stays 0, the home tab, when the key is absent.
        if(getArguments().containsKey(PRE_SELECT_TAB)) {
            this.preSelectTabs =  getArguments().getInt(PRE_SELECT_TAB);
        }

        super.onCreate(savedInstanceState);

        // Injection must happen before onCreateView, which reads mGlobalAppToggle to decide the
        // tabs.
        DaggerCore.getComponent().inject(this);

        mViewModel = new ViewModelProvider(requireActivity()).get(MainActivityViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);


        TabLayout.Tab tabHome = binding.tabLayout.newTab();
        tabHome.setText(getString(R.string.home));
        binding.tabLayout.addTab(tabHome);


        // Each tab added here has a matching page added in PagerAdapter under the same toggle.
        // Adding a tab in one place but not the other would shift every later page off its tab.
        if(mGlobalAppToggle.isFavTabEnabled()) {
            TabLayout.Tab tabFav = binding.tabLayout.newTab();
            tabFav.setText(getString(R.string.favs));
            binding.tabLayout.addTab(tabFav);
        }

        if(mGlobalAppToggle.isBrowseTabEnabled()) {
            TabLayout.Tab tabBrowse = binding.tabLayout.newTab();
            tabBrowse.setText("BROWSE");
            binding.tabLayout.addTab(tabBrowse);
        }

        if (mGlobalAppToggle.isInternationallyTabEnabled()) {
            TabLayout.Tab international = binding.tabLayout.newTab();
            international.setText("Int'l");
            binding.tabLayout.addTab(international);
        }

        // The page count comes from the tab count, not from the list size. getCount returns it,
        // and the two agree only because both are built from the same toggles.
        final PagerAdapter adapter = new PagerAdapter
                (getChildFragmentManager(), binding.tabLayout.getTabCount());
        binding.viewpager.setAdapter(adapter);
        binding.viewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(binding.tabLayout));

        // Tells the shared activity view model that the tabs now exist.
        mViewModel.getIsTabsAddedLiveData().setValue(true);
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                binding.viewpager.setCurrentItem(tab.getPosition());

                // Analytics is chosen by comparing the tab text, so renaming a label stops its
                // event. The international tab logs nothing.
                if (tab.getText().equals(getString(R.string.home))) {
                    AnalyticsHelper.trackMainShowAllStations();
                } else if (tab.getText().equals(getString(R.string.favs))) {
                    AnalyticsHelper.trackMainShowFavorites();
                } else if (tab.getText().equals("BROWSE")) {
                    AnalyticsHelper.trackMainShowBrowser();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

        });
        // This runs after both listeners are attached, so the page change also moves the tab
        // indicator to the preselected position.
        binding.viewpager.setCurrentItem(preSelectTabs);


        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }


    /**
     * Uses binding, so it is valid only after onCreateView has run.
     */
    public void selectTab(int index) {
        binding.viewpager.setCurrentItem(index);
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public FragmentTabsBinding createViewBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentTabsBinding.inflate(inflater, container, false);
    }

    @Override
    protected BasePresenter createPresenter() {
        // This screen has no presenter, so the base class receives null here.
        return null;
    }


    public class PagerAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> mFragmentList;
        int mNumOfTabs;
        private Fragment mFavoritesFragment;

        public PagerAdapter(FragmentManager fm, int NumOfTabs) {
            super(fm);
            mFragmentList = new ArrayList<>();
            this.mNumOfTabs = NumOfTabs;

            // In single-station mode the first page is a home screen rather than a station list.
            // The accessible variant is used when the "accessibility preference" flag is true, and
            // that flag defaults to false.
            if (mGlobalAppToggle.isSingleStation()) {
                boolean isAccessibilityEnabled = PreferencesManager.getSharedPreferences(getContext()).getBoolean("accessibility preference", false);
                if (isAccessibilityEnabled) {
                    mFragmentList.add(new AccHomeFragment());
                } else {
                    mFragmentList.add(new HomeFragment());
                }
            } else {
                Fragment tabsFragment =  UserListFragment.getInstanceTabsFragment(StationType.ALL_STATIONS);
                mFragmentList.add(tabsFragment);
            }

            if (mGlobalAppToggle.isFavTabEnabled()) {
                mFavoritesFragment =  UserListFragment.getInstanceTabsFragment(StationType.FAVORITE_STATIONS);
                mFragmentList.add(mFavoritesFragment);

            }

            if(mGlobalAppToggle.isBrowseTabEnabled()) {
                BrowseFragment browseFragment = new BrowseFragment();
                mFragmentList.add(browseFragment);
            }

            if (mGlobalAppToggle.isInternationallyTabEnabled()) {
                Fragment international = UserListFragment.getInstanceTabsFragment(StationType.INTERNATIONAL);
                mFragmentList.add(international);
            }
        }

        /**
         * Returns the instances built in the constructor. FragmentStatePagerAdapter may call this
         * again after a page is destroyed, and it gets the same instance back.
         */
        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mNumOfTabs;
        }
    }
}
