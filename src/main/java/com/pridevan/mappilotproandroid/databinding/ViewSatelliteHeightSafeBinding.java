/*
 * Binds the view_satellite_height_safe layout to final typed fields for its ConstraintLayout root
 * and six children: three TextViews, two ImageViews and one SeekBar. inflate creates the layout,
 * attaches it itself when asked, and then calls bind on the root. bind checks each child id in a
 * fixed order and throws a NullPointerException naming the first one not present, so an instance
 * exists only when all six were found. Once built, an instance does not change.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;

/**
 * Reachable only through bind, because the constructor is private.
 */
public final class ViewSatelliteHeightSafeBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given view to this type, so the root must be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView maxSafeHeightLabel;

  @NonNull
  public final TextView minSafeHeightLabel;

  @NonNull
  public final ImageView minusSafeHeightImageView;

  @NonNull
  public final ImageView plusSafeHeightImageView;

  @NonNull
  public final TextView safeHeightSatelliteInfoLabel;

  @NonNull
  public final SeekBar safeHeightSeekBar;

  /**
   * Takes the views bind has already checked for null and stores them unchanged.
   */
  private ViewSatelliteHeightSafeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView maxSafeHeightLabel, @NonNull TextView minSafeHeightLabel,
      @NonNull ImageView minusSafeHeightImageView, @NonNull ImageView plusSafeHeightImageView,
      @NonNull TextView safeHeightSatelliteInfoLabel, @NonNull SeekBar safeHeightSeekBar) {
    this.rootView = rootView;
    this.maxSafeHeightLabel = maxSafeHeightLabel;
    this.minSafeHeightLabel = minSafeHeightLabel;
    this.minusSafeHeightImageView = minusSafeHeightImageView;
    this.plusSafeHeightImageView = plusSafeHeightImageView;
    this.safeHeightSatelliteInfoLabel = safeHeightSatelliteInfoLabel;
    this.safeHeightSeekBar = safeHeightSeekBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSatelliteHeightSafeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent, so the root has no layout params until a container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSatelliteHeightSafeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflater returns the layout's root rather than parent; parent only shapes
    // the root's layout params.
    View root = inflater.inflate(R.layout.view_satellite_height_safe, parent, false);
    // Assumes parent is non-null whenever the flag is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSatelliteHeightSafeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Any missing view breaks out with id still naming it, which sends control to the throw.
    // Checks run top to bottom, so with both plusSafeHeightImageView and safeHeightSeekBar absent,
    // the plus view's id is the one reported.
    missingId: {
      id = R.id.maxSafeHeightLabel;
      TextView maxSafeHeightLabel = ViewBindings.findChildViewById(rootView, id);
      if (maxSafeHeightLabel == null) {
        break missingId;
      }

      id = R.id.minSafeHeightLabel;
      TextView minSafeHeightLabel = ViewBindings.findChildViewById(rootView, id);
      if (minSafeHeightLabel == null) {
        break missingId;
      }

      id = R.id.minusSafeHeightImageView;
      ImageView minusSafeHeightImageView = ViewBindings.findChildViewById(rootView, id);
      if (minusSafeHeightImageView == null) {
        break missingId;
      }

      id = R.id.plusSafeHeightImageView;
      ImageView plusSafeHeightImageView = ViewBindings.findChildViewById(rootView, id);
      if (plusSafeHeightImageView == null) {
        break missingId;
      }

      id = R.id.safeHeightSatelliteInfoLabel;
      TextView safeHeightSatelliteInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (safeHeightSatelliteInfoLabel == null) {
        break missingId;
      }

      id = R.id.safeHeightSeekBar;
      SeekBar safeHeightSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (safeHeightSeekBar == null) {
        break missingId;
      }

      // All six lookups succeeded to get here. The cast still throws ClassCastException for a root
      // that is not a ConstraintLayout.
      return new ViewSatelliteHeightSafeBinding((ConstraintLayout) rootView, maxSafeHeightLabel,
          minSafeHeightLabel, minusSafeHeightImageView, plusSafeHeightImageView,
          safeHeightSatelliteInfoLabel, safeHeightSeekBar);
    }
    // E.g. com.pridevan.mappilotproandroid:id/safeHeightSeekBar.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only via a break, so the message names the first view that was missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
