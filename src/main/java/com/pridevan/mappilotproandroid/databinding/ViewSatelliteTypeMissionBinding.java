/*
 * Gives typed access to the ten views of the view_satellite_type_mission layout, five TextView
 * labels and five ImageViews. The inflate overloads inflate the layout and hand its root to bind.
 * bind resolves each id in turn, stops at the first missing one with a NullPointerException naming
 * it, and otherwise wraps the root and the found views in a new holder. Instances exist only
 * through bind, because the constructor is private.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;

public final class ViewSatelliteTypeMissionBinding implements ViewBinding {
  /**
   * Same object bind was given; getRoot returns it so callers can attach or show the whole layout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView gridLabel;

  @NonNull
  public final ImageView gridMissionImageView;

  @NonNull
  public final TextView linearLabel;

  @NonNull
  public final ImageView linearMissionImageView;

  @NonNull
  public final TextView normalLabel;

  @NonNull
  public final ImageView normalMissionImageView;

  @NonNull
  public final TextView samplingLabel;

  @NonNull
  public final ImageView samplingMissionImageView;

  @NonNull
  public final ImageView spotCheckMissionImageView;

  @NonNull
  public final TextView spotLabel;

  /**
   * Private, so the ten views arrive here only after bind has found each one, keeping every public
   * field non-null.
   */
  private ViewSatelliteTypeMissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView gridLabel, @NonNull ImageView gridMissionImageView,
      @NonNull TextView linearLabel, @NonNull ImageView linearMissionImageView,
      @NonNull TextView normalLabel, @NonNull ImageView normalMissionImageView,
      @NonNull TextView samplingLabel, @NonNull ImageView samplingMissionImageView,
      @NonNull ImageView spotCheckMissionImageView, @NonNull TextView spotLabel) {
    this.rootView = rootView;
    this.gridLabel = gridLabel;
    this.gridMissionImageView = gridMissionImageView;
    this.linearLabel = linearLabel;
    this.linearMissionImageView = linearMissionImageView;
    this.normalLabel = normalLabel;
    this.normalMissionImageView = normalMissionImageView;
    this.samplingLabel = samplingLabel;
    this.samplingMissionImageView = samplingMissionImageView;
    this.spotCheckMissionImageView = spotCheckMissionImageView;
    this.spotLabel = spotLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSatelliteTypeMissionBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attach; the result is detached and its root
    // layout params are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSatelliteTypeMissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout's own root, which bind
    // needs; the parent is used only for layout params, and adding is done separately.
    View root = inflater.inflate(R.layout.view_satellite_type_mission, parent, false);
    // The caller must pass a non-null parent whenever attachToParent is true, since addView is
    // called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSatelliteTypeMissionBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.gridLabel;
      TextView gridLabel = ViewBindings.findChildViewById(rootView, id);
      if (gridLabel == null) {
        break missingId;
      }

      id = R.id.gridMissionImageView;
      ImageView gridMissionImageView = ViewBindings.findChildViewById(rootView, id);
      if (gridMissionImageView == null) {
        break missingId;
      }

      id = R.id.linearLabel;
      TextView linearLabel = ViewBindings.findChildViewById(rootView, id);
      if (linearLabel == null) {
        break missingId;
      }

      id = R.id.linearMissionImageView;
      ImageView linearMissionImageView = ViewBindings.findChildViewById(rootView, id);
      if (linearMissionImageView == null) {
        break missingId;
      }

      id = R.id.normalLabel;
      TextView normalLabel = ViewBindings.findChildViewById(rootView, id);
      if (normalLabel == null) {
        break missingId;
      }

      id = R.id.normalMissionImageView;
      ImageView normalMissionImageView = ViewBindings.findChildViewById(rootView, id);
      if (normalMissionImageView == null) {
        break missingId;
      }

      id = R.id.samplingLabel;
      TextView samplingLabel = ViewBindings.findChildViewById(rootView, id);
      if (samplingLabel == null) {
        break missingId;
      }

      id = R.id.samplingMissionImageView;
      ImageView samplingMissionImageView = ViewBindings.findChildViewById(rootView, id);
      if (samplingMissionImageView == null) {
        break missingId;
      }

      id = R.id.spotCheckMissionImageView;
      ImageView spotCheckMissionImageView = ViewBindings.findChildViewById(rootView, id);
      if (spotCheckMissionImageView == null) {
        break missingId;
      }

      id = R.id.spotLabel;
      TextView spotLabel = ViewBindings.findChildViewById(rootView, id);
      if (spotLabel == null) {
        break missingId;
      }

      // Casting rootView to ConstraintLayout fails with ClassCastException if bind is handed a
      // root of another type.
      return new ViewSatelliteTypeMissionBinding((ConstraintLayout) rootView, gridLabel,
          gridMissionImageView, linearLabel, linearMissionImageView, normalLabel,
          normalMissionImageView, samplingLabel, samplingMissionImageView, spotCheckMissionImageView,
          spotLabel);
    }
    // Reached only by break, with id left at the failing lookup: if samplingLabel is missing, the
    // six views before it were found, the message names samplingLabel's resource, and the last
    // three lookups are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
