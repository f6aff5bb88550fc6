/*
 * Binds the activity_file_manager layout, whose ConstraintLayout root holds four TextViews, four
 * alert views, a ListView and a GaussianBackground. The two inflate overloads create the tree and
 * pass it to bind. bind looks up the ten children in a fixed order and builds the instance only
 * when none is missing; otherwise it throws, naming the first missing ID. The result exposes each
 * child as a final public field and the root through getRoot.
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

public final class ActivityFileManagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The capitalised field names match the R.id entries that bind looks up, so renaming a field
   * without renaming the layout ID would break that pairing.
   */
  @NonNull
  public final TextView BackTextView;

  @NonNull
  public final TextView BoundaryGroupTitleView;

  @NonNull
  public final TextView SyncTextView;

  @NonNull
  public final MMEAlertDoNoShowMessageView alertDoNotShowMessage;

  @NonNull
  public final MMEAlertLoginView alertLoginView;

  @NonNull
  public final MMEAlertMessageView alertMessage;

  @NonNull
  public final MMEAlertTextInputView alertTextInputView;

  @NonNull
  public final ListView fileManagerListView;

  @NonNull
  public final GaussianBackground gaussianBackground;

  @NonNull
  public final TextView importTextView;

  /**
   * Private, so bind is the only way to get an instance, and every field is filled before anyone
   * can use it.
   */
  private ActivityFileManagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView BackTextView, @NonNull TextView BoundaryGroupTitleView,
      @NonNull TextView SyncTextView, @NonNull MMEAlertDoNoShowMessageView alertDoNotShowMessage,
      @NonNull MMEAlertLoginView alertLoginView, @NonNull MMEAlertMessageView alertMessage,
      @NonNull MMEAlertTextInputView alertTextInputView, @NonNull ListView fileManagerListView,
      @NonNull GaussianBackground gaussianBackground, @NonNull TextView importTextView) {
    this.rootView = rootView;
    this.BackTextView = BackTextView;
    this.BoundaryGroupTitleView = BoundaryGroupTitleView;
    this.SyncTextView = SyncTextView;
    this.alertDoNotShowMessage = alertDoNotShowMessage;
    this.alertLoginView = alertLoginView;
    this.alertMessage = alertMessage;
    this.alertTextInputView = alertTextInputView;
    this.fileManagerListView = fileManagerListView;
    this.gaussianBackground = gaussianBackground;
    this.importTextView = importTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFileManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand that passes a null parent and false, which leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFileManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params suited to that
    // parent. The attach is done separately so that bind always receives the layout's own root;
    // with attachToRoot true, inflate would return the parent instead.
    View root = inflater.inflate(R.layout.activity_file_manager, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFileManagerBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; on failure, id holds the missing one.
    int id;
    // The ten lookups run in field order, and the first null breaks to the throw with id still
    // holding that lookup's ID. For example, if only fileManagerListView is absent, the seven
    // lookups before it succeed and the message names fileManagerListView.
    missingId: {
      id = R.id.BackTextView;
      TextView BackTextView = ViewBindings.findChildViewById(rootView, id);
      if (BackTextView == null) {
        break missingId;
      }

      id = R.id.BoundaryGroupTitleView;
      TextView BoundaryGroupTitleView = ViewBindings.findChildViewById(rootView, id);
      if (BoundaryGroupTitleView == null) {
        break missingId;
      }

      id = R.id.SyncTextView;
      TextView SyncTextView = ViewBindings.findChildViewById(rootView, id);
      if (SyncTextView == null) {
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

      id = R.id.fileManagerListView;
      ListView fileManagerListView = ViewBindings.findChildViewById(rootView, id);
      if (fileManagerListView == null) {
        break missingId;
      }

      id = R.id.gaussianBackground;
      GaussianBackground gaussianBackground = ViewBindings.findChildViewById(rootView, id);
      if (gaussianBackground == null) {
        break missingId;
      }

      id = R.id.importTextView;
      TextView importTextView = ViewBindings.findChildViewById(rootView, id);
      if (importTextView == null) {
        break missingId;
      }

      // Runs only when every lookup has found a view; the cast fails with ClassCastException if
      // the root is not a ConstraintLayout.
      return new ActivityFileManagerBinding((ConstraintLayout) rootView, BackTextView,
          BoundaryGroupTitleView, SyncTextView, alertDoNotShowMessage, alertLoginView, alertMessage,
          alertTextInputView, fileManagerListView, gaussianBackground, importTextView);
    }
    // The resource name, in package:type/entry form, makes the failure readable instead of showing
    // a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here makes a missing view fail at binding time, not later when a field is first
    // used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
