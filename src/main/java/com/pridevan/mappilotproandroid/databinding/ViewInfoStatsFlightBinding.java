/*
 * Binds the view_info_stats_flight layout, a LinearLayout root, to twelve TextViews arranged as
 * six title/value pairs: altitude, distance flown, image count, motion blur, speed and time.
 * Either inflate overload inflates the layout and passes the root to bind, which resolves each
 * TextView by ID in declaration order. bind constructs the binding only once every view is found,
 * so all fields are non-null, and otherwise throws with the first ID it could not find.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;

/**
 * Holds references only and sets no text itself, so filling the value views is left to whoever
 * owns the binding.
 */
public final class ViewInfoStatsFlightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each quantity has a Title field and a Value field bound to distinct IDs, so writing a value
   * leaves its label untouched.
   */
  @NonNull
  public final TextView AltitudeTitleTextView;

  @NonNull
  public final TextView AltitudeValueTextView;

  @NonNull
  public final TextView DistanceFlownTitleTextView;

  @NonNull
  public final TextView DistanceFlownValueTextView;

  @NonNull
  public final TextView ImageCountTitleTextView;

  @NonNull
  public final TextView ImageCountValueTextView;

  @NonNull
  public final TextView MotionBlurTitleTextView;

  @NonNull
  public final TextView MotionBlurValueTextView;

  @NonNull
  public final TextView SpeedTitleTextView;

  @NonNull
  public final TextView SpeedValueTextView;

  @NonNull
  public final TextView TimeTitleTextView;

  @NonNull
  public final TextView TimeValueTextView;

  /**
   * Private, and bind is its only caller; every parameter is a TextView, so a swapped argument
   * would still compile and silently bind the wrong view, which is why the call must follow this
   * exact order.
   */
  private ViewInfoStatsFlightBinding(@NonNull LinearLayout rootView,
      @NonNull TextView AltitudeTitleTextView, @NonNull TextView AltitudeValueTextView,
      @NonNull TextView DistanceFlownTitleTextView, @NonNull TextView DistanceFlownValueTextView,
      @NonNull TextView ImageCountTitleTextView, @NonNull TextView ImageCountValueTextView,
      @NonNull TextView MotionBlurTitleTextView, @NonNull TextView MotionBlurValueTextView,
      @NonNull TextView SpeedTitleTextView, @NonNull TextView SpeedValueTextView,
      @NonNull TextView TimeTitleTextView, @NonNull TextView TimeValueTextView) {
    this.rootView = rootView;
    this.AltitudeTitleTextView = AltitudeTitleTextView;
    this.AltitudeValueTextView = AltitudeValueTextView;
    this.DistanceFlownTitleTextView = DistanceFlownTitleTextView;
    this.DistanceFlownValueTextView = DistanceFlownValueTextView;
    this.ImageCountTitleTextView = ImageCountTitleTextView;
    this.ImageCountValueTextView = ImageCountValueTextView;
    this.MotionBlurTitleTextView = MotionBlurTitleTextView;
    this.MotionBlurValueTextView = MotionBlurValueTextView;
    this.SpeedTitleTextView = SpeedTitleTextView;
    this.SpeedValueTextView = SpeedValueTextView;
    this.TimeTitleTextView = TimeTitleTextView;
    this.TimeValueTextView = TimeValueTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewInfoStatsFlightBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is created without parent layout parameters and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewInfoStatsFlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false whatever the flag says, so root is the LinearLayout from the layout,
    // which bind needs; passing true would return the parent instead.
    View root = inflater.inflate(R.layout.view_info_stats_flight, parent, false);
    // The view is attached by hand afterwards, which requires a non-null parent when the flag is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewInfoStatsFlightBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // Any null lookup breaks out to the code after this block, with id keeping the last ID tried.
    missingId: {
      // Lookups run in field order, so when several views are missing only the first in that
      // order, such as AltitudeTitleTextView, is reported.
      id = R.id.AltitudeTitleTextView;
      TextView AltitudeTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (AltitudeTitleTextView == null) {
        break missingId;
      }

      id = R.id.AltitudeValueTextView;
      TextView AltitudeValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (AltitudeValueTextView == null) {
        break missingId;
      }

      id = R.id.DistanceFlownTitleTextView;
      TextView DistanceFlownTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (DistanceFlownTitleTextView == null) {
        break missingId;
      }

      id = R.id.DistanceFlownValueTextView;
      TextView DistanceFlownValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (DistanceFlownValueTextView == null) {
        break missingId;
      }

      id = R.id.ImageCountTitleTextView;
      TextView ImageCountTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (ImageCountTitleTextView == null) {
        break missingId;
      }

      id = R.id.ImageCountValueTextView;
      TextView ImageCountValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (ImageCountValueTextView == null) {
        break missingId;
      }

      id = R.id.MotionBlurTitleTextView;
      TextView MotionBlurTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (MotionBlurTitleTextView == null) {
        break missingId;
      }

      id = R.id.MotionBlurValueTextView;
      TextView MotionBlurValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (MotionBlurValueTextView == null) {
        break missingId;
      }

      id = R.id.SpeedTitleTextView;
      TextView SpeedTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (SpeedTitleTextView == null) {
        break missingId;
      }

      id = R.id.SpeedValueTextView;
      TextView SpeedValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (SpeedValueTextView == null) {
        break missingId;
      }

      id = R.id.TimeTitleTextView;
      TextView TimeTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (TimeTitleTextView == null) {
        break missingId;
      }

      id = R.id.TimeValueTextView;
      TextView TimeValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (TimeValueTextView == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; this throws ClassCastException if the root
      // is not a LinearLayout.
      return new ViewInfoStatsFlightBinding((LinearLayout) rootView, AltitudeTitleTextView,
          AltitudeValueTextView, DistanceFlownTitleTextView, DistanceFlownValueTextView,
          ImageCountTitleTextView, ImageCountValueTextView, MotionBlurTitleTextView,
          MotionBlurValueTextView, SpeedTitleTextView, SpeedValueTextView, TimeTitleTextView,
          TimeValueTextView);
    }
    // Converts the failed ID into its package:type/entry name, for example one ending in
    // id/TimeValueTextView when only the last lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
