/*
 * Binds the activity_mission_transfer_data layout to typed references for its title, back and
 * upload text views, a list, the alert views and gaussianBackground. The flow runs from inflate
 * through bind to the private constructor. bind checks each of the nine required children in turn
 * and aborts on the first one not found. Because every field is final and checked before
 * construction, code holding a binding can use any field without null checks.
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

public final class ActivityMissionTransferDataBinding implements ViewBinding {
  /**
   * Top-level view of the layout; kept private and returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView BackTextView;

  @NonNull
  public final TextView DataTransferMissionTitleView;

  @NonNull
  public final TextView UploadTextView;

  @NonNull
  public final MMEAlertDoNoShowMessageView alertDoNotShowMessage;

  @NonNull
  public final MMEAlertLoginView alertLoginView;

  @NonNull
  public final MMEAlertMessageView alertMessage;

  @NonNull
  public final MMEAlertTextInputView alertTextInputView;

  @NonNull
  public final ListView dataTransferMissionListView;

  @NonNull
  public final GaussianBackground gaussianBackground;

  /**
   * Private constructor; bind is its only caller and has already rejected any null view, so the
   * fields are simply copied in.
   */
  private ActivityMissionTransferDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView BackTextView, @NonNull TextView DataTransferMissionTitleView,
      @NonNull TextView UploadTextView,
      @NonNull MMEAlertDoNoShowMessageView alertDoNotShowMessage,
      @NonNull MMEAlertLoginView alertLoginView, @NonNull MMEAlertMessageView alertMessage,
      @NonNull MMEAlertTextInputView alertTextInputView, @NonNull ListView dataTransferMissionListView,
      @NonNull GaussianBackground gaussianBackground) {
    this.rootView = rootView;
    this.BackTextView = BackTextView;
    this.DataTransferMissionTitleView = DataTransferMissionTitleView;
    this.UploadTextView = UploadTextView;
    this.alertDoNotShowMessage = alertDoNotShowMessage;
    this.alertLoginView = alertLoginView;
    this.alertMessage = alertMessage;
    this.alertTextInputView = alertTextInputView;
    this.dataTransferMissionListView = dataTransferMissionListView;
    this.gaussianBackground = gaussianBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root exactly as bound; it is the view to place on screen.
    return rootView;
  }

  @NonNull
  public static ActivityMissionTransferDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the root is not attached and has no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMissionTransferDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, supplies layout params but is not attached by the inflater; attaching
    // happens in the next step, and it needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_mission_transfer_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups start only after the optional add, so a bind failure leaves the root already in
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityMissionTransferDataBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      // Checks run in the order written; if BackTextView and UploadTextView are both missing, only
      // BackTextView is reported.
      id = R.id.BackTextView;
      // ViewBindings.findChildViewById walks the children of rootView, so the root's own ID is
      // never matched.
      TextView BackTextView = ViewBindings.findChildViewById(rootView, id);
      if (BackTextView == null) {
        break missingId;
      }

      id = R.id.DataTransferMissionTitleView;
      TextView DataTransferMissionTitleView = ViewBindings.findChildViewById(rootView, id);
      if (DataTransferMissionTitleView == null) {
        break missingId;
      }

      id = R.id.UploadTextView;
      TextView UploadTextView = ViewBindings.findChildViewById(rootView, id);
      if (UploadTextView == null) {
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

      id = R.id.dataTransferMissionListView;
      ListView dataTransferMissionListView = ViewBindings.findChildViewById(rootView, id);
      if (dataTransferMissionListView == null) {
        break missingId;
      }

      id = R.id.gaussianBackground;
      GaussianBackground gaussianBackground = ViewBindings.findChildViewById(rootView, id);
      if (gaussianBackground == null) {
        break missingId;
      }

      // Only reached when all nine views are non-null; the cast requires the layout root to be a
      // ConstraintLayout.
      return new ActivityMissionTransferDataBinding((ConstraintLayout) rootView, BackTextView,
          DataTransferMissionTitleView, UploadTextView, alertDoNotShowMessage, alertLoginView,
          alertMessage, alertTextInputView, dataTransferMissionListView, gaussianBackground);
    }
    // Maps the numeric ID held in id to a readable resource name; for a missing
    // dataTransferMissionListView the name ends in id/dataTransferMissionListView.
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown NullPointerException carries that name, and no binding object is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
