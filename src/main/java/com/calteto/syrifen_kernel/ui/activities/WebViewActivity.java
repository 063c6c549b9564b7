/*
 * Shows one link in a WebView; the URL and the toolbar colour come as extras, put in by
 * getCallingIntent. onCreate sets up the toolbar with an up arrow and an optional background
 * colour, turns on JavaScript and DOM storage, sends non-web links to other apps through a
 * WebViewClient, and then loads the URL. Both up and back step back through the page history
 * before they close the activity.
 */
package com.calteto.syrifen_kernel.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;

import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.databinding.ActivityWebViewBinding;
import com.calteto.syrifen_kernel.ui.presenters.BasePresenter;
import com.calteto.syrifen_kernel.ui.views.BaseView;

/**
 * In-app browser for a link, under a toolbar in the given colour (a station's theme colour, e.g.
 * "#1E3A8A"). Web pages stay in the view; other schemes (mailto:, tel:, market:) go to the app
 * that handles them.
 */
public class WebViewActivity extends BaseActivityTwo<BasePresenter<BaseView>, ActivityWebViewBinding> {

    /**
     * The extra keys are private, so getCallingIntent is the only way to build an intent this
     * activity can read.
     */
    private static final String LINK_URL = "LINK_URL";
    private static final String TOOLBAR_COLOR = "TOOLBAR_COLOR";

    public static Intent getCallingIntent(Context context, String url, String toolbarColor) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(LINK_URL, url);
        intent.putExtra(TOOLBAR_COLOR, toolbarColor);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.fx_back_arrow_bar);
        }
        binding.toolbar.setTitleTextColor(Color.WHITE);
        String toolbarColor = getIntent().getStringExtra(TOOLBAR_COLOR);
        // A missing or empty colour keeps the layout's toolbar background. Color.parseColor throws
        // IllegalArgumentException for a string it can't parse, so the value must be #RRGGBB,
        // #AARRGGBB or a known colour name.
        if (toolbarColor != null && !toolbarColor.isEmpty()) {
            binding.toolbar.setBackgroundColor(Color.parseColor(toolbarColor));
        }

        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.getSettings().setDomStorageEnabled(true);
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                // Anything that starts with http, which covers both http: and https:, stays here;
                // returning false lets the WebView load it itself.
                if (url.startsWith("http")) {
                    return false;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // If no app handles the link, nothing opens, but true is still returned so the
                // WebView does not try to load that scheme.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
                return true;
            }
        });
        String url = getIntent().getStringExtra(LINK_URL);
        // Without a URL extra the page stays blank.
        if (url != null) {
            binding.webView.loadUrl(url);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow uses the same history-first back handling.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back goes back in the page history first.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        return null;
    }

    @Override
    public ActivityWebViewBinding getViewBinding() {
        return ActivityWebViewBinding.inflate(getLayoutInflater());
    }
}
