/*
 * Inflates or wraps fragment_trending and returns a binding with its LinearLayout root, six
 * TextViews, a FrameLayout and a RecyclerView. Both inflate overloads end in bind, which runs
 * eight lookups in field order and calls the private constructor only after all of them succeed,
 * so every public field is non-null. The fields are final, so a binding stays tied to the one view
 * tree it was built from, and a new tree needs a new bind call.
 */
package com.calteto.syrifen_kernel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calteto.syrifen_kernel.R;

/**
 * View binding for fragment_trending, a station list: its headings, the primary station card, the
 * list and its two empty texts.
 */
public final class FragmentTrendingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView chooseYourPrimaryStationTv;

  @NonNull
  public final TextView discoverTv;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final TextView findPrimaryTextExplanation;

  @NonNull
  public final TextView noStationAvailableView;

  /**
   * If the view under primaryStationCard is not a FrameLayout, the assignment in bind fails with a
   * ClassCastException, since the generic lookup's result is checked against this declared type.
   */
  @NonNull
  public final FrameLayout primaryStationCard;

  @NonNull
  public final TextView primaryStationTv;

  /**
   * Uses the same id name as the list in fragment_shows_following; the lookups stay separate
   * because each bind searches only below its own root.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private FragmentTrendingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView chooseYourPrimaryStationTv, @NonNull TextView discoverTv,
      @NonNull TextView emptyView, @NonNull TextView findPrimaryTextExplanation,
      @NonNull TextView noStationAvailableView, @NonNull FrameLayout primaryStationCard,
      @NonNull TextView primaryStationTv, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.chooseYourPrimaryStationTv = chooseYourPrimaryStationTv;
    this.discoverTv = discoverTv;
    this.emptyView = emptyView;
    this.findPrimaryTextExplanation = findPrimaryTextExplanation;
    this.noStationAvailableView = noStationAvailableView;
    this.primaryStationCard = primaryStationCard;
    this.primaryStationTv = primaryStationTv;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is passed, so the root is inflated without parent-derived layout params.
   */
  @NonNull
  public static FragmentTrendingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only lends its layout params; the root is attached by hand afterwards, so bind
   * always sees it detached. A null parent with attachToParent true throws.
   */
  @NonNull
  public static FragmentTrendingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_trending, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks each view up by id below rootView, in field order; the first one missing is reported
   * by its resource name.
   */
  @NonNull
  public static FragmentTrendingBinding bind(@NonNull View rootView) {
    int id;
    // Each block sets id before looking it up, so a break carries the first missing id to the
    // throw below. For example, if the first four views exist and noStationAvailableView does not,
    // the message names noStationAvailableView, and primaryStationCard, primaryStationTv and
    // recyclerView are never searched.
    missingId: {
      id = R.id.chooseYourPrimaryStationTv;
      TextView chooseYourPrimaryStationTv = ViewBindings.findChildViewById(rootView, id);
      if (chooseYourPrimaryStationTv == null) {
        break missingId;
      }

      id = R.id.discoverTv;
      TextView discoverTv = ViewBindings.findChildViewById(rootView, id);
      if (discoverTv == null) {
        break missingId;
      }

      id = R.id.emptyView;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.findPrimaryTextExplanation;
      TextView findPrimaryTextExplanation = ViewBindings.findChildViewById(rootView, id);
      if (findPrimaryTextExplanation == null) {
        break missingId;
      }

      id = R.id.noStationAvailableView;
      TextView noStationAvailableView = ViewBindings.findChildViewById(rootView, id);
      if (noStationAvailableView == null) {
        break missingId;
      }

      id = R.id.primaryStationCard;
      FrameLayout primaryStationCard = ViewBindings.findChildViewById(rootView, id);
      if (primaryStationCard == null) {
        break missingId;
      }

      id = R.id.primaryStationTv;
      TextView primaryStationTv = ViewBindings.findChildViewById(rootView, id);
      if (primaryStationTv == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // All eight lookups passed; the cast requires the inflated root to be a LinearLayout.
      return new FragmentTrendingBinding((LinearLayout) rootView, chooseYourPrimaryStationTv,
          discoverTv, emptyView, findPrimaryTextExplanation, noStationAvailableView,
          primaryStationCard, primaryStationTv, recyclerView);
    }
    // getResourceName gives the full package:type/name string, so the message identifies the view
    // even though only its integer id was kept.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
