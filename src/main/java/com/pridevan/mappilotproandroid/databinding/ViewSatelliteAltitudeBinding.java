/*
 * Binds the view_satellite_altitude layout, whose ConstraintLayout root holds three TextViews, two
 * ImageViews and one SeekBar, to final typed fields. inflate builds the layout, optionally adds it
 * to a parent, and passes the root to bind. bind finds each child by id in a fixed sequence, and
 * the first absent one ends the search with a NullPointerException naming it. A returned binding
 * therefore has all six views set and never changes them.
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
 * Built only inside bind, since the constructor is private.
 */
public final class ViewSatelliteAltitudeBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot. bind's cast requires it to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView altitudeSatelliteInfoLabel;

  @NonNull
  public final TextView maxAltitudeLabel;

  @NonNull
  public final TextView minAltitudeLabel;

  @NonNull
  public final ImageView minusAltitudeImageView;

  @NonNull
  public final ImageView plusAltitudeImageView;

  @NonNull
  public final SeekBar seekBar;

  /**
   * Stores already checked views; no validation happens here.
   */
  private ViewSatelliteAltitudeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView altitudeSatelliteInfoLabel, @NonNull TextView maxAltitudeLabel,
      @NonNull TextView minAltitudeLabel, @NonNull ImageView minusAltitudeImageView,
      @NonNull ImageView plusAltitudeImageView, @NonNull SeekBar seekBar) {
    this.rootView = rootView;
    this.altitudeSatelliteInfoLabel = altitudeSatelliteInfoLabel;
    this.maxAltitudeLabel = maxAltitudeLabel;
    this.minAltitudeLabel = minAltitudeLabel;
    this.minusAltitudeImageView = minusAltitudeImageView;
    this.plusAltitudeImageView = plusAltitudeImageView;
    this.seekBar = seekBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSatelliteAltitudeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSatelliteAltitudeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent but with false yields the layout's own root, carrying
    // parent-derived layout params, which bind then searches.
    View root = inflater.inflate(R.layout.view_satellite_altitude, parent, false);
    // parent must be non-null here, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSatelliteAltitudeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out with id still set to that view's id, and the throw runs. With
    // both minAltitudeLabel and seekBar missing, minAltitudeLabel is reported, because it is
    // checked third and seekBar sixth.
    missingId: {
      id = R.id.altitudeSatelliteInfoLabel;
      TextView altitudeSatelliteInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (altitudeSatelliteInfoLabel == null) {
        break missingId;
      }

      id = R.id.maxAltitudeLabel;
      TextView maxAltitudeLabel = ViewBindings.findChildViewById(rootView, id);
      if (maxAltitudeLabel == null) {
        break missingId;
      }

      id = R.id.minAltitudeLabel;
      TextView minAltitudeLabel = ViewBindings.findChildViewById(rootView, id);
      if (minAltitudeLabel == null) {
        break missingId;
      }

      id = R.id.minusAltitudeImageView;
      ImageView minusAltitudeImageView = ViewBindings.findChildViewById(rootView, id);
      if (minusAltitudeImageView == null) {
        break missingId;
      }

      id = R.id.plusAltitudeImageView;
      ImageView plusAltitudeImageView = ViewBindings.findChildViewById(rootView, id);
      if (plusAltitudeImageView == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      // Reached only after all six views were found. A non-ConstraintLayout root still fails at
      // this cast.
      return new ViewSatelliteAltitudeBinding((ConstraintLayout) rootView, altitudeSatelliteInfoLabel,
          maxAltitudeLabel, minAltitudeLabel, minusAltitudeImageView, plusAltitudeImageView,
          seekBar);
    }
    // E.g. com.pridevan.mappilotproandroid:id/seekBar.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only by a break, so id is always the view that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
