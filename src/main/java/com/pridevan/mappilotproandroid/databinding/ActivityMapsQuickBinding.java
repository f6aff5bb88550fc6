/*
 * Binds the activity_maps_quick layout to typed view references. inflate builds the view tree and
 * then calls bind. bind looks up each of the ten required children by ID and passes them, with the
 * ConstraintLayout root, to the private constructor. Every field is final and set once, so a
 * binding exists only when all ten views were found. If any ID is absent, bind throws instead of
 * returning a partial object.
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

public final class ActivityMapsQuickBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and reached only through getRoot, which the
   * ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView BackTextView;

  /**
   * The four alert views and gaussianBackground are looked up under the same R.id names in each
   * binding here, so each screen holds its own instances of them.
   */
  @NonNull
  public final MMEAlertDoNoShowMessageView alertDoNotShowMessage;

  @NonNull
  public final MMEAlertLoginView alertLoginView;

  @NonNull
  public final MMEAlertMessageView alertMessage;

  @NonNull
  public final MMEAlertTextInputView alertTextInputView;

  @NonNull
  public final TextView droneStatusTextView;

  @NonNull
  public final GaussianBackground gaussianBackground;

  @NonNull
  public final ListView quickMapsListView;

  @NonNull
  public final ProgressBar quickMapsLoadingSymbol;

  @NonNull
  public final TextView quickMapsTitleView;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor itself checks nothing.
   */
  private ActivityMapsQuickBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView BackTextView, @NonNull MMEAlertDoNoShowMessageView alertDoNotShowMessage,
      @NonNull MMEAlertLoginView alertLoginView, @NonNull MMEAlertMessageView alertMessage,
      @NonNull MMEAlertTextInputView alertTextInputView, @NonNull TextView droneStatusTextView,
      @NonNull GaussianBackground gaussianBackground, @NonNull ListView quickMapsListView,
      @NonNull ProgressBar quickMapsLoadingSymbol, @NonNull TextView quickMapsTitleView) {
    this.rootView = rootView;
    this.BackTextView = BackTextView;
    this.alertDoNotShowMessage = alertDoNotShowMessage;
    this.alertLoginView = alertLoginView;
    this.alertMessage = alertMessage;
    this.alertTextInputView = alertTextInputView;
    this.droneStatusTextView = droneStatusTextView;
    this.gaussianBackground = gaussianBackground;
    this.quickMapsListView = quickMapsListView;
    this.quickMapsLoadingSymbol = quickMapsLoadingSymbol;
    this.quickMapsTitleView = quickMapsTitleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object bind received, already cast to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static ActivityMapsQuickBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not
    // attached; the caller must add getRoot() somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapsQuickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params from it, while attaching is done by
    // hand below; parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_maps_quick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the add, so if a view is missing the root is already inside parent when
    // the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static ActivityMapsQuickBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's ID.
    int id;
    // Lookups run in the order below, so with two views absent only the first one checked is named
    // in the error.
    missingId: {
      id = R.id.BackTextView;
      // findChildViewById searches the children of rootView and their subtrees, not rootView
      // itself.
      TextView BackTextView = ViewBindings.findChildViewById(rootView, id);
      if (BackTextView == null) {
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

      id = R.id.droneStatusTextView;
      TextView droneStatusTextView = ViewBindings.findChildViewById(rootView, id);
      if (droneStatusTextView == null) {
        break missingId;
      }

      id = R.id.gaussianBackground;
      GaussianBackground gaussianBackground = ViewBindings.findChildViewById(rootView, id);
      if (gaussianBackground == null) {
        break missingId;
      }

      id = R.id.quickMapsListView;
      ListView quickMapsListView = ViewBindings.findChildViewById(rootView, id);
      if (quickMapsListView == null) {
        break missingId;
      }

      id = R.id.quickMapsLoadingSymbol;
      ProgressBar quickMapsLoadingSymbol = ViewBindings.findChildViewById(rootView, id);
      if (quickMapsLoadingSymbol == null) {
        break missingId;
      }

      id = R.id.quickMapsTitleView;
      TextView quickMapsTitleView = ViewBindings.findChildViewById(rootView, id);
      if (quickMapsTitleView == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null; the cast throws ClassCastException if
      // the layout root is not a ConstraintLayout.
      return new ActivityMapsQuickBinding((ConstraintLayout) rootView, BackTextView,
          alertDoNotShowMessage, alertLoginView, alertMessage, alertTextInputView,
          droneStatusTextView, gaussianBackground, quickMapsListView, quickMapsLoadingSymbol,
          quickMapsTitleView);
    }
    // Converts the numeric ID to its full resource name; for example, if quickMapsListView is
    // missing, the name ends in id/quickMapsListView, so the message names the view rather than a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException matches the @NonNull promise on every field; the caller gets no
    // binding at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
