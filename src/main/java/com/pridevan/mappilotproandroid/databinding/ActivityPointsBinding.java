/*
 * Binds the activity_points layout to typed view references. The screen has a list, a progress
 * circle with its description text, title and back text views, and the shared alert views. inflate
 * produces the tree and passes its root to bind. bind resolves ten required children one by one
 * before calling the private constructor. A binding is returned only when every child exists, so
 * its public fields are never null. The first ID not found stops binding with a
 * NullPointerException naming that ID.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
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

public final class ActivityPointsBinding implements ViewBinding {
  /**
   * Root of the activity_points tree, reached through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView BackTextView;

  @NonNull
  public final TextView ProcessingPointsTitleView;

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
  public final ListView pointsActivityListView;

  /**
   * Progress indicator paired with pointsProgressDescriptionText below; both are plain bound views
   * with no logic here.
   */
  @NonNull
  public final ProgressBar pointsProgressCircle;

  @NonNull
  public final TextView pointsProgressDescriptionText;

  /**
   * Stores the ten views and the root unchanged; bind guarantees none is null before calling.
   */
  private ActivityPointsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView BackTextView,
      @NonNull TextView ProcessingPointsTitleView,
      @NonNull MMEAlertDoNoShowMessageView alertDoNotShowMessage,
      @NonNull MMEAlertLoginView alertLoginView, @NonNull MMEAlertMessageView alertMessage,
      @NonNull MMEAlertTextInputView alertTextInputView,
      @NonNull GaussianBackground gaussianBackground, @NonNull ListView pointsActivityListView,
      @NonNull ProgressBar pointsProgressCircle,
      @NonNull TextView pointsProgressDescriptionText) {
    this.rootView = rootView;
    this.BackTextView = BackTextView;
    this.ProcessingPointsTitleView = ProcessingPointsTitleView;
    this.alertDoNotShowMessage = alertDoNotShowMessage;
    this.alertLoginView = alertLoginView;
    this.alertMessage = alertMessage;
    this.alertTextInputView = alertTextInputView;
    this.gaussianBackground = gaussianBackground;
    this.pointsActivityListView = pointsActivityListView;
    this.pointsProgressCircle = pointsProgressCircle;
    this.pointsProgressDescriptionText = pointsProgressDescriptionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout that bind received.
    return rootView;
  }

  @NonNull
  public static ActivityPointsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: the root is returned unattached, and the caller must place
    // getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPointsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the add below is explicit; the parent is still used to
    // build layout params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_points, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The add happens before bind, so a missing view is reported after the root is already in
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityPointsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      // Order matters only for error reporting: the first missing ID in this sequence is the one
      // named.
      id = R.id.BackTextView;
      // Searches the descendants of rootView for this ID; the root itself is not checked.
      TextView BackTextView = ViewBindings.findChildViewById(rootView, id);
      if (BackTextView == null) {
        break missingId;
      }

      id = R.id.ProcessingPointsTitleView;
      TextView ProcessingPointsTitleView = ViewBindings.findChildViewById(rootView, id);
      if (ProcessingPointsTitleView == null) {
        break missingId;
      }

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

      id = R.id.pointsActivityListView;
      ListView pointsActivityListView = ViewBindings.findChildViewById(rootView, id);
      if (pointsActivityListView == null) {
        break missingId;
      }

      id = R.id.pointsProgressCircle;
      ProgressBar pointsProgressCircle = ViewBindings.findChildViewById(rootView, id);
      if (pointsProgressCircle == null) {
        break missingId;
      }

      id = R.id.pointsProgressDescriptionText;
      TextView pointsProgressDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (pointsProgressDescriptionText == null) {
        break missingId;
      }

      // All ten lookups succeeded; the cast throws ClassCastException if the layout root is some
      // other type.
      return new ActivityPointsBinding((ConstraintLayout) rootView, BackTextView,
          ProcessingPointsTitleView, alertDoNotShowMessage, alertLoginView, alertMessage,
          alertTextInputView, gaussianBackground, pointsActivityListView, pointsProgressCircle,
          pointsProgressDescriptionText);
    }
    // For example, with pointsProgressCircle absent, id still holds R.id.pointsProgressCircle, and
    // the name ends in id/pointsProgressCircle.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here keeps the @NonNull promise on every field, because no instance is ever built
    // with a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
