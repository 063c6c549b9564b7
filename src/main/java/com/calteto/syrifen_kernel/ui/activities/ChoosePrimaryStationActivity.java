/*
 * Lets the user search for a station and pick it as the primary one. onCreate binds the home app
 * bar inside the drawer layout and makes its toolbar the action bar with a back arrow. It then
 * puts a search-type UserListFragment in fragment_container and wires the search field. Focusing
 * the field opens the search fragment through NavigationManager, and each text change toggles the
 * cancel button and, once that fragment is attached, runs a search. play swaps in a confirmation
 * fragment for the chosen station's id.
 */
package com.calteto.syrifen_kernel.ui.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.databinding.ActivityMainBinding;
import com.calteto.syrifen_kernel.databinding.AppBarHomePageBinding;
import com.calteto.syrifen_kernel.managers.NavigationManager;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.ui.fragments.PrimaryStationConfirmationFragment;
import com.calteto.syrifen_kernel.ui.fragments.UserListFragment;
import com.calteto.syrifen_kernel.ui.fragments.tabs.TabsFragment;
import com.calteto.syrifen_kernel.ui.presenters.MainActivityPresenter;

public class ChoosePrimaryStationActivity extends BaseActivity<MainActivityPresenter, ActivityMainBinding> implements UserListFragment.FragmentInteractionListener {

    /**
     * Found inside the drawer layout in onCreate and bound to appBarBinding, which gives typed
     * access to the toolbar, search field and cancel button.
     */
    View appBarHomePageView;
    AppBarHomePageBinding appBarBinding;
    /**
     * Null until the search field first gains focus; the text watcher skips searching while it is
     * null or not added.
     */
    private UserListFragment searchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appBarHomePageView = binding.drawerLayout.findViewById(R.id.appBarLayoutHome);
        appBarBinding = AppBarHomePageBinding.bind(appBarHomePageView);
        appBarBinding.nowPlayingAnimIcon.setVisibility(View.GONE);
        setSupportActionBar(appBarBinding.toolbar);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayShowTitleEnabled(false);
            ab.setDisplayHomeAsUpEnabled(true); // show back button
            ab.setHomeAsUpIndicator(R.drawable.fx_back_arrow_bar);
        }

        // Put on the back stack; onBackPressed still finishes the activity after its superclass
        // handling.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container,  UserListFragment.getInstanceTabsFragment(TabsFragment.StationType.SEARCH, true))
                .addToBackStack(null)
                .commitAllowingStateLoss();

        handleSearch();
    }

    @Override
    public ActivityMainBinding getViewBinding() {
        return ActivityMainBinding.inflate(getLayoutInflater());
    }

    private void handleSearch() {
        // mFragmentManager is set here before the focus listener that hands it to
        // NavigationManager is attached.
        mFragmentManager = getSupportFragmentManager();

        appBarBinding.searchSrcText.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                // Each focus gain asks NavigationManager for the search fragment again and keeps
                // the returned instance for the text watcher.
                searchFragment = NavigationManager.getInstance().showSearchFragment(mFragmentManager, true);
                appBarBinding.cancelSearch.setVisibility(View.VISIBLE);
            }
        });

        appBarBinding.searchSrcText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The cancel button shows only while the field has text; deleting the last
                // character hides it.
                if (s.toString().isEmpty()) {
                    appBarBinding.cancelSearch.setVisibility(View.GONE);
                } else {
                    appBarBinding.cancelSearch.setVisibility(View.VISIBLE);
                }

                // Skips searching before a search fragment exists or once it is no longer added to
                // the manager.
                if (searchFragment != null && searchFragment.isAdded()) {
                    searchFragment.executeSearch(s.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected MainActivityPresenter createPresenter() {
        return MainActivityPresenter.getInstance();
    }

    @Override
    public void play(UsersMetadata metadata) {
        Log.d("TAG", "play");
        // Replaces the list with the confirmation screen for this station's id, without a
        // back-stack entry.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, PrimaryStationConfirmationFragment.newInstance(metadata.getId()))
                .commitAllowingStateLoss();
    }

    @Override
    public void onListItemIconClicked(UsersMetadata item) {
        Log.d("TAG", "onListItemIconClicked");
    }

    @Override
    public void sendToPromotionUrl() {
        Log.d("TAG", "sendToPromotionUrl");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    /**
     * Runs the normal back handling and then always finishes, so one back press closes the screen
     * even with fragments stacked.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
