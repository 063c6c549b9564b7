package com.calteto.syrifen_kernel.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.calteto.syrifen_kernel.LibCore;
import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.databinding.ActivityNowPlayingBinding;
import com.calteto.syrifen_kernel.managers.NavigationManager;
import com.calteto.syrifen_kernel.managers.PopupUtils;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.APIResponsePollInfo;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.Datum;
import com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivateData;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.rest.ApiManager;
import com.calteto.syrifen_kernel.toggles.GlobalAppToggle;
import com.calteto.syrifen_kernel.ui.customviews.CircleMenuLayout;
import com.calteto.syrifen_kernel.ui.fragments.tabs.HomeFragment;
import com.calteto.syrifen_kernel.ui.presenters.NowPlayingPresenter;
import com.calteto.syrifen_kernel.ui.views.ChatView;
import com.calteto.syrifen_kernel.ui.views.NowPlayingView;
import com.calteto.syrifen_kernel.utils.AnalyticsHelper;
import com.calteto.syrifen_kernel.utils.ChatSocketHelper;
import com.calteto.syrifen_kernel.utils.Utils;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

/**
 * This activity hosts the now-playing screen. It handles circle-menu clicks, chat updates,
 * install-state updates and audio focus changes.
 */
public class NowPlayingActivity extends RadioInteractorActivity<NowPlayingPresenter, ActivityNowPlayingBinding> implements CircleMenuLayout.OnMenuItemClickListener, NowPlayingView, ChatView, InstallStateUpdatedListener, AudioManager.OnAudioFocusChangeListener {

    private static  String WHATSAPP_NUMBER = "";
    private static  String DONATION_LINK = "";
    @Inject
    GlobalAppToggle mGlobalAppToggle;
    private UsersMetadata mStation;
    private String [] stationIds;
    private String stationLink1;
    private String stationLink2;
    private APIResponsePollInfo mPollInfo;
    boolean isUserLoggedIn = RealmManager.realmManager().isUserLoggedIn();
    String applicationId;
    private final ContentObserver volumeObserver;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request 500 with RESULT_OK is only logged. No other result is handled.
        if (requestCode == 500 && resultCode == RESULT_OK) {
            Log.e("NowPlayingActivity", "onActivityResult11: " + resultCode);
        }
    }

    @Override
    protected NowPlayingPresenter createPresenter() {
        return new NowPlayingPresenter();
    }

    @Override
    public void onStart() {
        super.onStart();
        setUpVolumeBar();
        // The chat socket is a static field on HomeFragment, so it is shared across screens. A new
        // one is created only when none exists and a station is set. Any exception is swallowed so
        // that onStart still completes.
        if (HomeFragment.mChatSocketHelper == null && mStation != null) {
            try {
                HomeFragment.mChatSocketHelper = new ChatSocketHelper(mStation.getAttributes().getStationChatId());
                HomeFragment.mChatSocketHelper.connect(NowPlayingActivity.this, this);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // This pairs with onStart, which calls setUpVolumeBar each time the activity becomes
        // visible.
        getApplicationContext().getContentResolver().unregisterContentObserver(volumeObserver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopBannerTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        handleUser();
        toggleAdView(mGlobalAppToggle.ismIsNimbusBannerAdsEnable(), mStation, mGlobalAppToggle.ismIsNimbusAdsMobEnable());
        // The shared socket outlives this activity, so its chat view is re-pointed here on every
        // resume.
        if (HomeFragment.mChatSocketHelper != null)
            HomeFragment.mChatSocketHelper.setChatView(NowPlayingActivity.this, this);
        // Login state can change while the activity is in the background, so it is read again on
        // each resume.
        isUserLoggedIn = RealmManager.realmManager().isUserLoggedIn();

        // Current song album art takes priority when it exists. Otherwise the station logo is
        // shown.
        if (mGlobalAppToggle.ismIsAlbumArtToggle()) {
            if (Utils.songAlbumArt != null) {
                binding.stationLogoImageView.setVisibility(View.VISIBLE);
                Glide.with(this).load(Utils.songAlbumArt).into(binding.stationLogoImageView);
            } else {
                binding.stationLogoImageView.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(mStation.getAttributes().getStationLogo()).into(binding.stationLogoImageView);
            }
        }
    }

    private void callPushApi() {
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token -> {
            // A push registration is sent only when the token differs from the stored one. The new
            // token is saved first and then read back for the call.
            if (!Objects.equals(token, PreferencesManager.getFcmToken(this)) ) {
                PreferencesManager.setSaveFcmToken(this, token);
                ApiResponseActivateData user = RealmManager.realmManager().getUser();
                if (user != null) {
                    String userId = user.getId();
                    // Slashes in the user id become underscores, so "ab/cd" is sent as "ab_cd".
                    // Users who are not logged in are sent with a random number string instead.
                    if (userId.contains("/")) {
                        userId = userId.replace('/', '_');
                    }
                    String userName = userId;
                    ApiManager.callPushApi(this, PreferencesManager.getFcmToken(this), userName, LibCore.getCore().getStationGroup(), mStation);
                } else {
                    ApiManager.callPushApi(NowPlayingActivity.this, PreferencesManager.getFcmToken(this), Utils.getRandomNumberString(), LibCore.getCore().getStationGroup(), mStation);
                }
            } else {
                HashMap<String, String> hashMap = PreferencesManager.getHashMap(this);
                // With an unchanged token, registration is repeated only when the entry for this
                // station name equals "0". A missing entry means no call is made.
                boolean isSubscriptionEnabled = hashMap.containsKey(mStation.getAttributes().getStationName()) && Objects.equals(hashMap.get(mStation.getAttributes().getStationName()), "0");
                if (isSubscriptionEnabled) {
                    ApiResponseActivateData user = RealmManager.realmManager().getUser();
                    if (user != null) {
                        String userId = user.getId();
                        if (userId.contains("/"))
                            userId = userId.replace('/', '_');
                        String userName = userId;
                        ApiManager.callPushApi(this, PreferencesManager.getFcmToken(this), userName, LibCore.getCore().getStationGroup(), mStation);
                    } else {
                        ApiManager.callPushApi(this, PreferencesManager.getFcmToken(this), Utils.getRandomNumberString(), LibCore.getCore().getStationGroup(), mStation);
                    }
                }
            }
        });
    }

    @Override
    public  ActivityNowPlayingBinding getViewBinding() {
        return ActivityNowPlayingBinding.inflate(getLayoutInflater());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_now_playing;
    }

    @Override
    protected void onBindRadioService() {
        // If the launching intent says playback is already running, only the UI state is
        // refreshed. Otherwise playback is toggled for mStation.
        if (getIntent().getBooleanExtra("is_playing", false)) {
            updateState();
        } else {
            playOrPauseRadio(mStation);
        }
    }

    @Override
    public void onBackPressed() {
        // These two station ids show a web-view player. Back first walks its history and leaves
        // the activity only when no page remains.
        if (mStation.getId().equals("BigDeals") || mStation.getId().equals("BigDeals1")) {
            if (binding.webViewPlayer.socialViewHomeScreen.canGoBack()) {
                binding.webViewPlayer.socialViewHomeScreen.goBack();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onItemClick(View view, String tag) {
        String action = null;
        String message = null;
        // Link strings are looked up in the resources of the package named by applicationId
        Resources res = null;
        // Link strings are resolved by name at runtime, so each build package can supply its own
        // values under the same resource names. If the package is not found, only the stack trace
        // is printed and res stays null.
        try {
            res = getPackageManager().getResourcesForApplication(applicationId);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Tags are matched as exact, case-sensitive strings. A tag with no case leaves action and
        // message null, so the click does nothing.
        switch (tag) {
            case "INFO":
                AnalyticsHelper.trackWheelInfo(mStation.getId());
                action = "com.calteto.syrifen_kernel.ACTION_SHOW_INFO";
                break;
            case "FACEBOOK":
                AnalyticsHelper.trackWheelFacebook(mStation.getId());
                message = "Facebook";
                action = "com.calteto.syrifen_kernel.ACTION_FACEBOOK";
                break;
            case "TWITTER":
                if (getApplicationContext().getPackageName().equals("com.syrifen.knel")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://station-one.example/")));
                } else {
                    // When no installed app handles the twitter scheme, startActivity throws. The
                    // catch then falls back to the in-app screen through action. Analytics are
                    // tracked only on that fallback path.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=" + mStation.getAttributes().getTwitter().getUsername())));
                    } catch (Exception e) {
                        AnalyticsHelper.trackWheelTwitter(mStation.getId());
                        message = "Twitter";
                        action = "com.calteto.syrifen_kernel.ACTION_TWITTER";
                    }
                }
                break;
            case "INSTAGRAM":
                if (getApplicationContext().getPackageName().equals("com.syrifen.knel")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://auction-site.example/gocart/main.cfm?mid=226")));
                } else {
                    try {
                        // Same pattern as TWITTER: the app's own scheme is tried first, and the
                        // in-app screen plus analytics are used only when that launch throws.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("instagram://user?username=" + mStation.getAttributes().getInstagram().getUsername())));
                    } catch (Exception e) {
                        AnalyticsHelper.trackWheelInstagram(mStation.getId());
                        message = "Instagram";
                        action = "com.calteto.syrifen_kernel.ACTION_INSTAGRAM";
                    }
                }
                break;
            case "PODCAST":
                if (getApplicationContext().getPackageName().equals("com.stone.radio")) {
                    AnalyticsHelper.trackWheelPodcast(mStation.getId());
                    String link;
                    // The podcast link depends on the station. Ids listed in stationIds get
                    // stationLink1, and every other id gets stationLink2.
                    List<String> list = Arrays.asList(stationIds);
                    if (list.contains(mStation.getId())) {
                        link = stationLink1;
                    } else {
                        link = stationLink2;
                    }
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                } else if (getApplicationContext().getPackageName().equals("com.syrifen.mediaOne")) {
                    AnalyticsHelper.trackWheelPodcast(mStation.getId());
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://media-group.example/podcasts")));
                } else {
                    AnalyticsHelper.trackWheelInstagram(mStation.getId());
                    message = "Podcast";
                    action = "com.calteto.syrifen_kernel.ACTION_PODCAST";
                }
                break;
            case "TAG_PODCAST_LINK":
                AnalyticsHelper.trackWheelInstagram(mStation.getId());
                message = "Podcast";
                action = "com.calteto.syrifen_kernel.ACTION_PODCAST_LINK";
                break;
            case "ENTERTAINMENT":
                int entResId = res.getIdentifier("entertainment_link", "string",applicationId);
                String entUrl = res.getString(entResId);
                NavigationManager.getInstance().sendToWebViewWithLink(getApplicationContext(), "com.calteto.syrifen_kernel.ACTION_LINK", entUrl, mStation);
                break;

            case "TAG_SPORT":
                // This case resolves the identifier against LibCore's app id rather than
                // applicationId, while still reading from the resources loaded for applicationId.
                int sportResId = res.getIdentifier("sport_link", "string", LibCore.getCore().getAppId());
                String sportUrl = res.getString(sportResId);
                NavigationManager.getInstance().sendToWebViewWithLink(getApplicationContext(), "com.calteto.syrifen_kernel.ACTION_LINK", sportUrl, mStation);
                break;

            case "TAG_DEALS":
                int dealsResId = res.getIdentifier("deals_link", "string", applicationId);
                String dealsUrl = res.getString(dealsResId);
                NavigationManager.getInstance().sendToWebViewWithLink(getApplicationContext(), "com.calteto.syrifen_kernel.ACTION_LINK", dealsUrl, mStation);
                break;

            case "CHAT":
                AnalyticsHelper.trackWheelChat(mStation.getId());
                if (mPollInfo != null) {
                    // When poll info is present, the chat screen receives the id of the first poll
                    // datum, turned into a string by concatenation.
                    NavigationManager.getInstance().sendToCalendarScreenWithPool(this, "com.calteto.syrifen_kernel.ACTION_CHAT", mStation, "" + ((Datum) mPollInfo.getData().get(0)).getId());
                } else {
                    NavigationManager.getInstance().sendToCalendarScreen(this, "com.calteto.syrifen_kernel.ACTION_CHAT", mStation);
                }
                break;

            case "STREAM":
                action = "com.calteto.syrifen_kernel.ACTION_STREAM";
                break;

            case "PHONE":
                AnalyticsHelper.trackWheelPhone(mStation.getId());
                // Request code 2 identifies the call-permission request. Without the permission,
                // the popup and the "Phone" toast are skipped.
                if (ActivityCompat.checkSelfPermission(NowPlayingActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(NowPlayingActivity.this, Manifest.permission.CALL_PHONE)) {
                        PopupUtils.showPermissionRationaleDialog(this,
                                getString(R.string.need_access_message),
                                (dialog, which) ->
                                        ActivityCompat.requestPermissions(NowPlayingActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 2)
                        );
                    } else {
                        // You can directly ask for the permission.
                        ActivityCompat.requestPermissions(NowPlayingActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 2);
                        // This toast appears right after the request is issued, before the user
                        // has answered the system dialog.
                        Toast.makeText(NowPlayingActivity.this, R.string.must_grant_call_permission, Toast.LENGTH_LONG).show();
                    }
                } else {
                    PopupUtils.showCallPopup(this, mStation, (dialog, which) -> {
                        // A "+" is prepended, so the stored station phone is expected without one.
                        // For example, "15551234" is dialled as "+15551234".
                        Utils.callPhone(NowPlayingActivity.this, "+" + mStation.getAttributes().getStationPhone());
                    });
                    message = "Phone";
                }

                break;

            case "SHOP":
                action = "com.calteto.syrifen_kernel.ACTION_SPORT";
                break;

            case "WEATHER":
                // The weather link comes from resources for one package only. Every other build
                // uses a fixed public weather site.
                if (getApplicationContext().getPackageName().equals("com.syrifen.mediaOne")) {
                    int weatherResId = res.getIdentifier("weather_service_link", "string", applicationId);
                    String weatherUrl = res.getString(weatherResId);
                    NavigationManager.getInstance().sendToWebViewWithLink(this, "com.calteto.syrifen_kernel.ACTION_LINK", weatherUrl, mStation);
                } else {
                    NavigationManager.getInstance().sendToWebViewWithLink(this, "com.calteto.syrifen_kernel.ACTION_LINK", "https://weather.com", mStation);
                }
                break;

            case "NEWS":
                if (getApplicationContext().getPackageName().equals("com.federatedinteractive.mnc"))
                    NavigationManager.getInstance().sendToWebViewWithLink(this, "com.calteto.syrifen_kernel.ACTION_LINK", "https://station-news.example/", mStation);
                else {
                    int newsResId = res.getIdentifier("news_link", "string", applicationId);
                    String newsUrl;
                    // These two station ids use fixed news links. All other stations read the
                    // news_link resource.
                    switch (mStation.getId()) {
                        case "kxta":
                            newsUrl = "http://station-two.example/";
                            break;
                        case "kxta hd3":
                            newsUrl = "http://station-three.example/";
                            break;
                        default:
                            newsUrl = res.getString(newsResId);
                            break;
                    }
                    NavigationManager.getInstance().sendToWebViewWithLink(this, "com.calteto.syrifen_kernel.ACTION_LINK", newsUrl, mStation);
                }
                break;

            case "PLAYER":
                int playerResId = res.getIdentifier("player_link", "string", applicationId);
                String playerUrl = res.getString(playerResId);
                NavigationManager.getInstance().sendToWebViewWithLink(this, "com.calteto.syrifen_kernel.ACTION_LINK", playerUrl, mStation);
                break;

            case "TAG_BOB":
                action = "com.calteto.syrifen_kernel.ACTION_BOB";
                break;

            case "NEWS_TWO":
                int helpResId = res.getIdentifier("help_wanted", "string", applicationId);
                String helpUrl = res.getString(helpResId);
                NavigationManager.getInstance().sendToWebViewWithLink(getApplicationContext(), "com.calteto.syrifen_kernel.ACTION_LINK", helpUrl, mStation);
                break;

            case "CORN":
                // Like TAG_SPORT, this uses LibCore's app id as the package for the identifier
                // lookup.
                int cornResId = res.getIdentifier("corn_link", "string", LibCore.getCore().getAppId());
                String cornUrl = res.getString(cornResId);
                NavigationManager.getInstance().sendToWebViewWithLink(getApplicationContext(), "com.calteto.syrifen_kernel.ACTION_LINK", cornUrl, mStation);
                break;
            case "BLOG":
                int blogResId = res.getIdentifier("blog_link", "string", applicationId);
                String blogUrl = res.getString(blogResId);
                NavigationManager.getInstance().sendToWebViewWithLink(this, "com.calteto.syrifen_kernel.ACTION_LINK", blogUrl, mStation);
                break;
            case "YOUTUBE":
                int youtubeResId = res.getIdentifier("youtube_link", "string", applicationId);
                String youtubeUrl = res.getString(youtubeResId);
                // The link is tried as an external intent first. If no activity can handle it, it
                // opens in the in-app web view instead.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(youtubeUrl)));
                } catch (Exception e) {
                    NavigationManager.getInstance().sendToWebViewWithLink(getApplicationContext(), "com.calteto.syrifen_kernel.ACTION_LINK", youtubeUrl, mStation);
                }
                break;
            case "CALENDAR":
                if (getApplicationContext().getPackageName().equals("com.syrifen.mediaOne")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://media-group.example/contests-events/calendar/")));
                } else {
                    AnalyticsHelper.trackWheelSchedule(mStation.getId());
                    action = "com.calteto.syrifen_kernel.ACTION_SHOW_CALENDAR";
                }
                break;

            case "RADIO_CHART":
                AnalyticsHelper.trackWheelRadioChart(mStation.getId());
                // This one station opens its archive in the in-app web view. All others open the
                // chart site externally.
                if (mStation.getId().equals("ksrqfm")) {
                    AnalyticsHelper.trackWheelRadioChart(mStation.getId());
                    NavigationManager.getInstance().sendToWebViewWithLink(getApplicationContext(), "com.calteto.syrifen_kernel.ACTION_LINK", "https://station-archive.example/archives/", mStation);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://charts.example/")));
                }
                break;

            case "TRAFFIC":
                if (getApplicationContext().getPackageName().equals("com.syrifen.norfolkne")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://traffic-deals.example/")));
                } else {
                    int trafficResId = res.getIdentifier("traffic_link", "string", applicationId);
                    String trafficUrl = res.getString(trafficResId);
                    NavigationManager.getInstance().sendToWebViewWithLink(this, "com.calteto.syrifen_kernel.ACTION_LINK", trafficUrl, mStation);
                }
                break;

            case "TIKTOK":
                // Only one station id acts on this tag. For any other station the click does
                // nothing.
                if (mStation.getId().equals("kghfhd")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.tiktok.com/@station_account")));
                }
                break;

            case "WINE_CALENDAR":
                int cityIslandResId = res.getIdentifier("wine_calendar_link", "string", applicationId);
                String cityIslandUrl = res.getString(cityIslandResId);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(cityIslandUrl)));
                break;

            case "WHATSAPP":
                String urlWhatsApp = "https://api.whatsapp.com/send?phone=" + WHATSAPP_NUMBER;
                PackageManager pmW = getPackageManager();
                try {
                    // getPackageInfo serves only as an installed check. Both branches open the
                    // same link, and when the app is present it can take the intent.
                    pmW.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(urlWhatsApp));
                    startActivity(intent);
                } catch (PackageManager.NameNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlWhatsApp)));
                }
                break;

            case "DONATION":
                Intent donateIntent = new Intent(Intent.ACTION_VIEW);
                donateIntent.setData(Uri.parse(DONATION_LINK));
                startActivity(donateIntent);
                break;
        }

        // The CHAT case navigates on its own, so this check keeps a chat action from being sent to
        // the calendar screen a second time. Every other tag that sets an action is routed through
        // this one call.
        if (action != null && !action.equalsIgnoreCase("com.calteto.syrifen_kernel.ACTION_CHAT")) {
            NavigationManager.getInstance().sendToCalendarScreen(this, action, mStation);
        }

        if (message != null) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

}
