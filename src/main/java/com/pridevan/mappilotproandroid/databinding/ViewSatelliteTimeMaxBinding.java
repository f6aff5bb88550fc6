/*
 * Binds the layout R.layout.view_satellite_time_max to typed references to three TextView, two
 * ImageView and one SeekBar child, plus its ConstraintLayout root. inflate builds the view and
 * hands it to bind, which looks up each child by id in a fixed order. bind returns a binding whose
 * fields are all non-null, or throws naming the first id it could not find.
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

public final class ViewSatelliteTimeMaxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView batteryLimitedLabel;

  @NonNull
  public final TextView maxTimeInfoLabel;

  @NonNull
  public final SeekBar maxTimeSeekBar;

  @NonNull
  public final TextView minFlightTimeLabel;

  @NonNull
  public final ImageView minusTimeImageView;

  @NonNull
  public final ImageView plusTimeImageView;

  /**
   * Only assigns its arguments, relying on bind to have rejected any null view beforehand.
   */
  private ViewSatelliteTimeMaxBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView batteryLimitedLabel, @NonNull TextView maxTimeInfoLabel,
      @NonNull SeekBar maxTimeSeekBar, @NonNull TextView minFlightTimeLabel,
      @NonNull ImageView minusTimeImageView, @NonNull ImageView plusTimeImageView) {
    this.rootView = rootView;
    this.batteryLimitedLabel = batteryLimitedLabel;
    this.maxTimeInfoLabel = maxTimeInfoLabel;
    this.maxTimeSeekBar = maxTimeSeekBar;
    this.minFlightTimeLabel = minFlightTimeLabel;
    this.minusTimeImageView = minusTimeImageView;
    this.plusTimeImageView = plusTimeImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSatelliteTimeMaxBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and with no parent; the caller is left to add getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSatelliteTimeMaxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent to the inflater lets it build layout parameters for the root without adding
    // it. The add is done below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_satellite_time_max, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSatelliteTimeMaxBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Lookups start at batteryLimitedLabel and stop at the first absence. Example: with
      // minFlightTimeLabel and plusTimeImageView both absent, only minFlightTimeLabel is reported.
      id = R.id.batteryLimitedLabel;
      TextView batteryLimitedLabel = ViewBindings.findChildViewById(rootView, id);
      if (batteryLimitedLabel == null) {
        break missingId;
      }

      id = R.id.maxTimeInfoLabel;
      TextView maxTimeInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (maxTimeInfoLabel == null) {
        break missingId;
      }

      id = R.id.maxTimeSeekBar;
      SeekBar maxTimeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (maxTimeSeekBar == null) {
        break missingId;
      }

      id = R.id.minFlightTimeLabel;
      TextView minFlightTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (minFlightTimeLabel == null) {
        break missingId;
      }

      id = R.id.minusTimeImageView;
      ImageView minusTimeImageView = ViewBindings.findChildViewById(rootView, id);
      if (minusTimeImageView == null) {
        break missingId;
      }

      id = R.id.plusTimeImageView;
      ImageView plusTimeImageView = ViewBindings.findChildViewById(rootView, id);
      if (plusTimeImageView == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root; any other root fails here with a
      // ClassCastException.
      return new ViewSatelliteTimeMaxBinding((ConstraintLayout) rootView, batteryLimitedLabel,
          maxTimeInfoLabel, maxTimeSeekBar, minFlightTimeLabel, minusTimeImageView,
          plusTimeImageView);
    }
    // getResourceName resolves the id that stopped the search into its full resource name, so the
    // message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
