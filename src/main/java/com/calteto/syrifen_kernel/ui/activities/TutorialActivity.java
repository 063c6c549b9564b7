/*
 * Runs the first-run tutorial as a ViewPager of TutorialPageFragment pages that share one next
 * button. onCreate injects the toggle first, because the page count depends on it, then builds the
 * pages, the adapter, a page listener and the button handler. showButtonFor keeps the button's
 * tint and label matched to the page on screen. The button moves forward one page at a time; on
 * the last page it records completion, sends the user home and finishes.
 */
package com.calteto.syrifen_kernel.ui.activities;

import android.content.res.ColorStateList;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calteto.syrifen_kernel.DaggerCore;
import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.databinding.ActivityTutorialBinding;
import com.calteto.syrifen_kernel.managers.NavigationManager;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.toggles.GlobalAppToggle;
import com.calteto.syrifen_kernel.ui.fragments.tutorial.TutorialPageFragment;
import com.calteto.syrifen_kernel.ui.presenters.BasePresenter;
import com.calteto.syrifen_kernel.ui.views.BaseView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The first-run tutorial: its pages (TutorialPageFragment) in a pager, with a button in each
 * page's colour. The last page's button marks the tutorial done and opens the home screen.
 */
public class TutorialActivity extends BaseActivityTwo<BasePresenter<BaseView>, ActivityTutorialBinding> {

    /**
     * Four pages (welcome, chat, Twitter, calendar), or three when the app has no Twitter item, in
     * which case the calendar page comes third. Set in onCreate, before the pages are made.
     */
    public static int NUMBER_OF_TUTORIAL_FRAGMENTS = 4;

    /**
     * Filled at the start of onCreate; read there for the page count and again on the last tap to
     * choose the home screen.
     */
    @Inject
    GlobalAppToggle mGlobalAppToggle;

    /**
     * The fragments are created here, not in getItem, so each position always maps to the same
     * instance, and each page has its position set before the adapter sees it.
     */
    private final List<TutorialPageFragment> pages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before the next line, which reads mGlobalAppToggle.
        DaggerCore.getComponent().inject(this);
        // Because the field is static, the count is shared by all code that reads it and is
        // rewritten on every onCreate.
        NUMBER_OF_TUTORIAL_FRAGMENTS = mGlobalAppToggle.isTwitterEnabled() ? 4 : 3;
        super.onCreate(savedInstanceState);

        // Page i gets position i; with three pages the positions are 0 to 2.
        for (int i = 0; i < NUMBER_OF_TUTORIAL_FRAGMENTS; i++) {
            TutorialPageFragment page = new TutorialPageFragment();
            page.setPosition(i);
            pages.add(page);
        }
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the page on screen; the pages beside
        // it stay merely started.
        binding.tutorialPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        // Fires for swipes and for setCurrentItem alike, so the button follows the page whichever
        // way it changed.
        binding.tutorialPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showButtonFor(position);
            }
        });
        binding.tutorialNextButton.setOnClickListener(v -> {
            int current = binding.tutorialPager.getCurrentItem();
            // Example with four pages: on index 2 the pager slides to 3; on index 3 the tutorial
            // ends.
            if (current < pages.size() - 1) {
                binding.tutorialPager.setCurrentItem(current + 1, true);
            } else {
                // Completion is saved before leaving; finish() then removes the tutorial, so back
                // does not return to it.
                PreferencesManager.setCompletedTutorial(this);
                NavigationManager.getInstance().sendToHomeScreen(this, mGlobalAppToggle.isSingleStation());
                finish();
            }
        });
        // ViewPager does not call onPageSelected for the first page, so the first page's button is
        // set here by hand.
        showButtonFor(0);
    }

    private void showButtonFor(int position) {
        int color = pages.get(position).getButtonColor();
        // A colour of 0 means the page has none, and the button keeps whatever tint it already
        // had.
        if (color != 0) {
            binding.tutorialNextButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, color)));
        }
        // Only the last index gets the done label; every other page shows next.
        binding.tutorialNextButton.setText(position == pages.size() - 1 ? R.string.done : R.string.ui_next);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tutorial;
    }

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        // This screen uses no presenter.
        return null;
    }

    @Override
    public ActivityTutorialBinding getViewBinding() {
        return ActivityTutorialBinding.inflate(getLayoutInflater());
    }
}
