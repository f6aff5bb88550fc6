/*
 * Binds the layout R.layout.view_satellite_rotation to typed references to six of its child views
 * and its ConstraintLayout root. inflate creates the view and passes it to bind, which finds each
 * child by id in order. bind throws, naming the id, at the first child that is absent; otherwise
 * it builds the instance through the private constructor, so no field is null.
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

public final class ViewSatelliteRotationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView rotationMinusImageView;

  @NonNull
  public final ImageView rotationPlusImageView;

  @NonNull
  public final TextView rotationSatelliteInfoLabel;

  @NonNull
  public final SeekBar rotationSeekBar;

  /**
   * textView and textView8 are bound like the rest, so bind fails unless the layout carries both
   * ids.
   */
  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView8;

  /**
   * Only stores its arguments; bind has already checked each of them for null.
   */
  private ViewSatelliteRotationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView rotationMinusImageView, @NonNull ImageView rotationPlusImageView,
      @NonNull TextView rotationSatelliteInfoLabel, @NonNull SeekBar rotationSeekBar,
      @NonNull TextView textView, @NonNull TextView textView8) {
    this.rootView = rootView;
    this.rotationMinusImageView = rotationMinusImageView;
    this.rotationPlusImageView = rotationPlusImageView;
    this.rotationSatelliteInfoLabel = rotationSatelliteInfoLabel;
    this.rotationSeekBar = rotationSeekBar;
    this.textView = textView;
    this.textView8 = textView8;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSatelliteRotationBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, so the caller must place getRoot in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSatelliteRotationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to build layout parameters for the root. Attaching is done by
    // hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_satellite_rotation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSatelliteRotationBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Order matters only for the error. When several ids are absent, the first in this sequence,
      // starting at rotationMinusImageView, is the one reported.
      id = R.id.rotationMinusImageView;
      ImageView rotationMinusImageView = ViewBindings.findChildViewById(rootView, id);
      if (rotationMinusImageView == null) {
        break missingId;
      }

      id = R.id.rotationPlusImageView;
      ImageView rotationPlusImageView = ViewBindings.findChildViewById(rootView, id);
      if (rotationPlusImageView == null) {
        break missingId;
      }

      id = R.id.rotationSatelliteInfoLabel;
      TextView rotationSatelliteInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (rotationSatelliteInfoLabel == null) {
        break missingId;
      }

      id = R.id.rotationSeekBar;
      SeekBar rotationSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (rotationSeekBar == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the layout's root is not a ConstraintLayout, even
      // after every lookup has succeeded.
      return new ViewSatelliteRotationBinding((ConstraintLayout) rootView, rotationMinusImageView,
          rotationPlusImageView, rotationSatelliteInfoLabel, rotationSeekBar, textView, textView8);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
