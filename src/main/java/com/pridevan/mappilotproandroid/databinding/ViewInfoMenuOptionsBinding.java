/*
 * Binds the view_info_menu_options layout, whose root is a LinearLayout, to typed references for
 * its image and text children so callers avoid repeated findViewById calls. Callers get an
 * instance from either inflate overload, which inflate the layout and hand the root to bind, or by
 * calling bind directly on a view that was already inflated. bind looks up every child by ID in a
 * fixed order and calls the private constructor only once all are present, so each public field is
 * non-null for the life of the binding. A missing child makes bind throw rather than return a
 * partial binding.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;

/**
 * Immutable holder: every field is final and set once in the constructor, so a binding describes
 * one inflated view tree and a new tree needs a new binding.
 */
public final class ViewInfoMenuOptionsBinding implements ViewBinding {
  /**
   * The inflated root is kept private and exposed through getRoot, so callers can place it in a
   * window or parent without reaching into the children.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ActiveConnectImageView;

  @NonNull
  public final TextView ActiveConnectTitleLabel;

  @NonNull
  public final ImageView AltitudeImageView;

  @NonNull
  public final TextView AltitudeTitleLabel;

  @NonNull
  public final ImageView MaxTimeImageView;

  @NonNull
  public final TextView MaxTimeTitleLabel;

  @NonNull
  public final ImageView MissionTypeImageView;

  @NonNull
  public final TextView MissionTypeTitleLabel;

  /**
   * Unlike most entries, this image has no TitleLabel partner; its text counterpart is
   * numberOfPassesTextView further down, whose lowercase first letter matches its ID exactly.
   */
  @NonNull
  public final ImageView NumberOfPassesImageView;

  @NonNull
  public final ImageView OffsetImageView;

  @NonNull
  public final TextView OffsetTitleLabel;

  @NonNull
  public final ImageView OverlapImageView;

  @NonNull
  public final TextView OverlapTitleLabel;

  @NonNull
  public final ImageView RotationImageView;

  @NonNull
  public final TextView RotationTitleLabel;

  /**
   * Likewise, the text for this item is safeHeightTextView, not a TitleLabel.
   */
  @NonNull
  public final ImageView SafeHeightImageView;

  @NonNull
  public final ImageView SpeedImageView;

  @NonNull
  public final TextView SpeedTitleLabel;

  @NonNull
  public final TextView numberOfPassesTextView;

  @NonNull
  public final ImageView overlapRateImageView;

  @NonNull
  public final TextView overlapRateTitleLabel;

  @NonNull
  public final TextView safeHeightTextView;

  @NonNull
  public final ImageView surveyAltitudeImageView;

  @NonNull
  public final TextView surveyAltitudeTitleLabel;

  /**
   * Private, so the only way to get a binding is through bind, which has already checked every
   * argument for null; the parameter order mirrors the field order and must match the constructor
   * call at the end of bind.
   */
  private ViewInfoMenuOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ActiveConnectImageView, @NonNull TextView ActiveConnectTitleLabel,
      @NonNull ImageView AltitudeImageView, @NonNull TextView AltitudeTitleLabel,
      @NonNull ImageView MaxTimeImageView, @NonNull TextView MaxTimeTitleLabel,
      @NonNull ImageView MissionTypeImageView, @NonNull TextView MissionTypeTitleLabel,
      @NonNull ImageView NumberOfPassesImageView, @NonNull ImageView OffsetImageView,
      @NonNull TextView OffsetTitleLabel, @NonNull ImageView OverlapImageView,
      @NonNull TextView OverlapTitleLabel, @NonNull ImageView RotationImageView,
      @NonNull TextView RotationTitleLabel, @NonNull ImageView SafeHeightImageView,
      @NonNull ImageView SpeedImageView, @NonNull TextView SpeedTitleLabel,
      @NonNull TextView numberOfPassesTextView, @NonNull ImageView overlapRateImageView,
      @NonNull TextView overlapRateTitleLabel, @NonNull TextView safeHeightTextView,
      @NonNull ImageView surveyAltitudeImageView, @NonNull TextView surveyAltitudeTitleLabel) {
    this.rootView = rootView;
    this.ActiveConnectImageView = ActiveConnectImageView;
    this.ActiveConnectTitleLabel = ActiveConnectTitleLabel;
    this.AltitudeImageView = AltitudeImageView;
    this.AltitudeTitleLabel = AltitudeTitleLabel;
    this.MaxTimeImageView = MaxTimeImageView;
    this.MaxTimeTitleLabel = MaxTimeTitleLabel;
    this.MissionTypeImageView = MissionTypeImageView;
    this.MissionTypeTitleLabel = MissionTypeTitleLabel;
    this.NumberOfPassesImageView = NumberOfPassesImageView;
    this.OffsetImageView = OffsetImageView;
    this.OffsetTitleLabel = OffsetTitleLabel;
    this.OverlapImageView = OverlapImageView;
    this.OverlapTitleLabel = OverlapTitleLabel;
    this.RotationImageView = RotationImageView;
    this.RotationTitleLabel = RotationTitleLabel;
    this.SafeHeightImageView = SafeHeightImageView;
    this.SpeedImageView = SpeedImageView;
    this.SpeedTitleLabel = SpeedTitleLabel;
    this.numberOfPassesTextView = numberOfPassesTextView;
    this.overlapRateImageView = overlapRateImageView;
    this.overlapRateTitleLabel = overlapRateTitleLabel;
    this.safeHeightTextView = safeHeightTextView;
    this.surveyAltitudeImageView = surveyAltitudeImageView;
    this.surveyAltitudeTitleLabel = surveyAltitudeTitleLabel;
  }

  /**
   * Returns the root typed as LinearLayout rather than plain View, so callers can use LinearLayout
   * methods without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent: the root gets no layout parameters from a parent and stays
   * detached, so the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static ViewInfoMenuOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewInfoMenuOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so inflate returns the layout's own root rather
    // than the parent; parent is used only to build the root's layout parameters.
    View root = inflater.inflate(R.layout.view_info_menu_options, parent, false);
    // Attaching is done by hand after inflation so that root stays the layout's own view to hand
    // to bind; a true flag needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind can still throw here if the inflated layout lacks one of the expected IDs.
    return bind(root);
  }

  /**
   * Takes a view already inflated from this layout; it must be a LinearLayout, or the cast in the
   * constructor call throws ClassCastException after all lookups have succeeded.
   */
  @NonNull
  public static ViewInfoMenuOptionsBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // The labeled block works as a structured jump: any failed lookup breaks out, skipping the
    // return and landing on the throw with id still holding the ID that failed.
    missingId: {
      // id is assigned before each lookup so that, on failure, it names the missing view; for
      // example, if only AltitudeImageView is absent, the first two lookups succeed, the third
      // returns null, and the message names AltitudeImageView.
      id = R.id.ActiveConnectImageView;
      // findChildViewById searches beneath rootView and returns null instead of throwing when no
      // view has this ID; its generic result is cast to the local's declared type, so a view of
      // another type would throw ClassCastException here.
      ImageView ActiveConnectImageView = ViewBindings.findChildViewById(rootView, id);
      if (ActiveConnectImageView == null) {
        break missingId;
      }

      id = R.id.ActiveConnectTitleLabel;
      TextView ActiveConnectTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (ActiveConnectTitleLabel == null) {
        break missingId;
      }

      id = R.id.AltitudeImageView;
      ImageView AltitudeImageView = ViewBindings.findChildViewById(rootView, id);
      if (AltitudeImageView == null) {
        break missingId;
      }

      id = R.id.AltitudeTitleLabel;
      TextView AltitudeTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (AltitudeTitleLabel == null) {
        break missingId;
      }

      id = R.id.MaxTimeImageView;
      ImageView MaxTimeImageView = ViewBindings.findChildViewById(rootView, id);
      if (MaxTimeImageView == null) {
        break missingId;
      }

      id = R.id.MaxTimeTitleLabel;
      TextView MaxTimeTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (MaxTimeTitleLabel == null) {
        break missingId;
      }

      id = R.id.MissionTypeImageView;
      ImageView MissionTypeImageView = ViewBindings.findChildViewById(rootView, id);
      if (MissionTypeImageView == null) {
        break missingId;
      }

      id = R.id.MissionTypeTitleLabel;
      TextView MissionTypeTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (MissionTypeTitleLabel == null) {
        break missingId;
      }

      id = R.id.NumberOfPassesImageView;
      ImageView NumberOfPassesImageView = ViewBindings.findChildViewById(rootView, id);
      if (NumberOfPassesImageView == null) {
        break missingId;
      }

      id = R.id.OffsetImageView;
      ImageView OffsetImageView = ViewBindings.findChildViewById(rootView, id);
      if (OffsetImageView == null) {
        break missingId;
      }

      id = R.id.OffsetTitleLabel;
      TextView OffsetTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (OffsetTitleLabel == null) {
        break missingId;
      }

      id = R.id.OverlapImageView;
      ImageView OverlapImageView = ViewBindings.findChildViewById(rootView, id);
      if (OverlapImageView == null) {
        break missingId;
      }

      id = R.id.OverlapTitleLabel;
      TextView OverlapTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (OverlapTitleLabel == null) {
        break missingId;
      }

      id = R.id.RotationImageView;
      ImageView RotationImageView = ViewBindings.findChildViewById(rootView, id);
      if (RotationImageView == null) {
        break missingId;
      }

      id = R.id.RotationTitleLabel;
      TextView RotationTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (RotationTitleLabel == null) {
        break missingId;
      }

      id = R.id.SafeHeightImageView;
      ImageView SafeHeightImageView = ViewBindings.findChildViewById(rootView, id);
      if (SafeHeightImageView == null) {
        break missingId;
      }

      id = R.id.SpeedImageView;
      ImageView SpeedImageView = ViewBindings.findChildViewById(rootView, id);
      if (SpeedImageView == null) {
        break missingId;
      }

      id = R.id.SpeedTitleLabel;
      TextView SpeedTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (SpeedTitleLabel == null) {
        break missingId;
      }

      id = R.id.numberOfPassesTextView;
      TextView numberOfPassesTextView = ViewBindings.findChildViewById(rootView, id);
      if (numberOfPassesTextView == null) {
        break missingId;
      }

      id = R.id.overlapRateImageView;
      ImageView overlapRateImageView = ViewBindings.findChildViewById(rootView, id);
      if (overlapRateImageView == null) {
        break missingId;
      }

      id = R.id.overlapRateTitleLabel;
      TextView overlapRateTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (overlapRateTitleLabel == null) {
        break missingId;
      }

      id = R.id.safeHeightTextView;
      TextView safeHeightTextView = ViewBindings.findChildViewById(rootView, id);
      if (safeHeightTextView == null) {
        break missingId;
      }

      id = R.id.surveyAltitudeImageView;
      ImageView surveyAltitudeImageView = ViewBindings.findChildViewById(rootView, id);
      if (surveyAltitudeImageView == null) {
        break missingId;
      }

      id = R.id.surveyAltitudeTitleLabel;
      TextView surveyAltitudeTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (surveyAltitudeTitleLabel == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view; the cast of rootView to LinearLayout
      // is the only check on the root's own type.
      return new ViewInfoMenuOptionsBinding((LinearLayout) rootView, ActiveConnectImageView,
          ActiveConnectTitleLabel, AltitudeImageView, AltitudeTitleLabel, MaxTimeImageView,
          MaxTimeTitleLabel, MissionTypeImageView, MissionTypeTitleLabel, NumberOfPassesImageView,
          OffsetImageView, OffsetTitleLabel, OverlapImageView, OverlapTitleLabel, RotationImageView,
          RotationTitleLabel, SafeHeightImageView, SpeedImageView, SpeedTitleLabel,
          numberOfPassesTextView, overlapRateImageView, overlapRateTitleLabel, safeHeightTextView,
          surveyAltitudeImageView, surveyAltitudeTitleLabel);
    }
    // getResourceName turns the numeric ID into its package:type/entry string so the message shows
    // a readable name; it throws Resources.NotFoundException if these resources do not know the
    // ID.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, which callers see from bind and from
    // both inflate overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
