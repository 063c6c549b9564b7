/*
 * Turns an action string into a web page shown in a WebView, with a feed list for the social
 * networks. onCreate reads the station id and action from the arguments before anything else, so
 * createPresenter and onBindViews find them set. onBindViews resolves the URL in one of three
 * ways: from string resources of the package named by LibCore's app id, from the station's social
 * handles, or from fixed addresses per host package. It then installs a WebViewClient that sends
 * non-http links to other apps, and either loads the URL or shows the work-in-progress panel. The
 * presenter pushes feed pages back through the display methods, which fill the adapter created in
 * setUpRecyclerView.
 */
package com.calteto.syrifen_kernel.ui.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calteto.syrifen_kernel.DaggerCore;
import com.calteto.syrifen_kernel.LibCore;
import com.calteto.syrifen_kernel.databinding.FragmentSocialBinding;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.model.APIResponseSocialMediaFacebook.APIResponseSocialMediaFacebook;
import com.calteto.syrifen_kernel.model.APIResponseSocialMediaInstagram.APIResponseSocialMediaInstagram;
import com.calteto.syrifen_kernel.model.APIResponseSocialMediaTwitter.APIResponseSocialMediaTwitter;
import com.calteto.syrifen_kernel.model.Banner;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.toggles.GlobalAppToggle;
import com.calteto.syrifen_kernel.ui.activities.BaseActivity;
import com.calteto.syrifen_kernel.ui.activities.CircleMenuActionActivity;
import com.calteto.syrifen_kernel.ui.adapters.SocialMediaAdapter;
import com.calteto.syrifen_kernel.ui.presenters.SocialMediaPresenter;
import com.calteto.syrifen_kernel.ui.views.SocialMediaView;

import java.net.URISyntaxException;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

/**
 * Shows a station link or a configured app link in a WebView, chosen by the action string passed
 * in the arguments. For Facebook, Twitter and Instagram the station's feed, fetched page by page
 * by the presenter, is listed above the page.
 */
public class SocialMediaFragment extends BaseFragment<SocialMediaPresenter, FragmentSocialBinding> implements SocialMediaView {

    private static final String TAG = SocialMediaFragment.class.getName();

    /**
     * Bundle keys shared by newInstance, which writes them, and handleArgs, which reads them back.
     */
    private static final String ARG_STATION = "com.calteto.syrifen_kernel.ARG_STATION";
    private static final String ARG_SOCIAL_NETWORK = "com.calteto.syrifen_kernel.ARG_SOCIAL_NETWORK";
    private int currentPage = 0;
    private UsersMetadata station;
    private String socialNetwork;
    private MediaSessionCompat mediaSession;
    private boolean isFirstTimer;

    /**
     * Filled by DaggerCore in onCreate; onResume reads its ad flags.
     */
    @Inject
    GlobalAppToggle mGlobalAppToggle;
    List<Banner> banners;
    private SocialMediaAdapter adapter;

    /**
     * Stores only the station id; handleArgs turns it back into a station through RealmManager.
     */
    public static SocialMediaFragment newInstance(String stationId, String socialNetwork) {
        SocialMediaFragment fragment = new SocialMediaFragment();
        Bundle args = new Bundle();
        args.putString(ARG_STATION, stationId);
        args.putString(ARG_SOCIAL_NETWORK, socialNetwork);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onBindViews() {
        super.onBindViews();
        setUpRecyclerView();

        // An empty URL at the end means nothing to load, and the work-in-progress panel is shown
        // instead.
        String urll = "";
        // socialNetwork must be non-null here, because a switch on a null String throws a
        // NullPointerException.
        switch (socialNetwork) {
            case "com.calteto.syrifen_kernel.ACTION_LINKDIN":
                // requireContext throws when the fragment is detached, so the resource lookup only
                // runs while it is added.
                if (isAdded()) {
                    Resources res = null;
                    try {
                        // If the package is not found, res stays null and Objects.requireNonNull
                        // below throws.
                        res = requireContext().getPackageManager().getResourcesForApplication(LibCore.getCore().getAppId());
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    // getIdentifier returns 0 when no string of that name exists, and getString(0)
                    // then throws Resources.NotFoundException.
                    urll = Objects.requireNonNull(res).getString(res.getIdentifier("linkdin_link", "string", LibCore.getCore().getAppId()));
                }
                break;
            case "com.calteto.syrifen_kernel.ACTION_FACEBOOK":
                // Without a page id this returns before the WebView is configured or shown,
                // leaving both views as the layout defines them.
                if (station.getAttributes().getFacebook() == null || station.getAttributes().getFacebook().getId() == null)
                    return;
                // The page URL is built from the station's page id.
                urll = "https://www.facebook.com/" + station.getAttributes().getFacebook().getId();
                break;
            case "com.calteto.syrifen_kernel.ACTION_TWITTER":
                if (station.getAttributes().getTwitter() == null) return;
                urll = "https://twitter.com/" + station.getAttributes().getTwitter().getUsername();
                break;
            case "com.calteto.syrifen_kernel.ACTION_INSTAGRAM":
                if (station.getAttributes().getInstagram() == null || station.getAttributes().getInstagram().getUsername() == null)
                    return;

                urll = "https://www.instagram.com/" + station.getAttributes().getInstagram().getUsername();
                break;

            // Unlike the cases above, a missing package is caught here and leaves the URL empty,
            // so the placeholder panel is shown.
            case "com.calteto.syrifen_kernel.ACTION_PODCAST":
                try {
                    if (isAdded()) {
                        Resources res = requireContext().getPackageManager().getResourcesForApplication(LibCore.getCore().getAppId());
                        int resourceId = res.getIdentifier("podcast_link", "string", LibCore.getCore().getAppId());
                        urll = res.getString(resourceId);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case "com.calteto.syrifen_kernel.ACTION_DONATION":
                try {
                    if (isAdded()) {
                        Resources res = requireContext().getPackageManager().getResourcesForApplication(LibCore.getCore().getAppId());
                        int resourceId = res.getIdentifier("donation_link", "string", LibCore.getCore().getAppId());
                        urll = res.getString(resourceId);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case "com.calteto.syrifen_kernel.ACTION_SPORT":
                // Only two host packages have an address; any other package keeps the empty URL
                // and shows the placeholder.
                if (requireContext().getPackageName().equals("com.syrifen.medialogic")) {
                    urll = "http://store-one.example/";
                } else if(requireContext().getPackageName().equals("com.syrifen.ourhometown")) {
                    urll = "https://station-group.example/swap-shop";
                }
               
                break;

            case "com.calteto.syrifen_kernel.ACTION_GLOBE":
                if (isAdded()) {
                    Resources res = null;
                    try {
                        res = requireContext().getPackageManager().getResourcesForApplication(LibCore.getCore().getAppId());
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    int resourceId = Objects.requireNonNull(res).getIdentifier("website_link", "string", LibCore.getCore().getAppId());
                    urll = res.getString(resourceId);
                }
                break;
            case "com.calteto.syrifen_kernel.ACTION_STREAM":
                if (isAdded()) {
                    // The listed host packages take their stream address from their own string
                    // resources; every other package gets one fixed address.
                    if(requireContext().getPackageName().equals("com.a1051.player") ||
                            requireContext().getPackageName().equals("com.syrifen.lakeland") ||
                            requireContext().getPackageName().equals("com.syrifen.espnhonolulu.app") ||
                            requireContext().getPackageName().equals("com.wbgz.radioplayer"))   {
                        Resources res = null;
                        try {
                            res = requireContext().getPackageManager().getResourcesForApplication(LibCore.getCore().getAppId());
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        int resourceId = Objects.requireNonNull(res).getIdentifier("stream_link", "string", LibCore.getCore().getAppId());
                        urll = res.getString(resourceId);
                    } else {
                        urll = "https://www.radio-maker.example/sports";
                    }
                   
                }

                break;
            // These actions load fixed addresses, but only while the fragment is attached.
            case "com.calteto.syrifen_kernel.ACTION_KGWA":
                if (isAdded()) {
                    urll = "https://stream-host.example/ssl/station-one";
                }
                break;
            case "com.calteto.syrifen_kernel.ACTION_BOB":
                if (isAdded()) {
                    urll = "https://music-festival.example/";
                }
                break;
            case "com.calteto.syrifen_kernel.ACTION_COUNTRY":
                if (isAdded()) {
                    urll = "http://country-station.example/";
                }
                break;
            case "com.calteto.syrifen_kernel.ACTION_JET":
                if (isAdded()) {
                    urll = "https://stream-host.example/ssl/station-two";
                }
                break;
            default:
                urll = "";
                break;
        }

        WebSettings webSettings = binding.socialView.getSettings();
        // JavaScript and DOM storage are switched on so the loaded pages and the injected script
        // below can run.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        binding.socialView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                // For one host package, each resource load runs a script that hides the element
                // with id site-header. This repeats for every resource because this callback fires
                // once per resource.
                if (isAdded() && requireActivity().getPackageName().equals("com.syrifen.newscasters"))
                    view.evaluateJavascript("javascript:window.document.getElementById('site-header').style.display= 'none';", null);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webview, String url) {

                // Nothing to handle for an empty url or a detached fragment
                if (url.isEmpty() || !isAdded()){
                    return true;
                } else {
                    // For one host package, every link leaves the WebView and opens in whichever
                    // app handles it.
                    if(requireActivity().getPackageName().equals("com.syrifen.newscasters")) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        return true;
                    }

                    // Non-http schemes are handed to other apps instead of the WebView
                    if (!url.startsWith("http")) {
                        Uri uri = Uri.parse(url);

                        PackageManager packageManager = requireActivity().getPackageManager();

                        // At this point, we can resolve this scheme if available.
                        Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
                        // resolveActivity returns null when no installed app can take the intent.
                        if (intent.resolveActivity(packageManager) != null) {
                            requireActivity().startActivity(intent);
                            return true;
                        }

                        // No app handles the scheme directly; try intent: urls and their fallbacks.
                        if (url.startsWith("intent:")) {
                            try {
                                // Parses the intent: URL into a real Intent; a malformed one ends
                                // in the catch below.
                                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                                // Only allow browsable targets chosen by the system
                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                intent.setComponent(null);
                                intent.setSelector(null);
                                if (intent.resolveActivity(requireActivity().getPackageManager()) != null) {
                                    requireActivity().startActivity(intent);
                                    return true;
                                }

                                // intent scheme fallback
                                String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                                // A fallback is loaded only when it is an http or https address.
                                if (fallbackUrl != null && (fallbackUrl.startsWith("https://") || fallbackUrl.startsWith("http://"))) {
                                    binding.socialView.loadUrl(fallbackUrl);
                                    return true;
                                }

                                // No handler and no fallback: offer the app's store page.
                                Intent marketIntent = new Intent(Intent.ACTION_VIEW)
                                        .setData(Uri.parse("market://details?id=" + intent.getPackage()));
                                // The store page is opened only if some app can handle the market
                                // intent; otherwise nothing opens.
                                if (marketIntent.resolveActivity(packageManager) != null) {
                                    requireActivity().startActivity(marketIntent);
                                }
                            } catch (URISyntaxException e) {
                                // Invalid intent url; nothing to open
                            }
                        }
                    } else {
                        return false;
                    }
                    // Every non-http URL ends as handled, even when nothing could open it, so the
                    // WebView never tries to load it.
                    return true;
                }
            }
        });
        // Exactly one of the WebView and the work-in-progress panel is left visible.
        if (!urll.isEmpty()) {
            binding.socialView.setVisibility(View.VISIBLE);
            binding.work.workInProgress.setVisibility(View.GONE);
            binding.socialView.loadUrl(urll);
        }
        else{
            binding.socialView.setVisibility(View.GONE);
            binding.work.workInProgress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the station and action are set before anything the base
        // class starts in its own onCreate.
        handleArgs();
        super.onCreate(savedInstanceState);
        DaggerCore.getComponent().inject(this);
    }

    private void handleArgs() {
        Bundle args = getArguments();
        // getArguments is expected to be non-null, as newInstance always sets it. A missing
        // station id only logs, leaving station null while the action is still read.
        if (args.containsKey(ARG_STATION)) {
            this.station = RealmManager.realmManager().getStationById(args.getString(ARG_STATION));
        } else {
            Log.e(TAG, "No station provided");
        }
        this.socialNetwork = getArguments().getString(ARG_SOCIAL_NETWORK);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Ads are only toggled when the host is a BaseActivity; the flags come from the global
        // toggle and the station is passed along.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) requireActivity()).toggleAdView(mGlobalAppToggle.ismIsNimbusBannerAdsEnable(), station, mGlobalAppToggle.ismIsNimbusAdsMobEnable());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected SocialMediaPresenter createPresenter() {
        // Depends on handleArgs having run, since it hands the action string and station to the
        // presenter.
        return new SocialMediaPresenter(getContext(), socialNetwork, station);
    }

    @Override
    public FragmentSocialBinding createViewBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentSocialBinding.inflate(inflater, container, false);
    }

    @Override
    public int getTitle() {
        return 0;
    }

    /**
     * The feed rows of this network; the presenter is asked for the next page whenever the list
     * scrolls (or is laid out) with its last row in view.
     */
    private void setUpRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        adapter = new SocialMediaAdapter(socialNetwork, station, this);
        binding.socialFeed.setLayoutManager(layoutManager);
        binding.socialFeed.setAdapter(adapter);
        binding.socialFeed.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // onScrolled also fires after layout changes with zero deltas, so the presenter
                // can request a page without the user scrolling.
                getPresenter().onScroll(layoutManager);
            }
        });
    }

    @Override
    public void displayFacebookFeed(APIResponseSocialMediaFacebook feed) {
        // Each page's data goes to the adapter's setter for this network; the list stays hidden
        // until the first page arrives.
        adapter.setFacebookItems(feed.getData());
        binding.socialFeed.setVisibility(View.VISIBLE);
    }

    @Override
    public void displayInstagramFeed(APIResponseSocialMediaInstagram feed) {
        adapter.setInstagramItems(feed.getData());
        binding.socialFeed.setVisibility(View.VISIBLE);
    }

    @Override
    public void displayTwitterFeed(APIResponseSocialMediaTwitter feed) {
        adapter.setTwitterItems(feed.getData());
        binding.socialFeed.setVisibility(View.VISIBLE);
    }

    @Override
    public void displayComingSoon() {
        // Shows the placeholder panel but leaves the WebView's visibility as it was.
        binding.work.workInProgress.setVisibility(View.VISIBLE);
    }
    /**
     * Casts the host activity, so this throws a ClassCastException unless the fragment sits in a
     * CircleMenuActionActivity.
     */
    public void zoomImageFromThumb(ImageView diedDetailImage) {
        ((CircleMenuActionActivity) requireActivity()).zoomImageFromThumb(diedDetailImage);

    }
}
