/*
 * Builds the help screen: a feedback entry followed by title and text pairs from two parallel
 * arrays, shown in a divided RecyclerView list with a back button and version label. The entries
 * at indexes 3, 4 and 5 are kept only when the matching GlobalAppToggle flag is on. Banner ads are
 * toggled on each resume, and their timer is stopped on destroy.
 */
package com.calteto.syrifen_kernel.ui.activities;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.calteto.syrifen_kernel.DaggerCore;
import com.calteto.syrifen_kernel.LibCore;
import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.databinding.ActivityHelpBinding;
import com.calteto.syrifen_kernel.model.HelpItem;
import com.calteto.syrifen_kernel.toggles.GlobalAppToggle;
import com.calteto.syrifen_kernel.ui.adapters.DividerItemDecoration;
import com.calteto.syrifen_kernel.ui.adapters.HelpAdapter;
import com.calteto.syrifen_kernel.ui.presenters.BasePresenter;
import com.syrifen.syrifen.BuildConfig;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class HelpActivity extends BaseActivity<BasePresenter, ActivityHelpBinding> {

    @Inject
    GlobalAppToggle mGlobalAppToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills mGlobalAppToggle, which the loop below and onResume read, so it must run first.
        DaggerCore.getComponent().inject(this);

        List<HelpItem> items = new ArrayList<>();
        String[] titles = getResources().getStringArray(R.array.help_items_title);
        String[] texts = getResources().getStringArray(R.array.help_items_text);
        String supportEmail = null;

        // getIdentifier returns 0 when the app named by LibCore has no "email" string resource,
        // which selects the built-in fallback.
        int id = getResources().getIdentifier("email", "string", LibCore.getCore().getAppId());
        if (id != 0) {
            supportEmail = getString(id);
        } else {
            supportEmail = "support@mail.example";
        }

        // Index 3 needs isTwitterEnabled, 4 isInstagramEnabled and 5 isFacebookEnabled, and every
        // other index is kept; with all three off and seven titles, 0, 1, 2 and 6 remain. Each
        // text is a format string given the app name and support email.
        for (int i = 0; i < titles.length; i++) {
            if ((mGlobalAppToggle.isInstagramEnabled() || (i != 4)) && (mGlobalAppToggle.isTwitterEnabled() || (i != 3)) && (mGlobalAppToggle.isFacebookEnabled() || (i != 5))) {
                items.add(new HelpItem(titles[i], String.format(texts[i], getString(R.string.app_name), supportEmail)));
            }
        }

        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        HelpItem send_feedback = new HelpItem(getString(R.string.send_us_feedback), "");
        // Inserted at position 0 after filtering, so it comes first and moves every other item
        // down by one.
        items.add(0, send_feedback);

        binding.recyclerView.setHasFixedSize(true);

        DividerItemDecoration divider = new DividerItemDecoration(ContextCompat.getDrawable(this, R.drawable.divider));
        binding.recyclerView.addItemDecoration(divider);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));

        HelpAdapter adapter = new HelpAdapter();
        binding.recyclerView.setAdapter(adapter);
        adapter.setItems(items);

        binding.versionNumber.setText("Version: " + BuildConfig.VERSION_NAME + " (" + BuildConfig.VERSION_CODE + ")");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Whether banner ads show is decided again from the toggle on each resume.
        toggleAdView(mGlobalAppToggle.ismIsNimbusBannerAdsEnable(), true);
    }

    @Override
    public ActivityHelpBinding getViewBinding() {
        return ActivityHelpBinding.inflate(getLayoutInflater());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        stopBannerTimer();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
