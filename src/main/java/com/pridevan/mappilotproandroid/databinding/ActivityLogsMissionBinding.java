/*
 * Gives typed, final access to the child views of the activity_logs_mission layout, so callers
 * avoid repeated id lookups and casts. Both inflate overloads end in bind, and bind is the only
 * caller of the private constructor. bind looks up each required child in a fixed order and either
 * builds the binding in one step or throws, naming the first id it could not find. Nothing is
 * reassigned after construction: the fields and getRoot hand back references captured at bind
 * time.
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

public final class ActivityLogsMissionBinding implements ViewBinding {
  /**
   * The view passed to bind, narrowed by the cast there, so getRoot can return it as
   * ConstraintLayout rather than plain View.
   */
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
   * Private, so every instance comes from bind after all ten lookups have returned non-null views;
   * it only stores references.
   */
  private ActivityLogsMissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView BackTextView, @NonNull TextView LogFilesTitleView,
      @NonNull TextView SyncTextView, @NonNull MMEAlertDoNoShowMessageView alertDoNotShowMessage,
      @NonNull MMEAlertLoginView alertLoginView, @NonNull MMEAlertMessageView alertMessage,
      @NonNull MMEAlertTextInputView alertTextInputView, @NonNull GaussianBackground gaussianBackground,
      @NonNull ListView logFilesListView, @NonNull TextView openTextView) {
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

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogsMissionBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no ViewGroup to build LayoutParams from, so the root's
    // layout_ attributes have no effect until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogsMissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because with true, inflate returns the parent instead of
    // the layout's root, and bind would search the wrong tree. Passing parent still lets the
    // inflater give the root matching LayoutParams.
    View root = inflater.inflate(R.layout.activity_logs_mission, parent, false);
    // A true flag with a null parent throws NullPointerException from addView, so attaching
    // requires a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogsMissionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Any failed lookup breaks out of this block to the throw below and skips the constructor,
    // leaving id set to the view that was missing.
    missingId: {
      id = R.id.BackTextView;
      // findChildViewById searches only below rootView, and its generic result is cast to TextView
      // on assignment. A view with this id but another type therefore throws ClassCastException
      // instead of reaching the null check.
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

      // Runs only when every lookup succeeded; the cast throws ClassCastException if the root is
      // not a ConstraintLayout.
      return new ActivityLogsMissionBinding((ConstraintLayout) rootView, BackTextView,
          LogFilesTitleView, SyncTextView, alertDoNotShowMessage, alertLoginView, alertMessage,
          alertTextInputView, gaussianBackground, logFilesListView, openTextView);
    }
    // Only the first gap is reported. If SyncTextView and openTextView are both absent,
    // SyncTextView is checked earlier, so the message names its package:id/SyncTextView entry and
    // openTextView is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
