/*
 * Backs a RecyclerView of station rows built from UsersMetadata, keeping an unfiltered source list
 * and a displayed list that UserListFilter narrows through setFilteredItems. Binding picks each
 * row's logo and two text lines by testing the station id or attribute values against a fixed
 * chain of special cases, falling back to the logo URL in the attributes. It then colours the
 * indicator from the theme and shows a primary-station radio button, one activity icon, or
 * neither, depending on mode flags. In favorites mode a radio tap opens a confirmation dialog,
 * which stores the new primary id in shared preferences and tells a PrimaryStationUpdater held in
 * a static field shared by all instances. Two constructors attach a scroll listener that calls
 * OnLoadMoreListener once near the end of the list and stays quiet until setLoaded is called.
 */
package com.calteto.syrifen_kernel.ui.adapters.userlist;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.calteto.syrifen_kernel.LibCore;
import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.model.Attributes;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.rest.OnLoadMoreListener;
import com.calteto.syrifen_kernel.utils.PrimaryStationUpdater;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class UserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * Marks rows that show the loading spinner layout, not station rows; getItemViewType returns
     * it only for an id of "Loading" in all-stations mode.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_STATION = 1;
    private final int VIEW_TYPE_LOADING = 0;
    private static final int LOADING_POSITION = -1;

    /**
     * Static, so one updater is shared by every adapter instance; a constructor that sets it
     * replaces it for all of them, and saveNewPrimaryStation reads it at confirm time.
     */
    static PrimaryStationUpdater primaryStationUpdater;

    /**
     * Unfiltered source list; within this class only setStationList writes it, and the filter is
     * built over it.
     */
    private final List<UsersMetadata> mOriginalStationList = new ArrayList<>();
    /**
     * Rows actually displayed and counted; replaced wholesale by setStationList and
     * setFilteredItems, and every adapter position indexes into this list.
     */
    private final List<UsersMetadata> mStationList = new ArrayList<>();
    private final Context context;
    /**
     * Created once per adapter over mOriginalStationList, and getFilter hands out this same
     * instance on each call.
     */
    private final UserListFilter filter;
    /**
     * When true, binding hides the whole activity/favorite area whatever the favorites flag says.
     */
    private boolean isPrimaryStationSearch = false;
    private UserListAdapter.UserListItemClickListener itemClickListener;
    private boolean isFavorites;
    private boolean isAllStations;
    /**
     * The radio button view currently shown checked for the primary station, or null; because
     * holders are recycled it refers to a view, not to a station.
     */
    private RadioButton selectedButton;

    private OnLoadMoreListener onLoadMoreListener;
    /**
     * These three are overwritten from the layout manager on each scroll event and are read only
     * inside the scroll listener.
     */
    private int totalItemCount;
    private int lastVisibleItem;
    private int visibleThreshold = 0;
    /**
     * Set true after each load-more trigger and cleared only by setLoaded, which limits requests
     * to one per page.
     */
    private boolean isLoading;

    /**
     * Id of the primary station, compared with each row's id in favorites mode. Two constructors
     * read it from the "primary_station" preference, and saveNewPrimaryStation updates it.
     */
    String primaryStationId = "";

    /**
     * Attaches no scroll listener, so this adapter never calls OnLoadMoreListener. It reads the
     * stored primary id and replaces the shared static updater unconditionally, even with null.
     */
    public UserListAdapter(Context context, PrimaryStationUpdater primaryStationUpdater) {
        this.context = context;
        this.filter = new UserListFilter(this, mOriginalStationList);
        primaryStationId = PreferencesManager.getSharedPreferences(context).getString("primary_station", "");
        this.primaryStationUpdater = primaryStationUpdater;
    }

    /**
     * Leaves primaryStationId at its empty default until a primary is saved, and does not touch
     * the shared updater, so that keeps whatever an earlier adapter set.
     */
    public UserListAdapter(Context context, boolean isPrimaryStationSearch, RecyclerView rv) {
        this.context = context;
        this.filter = new UserListFilter(this, mOriginalStationList);
        this.isPrimaryStationSearch = isPrimaryStationSearch;

        // The cast needs the RecyclerView to have a LinearLayoutManager or none; none gives null
        // and the zero fallbacks below, while any other manager type throws ClassCastException
        // here.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rv.getLayoutManager();
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


                // A null layout manager gives zeros for all three values, and 0 <= 0 + 0 holds, so
                // a scroll event then triggers a load.
                totalItemCount = linearLayoutManager != null ? linearLayoutManager.getItemCount() : 0;
                lastVisibleItem = linearLayoutManager != null ? linearLayoutManager.findLastVisibleItemPosition() : 0;
                visibleThreshold = linearLayoutManager != null ? linearLayoutManager.getChildCount() : 0;

                // Fires when the items past the last visible one are no more than one screenful.
                // For example, 20 items, last visible position 14 and 6 children on screen give 20
                // <= 20, so a load fires; at last visible position 12, 20 <= 18 fails and nothing
                // happens.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // isLoading is set even when no listener is attached, so after the first
                    // trigger nothing more fires until setLoaded runs.
                    isLoading = true;
                }
            }
        });
    }

    /**
     * Combines the other two constructors: it reads the stored primary id, replaces the shared
     * updater only when a non-null one is passed, and attaches the same load-more scroll listener.
     */
    public UserListAdapter(Context context, boolean isPrimaryStationSearch, PrimaryStationUpdater primaryStationUpdater, RecyclerView rv) {
        this.context = context;
        this.filter = new UserListFilter(this, mOriginalStationList);
        this.isPrimaryStationSearch = isPrimaryStationSearch;
        this.primaryStationId = PreferencesManager.getSharedPreferences(context).getString("primary_station", "");
        if (primaryStationUpdater != null)
            this.primaryStationUpdater = primaryStationUpdater;

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rv.getLayoutManager();
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


                totalItemCount = linearLayoutManager != null ? linearLayoutManager.getItemCount() : 0;
                lastVisibleItem = linearLayoutManager != null ? linearLayoutManager.findLastVisibleItemPosition() : 0;
                visibleThreshold = linearLayoutManager != null ? linearLayoutManager.getChildCount() : 0;

                // Same threshold as the other constructor: a load fires once total items are at
                // most the last visible position plus the children on screen.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    isLoading = true;
                }
            }
        });
    }

    /**
     * Outside all-stations mode every row is a station row. In all-stations mode a row whose id
     * equals "Loading" becomes a spinner row, and a null id counts as a station row.
     */
    @Override
    public int getItemViewType(int position) {
        if (!isAllStations)
            return VIEW_TYPE_STATION;
        else
            return mStationList.get(position).getId() != null && mStationList.get(position).getId().equals("Loading") ? VIEW_TYPE_ITEM : VIEW_TYPE_STATION;

    }

    /**
     * Station rows inflate the station layout and get a holder wired to the current
     * itemClickListener, loading rows inflate the spinner layout, and any other type throws.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case VIEW_TYPE_STATION: {
                View view = inflater.inflate(R.layout.user_list_item_layout, parent, false);
                // The listener is captured now, so icon taps reach only a listener that was set
                // before this holder was created.
                vh = new UserViewHolder(view, itemClickListener);
                break;
            }
            case VIEW_TYPE_ITEM: {
                View view = inflater.inflate(R.layout.item_loading, parent, false);
                vh = new LoadingViewHolder(view);
                break;
            }
            default:
                // Reached only if getItemViewType returns a value with no case here.
                throw new IllegalStateException("View Type: " + viewType + " not supported");
        }

        return vh;
    }

    /**
     * Position indexes mStationList directly, so that list and the count reported to RecyclerView
     * must stay in step.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        UsersMetadata station;
        Attributes attributes;

        switch (getItemViewType(position)) {
            case VIEW_TYPE_STATION:
                station = mStationList.get(position);
                attributes = station.getAttributes();
                // The cast holds because onCreateViewHolder built a UserViewHolder for this same
                // view type.
                setUpStationViewHolder((UserViewHolder) holder, station, attributes);
                break;
            // Spinner rows carry no data; binding only makes the progress bar indeterminate.
            case VIEW_TYPE_ITEM:
                ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
                break;
            default:
                break;
        }
    }

    /**
     * Chooses the logo and both text lines through an if/else chain in which the first match wins.
     * A new entry must therefore go before any broader test that would catch it. Theme colour and
     * the activity or favorite controls are applied afterwards in every case.
     */
    private void setUpStationViewHolder(UserViewHolder userViewHolder, final UsersMetadata station, Attributes attributes) {
        PackageManager manager;
        // Must run on every bind, because the holder is reused for other stations.
        userViewHolder.setStation(station);
        // Reads itemClickListener when the row is tapped, not when it is bound; the listener is
        // not null-checked, so it must be set before rows can be tapped.
        userViewHolder.itemView.setOnClickListener(v -> itemClickListener.onItemClick(station));

        // Tested first, so a station whose school equals the kscb_app string gets the bundled logo
        // even if its id matches a later branch; only the image is set in this branch.
        if (attributes != null && attributes.getStationSchool().equals(context.getString(R.string.kscb_app))) {
            userViewHolder.stationImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.kscb));
        } else if (station.getId().equals("penny")) {
            try {
                int id;
                Drawable drawable;
                // Looks the drawable up by name in the resources of the package LibCore reports as
                // its app id, so the image must exist in that package. A NameNotFoundException
                // skips the rest of the block.
                manager = context.getPackageManager();
                Resources rImage = manager.getResourcesForApplication(LibCore.getCore().getAppId());
                id = rImage.getIdentifier("penny", "drawable", LibCore.getCore().getAppId());
                drawable = ResourcesCompat.getDrawable(rImage, id, null);
                Glide.with(context).load(drawable).into(userViewHolder.stationImage);
                userViewHolder.schoolNameTextView.setText(attributes != null ? attributes.getStationSchool() : "");
                // Names in this fixed set are shown blank; "MyMotherLode" matches ignoring case,
                // the others match exactly. requireNonNull throws NullPointerException when
                // attributes is null, so this entry needs attributes.
                if (Objects.requireNonNull(attributes).getStationName().equals("kowz") || station.getAttributes().getStationName().equalsIgnoreCase("MyMotherLode") || Objects.requireNonNull(attributes).getStationName().equals("kfmc1") || Objects.requireNonNull(attributes).getStationName().equals("kato"))
                    userViewHolder.stationNameTextView.setText("");
                else {
                    userViewHolder.stationNameTextView.setText(attributes.getStationName());
                }
            } catch (PackageManager.NameNotFoundException e) {
                // The failure is only printed; the row keeps whatever image and text it had before
                // this bind.
                e.printStackTrace();
            }

        } else if (station.getId().equals("paragon_tv")) {
            // Same lookup as the penny entry with a different drawable name; here a
            // NameNotFoundException is caught and discarded without logging.
            try {
                int id;
                Drawable drawable;
                manager = context.getPackageManager();
                Resources rImage = manager.getResourcesForApplication(LibCore.getCore().getAppId());
                id = rImage.getIdentifier("paragon_tv", "drawable", LibCore.getCore().getAppId());
                drawable = ResourcesCompat.getDrawable(rImage, id, null);
                Glide.with(context).load(drawable).into(userViewHolder.stationImage);
                userViewHolder.schoolNameTextView.setText(attributes != null ? attributes.getStationSchool() : "");
                if (Objects.requireNonNull(attributes).getStationName().equals("kowz") || station.getAttributes().getStationName().equalsIgnoreCase("MyMotherLode") || Objects.requireNonNull(attributes).getStationName().equals("kfmc1") || Objects.requireNonNull(attributes).getStationName().equals("kato"))
                    userViewHolder.stationNameTextView.setText("");
                else {
                    userViewHolder.stationNameTextView.setText(attributes.getStationName());
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        } else if (station.getId().equals("sunrise")) {
            // Same lookup and blank-name rule for the sunrise entry.
            try {
                int id;
                Drawable drawable;
                manager = context.getPackageManager();
                Resources rImage = manager.getResourcesForApplication(LibCore.getCore().getAppId());
                id = rImage.getIdentifier("sunrise", "drawable", LibCore.getCore().getAppId());
                drawable = ResourcesCompat.getDrawable(rImage, id, null);
                Glide.with(context).load(drawable).into(userViewHolder.stationImage);
                userViewHolder.schoolNameTextView.setText(attributes != null ? attributes.getStationSchool() : "");
                if (Objects.requireNonNull(attributes).getStationName().equals("kowz") || station.getAttributes().getStationName().equalsIgnoreCase("MyMotherLode") || Objects.requireNonNull(attributes).getStationName().equals("kfmc1") || Objects.requireNonNull(attributes).getStationName().equals("kato"))
                    userViewHolder.stationNameTextView.setText("");
                else {
                    userViewHolder.stationNameTextView.setText(attributes.getStationName());
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        } else if (station.getId().equals("radio4k")) {
            // Same pattern again for the radio4k entry; the four id branches differ only in the
            // drawable name and in how the exception is handled.
            try {
                int id;
                Drawable drawable;
                manager = context.getPackageManager();
                Resources rImage = manager.getResourcesForApplication(LibCore.getCore().getAppId());
                id = rImage.getIdentifier("radio4k", "drawable", LibCore.getCore().getAppId());
                drawable = ResourcesCompat.getDrawable(rImage, id, null);
                Glide.with(context).load(drawable).into(userViewHolder.stationImage);
                userViewHolder.schoolNameTextView.setText(attributes != null ? attributes.getStationSchool() : "");
                if (Objects.requireNonNull(attributes).getStationName().equals("kowz") || station.getAttributes().getStationName().equalsIgnoreCase("MyMotherLode") || Objects.requireNonNull(attributes).getStationName().equals("kfmc1") || Objects.requireNonNull(attributes).getStationName().equals("kato"))
                    userViewHolder.stationNameTextView.setText("");
                else {
                    userViewHolder.stationNameTextView.setText(attributes.getStationName());
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } else if (station.getId().equals("ROCK")) {
            // From here the fixed ids use drawables and text written into the adapter rather than
            // the station's attributes.
            Glide.with(context).load(R.drawable.rock).into(userViewHolder.stationImage);
            userViewHolder.schoolNameTextView.setText("HOT ROCK");
            userViewHolder.stationNameTextView.setText("ROCK");
        } else if (station.getId().equals("TDUCK")) {
            // getIdentifier searches the host app's own package and returns 0 when no drawable has
            // that name.
            int id = context.getResources().getIdentifier("tduck_logo", "drawable", context.getPackageName());
            Glide.with(context).load(id).into(userViewHolder.stationImage);
            userViewHolder.schoolNameTextView.setText("Taylor Duck Athletics");
            userViewHolder.stationNameTextView.setText("TDUCK");
        } else if (station.getId().equals("Hometown 3") || station.getId().equals("Hometown 1") || station.getId().equals("Hometown 2")) {
            int id = context.getResources().getIdentifier("small_logo", "drawable", context.getPackageName());
            Glide.with(context).load(id).into(userViewHolder.stationImage);
            userViewHolder.schoolNameTextView.setText(station.getId());
            userViewHolder.stationNameTextView.setText(station.getId());
        } else if (station.getId().equals("EASY")) {
            userViewHolder.schoolNameTextView.setText("HOT EASY");
            userViewHolder.stationNameTextView.setText("EASY");
            Glide.with(context).load(R.drawable.easy).into(userViewHolder.stationImage);
        } else if (station.getId().equals("TREFFERS")) {
            userViewHolder.schoolNameTextView.setText("HOT TREFFERS");
            userViewHolder.stationNameTextView.setText("TREFFERS");
            Glide.with(context).load(R.drawable.funk).into(userViewHolder.stationImage);
        } else if (station.getId().equals("GOLD")) {
            userViewHolder.schoolNameTextView.setText("HOT GOLD");
            userViewHolder.stationNameTextView.setText("GOLD");
            int id = context.getResources().getIdentifier("gold", "drawable", context.getPackageName());
            Glide.with(context).load(id).into(userViewHolder.stationImage);
        } else if (station.getId().equals("CLUB")) {
            userViewHolder.schoolNameTextView.setText("HOT CLUB");
            userViewHolder.stationNameTextView.setText("CLUB");
            Glide.with(context).load(R.drawable.club).into(userViewHolder.stationImage);
        } else if (station.getId().equals("Route 650")) {
            userViewHolder.schoolNameTextView.setText("Route 650");
            userViewHolder.stationNameTextView.setText("Route 650");
            int id = context.getResources().getIdentifier("route", "drawable", context.getPackageName());
            Glide.with(context).load(id).into(userViewHolder.stationImage);
        } else if (station.getId().equals("Opry 100 Radio")) {
            userViewHolder.schoolNameTextView.setText("Opry 100 Radio");
            userViewHolder.stationNameTextView.setText("Opry 100 Radio");
            int id = context.getResources().getIdentifier("opry_logo", "drawable", context.getPackageName());
            Glide.with(context).load(id).into(userViewHolder.stationImage);
        } else if (station.getId().equals("Legends of Country Radio")) {
            userViewHolder.schoolNameTextView.setText("Legends of Country Radio");
            userViewHolder.stationNameTextView.setText("Legends of Country Radio");
            int id = context.getResources().getIdentifier("legends_of_country", "drawable", context.getPackageName());
            Glide.with(context).load(id).into(userViewHolder.stationImage);
        } else if (station.getId().equals("KHKA Honolulu, HI")) {
            userViewHolder.schoolNameTextView.setText("CBS 1500");
            userViewHolder.stationNameTextView.setText("KHKA Honolulu, HI");
            Glide.with(context).load(R.drawable.cbs_logo).into(userViewHolder.stationImage);
        } else if (station.getAttributes() != null && station.getAttributes().getStationSchool().equals("Marshall Radio Big Deals")) {
            Glide.with(context).load(R.drawable.marshall_big_deal).into(userViewHolder.stationImage);
            userViewHolder.schoolNameTextView.setText(attributes != null ? attributes.getStationSchool() : "");
            userViewHolder.stationNameTextView.setText(attributes != null ? attributes.getStationName() : "");
        } else if (station.getAttributes() != null && station.getAttributes().getStationSchool().equals("Coffee, Country, & Cody Podcast")) {
            int id = context.getResources().getIdentifier("wsm_station_logo", "drawable", context.getPackageName());
            Glide.with(context).load(id).into(userViewHolder.stationImage);
            userViewHolder.schoolNameTextView.setText(attributes != null ? attributes.getStationSchool() : "");
            userViewHolder.stationNameTextView.setText(attributes != null ? attributes.getStationName() : "");
        } else if (station.getAttributes() != null && station.getAttributes().getStationSchool().equals("Lakeland Media Big Deals")) {
            Glide.with(context).load(R.drawable.lm_big_deal).into(userViewHolder.stationImage);
            userViewHolder.schoolNameTextView.setText(attributes != null ? attributes.getStationSchool() : "");
            userViewHolder.stationNameTextView.setText(attributes != null ? attributes.getStationName() : "");
        } else if ((station.getAttributes() != null && station.getAttributes().getStationName().equals("kowz")) || (station.getAttributes() != null && station.getAttributes().getStationName().equals("kfmc1")) || (station.getAttributes() != null && station.getAttributes().getStationName().equals("kato"))) {
            int id = context.getResources().getIdentifier("big_deals", "drawable", context.getPackageName());
            Glide.with(context).load(id).into(userViewHolder.stationImage);
            userViewHolder.schoolNameTextView.setText(attributes != null ? attributes.getStationSchool() : "");
        } else if (station.getAttributes() != null && station.getAttributes().getStationSchool().equals("Advantage News")) {
            int id = context.getResources().getIdentifier("big_z_media_logo", "drawable", context.getPackageName());
            Glide.with(context).load(id).into(userViewHolder.stationImage);
            userViewHolder.schoolNameTextView.setText(attributes != null ? attributes.getStationSchool() : "");
            userViewHolder.stationNameTextView.setText(attributes != null ? attributes.getStationName() : "");
        } else if (station.getId().equalsIgnoreCase("MSCNews")) {
            // Both listener methods return false, which lets Glide continue with its normal
            // handling of the loaded image or the failure.
            Glide.with(context).load(R.drawable.mscnews).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                    return false;
                }
            }).into(userViewHolder.stationImage);
            userViewHolder.schoolNameTextView.setText(attributes != null ? attributes.getStationSchool() : "");
            userViewHolder.stationNameTextView.setText(attributes != null ? attributes.getStationName() : "");
        } else if (station.getAttributes().getStationSchool().equalsIgnoreCase("My Mother Lode")) {
            // As in the three-name branch above, only the image and school text are set.
            int id = context.getResources().getIdentifier("mother_lode", "drawable", context.getPackageName());
            Glide.with(context).load(id).into(userViewHolder.stationImage);
            userViewHolder.schoolNameTextView.setText(attributes != null ? attributes.getStationSchool() : "");
        } else if (station.getAttributes().getStationSchool().equalsIgnoreCase("Media Logic Sports")) {
            Glide.with(context).load(R.drawable.medialogic).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                    return false;
                }
            }).into(userViewHolder.stationImage);
            userViewHolder.schoolNameTextView.setText(attributes != null ? attributes.getStationSchool() : "");
            userViewHolder.stationNameTextView.setText(attributes != null ? attributes.getStationName() : "");
        } else if (station.getAttributes().getStationSchool().equalsIgnoreCase("Media Logic News Network")) {

            // Resolved by name in the host package, unlike the two branches above, which use a
            // compile-time drawable reference.
            int id = context.getResources().getIdentifier("media_logic_news", "drawable", context.getPackageName());
            Glide.with(context).load(id).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                    return false;
                }
            }).into(userViewHolder.stationImage);
            userViewHolder.schoolNameTextView.setText(attributes != null ? attributes.getStationSchool() : "");
            userViewHolder.stationNameTextView.setText(attributes != null ? attributes.getStationName() : "");
        } else {
            // Default path: loads the station's logo URL, asks Glide for a 500 by 500 pixel
            // result, and then applies the same blank-name rule as the id branches.
            Glide.with(context).load(attributes != null ? attributes.getStationLogo() : null).override(500, 500).into(userViewHolder.stationImage);
            userViewHolder.schoolNameTextView.setText(attributes != null ? attributes.getStationSchool() : "");
            if (Objects.requireNonNull(attributes).getStationName().equals("kowz") || station.getAttributes().getStationName().equalsIgnoreCase("MyMotherLode") || Objects.requireNonNull(attributes).getStationName().equals("kfmc1") || Objects.requireNonNull(attributes).getStationName().equals("kato"))
                userViewHolder.stationNameTextView.setText("");
            else {
                userViewHolder.stationNameTextView.setText(attributes.getStationName());
            }
        }

        // Runs for every row whatever branch was taken, so attributes must be non-null and the
        // theme must be a colour string Color.parseColor accepts, such as "#RRGGBB"; otherwise it
        // throws IllegalArgumentException.
        userViewHolder.indicatorView.setBackgroundColor(Color.parseColor(attributes.getStationTheme()));

        // These three flags decide which single activity icon appears outside favorites mode.
        boolean hasActivePoll = attributes.isHasActivePoll();
        boolean hasChatSticky = attributes.isHasChatSticky();
        boolean hasActiveContest = attributes.isHasActiveContest();

        // Three modes: primary-station search hides the area, favorites shows the radio button,
        // and the default shows at most one activity icon.
        if (!isPrimaryStationSearch) {
            if(isFavorites) {
                // Favorites mode shows the radio button used to pick the primary station.
                userViewHolder.pollPostView.setVisibility(View.VISIBLE);
                userViewHolder.stationFavoriteView.setVisibility(View.VISIBLE);
                userViewHolder.favoriteRB.setVisibility(View.VISIBLE);

                // Only the primary row is checked; a recycled row is unchecked. selectedButton
                // tracks it so the dialog can tell a re-tap from a change.
                if (primaryStationId.equals(station.getId())) {
                    // Keeping this view lets a later confirm uncheck it without rebinding the
                    // list.
                    userViewHolder.favoriteRB.setChecked(true);
                    selectedButton = userViewHolder.favoriteRB;
                } else {
                    userViewHolder.favoriteRB.setChecked(false);
                    // A recycled button that used to be the selected one now shows another
                    // station, so the reference is dropped. Otherwise a tap on it would be taken
                    // as a re-tap of the primary and ignored.
                    if (selectedButton == userViewHolder.favoriteRB)
                        selectedButton = null;
                }

                // Id and name are captured at bind time, so the dialog refers to the station this
                // row shows now.
                userViewHolder.favoriteRB.setOnClickListener(v ->
                        showChangePrimaryStationDialog((RadioButton) v, station.getId(), attributes.getStationName()));
            } else {
                // Only one icon shows, in the priority contest, then poll, then sticky chat; for
                // example, a station with both a poll and a contest shows the contest icon. Each
                // branch hides the other two because the holder may be recycled from a row that
                // showed them.
                if (hasActiveContest) {
                    userViewHolder.pollPostView.setVisibility(View.VISIBLE);
                    userViewHolder.stationContestView.setVisibility(View.VISIBLE);
                    userViewHolder.stationPollView.setVisibility(View.GONE);
                    userViewHolder.stationPostView.setVisibility(View.GONE);
                } else if (hasActivePoll) {
                    userViewHolder.pollPostView.setVisibility(View.VISIBLE);
                    userViewHolder.stationPollView.setVisibility(View.VISIBLE);
                    userViewHolder.stationPostView.setVisibility(View.GONE);
                    userViewHolder.stationContestView.setVisibility(View.GONE);
                } else if (hasChatSticky) {
                    userViewHolder.pollPostView.setVisibility(View.VISIBLE);
                    userViewHolder.stationPostView.setVisibility(View.VISIBLE);
                    userViewHolder.stationPollView.setVisibility(View.GONE);
                    userViewHolder.stationContestView.setVisibility(View.GONE);
                } else {
                    // No activity: the whole container is hidden, so its children's visibility
                    // does not matter.
                    userViewHolder.pollPostView.setVisibility(View.GONE);
                }
            }
        } else {
            // Primary-station search never shows the activity or favorite controls.
            userViewHolder.pollPostView.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the new list's elements into both lists, so later additions to or removals from the
     * caller's list do not change the adapter.
     */
    public void setStationList(List<UsersMetadata> newStations) {
        mOriginalStationList.clear();
        mOriginalStationList.addAll(newStations);
        // Passes the refreshed source list to the filter before the built-in extras are appended
        // below.
        filter.updateOriginalList(mOriginalStationList);
        // Resets the displayed list to the full set, which drops any earlier filter result.
        mStationList.clear();
        mStationList.addAll(newStations);

        // Some host apps get extra built-in entries appended to the list
        if (context.getApplicationInfo().packageName.equals("com.paragon.radio")) {
            // Each built-in entry gets an id that an id branch in setUpStationViewHolder matches,
            // the same text for school and name, a theme for the indicator colour, and a URL
            // string in its type field. It goes into both lists, and because both were cleared
            // above, repeated calls add no duplicates.
            Attributes attributes = new Attributes();
            attributes.setStationSchool("The Penny News");
            attributes.setStationName("The Penny News");
            attributes.setStationTheme("#923C25");
            UsersMetadata usersMetadata = new UsersMetadata();
            usersMetadata.setId("penny");
            usersMetadata.setAttributes(attributes);
            usersMetadata.setType("https://news-one.example/");
            mStationList.add(usersMetadata);
            mOriginalStationList.add(usersMetadata);

            Attributes attributes1 = new Attributes();
            attributes1.setStationSchool("ParagonTV");
            attributes1.setStationName("ParagonTV");
            attributes1.setStationTheme("#923C25");
            UsersMetadata usersMetadata1 = new UsersMetadata();
            usersMetadata1.setId("paragon_tv");
            usersMetadata1.setAttributes(attributes1);
            usersMetadata1.setType("http://tv-one.example");
            mStationList.add(usersMetadata1);
            mOriginalStationList.add(usersMetadata1);
        }

        // Another host package name gets one extra entry, built the same way.
        if (context.getApplicationInfo().packageName.equals("com.kwhw.radio")) {
            Attributes attributes = new Attributes();
            attributes.setStationSchool("Sunrise Online News");
            attributes.setStationName("Sunrise Online News");
            attributes.setStationTheme("#923C25");
            UsersMetadata usersMetadata = new UsersMetadata();
            usersMetadata.setId("sunrise");
            usersMetadata.setAttributes(attributes);
            usersMetadata.setType("https://news-two.example/");
            mStationList.add(usersMetadata);
            mOriginalStationList.add(usersMetadata);
        }

        // Likewise for a third host package name; the quotes are escaped inside the display text.
        if (context.getApplicationInfo().packageName.equals("com.syrifen.radio4k")) {
            Attributes attributes = new Attributes();
            attributes.setStationSchool("Classic Rock \"The Apple\"");
            attributes.setStationName("Classic Rock \"The Apple\"");
            attributes.setStationTheme("#923C25");
            UsersMetadata usersMetadata = new UsersMetadata();
            usersMetadata.setId("radio4k");
            usersMetadata.setAttributes(attributes);
            usersMetadata.setType("https://stream.example/proxy/channel?mp=/xstream");
            mStationList.add(usersMetadata);
            mOriginalStationList.add(usersMetadata);
        }

        // Rebinds every row, which also reapplies the primary-station check state from
        // primaryStationId.
        notifyDataSetChanged();
    }

    /**
     * In every mode the count comes from the filtered list that binding reads.
     */
    @Override
    public int getItemCount() {
        return mStationList.size();
    }

    /**
     * Returns the same value as getItemCount, for callers that want the row count after filtering.
     */
    public int getFilteredSize() {
        return mStationList.size();
    }


    /**
     * Needed both by holders, which capture it when created, and by row taps, which read this
     * field on click.
     */
    public void setItemClickListener(UserListAdapter.UserListItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    /**
     * Replaces only the displayed rows and leaves mOriginalStationList as it is, so each new
     * filter run can start from the full set.
     */
    void setFilteredItems(List<UsersMetadata> filteredStationList) {
        mStationList.clear();
        mStationList.addAll(filteredStationList);
        notifyDataSetChanged();
    }

    /**
     * Read by getItemViewType; setting it triggers no rebind, so set it before data arrives or
     * refresh afterwards.
     */
    public void setIsFromAllStations(boolean fromAllStations) {
        this.isAllStations = fromAllStations;
    }

    /**
     * Read at bind time to choose favorites mode; like the flag above, it triggers no rebind.
     */
    public void setIsFromFavorites(boolean fromFavorites) {
        this.isFavorites = fromFavorites;
    }

    /**
     * A tap on the button already recorded as primary returns without a dialog; any other tap asks
     * for confirmation.
     */
    private void showChangePrimaryStationDialog(RadioButton favoriteButton, String newPrimaryStationId, String newPrimaryStationName) {
        if (selectedButton != null && selectedButton.equals(favoriteButton)) {
            return;
        }

        // The title is the change_primary_station_to string formatted with the station's name.
        AlertDialog.Builder message = new AlertDialog.Builder(context);
        message.setTitle(context.getString(R.string.change_primary_station_to, newPrimaryStationName));
        message.setPositiveButton(R.string.yes,
                (dialog, which) -> saveNewPrimaryStation(newPrimaryStationId, favoriteButton));
        // The RadioButton has already checked itself on the tap, so "No" unchecks it to restore
        // the previous display.
        message.setNegativeButton(R.string.no, (dialog, which) -> favoriteButton.setChecked(false));
        message.show();
    }

    private void saveNewPrimaryStation(String newPrimaryStationId, RadioButton favoriteButton) {

        // commit writes synchronously, so the new id is stored before the updater hears of it. The
        // in-memory id is updated too, so later binds check the right row.
        SharedPreferences preferences = PreferencesManager.getSharedPreferences(context);
        preferences.edit().putString("primary_station", newPrimaryStationId).commit();
        primaryStationId = newPrimaryStationId;

        if (primaryStationUpdater != null)
            primaryStationUpdater.updatePrimaryStation(newPrimaryStationId);

        // Unchecks the previously shown button directly, because no rebind happens here; rows
        // scrolled off screen pick up the change from primaryStationId on their next bind.
        if (selectedButton != null) {
            selectedButton.setChecked(false);
        }

        selectedButton = favoriteButton;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Call this after each batch requested through OnLoadMoreListener has been added; until then
     * the scroll listener triggers nothing more.
     */
    public void setLoaded() {
        isLoading = false;
    }


    /**
     * Row taps reach onItemClick, and taps on the activity-icon area reach onIconClick.
     */
    public interface UserListItemClickListener {
        void onItemClick(UsersMetadata usersMetadata);

        void onIconClick(UsersMetadata usersMetadata);

        void onPromotionBannerClicked();
    }

    /**
     * Finds the row's views once per holder, so binding does not search the layout again.
     */
    static class UserViewHolder extends RecyclerView.ViewHolder {

        private final ImageView stationImage;
        private final TextView schoolNameTextView;
        private final TextView stationNameTextView;
        private final View indicatorView;
        private final View pollPostView;
        private final View stationPostView;
        private final View stationPollView;
        private final View stationContestView;
        private final View stationFavoriteView;
        private final RadioButton favoriteRB;
        private UsersMetadata station;

        /**
         * Every view id must exist in the station row layout; pollPostView is used here, so a
         * missing poll_post_view id throws NullPointerException when the holder is created.
         */
        UserViewHolder(View userItemView, UserListItemClickListener itemClickListener) {
            super(userItemView);

            favoriteRB = userItemView.findViewById(R.id.favorite_radio_button);
            stationImage = userItemView.findViewById(R.id.station_image);
            schoolNameTextView = userItemView.findViewById(R.id.station_school_name);
            stationNameTextView = userItemView.findViewById(R.id.station_name);
            indicatorView = userItemView.findViewById(R.id.station_indicator);
            pollPostView = userItemView.findViewById(R.id.poll_post_view);
            stationPostView = userItemView.findViewById(R.id.station_post);
            stationPollView = userItemView.findViewById(R.id.station_poll);
            stationContestView = userItemView.findViewById(R.id.station_contest);
            stationFavoriteView = userItemView.findViewById(R.id.station_favorite);

            // Reads the station field when tapped, so it reports the row most recently bound
            // through setStation.
            pollPostView.setOnClickListener(v -> itemClickListener.onIconClick(station));
        }

        public void setStation(UsersMetadata station) {
            this.station = station;
        }
    }

    private static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            // Taken from the spinner layout by id; onBindViewHolder makes it indeterminate.
            progressBar = view.findViewById(R.id.progressBar1);
        }
    }

}
