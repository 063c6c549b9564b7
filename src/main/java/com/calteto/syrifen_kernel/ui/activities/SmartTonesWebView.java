/*
 * Shows HTML passed in the intent inside a WebView under a toolbar, and responds to radio playback
 * broadcasts by playing or pausing a now-playing animation. onCreate loads the html extra against
 * a file base built from the uri extra, and a WebViewClient records the last finished URL in
 * currentUrl. Link loads, the back key and the toolbar up button share backButtonPressed. Back and
 * up set it, and the next intercepted link to the page already shown either reloads it (flag
 * clear) or steps back again (flag set), after which the flag is cleared.
 */
package com.calteto.syrifen_kernel.ui.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.calteto.syrifen_kernel.DaggerCore;
import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.databinding.ActivityStwebviewBinding;
import com.calteto.syrifen_kernel.managers.PopupUtils;
import com.calteto.syrifen_kernel.toggles.GlobalAppToggle;
import com.calteto.syrifen_kernel.ui.presenters.BasePresenter;
import com.calteto.syrifen_kernel.utils.Utils;

import javax.inject.Inject;

public class SmartTonesWebView extends RadioInteractorActivity<BasePresenter, ActivityStwebviewBinding> {
    private static final String LINK_URL = "LINK_URL";
    private static final String TOOLBAR_COLOR = "TOOLBAR_COLOR";
    @Inject
    GlobalAppToggle mGlobalAppToggle;
    private boolean overrideGoBack;
    private String tag = "STWebview";
    private String currentUrl = "";
    /**
     * Set by back and up navigation and cleared after the next intercepted link load.
     */
    private boolean backButtonPressed = false;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs after super.onCreate, so this class's mGlobalAppToggle is still unset
        // while the base onCreate runs.
        DaggerCore.getComponent().inject(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        binding.webSmart.webview.getSettings().setJavaScriptEnabled(true);
        binding.webSmart.webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        String uri = getIntent().getStringExtra("uri");
        String html = getIntent().getStringExtra("html");
        binding.webSmart.webview.loadDataWithBaseURL("file:///" + uri, html, "text/html; charset=utf-8", "utf-8", null);
        binding.webSmart.webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d(tag, "WEBPAGE FINISHED " + url);
                currentUrl = url;
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
                String nextURL = request.getUrl().toString();
                Log.e(tag, "currentURL: " + currentUrl + " nextURL: " + nextURL);
                if (currentUrl.equals(nextURL) && !backButtonPressed) {
                    view.reload();
                } else if (currentUrl.equals(nextURL) && backButtonPressed) {
                    onBackPressed();
                } else {
                    view.loadUrl(nextURL);
                }
                backButtonPressed = false;
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                overrideGoBack = true;
            }
        });
        overrideGoBack = false;

        String title = getIntent().getStringExtra("title");
        if (!title.isEmpty()) {
            getSupportActionBar().setTitle(title);
        }
    }

    @Override
    public ActivityStwebviewBinding getViewBinding() {
        return ActivityStwebviewBinding.inflate(getLayoutInflater());
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The flag is set before the history check, so a same-URL link intercepted next steps back
        // instead of reloading. Returns false after stepping back inside the WebView, which leaves
        // the activity open.
        backButtonPressed = true;
        if (binding.webSmart.webview.canGoBack()) {
            binding.webSmart.webview.goBack();
            return false;
        }
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        // Steps back through WebView history while any remains, and leaves the activity only when
        // none is left.
        backButtonPressed = true;
        if (binding.webSmart.webview.canGoBack()) {
            binding.webSmart.webview.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stwebview;
    }

    @Override
    protected void onBindRadioService() {

    }

    /**
     * The playback hooks drive the now-playing animation: started plays it, paused and error pause
     * it, and resume leaves it as it is.
     */
    @Override
    protected void onPlaybackStarted() {
        binding.nowPlayingAnimIcon.playAnimation();
    }

    @Override
    protected void onPlaybackResume() {

    }

    @Override
    protected void onPlaybackPaused() {
        binding.nowPlayingAnimIcon.pauseAnimation();
    }

    @Override
    protected void onPlaybackError() {
        binding.nowPlayingAnimIcon.pauseAnimation();
    }

    @Override
    protected void onSlowOrLowInternet() {
        PopupUtils.showNoNetworkError(this);
    }

    @Override
    protected void onSongInfoUpdated(String metadata) {
        // Keeps the plain-text song info in the static Utils.songInfo for use elsewhere.
        Utils.songInfo = metadata;
    }

    @Override
    protected void onSongAlbumArtUpdated(String metaDataAlbumArt) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes through onBackPressed, so it steps back in the WebView first. Every item,
        // handled or not, is reported as consumed by returning true.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;

        }
        return true;
    }

}
