/*
 * Holds typed references to the views of the activity_data_process layout: a ConstraintLayout
 * root, four alert views, a GaussianBackground, an ImageView, a Button, a ProgressBar and four
 * TextViews. Either inflate overload builds the view tree and then calls bind. bind finds every
 * required child under the root and only then runs the private constructor, so an instance never
 * exists with a missing view. getRoot hands back the root so a caller can place the whole tree on
 * screen.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;
import com.pridevan.mappilotproandroid.activities.alerts.GaussianBackground;
import com.pridevan.mappilotproandroid.activities.alerts.MMEAlertDoNoShowMessageView;
import com.pridevan.mappilotproandroid.activities.alerts.MMEAlertLoginView;
import com.pridevan.mappilotproandroid.activities.alerts.MMEAlertMessageView;
import com.pridevan.mappilotproandroid.activities.alerts.MMEAlertTextInputView;

/**
 * Every public field is final and is assigned once in the constructor, so after bind returns, each
 * reference stays fixed to the same child view for the life of the binding.
 */
public final class ActivityDataProcessBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is typed as ConstraintLayout because bind
   * casts the root view to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MMEAlertDoNoShowMessageView alertDoNotShowMessage;

  @NonNull
  public final MMEAlertLoginView alertLoginView;

  @NonNull
  public final MMEAlertMessageView alertMessage;

  @NonNull
  public final MMEAlertTextInputView alertTextInputView;

  @NonNull
  public final GaussianBackground gaussianBackground;

  @NonNull
  public final ImageView mmeLogoSplash;

  @NonNull
  public final Button processCancelButton;

  @NonNull
  public final ProgressBar processProgressBarr;

  @NonNull
  public final TextView processingMissionDataDescriptionTextView;

  @NonNull
  public final TextView processingMissionDataProgressTextView;

  @NonNull
  public final TextView processingMissionDateTextView;

  @NonNull
  public final TextView processingMissionTitleView;

  /**
   * Only bind calls this, and only after all twelve lookups have succeeded; it stores the
   * references without checking them again.
   */
  private ActivityDataProcessBinding(@NonNull ConstraintLayout rootView,
      @NonNull MMEAlertDoNoShowMessageView alertDoNotShowMessage,
      @NonNull MMEAlertLoginView alertLoginView, @NonNull MMEAlertMessageView alertMessage,
      @NonNull MMEAlertTextInputView alertTextInputView,
      @NonNull GaussianBackground gaussianBackground, @NonNull ImageView mmeLogoSplash,
      @NonNull Button processCancelButton, @NonNull ProgressBar processProgressBarr,
      @NonNull TextView processingMissionDataDescriptionTextView,
      @NonNull TextView processingMissionDataProgressTextView,
      @NonNull TextView processingMissionDateTextView,
      @NonNull TextView processingMissionTitleView) {
    this.rootView = rootView;
    this.alertDoNotShowMessage = alertDoNotShowMessage;
    this.alertLoginView = alertLoginView;
    this.alertMessage = alertMessage;
    this.alertTextInputView = alertTextInputView;
    this.gaussianBackground = gaussianBackground;
    this.mmeLogoSplash = mmeLogoSplash;
    this.processCancelButton = processCancelButton;
    this.processProgressBarr = processProgressBarr;
    this.processingMissionDataDescriptionTextView = processingMissionDataDescriptionTextView;
    this.processingMissionDataProgressTextView = processingMissionDataProgressTextView;
    this.processingMissionDateTextView = processingMissionDateTextView;
    this.processingMissionTitleView = processingMissionTitleView;
  }

  /**
   * Returns the same ConstraintLayout that was passed to bind, so the caller gets the top of the
   * tree the fields point into.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params from a parent and
   * the caller has to place it, for example through getRoot.
   */
  @NonNull
  public static ActivityDataProcessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDataProcessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build layout params for the root
    // from the parent without adding it. Attaching is left to the next step, so the same bind call
    // runs in either case.
    View root = inflater.inflate(R.layout.activity_data_process, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a view inflated from this layout some other way. The search goes through the
   * children of rootView, so the root's own ID is not checked.
   */
  @NonNull
  public static ActivityDataProcessBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; on failure, id holds the missing one.
    int id;
    // A failed lookup breaks out of this block, skipping the return and falling through to the
    // throw below. The checks run in declaration order, so only the first missing view is
    // reported: if alertDoNotShowMessage is found but alertLoginView is not, id equals
    // R.id.alertLoginView when the throw runs.
    missingId: {
      id = R.id.alertDoNotShowMessage;
      MMEAlertDoNoShowMessageView alertDoNotShowMessage = ViewBindings.findChildViewById(rootView, id);
      if (alertDoNotShowMessage == null) {
        break missingId;
      }

      id = R.id.alertLoginView;
      MMEAlertLoginView alertLoginView = ViewBindings.findChildViewById(rootView, id);
      if (alertLoginView == null) {
        break missingId;
      }

      id = R.id.alertMessage;
      MMEAlertMessageView alertMessage = ViewBindings.findChildViewById(rootView, id);
      if (alertMessage == null) {
        break missingId;
      }

      id = R.id.alertTextInputView;
      MMEAlertTextInputView alertTextInputView = ViewBindings.findChildViewById(rootView, id);
      if (alertTextInputView == null) {
        break missingId;
      }

      id = R.id.gaussianBackground;
      GaussianBackground gaussianBackground = ViewBindings.findChildViewById(rootView, id);
      if (gaussianBackground == null) {
        break missingId;
      }

      id = R.id.mmeLogoSplash;
      ImageView mmeLogoSplash = ViewBindings.findChildViewById(rootView, id);
      if (mmeLogoSplash == null) {
        break missingId;
      }

      id = R.id.processCancelButton;
      Button processCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (processCancelButton == null) {
        break missingId;
      }

      id = R.id.processProgressBarr;
      ProgressBar processProgressBarr = ViewBindings.findChildViewById(rootView, id);
      if (processProgressBarr == null) {
        break missingId;
      }

      id = R.id.processingMissionDataDescriptionTextView;
      TextView processingMissionDataDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (processingMissionDataDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.processingMissionDataProgressTextView;
      TextView processingMissionDataProgressTextView = ViewBindings.findChildViewById(rootView, id);
      if (processingMissionDataProgressTextView == null) {
        break missingId;
      }

      id = R.id.processingMissionDateTextView;
      TextView processingMissionDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (processingMissionDateTextView == null) {
        break missingId;
      }

      id = R.id.processingMissionTitleView;
      TextView processingMissionTitleView = ViewBindings.findChildViewById(rootView, id);
      if (processingMissionTitleView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, and it runs only
      // after every child has been found.
      return new ActivityDataProcessBinding((ConstraintLayout) rootView, alertDoNotShowMessage,
          alertLoginView, alertMessage, alertTextInputView, gaussianBackground, mmeLogoSplash,
          processCancelButton, processProgressBarr, processingMissionDataDescriptionTextView,
          processingMissionDataProgressTextView, processingMissionDateTextView,
          processingMissionTitleView);
    }
    // getResourceName turns the numeric ID into a package:type/entry name, for example one ending
    // in id/alertLoginView, so the message names the view instead of giving a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view raises NullPointerException carrying that name instead of returning null, so
    // callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
