/*
 * Binds the view_satellite_passes_of_number layout: a ConstraintLayout root with a SeekBar, minus
 * and plus ImageViews around it, min and max TextView labels, and an info TextView. Both inflate
 * overloads end in bind, which finds the six children by id one at a time. It returns a holder
 * only when all six are present; otherwise it throws, naming the first absent id.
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

public final class ViewSatellitePassesOfNumberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView maxNumberOfPassesLabel;

  @NonNull
  public final TextView minNumberOfPassesLabel;

  @NonNull
  public final ImageView minusNumberOfPassesImageView;

  @NonNull
  public final TextView numberOfPassesInfoLabel;

  @NonNull
  public final SeekBar numberOfPassesSeekBar;

  @NonNull
  public final ImageView plusNumberOfPassesImageView;

  /**
   * Private, so every instance comes from bind, and each argument has already been checked for
   * null by the time it arrives here.
   */
  private ViewSatellitePassesOfNumberBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView maxNumberOfPassesLabel, @NonNull TextView minNumberOfPassesLabel,
      @NonNull ImageView minusNumberOfPassesImageView, @NonNull TextView numberOfPassesInfoLabel,
      @NonNull SeekBar numberOfPassesSeekBar, @NonNull ImageView plusNumberOfPassesImageView) {
    this.rootView = rootView;
    this.maxNumberOfPassesLabel = maxNumberOfPassesLabel;
    this.minNumberOfPassesLabel = minNumberOfPassesLabel;
    this.minusNumberOfPassesImageView = minusNumberOfPassesImageView;
    this.numberOfPassesInfoLabel = numberOfPassesInfoLabel;
    this.numberOfPassesSeekBar = numberOfPassesSeekBar;
    this.plusNumberOfPassesImageView = plusNumberOfPassesImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSatellitePassesOfNumberBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container resolves the root's layout params and nothing is
    // attached. The caller must place getRoot() in a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSatellitePassesOfNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflate is told not to attach so that it returns the layout root instead of the parent. The
    // explicit addView below does the attaching, and it needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_satellite_passes_of_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSatellitePassesOfNumberBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // With minusNumberOfPassesImageView absent, the third check breaks out while id still holds
    // that view's id. numberOfPassesInfoLabel and the later views are never searched, and the
    // message names minusNumberOfPassesImageView.
    missingId: {
      id = R.id.maxNumberOfPassesLabel;
      TextView maxNumberOfPassesLabel = ViewBindings.findChildViewById(rootView, id);
      if (maxNumberOfPassesLabel == null) {
        break missingId;
      }

      id = R.id.minNumberOfPassesLabel;
      TextView minNumberOfPassesLabel = ViewBindings.findChildViewById(rootView, id);
      if (minNumberOfPassesLabel == null) {
        break missingId;
      }

      id = R.id.minusNumberOfPassesImageView;
      ImageView minusNumberOfPassesImageView = ViewBindings.findChildViewById(rootView, id);
      if (minusNumberOfPassesImageView == null) {
        break missingId;
      }

      id = R.id.numberOfPassesInfoLabel;
      TextView numberOfPassesInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (numberOfPassesInfoLabel == null) {
        break missingId;
      }

      id = R.id.numberOfPassesSeekBar;
      SeekBar numberOfPassesSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (numberOfPassesSeekBar == null) {
        break missingId;
      }

      id = R.id.plusNumberOfPassesImageView;
      ImageView plusNumberOfPassesImageView = ViewBindings.findChildViewById(rootView, id);
      if (plusNumberOfPassesImageView == null) {
        break missingId;
      }

      // The root is cast only after every child has been found, so a root of the wrong type shows
      // up as ClassCastException rather than as the missing-view NullPointerException.
      return new ViewSatellitePassesOfNumberBinding((ConstraintLayout) rootView,
          maxNumberOfPassesLabel, minNumberOfPassesLabel, minusNumberOfPassesImageView,
          numberOfPassesInfoLabel, numberOfPassesSeekBar, plusNumberOfPassesImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
