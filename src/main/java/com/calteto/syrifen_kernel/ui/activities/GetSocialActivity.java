/*
 * Shows social links as both a logo grid and a text list, built from three parallel string arrays
 * of titles, handles and web addresses. Tapping any row first tries to open that position's handle
 * with ACTION_VIEW and falls back to the web address when no app resolves it. SocialAdapter picks
 * each grid cell's logo by the title at the same position. The version label is filled in but kept
 * hidden.
 */
package com.calteto.syrifen_kernel.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.databinding.ActivitySocialBinding;
import com.calteto.syrifen_kernel.ui.presenters.BasePresenter;
import com.syrifen.syrifen.BuildConfig;

import java.util.Arrays;
import java.util.List;

public class GetSocialActivity extends BaseActivity<BasePresenter, ActivitySocialBinding> {

    /**
     * All three lists are read by the same index, so the resource arrays must match in order and
     * length; a shorter handles or urls array throws IndexOutOfBoundsException on tap.
     */
    List<String> socialListTitles;
    List<String>  socialListHandles;
    List<String>  socialListUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        socialListTitles = Arrays.asList(getResources().getStringArray(R.array.get_social_titles));
        socialListHandles = Arrays.asList(getResources().getStringArray(R.array.get_social_handles));
        socialListUrls = Arrays.asList(getResources().getStringArray(R.array.get_social_urls));

        binding.anyQuestionText.setText(R.string.get_social);

        // The adapter receives the urls list, but its getCount and getView read socialListTitles,
        // so the grid's size follows the titles array.
        SocialAdapter adapter = new SocialAdapter(this, R.layout.social_item, socialListUrls);

        binding.grid.setAdapter(adapter);
        binding.grid.setOnItemClickListener((parent, view, position, id) -> {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(socialListHandles.get(position)));

            // resolveActivity returns null when no installed app accepts the handle URI, which
            // selects the web-address fallback.
            if (browserIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(browserIntent);
            } else {
                browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(socialListUrls.get(position)));
                startActivity(browserIntent);
            }
        });

        // A plain list of the titles, with the same tap handling as the grid.
        ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, socialListTitles);
        binding.listView.setAdapter(listAdapter);
        binding.listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(socialListHandles.get(position)));

            if (browserIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(browserIntent);
            } else {
                browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(socialListUrls.get(position)));
                startActivity(browserIntent);
            }
        });

        // The version label is hidden.
        binding.versionNumber.setVisibility(View.GONE);
        binding.versionNumber.setText("Version: " + BuildConfig.VERSION_NAME + " (" + BuildConfig.VERSION_CODE + ")");
    }

    @Override
    public ActivitySocialBinding getViewBinding() {
        return ActivitySocialBinding.inflate(getLayoutInflater());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_social;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * Inner class so it can read the activity's title list and layout inflater.
     */
    class SocialAdapter extends ArrayAdapter<String> {
        SocialAdapter(Context context, int resourceId, List<String> entries) {
            super(context, resourceId, entries);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell when the grid passes one and inflates social_item only
            // otherwise.
            if (null == convertView) {
                convertView = getLayoutInflater().inflate(R.layout.social_item, parent, false);
            }

            ImageView logo = convertView.findViewById(R.id.logo);

            // A title matching none of the cases leaves the logo untouched, so a recycled cell
            // keeps the image it showed before.
            switch(socialListTitles.get(position)) {
                case "Facebook":
                    // Glide loads the drawable into the cell's ImageView, tied to the adapter's
                    // context.
                    Glide.with(getContext())
                            .load(getResources().getDrawable(R.drawable.facebook_logo))
                            .into(logo);
                    break;
                case "Twitter":
                    Glide.with(getContext())
                            .load(getResources().getDrawable(R.drawable.twitter_logo))
                            .into(logo);
                    break;
                case "LinkedIn":
                    Glide.with(getContext())
                            .load(getResources().getDrawable(R.drawable.linkedin_logo))
                            .into(logo);
                    break;
            }

            return convertView;
        }

        @Override
        public int getCount() {
            return socialListTitles.size();
        }
    }
}
