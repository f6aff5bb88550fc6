/*
 * Binds the view_satellite_altitude_survey layout to final typed fields: a ConstraintLayout root,
 * three TextViews, two ImageViews and a SeekBar. inflate creates the layout without attaching it
 * through the inflater, adds it to the parent when asked, and hands the root to bind. bind
 * resolves the children one id at a time in a set order and throws a NullPointerException carrying
 * the resource name of the first id it cannot find. Every instance that bind returns has all six
 * child fields set, and none are reassigned later.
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
 * Callers cannot construct this directly; bind is the only path to an instance.
 */
public final class ViewSatelliteAltitudeSurveyBinding implements ViewBinding {
  /**
   * The row's top view. bind accepts any View but casts it here, so only a ConstraintLayout root
   * works.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView maxSurveyAltitudeLabel;

  @NonNull
  public final TextView minSurveyAltitudeLabel;

  @NonNull
  public final ImageView minusSurveyAltitudeImageView;

  @NonNull
  public final ImageView plusSurveyAltitudeImageView;

  @NonNull
  public final TextView surveyAltitudeSatelliteInfoLabel;

  @NonNull
  public final SeekBar surveyAltitudeSeekBar;

  /**
   * Private, so every argument has already passed bind's null checks; it only assigns them.
   */
  private ViewSatelliteAltitudeSurveyBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView maxSurveyAltitudeLabel, @NonNull TextView minSurveyAltitudeLabel,
      @NonNull ImageView minusSurveyAltitudeImageView,
      @NonNull ImageView plusSurveyAltitudeImageView,
      @NonNull TextView surveyAltitudeSatelliteInfoLabel,
      @NonNull SeekBar surveyAltitudeSeekBar) {
    this.rootView = rootView;
    this.maxSurveyAltitudeLabel = maxSurveyAltitudeLabel;
    this.minSurveyAltitudeLabel = minSurveyAltitudeLabel;
    this.minusSurveyAltitudeImageView = minusSurveyAltitudeImageView;
    this.plusSurveyAltitudeImageView = plusSurveyAltitudeImageView;
    this.surveyAltitudeSatelliteInfoLabel = surveyAltitudeSatelliteInfoLabel;
    this.surveyAltitudeSeekBar = surveyAltitudeSeekBar;
  }

  /**
   * Same object bind received, exposed with its ConstraintLayout type rather than plain View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSatelliteAltitudeSurveyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params are built for the root; the caller supplies them when
    // adding the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSatelliteAltitudeSurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the layout's own root even when a parent is given,
    // so bind searches and casts the right view.
    View root = inflater.inflate(R.layout.view_satellite_altitude_survey, parent, false);
    // A true flag with a null parent is not handled here, because addView is called on parent
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSatelliteAltitudeSurveyBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Breaking out leaves id at the lookup that failed, and control falls to the throw. The order
    // decides the report: if minSurveyAltitudeLabel and surveyAltitudeSeekBar are both missing,
    // the label's id is named because it is checked second.
    missingId: {
      id = R.id.maxSurveyAltitudeLabel;
      TextView maxSurveyAltitudeLabel = ViewBindings.findChildViewById(rootView, id);
      if (maxSurveyAltitudeLabel == null) {
        break missingId;
      }

      id = R.id.minSurveyAltitudeLabel;
      TextView minSurveyAltitudeLabel = ViewBindings.findChildViewById(rootView, id);
      if (minSurveyAltitudeLabel == null) {
        break missingId;
      }

      id = R.id.minusSurveyAltitudeImageView;
      ImageView minusSurveyAltitudeImageView = ViewBindings.findChildViewById(rootView, id);
      if (minusSurveyAltitudeImageView == null) {
        break missingId;
      }

      id = R.id.plusSurveyAltitudeImageView;
      ImageView plusSurveyAltitudeImageView = ViewBindings.findChildViewById(rootView, id);
      if (plusSurveyAltitudeImageView == null) {
        break missingId;
      }

      id = R.id.surveyAltitudeSatelliteInfoLabel;
      TextView surveyAltitudeSatelliteInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (surveyAltitudeSatelliteInfoLabel == null) {
        break missingId;
      }

      id = R.id.surveyAltitudeSeekBar;
      SeekBar surveyAltitudeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (surveyAltitudeSeekBar == null) {
        break missingId;
      }

      // Only reached once every view is non-null. The root cast can still fail if the layout's top
      // view is not a ConstraintLayout.
      return new ViewSatelliteAltitudeSurveyBinding((ConstraintLayout) rootView,
          maxSurveyAltitudeLabel, minSurveyAltitudeLabel, minusSurveyAltitudeImageView,
          plusSurveyAltitudeImageView, surveyAltitudeSatelliteInfoLabel, surveyAltitudeSeekBar);
    }
    // Gives package:type/entry, e.g.
    // com.pridevan.mappilotproandroid:id/surveyAltitudeSeekBar.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails fast instead of returning a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
