/*
 * Binds the activity_logs_flight layout: a ConstraintLayout root holding four TextViews, four
 * alert views, a GaussianBackground and a ListView. inflate builds the tree and passes it to bind.
 * bind resolves each of the ten children under the root in declaration order and only then calls
 * the private constructor, so any returned binding has every field set. It has the same shape as
 * the file manager binding, but with its own layout and IDs.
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

/**
 * Fields are final and set once, so a binding stays tied to one inflated tree. Inflating again
 * yields a new binding rather than updating this one.
 */
public final class ActivityLogsFlightBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView BackTextView;

  @NonNull
  public final TextView LogFilesTitleView;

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
  public final GaussianBackground gaussianBackground;

  @NonNull
  public final ListView logFilesListView;

  @NonNull
  public final TextView openTextView;

  /**
   * Takes the ten children in the same order that bind finds them and stores them unchanged.
   */
  private ActivityLogsFlightBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView BackTextView, @NonNull TextView LogFilesTitleView,
      @NonNull TextView SyncTextView, @NonNull MMEAlertDoNoShowMessageView alertDoNotShowMessage,
      @NonNull MMEAlertLoginView alertLoginView, @NonNull MMEAlertMessageView alertMessage,
      @NonNull MMEAlertTextInputView alertTextInputView,
      @NonNull GaussianBackground gaussianBackground, @NonNull ListView logFilesListView,
      @NonNull TextView openTextView) {
    this.rootView = rootView;
    this.BackTextView = BackTextView;
    this.LogFilesTitleView = LogFilesTitleView;
    this.SyncTextView = SyncTextView;
    this.alertDoNotShowMessage = alertDoNotShowMessage;
    this.alertLoginView = alertLoginView;
    this.alertMessage = alertMessage;
    this.alertTextInputView = alertTextInputView;
    this.gaussianBackground = gaussianBackground;
    this.logFilesListView = logFilesListView;
    this.openTextView = openTextView;
  }

  /**
   * Gives back the root that bind cast to ConstraintLayout, which a caller attaches to a parent or
   * sets as content.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogsFlightBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so nothing is attached and the root has no parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogsFlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that root is this layout's own root view, which bind needs; with
    // true, inflate would return the parent instead.
    View root = inflater.inflate(R.layout.activity_logs_flight, parent, false);
    // parent must be non-null here, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogsFlightBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; on failure, id holds the missing one.
    int id;
    // A failed lookup breaks out with id set to the view that was not found. For example, a layout
    // lacking openTextView passes nine lookups and then reports R.id.openTextView.
    missingId: {
      id = R.id.BackTextView;
      TextView BackTextView = ViewBindings.findChildViewById(rootView, id);
      if (BackTextView == null) {
        break missingId;
      }

      id = R.id.LogFilesTitleView;
      TextView LogFilesTitleView = ViewBindings.findChildViewById(rootView, id);
      if (LogFilesTitleView == null) {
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

      id = R.id.gaussianBackground;
      GaussianBackground gaussianBackground = ViewBindings.findChildViewById(rootView, id);
      if (gaussianBackground == null) {
        break missingId;
      }

      id = R.id.logFilesListView;
      ListView logFilesListView = ViewBindings.findChildViewById(rootView, id);
      if (logFilesListView == null) {
        break missingId;
      }

      id = R.id.openTextView;
      TextView openTextView = ViewBindings.findChildViewById(rootView, id);
      if (openTextView == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the cast throws if the root is some other kind
      // of view.
      return new ActivityLogsFlightBinding((ConstraintLayout) rootView, BackTextView,
          LogFilesTitleView, SyncTextView, alertDoNotShowMessage, alertLoginView, alertMessage,
          alertTextInputView, gaussianBackground, logFilesListView, openTextView);
    }
    // Converts the numeric ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
