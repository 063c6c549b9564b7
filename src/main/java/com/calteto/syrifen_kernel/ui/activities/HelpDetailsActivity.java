/*
 * Shows one HelpItem taken from the launching Intent under the key "HELP_ITEM", putting its title
 * and text into the bound views. The back button behaves like the system Back key. Each resume
 * shows or hides the ad view using two flags from the injected GlobalAppToggle. On destroy, the
 * base class's banner timer is stopped.
 */
package com.calteto.syrifen_kernel.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calteto.syrifen_kernel.DaggerCore;
import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.databinding.ActivityHelpDetailsBinding;
import com.calteto.syrifen_kernel.model.HelpItem;
import com.calteto.syrifen_kernel.toggles.GlobalAppToggle;
import com.calteto.syrifen_kernel.ui.presenters.BasePresenter;

import javax.inject.Inject;

public class HelpDetailsActivity extends BaseActivity<BasePresenter, ActivityHelpDetailsBinding> {
    @Inject
    GlobalAppToggle mGlobalAppToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection comes right after super.onCreate and before onResume can run. This means
        // mGlobalAppToggle is already set when onResume reads it.
        DaggerCore.getComponent().inject(this);

        final Intent intent = getIntent();
        // The result is null when the extra is missing. Title and text are checked separately, so
        // a missing field leaves that view's layout text unchanged.
        HelpItem item = intent.getParcelableExtra("HELP_ITEM");
        if ((item != null) && (item.title != null)) {
            binding.title.setText(item.title);
        }

        if ((item != null) && (item.text != null)) {
            binding.content.setText(item.text);
        }

        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        toggleAdView(mGlobalAppToggle.ismIsNimbusBannerAdsEnable(), mGlobalAppToggle.ismIsNimbusAdsMobEnable());
    }

    @Override
    public ActivityHelpDetailsBinding getViewBinding() {
        return ActivityHelpDetailsBinding.inflate( getLayoutInflater() );
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help_details;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is created for this screen; the base class receives null.
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopBannerTimer();
    }
}
