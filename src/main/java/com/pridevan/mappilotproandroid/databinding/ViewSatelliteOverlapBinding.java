/*
 * Holds the views of the view_satellite_overlap layout, which has two matching control sets,
 * along-track and across-track. Each set has a SeekBar, minus and plus ImageViews, min and max
 * TextView labels and an info label, and a shared overlapInfoLabel sits alongside them. Inflate
 * creates the ConstraintLayout tree and always hands it to bind, which finds all thirteen children
 * by id and returns an immutable holder. If any child is absent, binding throws a
 * NullPointerException naming the first absent id in lookup order, and no holder is produced.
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

public final class ViewSatelliteOverlapBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is typed as ConstraintLayout because bind casts the checked root to
   * that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView acrossTrackInfoLabel;

  @NonNull
  public final ImageView acrossTrackMinusImageView;

  @NonNull
  public final ImageView acrossTrackPlusImageView;

  @NonNull
  public final SeekBar acrossTrackSeekBar;

  @NonNull
  public final TextView alongTrackInfoLabel;

  @NonNull
  public final ImageView alongTrackMinusImageView;

  @NonNull
  public final ImageView alongTrackPlusImageView;

  @NonNull
  public final SeekBar alongTrackSeekBar;

  @NonNull
  public final TextView maxAcrossTrackLabel;

  @NonNull
  public final TextView maxAlongTrackLabel;

  @NonNull
  public final TextView minAcrossTrackLabel;

  @NonNull
  public final TextView minAlongTrackLabel;

  /**
   * The only child tied to neither track. It is checked last, so it is reported missing only when
   * all twelve track views are present.
   */
  @NonNull
  public final TextView overlapInfoLabel;

  /**
   * Private. The parameters follow the same alphabetical order that bind uses for its lookups,
   * with the root first.
   */
  private ViewSatelliteOverlapBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView acrossTrackInfoLabel, @NonNull ImageView acrossTrackMinusImageView,
      @NonNull ImageView acrossTrackPlusImageView, @NonNull SeekBar acrossTrackSeekBar,
      @NonNull TextView alongTrackInfoLabel, @NonNull ImageView alongTrackMinusImageView,
      @NonNull ImageView alongTrackPlusImageView, @NonNull SeekBar alongTrackSeekBar,
      @NonNull TextView maxAcrossTrackLabel, @NonNull TextView maxAlongTrackLabel,
      @NonNull TextView minAcrossTrackLabel, @NonNull TextView minAlongTrackLabel,
      @NonNull TextView overlapInfoLabel) {
    this.rootView = rootView;
    this.acrossTrackInfoLabel = acrossTrackInfoLabel;
    this.acrossTrackMinusImageView = acrossTrackMinusImageView;
    this.acrossTrackPlusImageView = acrossTrackPlusImageView;
    this.acrossTrackSeekBar = acrossTrackSeekBar;
    this.alongTrackInfoLabel = alongTrackInfoLabel;
    this.alongTrackMinusImageView = alongTrackMinusImageView;
    this.alongTrackPlusImageView = alongTrackPlusImageView;
    this.alongTrackSeekBar = alongTrackSeekBar;
    this.maxAcrossTrackLabel = maxAcrossTrackLabel;
    this.maxAlongTrackLabel = maxAlongTrackLabel;
    this.minAcrossTrackLabel = minAcrossTrackLabel;
    this.minAlongTrackLabel = minAlongTrackLabel;
    this.overlapInfoLabel = overlapInfoLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout params cannot be resolved against a container and nothing is
   * attached; the caller adds getRoot() wherever it is needed.
   */
  @NonNull
  public static ViewSatelliteOverlapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSatelliteOverlapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that inflate returns the inflated root itself, which bind needs, rather
    // than the parent. When attachToParent is true the parent must be non-null, because addView is
    // called on it.
    View root = inflater.inflate(R.layout.view_satellite_overlap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSatelliteOverlapBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups go across-track first, then along-track, then the max and min labels, then
    // overlapInfoLabel. A layout lacking both alongTrackSeekBar and minAlongTrackLabel fails at
    // the eighth check, and the message names alongTrackSeekBar.
    missingId: {
      id = R.id.acrossTrackInfoLabel;
      TextView acrossTrackInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (acrossTrackInfoLabel == null) {
        break missingId;
      }

      id = R.id.acrossTrackMinusImageView;
      ImageView acrossTrackMinusImageView = ViewBindings.findChildViewById(rootView, id);
      if (acrossTrackMinusImageView == null) {
        break missingId;
      }

      id = R.id.acrossTrackPlusImageView;
      ImageView acrossTrackPlusImageView = ViewBindings.findChildViewById(rootView, id);
      if (acrossTrackPlusImageView == null) {
        break missingId;
      }

      id = R.id.acrossTrackSeekBar;
      SeekBar acrossTrackSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (acrossTrackSeekBar == null) {
        break missingId;
      }

      id = R.id.alongTrackInfoLabel;
      TextView alongTrackInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (alongTrackInfoLabel == null) {
        break missingId;
      }

      id = R.id.alongTrackMinusImageView;
      ImageView alongTrackMinusImageView = ViewBindings.findChildViewById(rootView, id);
      if (alongTrackMinusImageView == null) {
        break missingId;
      }

      id = R.id.alongTrackPlusImageView;
      ImageView alongTrackPlusImageView = ViewBindings.findChildViewById(rootView, id);
      if (alongTrackPlusImageView == null) {
        break missingId;
      }

      id = R.id.alongTrackSeekBar;
      SeekBar alongTrackSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (alongTrackSeekBar == null) {
        break missingId;
      }

      id = R.id.maxAcrossTrackLabel;
      TextView maxAcrossTrackLabel = ViewBindings.findChildViewById(rootView, id);
      if (maxAcrossTrackLabel == null) {
        break missingId;
      }

      id = R.id.maxAlongTrackLabel;
      TextView maxAlongTrackLabel = ViewBindings.findChildViewById(rootView, id);
      if (maxAlongTrackLabel == null) {
        break missingId;
      }

      id = R.id.minAcrossTrackLabel;
      TextView minAcrossTrackLabel = ViewBindings.findChildViewById(rootView, id);
      if (minAcrossTrackLabel == null) {
        break missingId;
      }

      id = R.id.minAlongTrackLabel;
      TextView minAlongTrackLabel = ViewBindings.findChildViewById(rootView, id);
      if (minAlongTrackLabel == null) {
        break missingId;
      }

      id = R.id.overlapInfoLabel;
      TextView overlapInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (overlapInfoLabel == null) {
        break missingId;
      }

      // The cast runs only after all thirteen lookups have succeeded, so a root that is not a
      // ConstraintLayout throws ClassCastException instead of the missing-view exception.
      return new ViewSatelliteOverlapBinding((ConstraintLayout) rootView, acrossTrackInfoLabel,
          acrossTrackMinusImageView, acrossTrackPlusImageView, acrossTrackSeekBar,
          alongTrackInfoLabel, alongTrackMinusImageView, alongTrackPlusImageView,
          alongTrackSeekBar, maxAcrossTrackLabel, maxAlongTrackLabel, minAcrossTrackLabel,
          minAlongTrackLabel, overlapInfoLabel);
    }
    // Converts the id still held after the break into its full resource name for the message. If
    // no resource matches that id, getResourceName itself throws Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
