package com.calteto.syrifen_kernel.ui.activities;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioManager;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.calteto.syrifen_kernel.LibCore;
import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.databinding.ActivityNowPlayingBinding;
import com.calteto.syrifen_kernel.model.Attributes;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.toggles.GlobalAppToggle;
import com.calteto.syrifen_kernel.ui.customviews.CircleMenuLayout;
import com.calteto.syrifen_kernel.ui.customviews.LogoView;
import com.calteto.syrifen_kernel.ui.presenters.NowPlayingPresenter;
import com.calteto.syrifen_kernel.ui.views.ChatView;
import com.calteto.syrifen_kernel.ui.views.NowPlayingView;
import com.calteto.syrifen_kernel.utils.Utils;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Objects;

import javax.inject.Inject;

/**
 * Now-playing screen of a station: station logo, circular menu, player controls
 * and station details.
 */
public class NowPlayingActivity extends RadioInteractorActivity<NowPlayingPresenter, ActivityNowPlayingBinding> implements CircleMenuLayout.OnMenuItemClickListener, NowPlayingView, ChatView, InstallStateUpdatedListener, AudioManager.OnAudioFocusChangeListener {

    private static String DONATION_LINK = "";
    private static String WHATSAPP_NUMBER = "";

    @Inject GlobalAppToggle mGlobalAppToggle;

    private UsersMetadata mStation;

    public int height;

    private void setUpLogoView() {
        getIntent().getBooleanExtra("is_playing", false);

        binding.logoView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int width = binding.logoView.getWidth();
                        int height = binding.logoView.getHeight();

                        float imageSize = LogoView.LOGO_SIZE_PERCENTAGE * width * 0.63F;

                        // Centre the logo inside the logo view
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.stationLogoImageView.getLayoutParams();
                        layoutParams.width = (int) imageSize;
                        layoutParams.height = (int) imageSize;
                        layoutParams.setMargins((int) (width * 0.5F - imageSize / 2.0F), (int) (height * 0.5F - imageSize / 2.0F), 0, 0);
                        binding.stationLogoImageView.setLayoutParams(layoutParams);
                        binding.stationLogoImageViewArt.setLayoutParams(layoutParams);


                        if (mStation != null) {
                            switch (mStation.getId()) {
                                case "TREFFERS":
                                    Glide.with(binding.stationLogoImageView)
                                            .load(R.drawable.funk)
                                            .into(binding.stationLogoImageView);

                                    break;
                                case "Hometown 1":
                                case "Hometown 2":
                                case "Hometown 3":

                                    int resIdImgArt = getResources().getIdentifier("small_logo", "drawable", getPackageName());

                                    Glide.with(binding.stationLogoImageView)
                                            .load(resIdImgArt)
                                            .into(binding.stationLogoImageView);

                                    break;

                                case "Opry 100 Radio":

                                    int resIdImgOpry = getResources().getIdentifier("opry_logo", "drawable", getPackageName());

                                    Glide.with(binding.stationLogoImageView)
                                            .load(resIdImgOpry)
                                            .into(binding.stationLogoImageView);

                                    break;
                                case "KHKA Honolulu, HI":
                                    Glide.with(binding.stationLogoImageView)
                                            .load(R.drawable.cbs_logo)
                                            .into(binding.stationLogoImageView);
                                    break;
                                case "Route 650":

                                    int resIdImgRoute = getResources().getIdentifier("route", "drawable", getPackageName());

                                    Glide.with(binding.stationLogoImageView)
                                            .load(resIdImgRoute)
                                            .into(binding.stationLogoImageView);

                                    break;
                                case "TDUCK":

                                    int resIdImgDuck = getResources().getIdentifier("tduck_logo", "drawable", getPackageName());

                                    Glide.with(binding.stationLogoImageView)
                                            .load(resIdImgDuck)
                                            .into(binding.stationLogoImageView);

                                    break;
                                case "Legends of Country Radio":
                                    int resIdImgLOC = getResources().getIdentifier("legends_of_country", "drawable", getPackageName());

                                    Glide.with(binding.stationLogoImageView)
                                            .load(resIdImgLOC)
                                            .into(binding.stationLogoImageView);
                                    break;

                                case "CLUB":
                                    Glide.with(binding.stationLogoImageView)
                                            .load(R.drawable.club)
                                            .into(binding.stationLogoImageView);
                                    break;
                                case "EASY":
                                    Glide.with(binding.stationLogoImageView)
                                            .load(R.drawable.easy)
                                            .into(binding.stationLogoImageView);
                                    break;
                                case "GOLD":

                                    int resIdImgGold = getResources().getIdentifier("gold", "drawable", getPackageName());

                                    Glide.with(binding.stationLogoImageView)
                                            .load(resIdImgGold)
                                            .into(binding.stationLogoImageView);
                                    break;
                                case "ROCK":
                                    Glide.with(binding.stationLogoImageView)
                                            .load(R.drawable.rock)
                                            .into(binding.stationLogoImageView);
                                    break;

                                default:
                                    Glide.with(NowPlayingActivity.this)
                                            .load(mStation.getAttributes().getStationLogo())
                                            .into(binding.stationLogoImageView);
                                    break;
                            }
                        }

                        binding.logoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
        );

    }

    private void setUpCircularMenu() {
        binding.circleMenuCenter.setImageResource(R.drawable.go);

        binding.circularMenu.setWillNotDraw(false);

        HashMap<Integer, String> mMenuItemsImages = new LinkedHashMap<Integer, String>(7);

        if (mGlobalAppToggle.isChatEnabled())
            mMenuItemsImages.put(R.drawable.chat, "CHAT");

        if (mGlobalAppToggle.isCalendarEnabled())
            mMenuItemsImages.put(R.drawable.calendar, "CALENDAR");

        if (mGlobalAppToggle.isWineCalendarEnabled()) {
            mMenuItemsImages.put(R.drawable.calendar_wave, "WINE_CALENDAR");
        }

        if (mGlobalAppToggle.isPhoneEnabled())
            mMenuItemsImages.put(R.drawable.phone, "PHONE");

        if (mGlobalAppToggle.isInfoEnabled())
            mMenuItemsImages.put(R.drawable.info, "INFO");

        if (mGlobalAppToggle.isFacebookEnabled())
            mMenuItemsImages.put(R.drawable.facebook, "FACEBOOK");

        if (mGlobalAppToggle.isTwitterEnabled() && !mStation.getId().equals("kghfhd")) {
            if (getApplicationContext().getPackageName().equals("com.syrifen.knel"))
                mMenuItemsImages.put(R.drawable.web_link_ic, "TWITTER");
            else
                mMenuItemsImages.put(R.drawable.twitter, "TWITTER");
        }

        if (mGlobalAppToggle.isInstagramEnabled()) {
            if (getApplicationContext().getPackageName().equals("com.syrifen.knel"))
                mMenuItemsImages.put(R.drawable.ic_shop_card, "INSTAGRAM");
            else
                mMenuItemsImages.put(R.drawable.instagram, "INSTAGRAM");
        }

        if (mGlobalAppToggle.isPodcastsEnabled()) {
            if (getApplicationContext().getPackageName().equals("com.stone.radio"))
                mMenuItemsImages.put(R.drawable.video, "PODCAST");
            else
                mMenuItemsImages.put(R.drawable.ic_podcast_vector_24dp, "PODCAST");
        }

        if (mStation.getAttributes().isEnablePodcast()) {
            mMenuItemsImages.put(R.drawable.ic_podcast_vector_24dp, "TAG_PODCAST_LINK");
        }

        if (mGlobalAppToggle.isWeatherEnabled())
            mMenuItemsImages.put(R.drawable.ic_weather_vector_24dp, "WEATHER");

        if (mGlobalAppToggle.isRadioEnabled() || mStation.getId().equals("ksrqfm"))
            mMenuItemsImages.put(R.drawable.ic_radio_vector_24dp, "RADIO_CHART");

        if (mGlobalAppToggle.isYoutubeEnabled())
            mMenuItemsImages.put(R.drawable.youtube, "YOUTUBE");

        if (mGlobalAppToggle.isNewsEnabled()){
            if (getApplicationContext().getPackageName().equals("com.federatedinteractive.mnc") || getApplicationContext().getPackageName().equals("com.syrifen.mediaOne")){
                mMenuItemsImages.put(R.drawable.news, "NEWS");
            } else {
                if (getPackageName().equals("com.syrifen.ourhometown")) {
                    // News icon is taken from the host app's own resources
                    Resources resources = null;
                    try {
                        resources = getPackageManager().getResourcesForApplication(LibCore.getCore().getAppId());
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                    int resourceId = resources.getIdentifier("ic_news", "drawable", LibCore.getCore().getAppId());
                    if (resourceId != 0) {
                        mMenuItemsImages.put(resourceId, "NEWS");
                    }
                    mMenuItemsImages.put(R.drawable.news, "NEWS_TWO");
                } else {
                    mMenuItemsImages.put(R.drawable.web_link_ic, "NEWS");
                }
            }
        }

        if (mStation.getId().equals("kghfhd")){
            mMenuItemsImages.put(R.drawable.tiktok, "TIKTOK");
        }

        if (mGlobalAppToggle.isShopEnabled() && !mStation.getId().equals("ksrx"))
            mMenuItemsImages.put(R.drawable.ic_shop_card, "SHOP");

        if (mGlobalAppToggle.isTrafficEnabled()) {
            if (getApplicationContext().getPackageName().equals("com.federatedinteractive.mnc")) {
                mMenuItemsImages.put(R.drawable.cup, "TRAFFIC");
            } else if (getApplicationContext().getPackageName().equals("com.syrifen.norfolkne")) {
                mMenuItemsImages.put(R.drawable.big, "TRAFFIC");
            } else {
                mMenuItemsImages.put(R.drawable.ic_traffic, "TRAFFIC");
            }
        }

        if (mGlobalAppToggle.isBlogEnabled())
            mMenuItemsImages.put(R.drawable.ic_blog, "BLOG");

        if (mGlobalAppToggle.isPlayerEnabled())
            mMenuItemsImages.put(R.drawable.ic_player, "PLAYER");

        if (mGlobalAppToggle.isStreamEnabled()) {
            if (getApplicationContext().getPackageName().equals("com.syrifen.fmtheriver")) {
                mMenuItemsImages.put(R.drawable.ic_stream_river, "STREAM");
            } else if (getApplicationContext().getPackageName().equals("com.syrifen.medialogic")) {
                if (mStation.getId().equals("katr")
                        || mStation.getId().equals("knec")
                        || mStation.getId().equals("kftm")
                        || mStation.getId().equals("krdz")
                        || mStation.getId().equals("kstc")) {
                    mMenuItemsImages.put(R.drawable.sports, "STREAM");
                }
            } else if (getApplicationContext().getPackageName().equals("com.syrifen.espnhonolulu.app")) {
                    mMenuItemsImages.put(R.drawable.sports, "STREAM");
            } else if (getApplicationContext().getPackageName().equals("com.a1051.player")
                    || getApplicationContext().getPackageName().equals("com.syrifen.lakeland")
                    || getApplicationContext().getPackageName().equals("com.wbgz.radioplayer")
            ) {
                mMenuItemsImages.put(R.drawable.big, "STREAM");
            } else {
                mMenuItemsImages.put(R.drawable.ic_stream, "STREAM");
            }
        }

        if (mGlobalAppToggle.isWhatsappEnable()) {
            if (!WHATSAPP_NUMBER.isEmpty() && !WHATSAPP_NUMBER.equals("null")) {
                mMenuItemsImages.put(R.drawable.ic_whatsapp, "WHATSAPP");
            }
        }

        if (mGlobalAppToggle.ismIsDonationEnable()) {
            if (!DONATION_LINK.isEmpty() && !DONATION_LINK.equals("null")) {
                mMenuItemsImages.put(R.drawable.dollar, "DONATION");
            }
        }

        if (mStation.getId().equals("ksrqfm")) {
            mMenuItemsImages.put(R.drawable.dollar, "DONATION");
        }

        if (mGlobalAppToggle.ismIsBobEnabled()) {
            if (mStation.getId().equals("ksrx")) {
                mMenuItemsImages.put(R.drawable.bs_circle, "TAG_BOB");
                mMenuItemsImages.put(R.drawable.ic_shop_card, "SHOP");
            }
        }

        if (mGlobalAppToggle.ismIsDealsEnable()) {
            mMenuItemsImages.put(R.drawable.big, "TAG_DEALS");
        }

        if (mGlobalAppToggle.ismIsCornToggle()) {
            mMenuItemsImages.put(R.drawable.corn_krxt, "CORN");
        }

        if (mGlobalAppToggle.ismIsEntertainmentToggle()) {
            mMenuItemsImages.put(R.drawable.entertainment_krxt, "ENTERTAINMENT");
        }

        if (mGlobalAppToggle.ismIsSportsEnable()) {
            if (getPackageName().equals("com.syrifen.krxt.app")) {
                mMenuItemsImages.put(R.drawable.ic_football, "TAG_SPORT");
            } else {
                mMenuItemsImages.put(R.drawable.sports, "TAG_SPORT");
            }
        }

        binding.circularMenu.setMenuItemsImages(mMenuItemsImages);
        binding.circularMenu.setMenuItemClickListener(this);
        binding.playerControlView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int[] mPlayerControlViewPosition = new int[2];
                        binding.playerControlView.getLocationOnScreen(mPlayerControlViewPosition);
                        int[] mToolbarPosition = new int[2];
                        binding.toolbar.getLocationOnScreen(mToolbarPosition);
                        int topMargin = mPlayerControlViewPosition[1]
                                + binding.playerControlView.getHeight() / 2
                                - binding.circularMenu.getRadius() / 2
                                - (mToolbarPosition[1] + binding.appBarLayout.getHeight());
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)
                                binding.circularMenu.getLayoutParams();
                        layoutParams.setMargins(0, topMargin, 0, 0);
                        binding.circularMenu.setLayoutParams(layoutParams);
                        binding.playerControlView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
        );

        binding.positionView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int[] mToolbarPosition = new int[2];
                        binding.toolbar.getLocationOnScreen(mToolbarPosition);
                        int[] mPlayerViewPosition = new int[2];
                        binding.positionView.getLocationOnScreen(mPlayerViewPosition);
                        int diameter = binding.positionView.getHeight();
                        int topMargin = mPlayerViewPosition[1] - (mToolbarPosition[1] + binding.appBarLayout.getHeight());
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)
                                binding.circleMenuCenter.getLayoutParams();
                        layoutParams.setMargins(0, topMargin, 0, 0);
                        layoutParams.width = diameter;
                        layoutParams.height = diameter;
                        binding.circleMenuCenter.setLayoutParams(layoutParams);
                        binding.playerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
        );

    }

    private void setUpData() {
        if (mStation != null) {
            Attributes attributes = mStation.getAttributes();
            if (attributes != null) {
                int bgColor = Color.parseColor(attributes.getStationTheme());
                binding.toolbar.setBackgroundColor(bgColor);
                binding.appBarLayout.setBackgroundColor(bgColor);
                binding.playerView.setBackgroundColor(bgColor);
                binding.stationSchoolName.setText(attributes.getStationSchool());

                if (mStation.getId().equals("BigDeals")) {
                    binding.stationName.setText("");
                } else {
                    binding.stationName.setText(attributes.getStationName());
                }

                binding.trackName.setSelected(true);
                binding.trackName.setText(Objects.requireNonNullElseGet(Utils.songInfo, () -> mStation.getAttributes().getStationSchool() + " : " + mStation.getAttributes().getStationName()));
                binding.logoView.setProgressColor(bgColor);

                changeStatusBarColor(getDarkVariant(bgColor));
            }
        }
    }

}
