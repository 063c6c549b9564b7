/*
 * Frames every screen that can show ads and runs its bottom strip. toggleAdView and
 * toggleAdViewUserList are the entry points: each either pages the station's own banners on
 * bannerHandler or hands adView to NimbusAdHelper under a placement, and each mode hides the
 * other's view. Paging state is spread over this screen's fields, the shared GlobalAppToggle's
 * position and counter, and the static Utils.timeLeft. That lets stopBannerTimer on one screen and
 * showStationBanners on the next hand over the page and the time left on it.
 */
package com.calteto.syrifen_kernel.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.calteto.syrifen_kernel.databinding.ActivityBaseWithAdBinding;
import com.calteto.syrifen_kernel.model.Banner;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.toggles.GlobalAppToggle;
import com.calteto.syrifen_kernel.ui.NimbusAdHelper;
import com.calteto.syrifen_kernel.ui.callbacks.NimbusAdListener;
import com.calteto.syrifen_kernel.ui.presenters.BasePresenter;
import com.calteto.syrifen_kernel.utils.AnalyticsHelper;
import com.calteto.syrifen_kernel.utils.Utils;
import com.valtator.NimbusError;
import com.valtator.render.AdController;

import java.util.List;

import javax.inject.Inject;

/**
 * Base of the app's screens. The subclass's view binding is placed in the content frame of
 * activity_base_with_ad, whose lower strip shows either the station's own banners or a Nimbus
 * banner (toggleAdView). The presenter, when the subclass has one, is bound in onCreate and
 * unbound in onDestroy. Loader and errors are LoaderActivity's.
 */
public abstract class BaseActivity<P extends BasePresenter, VB extends ViewBinding> extends LoaderActivity {

    /**
     * Placement names sent with the Nimbus banner requests.
     */
    private static final String BANNER_PLACEMENT = "banner_screen";
    private static final String BANNER_PLACEMENT_USER_LIST = "banner_station_list";
    /**
     * How long each of the station's own banners stays before the next one.
     */
    private static final int BANNER_INTERVAL_MS = 10000;

    /**
     * The screen most recently created. Static helpers (analytics, preferences) use it when they
     * have no context of their own.
     */
    public static Context context;

    /**
     * Set by member injection after construction. The station variant of toggleAdView checks it
     * for null; the other entry points and the banner runnable assume it is already set.
     */
    @Inject
    GlobalAppToggle mGlobalAppToggle;

    /**
     * The subclass's own binding, placed inside baseBinding.contentFrame; null when the screen
     * inflates getLayoutId instead.
     */
    protected VB binding;
    protected FragmentManager mFragmentManager;
    protected ActivityBaseWithAdBinding baseBinding;
    private P presenter;

    /**
     * Bound to the main looper, so the banner runnable runs on the UI thread and may change the
     * pager directly.
     */
    private final Handler bannerHandler = new Handler(Looper.getMainLooper());
    /**
     * Non-null exactly while a banner change is pending; stopBannerTimer treats it as the sign
     * that paging is running.
     */
    private Runnable bannerRunnable;
    private List<Banner> mBanners;
    private UsersMetadata mBannerStation;
    /**
     * Uptime at which the current wait began, and its length; stopBannerTimer subtracts the time
     * already waited from bannerDelay to get the time left.
     */
    private long bannerShownAt;
    private int bannerDelay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the subclass runs any setup, so static helpers called from there already see
        // this screen.
        context = this;
        mFragmentManager = getSupportFragmentManager();

        baseBinding = ActivityBaseWithAdBinding.inflate(getLayoutInflater());
        // Called once. A subclass that returns null makes onCreate inflate getLayoutId into the
        // content frame instead.
        binding = getViewBinding();
        if (binding != null) {
            baseBinding.contentFrame.addView(binding.getRoot(), new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            getLayoutInflater().inflate(getLayoutId(), baseBinding.contentFrame, true);
        }
        // The ad strip stays hidden until a screen asks for it through toggleAdView.
        baseBinding.adsLayouts.setVisibility(View.GONE);
        setContentView(baseBinding.getRoot());

        // Bound after setContentView, so a presenter that calls back into the view during bindView
        // finds the layout in place.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.bindView(this);
        }
    }

    /**
     * A screen in the back stack stops paging its banners; each screen that shows them starts
     * them again from its own onResume.
     */
    @Override
    protected void onPause() {
        // Runs before super.onPause, so the time left is in Utils.timeLeft before the next screen
        // resumes and reads it.
        stopBannerTimer();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        hideLoader();
        // Also saves the time left, so finishing a screen hands the banner's remaining time to the
        // screen below.
        stopBannerTimer();
        if (presenter != null) {
            presenter.unbindView();
        }
        super.onDestroy();
    }

    protected P getPresenter() {
        return presenter;
    }

    protected abstract int getLayoutId();

    /**
     * May return null for a screen without a presenter.
     */
    protected abstract P createPresenter();

    public abstract VB getViewBinding();

    /**
     * Shows the ad strip with the toggles' choice of banner.
     */
    public void toggleAdView() {
        // Passes the two toggle flags through; mGlobalAppToggle must already be injected.
        toggleAdView(mGlobalAppToggle.ismIsNimbusBannerAdsEnable(), mGlobalAppToggle.ismIsNimbusAdsMobEnable());
    }

    /**
     * Shows a Nimbus banner in the ad strip when nimbusBanner is set, otherwise hides the strip.
     *
     * @param adMob whether the request may be filled by AdMob through Nimbus
     */
    public void toggleAdView(boolean nimbusBanner, boolean adMob) {
        requestNimbusBanner(nimbusBanner, adMob, BANNER_PLACEMENT);
    }

    /**
     * Shows the station's own banners when it has some and banners are switched on; otherwise
     * behaves as toggleAdView(nimbusBanner, adMob).
     */
    public void toggleAdView(boolean nimbusBanner, UsersMetadata station, boolean adMob) {
        // Every link from the station to its banner list is checked. A station with no attributes,
        // ads or banners, or with an empty list, falls back to Nimbus.
        if (mGlobalAppToggle != null && mGlobalAppToggle.isBannerEnabled() && station != null
                && station.getAttributes() != null && station.getAttributes().getAds() != null
                && station.getAttributes().getAds().getBanners() != null
                && !station.getAttributes().getAds().getBanners().isEmpty()) {
            showStationBanners(station, station.getAttributes().getAds().getBanners());
        } else {
            toggleAdView(nimbusBanner, adMob);
        }
    }

    /**
     * The station lists' banner: the same strip, requested under the lists' placement.
     */
    public void toggleAdViewUserList(boolean nimbusBanner, boolean adMob) {
        requestNimbusBanner(nimbusBanner, adMob, BANNER_PLACEMENT_USER_LIST);
    }

    private void requestNimbusBanner(boolean nimbusBanner, boolean adMob, String placement) {
        // Station paging is stopped and its pager hidden first, so no banner change can fire
        // behind the Nimbus banner.
        stopBannerTimer();
        baseBinding.bannerPager.setVisibility(View.GONE);
        if (!nimbusBanner) {
            baseBinding.adsLayouts.setVisibility(View.GONE);
            return;
        }
        // The strip is shown only once a banner has rendered; no fill leaves it hidden.
        NimbusAdHelper.getInstance().setListener(new NimbusAdListener() {
            @Override
            public void onAdLoaded(AdController adController) {
                // The ad may arrive after the screen has closed; its views are then left alone.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                baseBinding.adView.setVisibility(View.VISIBLE);
                baseBinding.adsLayouts.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdError(NimbusError error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                baseBinding.adsLayouts.setVisibility(View.GONE);
            }
        });
        // The listener is registered before requestAd, so a callback fired during the request
        // already has somewhere to go.
        NimbusAdHelper.getInstance().requestAd(this, baseBinding.adView, placement, adMob);
    }

    /**
     * Pages through the station's banners, one every BANNER_INTERVAL_MS. The page shown and the
     * time left on it are kept in the shared toggle and Utils.timeLeft, so the next screen goes on
     * where this one stopped.
     */
    private void showStationBanners(UsersMetadata station, List<Banner> banners) {
        stopBannerTimer();
        mBanners = banners;
        mBannerStation = station;
        // adView is hidden while the pager shows, so only one kind of banner fills the strip.
        baseBinding.adView.setVisibility(View.GONE);
        baseBinding.bannerPager.setVisibility(View.VISIBLE);
        baseBinding.adsLayouts.setVisibility(View.VISIBLE);
        baseBinding.bannerPager.setAdapter(new BannerPagerAdapter(banners));
        // The shared position can exceed this list's size, for instance after another station's
        // longer list, so it is wrapped: position 5 with 3 banners shows banner 2.
        int position = mGlobalAppToggle.getPosition() % banners.size();
        baseBinding.bannerPager.setCurrentItem(position, false);
        AnalyticsHelper.bannerDisplay(station.getId(), banners.get(position).getBannerIdentifier());
        bannerRunnable = () -> {
            // Advances from the shared position, not from the pager's page, and wraps: with 3
            // banners, position 2 goes to 0. The counter only grows, by one per change.
            int next = (mGlobalAppToggle.getPosition() + 1) % mBanners.size();
            mGlobalAppToggle.setPosition(next);
            mGlobalAppToggle.setCounter(mGlobalAppToggle.getCounter() + 1);
            baseBinding.bannerPager.setCurrentItem(next, true);
            AnalyticsHelper.bannerDisplay(mBannerStation.getId(), mBanners.get(next).getBannerIdentifier());
            // Posts itself again, so paging goes on until stopBannerTimer removes it.
            scheduleNextBanner(BANNER_INTERVAL_MS);
        };
        // Resumes with the time the previous screen left. If it stopped 6 s into a 10 s banner,
        // Utils.timeLeft is 4000 and the first change comes after 4 s; zero means a full interval.
        scheduleNextBanner(Utils.timeLeft > 0 ? Utils.timeLeft : BANNER_INTERVAL_MS);
        // Cleared once used, so a later call with no saved time left waits the full interval.
        Utils.timeLeft = 0;
    }

    private void scheduleNextBanner(int delay) {
        // Records when this wait started, so a stop before it fires can work out what is left.
        bannerShownAt = SystemClock.uptimeMillis();
        bannerDelay = delay;
        bannerHandler.postDelayed(bannerRunnable, delay);
    }

    /**
     * Stops the station banners' paging and keeps the time left on the banner shown.
     */
    public void stopBannerTimer() {
        // Does nothing when paging is not running, so an earlier saved value in Utils.timeLeft
        // stays as it is.
        if (bannerRunnable != null) {
            bannerHandler.removeCallbacks(bannerRunnable);
            bannerRunnable = null;
            // Example: a 10000 ms wait started at uptime 50000 and stopped at 57000 leaves 3000; a
            // stop after the due time gives a negative value, which is clamped to 0.
            long left = bannerDelay - (SystemClock.uptimeMillis() - bannerShownAt);
            Utils.timeLeft = left > 0 ? (int) left : 0;
        }
    }

    /**
     * One ImageView per page, created when the pager asks for it and removed when the pager
     * discards that page.
     */
    private class BannerPagerAdapter extends PagerAdapter {
        private final List<Banner> banners;

        BannerPagerAdapter(List<Banner> banners) {
            this.banners = banners;
        }

        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Banner banner = banners.get(position);
            ImageView imageView = new ImageView(BaseActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(BaseActivity.this).load(banner.getImage()).into(imageView);
            imageView.setOnClickListener(v -> {
                // Every tap is reported for the station being paged; a null or empty link only
                // records the click.
                AnalyticsHelper.bannerClick(mBannerStation.getId(), banner.getBannerIdentifier());
                String link = banner.getLink();
                if (link != null && !link.isEmpty()) {
                    if (!link.startsWith("http://") && !link.startsWith("https://")) {
                        link = "https://" + link;
                    }
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Colours the status bar, e.g. with the station's theme.
     */
    public void changeStatusBarColor(int color) {
        // The window must draw system bar backgrounds for setStatusBarColor to take effect.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(color);
    }

    /**
     * The same colour, 20% darker, as the status bar shows it above a toolbar of that colour.
     */
    public int getDarkVariant(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Scales the HSV value by 0.8 and keeps hue, saturation and alpha, so a colour with value
        // 1.0 comes back at 0.8.
        hsv[2] *= 0.8f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }
}
