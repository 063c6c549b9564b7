/*
 * Inflates or wraps fragment_station_info and returns a binding with its LinearLayout root, one
 * ImageView and six TextViews. Both inflate overloads end in bind, which runs seven lookups in a
 * fixed order and calls the private constructor only once all have succeeded. Every field of a
 * returned binding is therefore non-null and stays tied to this one view tree.
 */
package com.calteto.syrifen_kernel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calteto.syrifen_kernel.R;

/**
 * Typed handles for fragment_station_info.
 */
public final class FragmentStationInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView stationInfoDescription;

  @NonNull
  public final TextView stationInfoEmail;

  @NonNull
  public final ImageView stationInfoLogo;

  @NonNull
  public final TextView stationInfoName;

  @NonNull
  public final TextView stationInfoPhone;

  @NonNull
  public final TextView stationInfoSchool;

  @NonNull
  public final TextView stationInfoWebsite;

  private FragmentStationInfoBinding(@NonNull LinearLayout rootView,
      @NonNull TextView stationInfoDescription,
      @NonNull TextView stationInfoEmail,
      @NonNull ImageView stationInfoLogo,
      @NonNull TextView stationInfoName,
      @NonNull TextView stationInfoPhone,
      @NonNull TextView stationInfoSchool,
      @NonNull TextView stationInfoWebsite) {
    this.rootView = rootView;
    this.stationInfoDescription = stationInfoDescription;
    this.stationInfoEmail = stationInfoEmail;
    this.stationInfoLogo = stationInfoLogo;
    this.stationInfoName = stationInfoName;
    this.stationInfoPhone = stationInfoPhone;
    this.stationInfoSchool = stationInfoSchool;
    this.stationInfoWebsite = stationInfoWebsite;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attaching, so the root is inflated without parent-derived
   * layout params.
   */
  @NonNull
  public static FragmentStationInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent only supplies layout params during inflation; the root is added with addView
   * afterwards, so bind always runs on the full tree. With attachToParent true and a null parent,
   * addView throws a NullPointerException.
   */
  @NonNull
  public static FragmentStationInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_station_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks each view up below rootView by its id in the fixed order description, email, logo, name,
   * phone, school, website, and stops at the first one absent.
   */
  @NonNull
  public static FragmentStationInfoBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first stores its id, so a break leaves id on the view that was missing. With
    // description, email and logo found but station_info_name absent, the exception names
    // station_info_name and the last three ids are never tried.
    missingId: {
      id = R.id.station_info_description;
      TextView stationInfoDescription = ViewBindings.findChildViewById(rootView, id);
      if (stationInfoDescription == null) {
        break missingId;
      }

      id = R.id.station_info_email;
      TextView stationInfoEmail = ViewBindings.findChildViewById(rootView, id);
      if (stationInfoEmail == null) {
        break missingId;
      }

      id = R.id.station_info_logo;
      ImageView stationInfoLogo = ViewBindings.findChildViewById(rootView, id);
      if (stationInfoLogo == null) {
        break missingId;
      }

      id = R.id.station_info_name;
      TextView stationInfoName = ViewBindings.findChildViewById(rootView, id);
      if (stationInfoName == null) {
        break missingId;
      }

      id = R.id.station_info_phone;
      TextView stationInfoPhone = ViewBindings.findChildViewById(rootView, id);
      if (stationInfoPhone == null) {
        break missingId;
      }

      id = R.id.station_info_school;
      TextView stationInfoSchool = ViewBindings.findChildViewById(rootView, id);
      if (stationInfoSchool == null) {
        break missingId;
      }

      id = R.id.station_info_website;
      TextView stationInfoWebsite = ViewBindings.findChildViewById(rootView, id);
      if (stationInfoWebsite == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; another root type fails with a
      // ClassCastException.
      return new FragmentStationInfoBinding((LinearLayout) rootView, stationInfoDescription, stationInfoEmail, stationInfoLogo, stationInfoName, stationInfoPhone, stationInfoSchool, stationInfoWebsite);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
