/*
 * Shows a single web page inside a WebView, with zoom and wide-viewport settings. newInstance
 * stores the page address in the fragment arguments, and onCreate reads it back after the base
 * class has set up its callbacks. onBindViews, called from the base onCreateView, then configures
 * the WebView and loads the page.
 */
package com.calteto.syrifen_kernel.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.calteto.syrifen_kernel.databinding.FragmentLinkBinding;
import com.calteto.syrifen_kernel.ui.presenters.BasePresenter;

public class LinkFragment extends BaseFragment<BasePresenter, FragmentLinkBinding> {
    private static final String TAG = LinkFragment.class.getCanonicalName();
    private static final String ARG_LINK = "com.calteto.syrifen_kernel.ARG_LINK";
    private String link;

    public static LinkFragment newInstance(String link) {

        Bundle args = new Bundle();
        args.putString(ARG_LINK, link);
        LinkFragment fragment = new LinkFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleArgs();
    }

    private void handleArgs() {
        // Expects arguments to be set, as newInstance does; when the key is absent the link stays
        // null and only an error is logged.
        Bundle args = getArguments();
        if (args.containsKey(ARG_LINK)) {
            link=args.getString(ARG_LINK);
        } else {
            Log.e(TAG, "No link provided");
        }
    }

    @Override
    protected void onBindViews() {
        // With no link the WebView is left unconfigured and blank.
        if (link != null) {
            WebSettings webSettings = binding.webview.getSettings();
            webSettings.setJavaScriptEnabled(true); // Enable JavaScript
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            binding.webview.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    String url = request.getUrl().toString();
                    Log.d("WebView", "Navigating to: " + url);

                    // The prefix test matches both http and https, which load in this same
                    // WebView. Any other scheme, for example mailto: or tel:, is handed to the
                    // system as an ACTION_VIEW intent, and a failure such as no app handling it is
                    // only logged.
                    if (url.startsWith("http")) {
                        view.loadUrl(url);
                    } else {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            view.getContext().startActivity(intent);
                        } catch (Exception e) {
                            Log.e("WebView", "Can't handle URL: " + url, e);
                        }
                    }
                    return true; // Indicate that we handled the URL
                }
            });
            binding.webview.loadUrl(link);
        }
    }

    @Override
    public FragmentLinkBinding createViewBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentLinkBinding.inflate(inflater,container,false);
    }

    @Override
    public int getTitle() {
        return 0;
    }

    @Override
    protected BasePresenter createPresenter() {
        // Returning null makes the base class skip presenter binding and unbinding for this
        // fragment.
        return null;
    }
}
