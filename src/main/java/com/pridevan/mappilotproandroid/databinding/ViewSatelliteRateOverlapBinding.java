/*
 * Ties the layout R.layout.view_satellite_rate_overlap to typed references to thirteen of its
 * child views and its ConstraintLayout root. Both inflate methods end in bind, and bind can also
 * take a view inflated elsewhere. bind looks up every child by id in a fixed order. It then either
 * builds the binding through the private constructor or throws for the first id it cannot find, so
 * a returned binding never holds a null view.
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
 * Instances come only from bind, since the constructor is private. getRoot, from ViewBinding,
 * gives callers typed against that interface access to the root.
 */
public final class ViewSatelliteRateOverlapBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is final and holds the child found under the id of the same name, so it
   * keeps referring to the view bind found.
   */
  @NonNull
  public final TextView acrossTrackRateInfoLabel;

  @NonNull
  public final ImageView acrossTrackRateMinusImageView;

  @NonNull
  public final ImageView acrossTrackRatePlusImageView;

  @NonNull
  public final SeekBar acrossTrackRateSeekBar;

  @NonNull
  public final TextView alongTrackRateInfoLabel;

  @NonNull
  public final ImageView alongTrackRateMinusImageView;

  @NonNull
  public final ImageView alongTrackRatePlusImageView;

  @NonNull
  public final SeekBar alongTrackRateSeekBar;

  @NonNull
  public final TextView maxAcrossTrackRateLabel;

  @NonNull
  public final TextView maxAlongTrackRateLabel;

  @NonNull
  public final TextView minAcrossTrackRateLabel;

  @NonNull
  public final TextView minAlongTrackRateLabel;

  @NonNull
  public final TextView overlapRateInfoLabel;

  /**
   * Stores its arguments without checks; the non-null guarantee rests on bind having tested each
   * one first.
   */
  private ViewSatelliteRateOverlapBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView acrossTrackRateInfoLabel,
      @NonNull ImageView acrossTrackRateMinusImageView,
      @NonNull ImageView acrossTrackRatePlusImageView,
      @NonNull SeekBar acrossTrackRateSeekBar, @NonNull TextView alongTrackRateInfoLabel,
      @NonNull ImageView alongTrackRateMinusImageView,
      @NonNull ImageView alongTrackRatePlusImageView,
      @NonNull SeekBar alongTrackRateSeekBar, @NonNull TextView maxAcrossTrackRateLabel,
      @NonNull TextView maxAlongTrackRateLabel, @NonNull TextView minAcrossTrackRateLabel,
      @NonNull TextView minAlongTrackRateLabel, @NonNull TextView overlapRateInfoLabel) {
    this.rootView = rootView;
    this.acrossTrackRateInfoLabel = acrossTrackRateInfoLabel;
    this.acrossTrackRateMinusImageView = acrossTrackRateMinusImageView;
    this.acrossTrackRatePlusImageView = acrossTrackRatePlusImageView;
    this.acrossTrackRateSeekBar = acrossTrackRateSeekBar;
    this.alongTrackRateInfoLabel = alongTrackRateInfoLabel;
    this.alongTrackRateMinusImageView = alongTrackRateMinusImageView;
    this.alongTrackRatePlusImageView = alongTrackRatePlusImageView;
    this.alongTrackRateSeekBar = alongTrackRateSeekBar;
    this.maxAcrossTrackRateLabel = maxAcrossTrackRateLabel;
    this.maxAlongTrackRateLabel = maxAlongTrackRateLabel;
    this.minAcrossTrackRateLabel = minAcrossTrackRateLabel;
    this.minAlongTrackRateLabel = minAlongTrackRateLabel;
    this.overlapRateInfoLabel = overlapRateInfoLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add getRoot to a container
   * itself.
   */
  @NonNull
  public static ViewSatelliteRateOverlapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSatelliteRateOverlapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with a fixed false lets the inflater build the root's layout parameters for
    // parent without adding it. The add happens just below, and only when asked. With
    // attachToParent true, parent must not be null, since addView is called on it directly.
    View root = inflater.inflate(R.layout.view_satellite_rate_overlap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSatelliteRateOverlapBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // Lookups run in field order, and id is overwritten before each one, so after a break it holds
    // the first id not found. Example: with both seek bars absent, acrossTrackRateSeekBar is
    // reported and alongTrackRateSeekBar is never searched.
    missingId: {
      id = R.id.acrossTrackRateInfoLabel;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when none of them carries the id.
      TextView acrossTrackRateInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (acrossTrackRateInfoLabel == null) {
        break missingId;
      }

      id = R.id.acrossTrackRateMinusImageView;
      ImageView acrossTrackRateMinusImageView = ViewBindings.findChildViewById(rootView, id);
      if (acrossTrackRateMinusImageView == null) {
        break missingId;
      }

      id = R.id.acrossTrackRatePlusImageView;
      ImageView acrossTrackRatePlusImageView = ViewBindings.findChildViewById(rootView, id);
      if (acrossTrackRatePlusImageView == null) {
        break missingId;
      }

      id = R.id.acrossTrackRateSeekBar;
      SeekBar acrossTrackRateSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (acrossTrackRateSeekBar == null) {
        break missingId;
      }

      id = R.id.alongTrackRateInfoLabel;
      TextView alongTrackRateInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (alongTrackRateInfoLabel == null) {
        break missingId;
      }

      id = R.id.alongTrackRateMinusImageView;
      ImageView alongTrackRateMinusImageView = ViewBindings.findChildViewById(rootView, id);
      if (alongTrackRateMinusImageView == null) {
        break missingId;
      }

      id = R.id.alongTrackRatePlusImageView;
      ImageView alongTrackRatePlusImageView = ViewBindings.findChildViewById(rootView, id);
      if (alongTrackRatePlusImageView == null) {
        break missingId;
      }

      id = R.id.alongTrackRateSeekBar;
      SeekBar alongTrackRateSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (alongTrackRateSeekBar == null) {
        break missingId;
      }

      id = R.id.maxAcrossTrackRateLabel;
      TextView maxAcrossTrackRateLabel = ViewBindings.findChildViewById(rootView, id);
      if (maxAcrossTrackRateLabel == null) {
        break missingId;
      }

      id = R.id.maxAlongTrackRateLabel;
      TextView maxAlongTrackRateLabel = ViewBindings.findChildViewById(rootView, id);
      if (maxAlongTrackRateLabel == null) {
        break missingId;
      }

      id = R.id.minAcrossTrackRateLabel;
      TextView minAcrossTrackRateLabel = ViewBindings.findChildViewById(rootView, id);
      if (minAcrossTrackRateLabel == null) {
        break missingId;
      }

      id = R.id.minAlongTrackRateLabel;
      TextView minAlongTrackRateLabel = ViewBindings.findChildViewById(rootView, id);
      if (minAlongTrackRateLabel == null) {
        break missingId;
      }

      id = R.id.overlapRateInfoLabel;
      TextView overlapRateInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (overlapRateInfoLabel == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded. The cast assumes the root is a
      // ConstraintLayout; a root of another type fails here with a ClassCastException.
      return new ViewSatelliteRateOverlapBinding((ConstraintLayout) rootView,
          acrossTrackRateInfoLabel, acrossTrackRateMinusImageView, acrossTrackRatePlusImageView,
          acrossTrackRateSeekBar, alongTrackRateInfoLabel, alongTrackRateMinusImageView,
          alongTrackRatePlusImageView, alongTrackRateSeekBar, maxAcrossTrackRateLabel,
          maxAlongTrackRateLabel, minAcrossTrackRateLabel, minAlongTrackRateLabel,
          overlapRateInfoLabel);
    }
    // The label and this local share the name missingId without conflict, because Java keeps
    // labels in a separate namespace. getResourceName turns the numeric id into its full resource
    // name, so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
