/*
 * Wraps the inflated transfer-data screen layout in an object that holds typed references to its
 * root and ten child views, so callers reach them through fields instead of repeated lookups.
 * Callers either inflate the layout through one of the inflate overloads or pass an already
 * inflated root to bind. Both paths end in bind, which looks up every required child by id and
 * builds the instance only when all of them are found. The object holds no other state and never
 * changes after construction. A missing child aborts the whole bind with an exception naming the
 * first absent id.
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

public final class ActivityTransferDataBinding implements ViewBinding {
  /**
   * Root of the layout. bind casts the view it receives to ConstraintLayout, so a layout whose top
   * element is some other type fails with a ClassCastException rather than with the missing-view
   * error.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView BackTextView;

  @NonNull
  public final TextView DataTransferTitleView;

  /**
   * The four alert views and the blurred background are app-specific view classes, but they are
   * found by id just like the stock widgets, so the layout must give each of these ids a view of
   * the declared class.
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
  public final ListView dataTransferListView;

  @NonNull
  public final ProgressBar dataTransferLoadingSymbol;

  @NonNull
  public final TextView droneStatusTextView;

  @NonNull
  public final GaussianBackground gaussianBackground;

  /**
   * Private so that instances come only from bind, which has already shown that every argument is
   * non-null.
   */
  private ActivityTransferDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView BackTextView, @NonNull TextView DataTransferTitleView,
      @NonNull MMEAlertDoNoShowMessageView alertDoNotShowMessage,
      @NonNull MMEAlertLoginView alertLoginView, @NonNull MMEAlertMessageView alertMessage,
      @NonNull MMEAlertTextInputView alertTextInputView, @NonNull ListView dataTransferListView,
      @NonNull ProgressBar dataTransferLoadingSymbol, @NonNull TextView droneStatusTextView,
      @NonNull GaussianBackground gaussianBackground) {
    this.rootView = rootView;
    this.BackTextView = BackTextView;
    this.DataTransferTitleView = DataTransferTitleView;
    this.alertDoNotShowMessage = alertDoNotShowMessage;
    this.alertLoginView = alertLoginView;
    this.alertMessage = alertMessage;
    this.alertTextInputView = alertTextInputView;
    this.dataTransferListView = dataTransferListView;
    this.dataTransferLoadingSymbol = dataTransferLoadingSymbol;
    this.droneStatusTextView = droneStatusTextView;
    this.gaussianBackground = gaussianBackground;
  }

  /**
   * Returns the same view that bind received, narrowed to ConstraintLayout; this is the view to
   * place in a window or parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the layout attributes on the XML root have no
   * parent to be resolved against.
   */
  @NonNull
  public static ActivityTransferDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTransferDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the call returns the layout root itself, with
    // layout params built from parent when one is given, rather than returning the parent.
    // Attaching is then done by hand.
    View root = inflater.inflate(R.layout.activity_transfer_data, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the children in a fixed order (back label, title, four alerts, list, progress bar,
   * status text, background) and stops at the first absent one. The lookup searches the views
   * below rootView, so an id set on rootView itself does not count.
   */
  @NonNull
  public static ActivityTransferDataBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.BackTextView;
      TextView BackTextView = ViewBindings.findChildViewById(rootView, id);
      if (BackTextView == null) {
        break missingId;
      }

      id = R.id.DataTransferTitleView;
      TextView DataTransferTitleView = ViewBindings.findChildViewById(rootView, id);
      if (DataTransferTitleView == null) {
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

      id = R.id.dataTransferListView;
      ListView dataTransferListView = ViewBindings.findChildViewById(rootView, id);
      if (dataTransferListView == null) {
        break missingId;
      }

      id = R.id.dataTransferLoadingSymbol;
      ProgressBar dataTransferLoadingSymbol = ViewBindings.findChildViewById(rootView, id);
      if (dataTransferLoadingSymbol == null) {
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

      // Reached only when all ten lookups succeeded, so every constructor argument is non-null.
      return new ActivityTransferDataBinding((ConstraintLayout) rootView, BackTextView,
          DataTransferTitleView, alertDoNotShowMessage, alertLoginView, alertMessage,
          alertTextInputView, dataTransferListView, dataTransferLoadingSymbol, droneStatusTextView,
          gaussianBackground);
    }
    // Turns the numeric id left by the break into its resource name. If the first three children
    // exist but the login alert does not, id still holds R.id.alertLoginView, and the name has the
    // form "<app package>:id/alertLoginView".
    String missingId = rootView.getResources().getResourceName(id);
    // Uses a NullPointerException so that a layout lacking a required view fails here, at binding
    // time, instead of leaving a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
