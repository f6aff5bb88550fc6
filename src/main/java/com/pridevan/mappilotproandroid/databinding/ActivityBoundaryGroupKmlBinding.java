/*
 * Binds the activity_boundary_group_kml screen: a back text view, a title view, a list view, five
 * alert-package overlay views and the root ConstraintLayout. Both inflate overloads create the
 * tree from the layout and hand it to bind. bind resolves the eight child ids one after another
 * and constructs the binding only when all are found, so each field is non-null once built. A
 * missing child ends the lookup at once with a NullPointerException naming that id.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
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

public final class ActivityBoundaryGroupKmlBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView KmlBoundaryGroupBackTextView;

  @NonNull
  public final TextView KmlBoundaryGroupTitleView;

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

  /**
   * Declared last, matching its place at the end of the lookup order in bind.
   */
  @NonNull
  public final ListView kmlBoundaryGroupListView;

  /**
   * Private; bind is the only path to an instance, and it passes views it has already confirmed
   * exist.
   */
  private ActivityBoundaryGroupKmlBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView KmlBoundaryGroupBackTextView, @NonNull TextView KmlBoundaryGroupTitleView,
      @NonNull MMEAlertDoNoShowMessageView alertDoNotShowMessage,
      @NonNull MMEAlertLoginView alertLoginView, @NonNull MMEAlertMessageView alertMessage,
      @NonNull MMEAlertTextInputView alertTextInputView,
      @NonNull GaussianBackground gaussianBackground,
      @NonNull ListView kmlBoundaryGroupListView) {
    this.rootView = rootView;
    this.KmlBoundaryGroupBackTextView = KmlBoundaryGroupBackTextView;
    this.KmlBoundaryGroupTitleView = KmlBoundaryGroupTitleView;
    this.alertDoNotShowMessage = alertDoNotShowMessage;
    this.alertLoginView = alertLoginView;
    this.alertMessage = alertMessage;
    this.alertTextInputView = alertTextInputView;
    this.gaussianBackground = gaussianBackground;
    this.kmlBoundaryGroupListView = kmlBoundaryGroupListView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBoundaryGroupKmlBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form supplies no parent and never attaches the result.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBoundaryGroupKmlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here. The explicit addView below attaches the
    // root, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_boundary_group_kml, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBoundaryGroupKmlBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block and reports the id it was looking for.
    int id;
    missingId: {
      // Each lookup sets id first, so on failure id names exactly the view that was absent and no
      // later ones are checked.
      id = R.id.KmlBoundaryGroupBackTextView;
      TextView KmlBoundaryGroupBackTextView = ViewBindings.findChildViewById(rootView, id);
      if (KmlBoundaryGroupBackTextView == null) {
        break missingId;
      }

      id = R.id.KmlBoundaryGroupTitleView;
      TextView KmlBoundaryGroupTitleView = ViewBindings.findChildViewById(rootView, id);
      if (KmlBoundaryGroupTitleView == null) {
        break missingId;
      }

      id = R.id.alertDoNotShowMessage;
      MMEAlertDoNoShowMessageView alertDoNotShowMessage = ViewBindings.findChildViewById(rootView,
          id);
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

      // The list view is checked after all the alert views and the background. A layout missing
      // both this list and alertMessage reports alertMessage, not the list.
      id = R.id.kmlBoundaryGroupListView;
      ListView kmlBoundaryGroupListView = ViewBindings.findChildViewById(rootView, id);
      if (kmlBoundaryGroupListView == null) {
        break missingId;
      }

      // The cast requires the root of the passed tree to be a ConstraintLayout; any other type
      // throws here even when every child was found.
      return new ActivityBoundaryGroupKmlBinding((ConstraintLayout) rootView,
          KmlBoundaryGroupBackTextView, KmlBoundaryGroupTitleView, alertDoNotShowMessage,
          alertLoginView, alertMessage, alertTextInputView, gaussianBackground,
          kmlBoundaryGroupListView);
    }
    // Reached only through a break, with id still holding the failed lookup; getResourceName makes
    // the message show a readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
