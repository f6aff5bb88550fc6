/*
 * Binds the layout R.layout.view_satellite_speed_max to typed references to three TextView, two
 * ImageView and one SeekBar child, plus its ConstraintLayout root. inflate creates the view and
 * passes it to bind, which resolves every child by id in a fixed order. bind either returns a
 * binding with no null field or throws, naming the first missing id.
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

public final class ViewSatelliteSpeedMaxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView maxSpeedInfoLabel;

  @NonNull
  public final TextView maxSpeedLabel;

  @NonNull
  public final TextView minSpeedLabel;

  @NonNull
  public final ImageView speedMinusButton;

  @NonNull
  public final ImageView speedPlusButton;

  @NonNull
  public final SeekBar speedSeekBar;

  /**
   * Only stores its arguments; each one was checked for null in bind before this call.
   */
  private ViewSatelliteSpeedMaxBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView maxSpeedInfoLabel, @NonNull TextView maxSpeedLabel,
      @NonNull TextView minSpeedLabel, @NonNull ImageView speedMinusButton,
      @NonNull ImageView speedPlusButton, @NonNull SeekBar speedSeekBar) {
    this.rootView = rootView;
    this.maxSpeedInfoLabel = maxSpeedInfoLabel;
    this.maxSpeedLabel = maxSpeedLabel;
    this.minSpeedLabel = minSpeedLabel;
    this.speedMinusButton = speedMinusButton;
    this.speedPlusButton = speedPlusButton;
    this.speedSeekBar = speedSeekBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSatelliteSpeedMaxBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so getRoot must be added to a container by
    // the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSatelliteSpeedMaxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lets the inflater build the root's layout parameters while the add is deferred to the
    // line below. When attachToParent is true, parent must be non-null, since addView is called on
    // it.
    View root = inflater.inflate(R.layout.view_satellite_speed_max, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSatelliteSpeedMaxBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The first id not found ends the search. Example: if maxSpeedInfoLabel and speedSeekBar are
      // both absent, the error names maxSpeedInfoLabel and the later lookups never run.
      id = R.id.maxSpeedInfoLabel;
      TextView maxSpeedInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (maxSpeedInfoLabel == null) {
        break missingId;
      }

      id = R.id.maxSpeedLabel;
      TextView maxSpeedLabel = ViewBindings.findChildViewById(rootView, id);
      if (maxSpeedLabel == null) {
        break missingId;
      }

      id = R.id.minSpeedLabel;
      TextView minSpeedLabel = ViewBindings.findChildViewById(rootView, id);
      if (minSpeedLabel == null) {
        break missingId;
      }

      id = R.id.speedMinusButton;
      // The lookup result is cast to ImageView on assignment, so a view of an unrelated type under
      // this id fails with a ClassCastException rather than the missing-view error.
      ImageView speedMinusButton = ViewBindings.findChildViewById(rootView, id);
      if (speedMinusButton == null) {
        break missingId;
      }

      id = R.id.speedPlusButton;
      ImageView speedPlusButton = ViewBindings.findChildViewById(rootView, id);
      if (speedPlusButton == null) {
        break missingId;
      }

      id = R.id.speedSeekBar;
      SeekBar speedSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (speedSeekBar == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root fails here
      // after all six lookups have passed.
      return new ViewSatelliteSpeedMaxBinding((ConstraintLayout) rootView, maxSpeedInfoLabel,
          maxSpeedLabel, minSpeedLabel, speedMinusButton, speedPlusButton, speedSeekBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
