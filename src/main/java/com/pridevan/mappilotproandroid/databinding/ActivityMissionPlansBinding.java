/*
 * Binds the activity_mission_plans layout to typed view references for a screen with a list and
 * several text views. inflate creates the tree from the layout resource and then calls bind. bind
 * finds ten required children by ID in a fixed order and builds the binding through the private
 * constructor. Fields are final and non-null once construction succeeds. A missing child ends
 * binding with an exception that carries that child's resource name.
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

public final class ActivityMissionPlansBinding implements ViewBinding {
  /**
   * Root view of the layout, exposed only through getRoot.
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
  public final TextView missionPlanImportTextView;

  @NonNull
  public final TextView missionPlansDoneTextView;

  @NonNull
  public final ListView missionPlansList;

  @NonNull
  public final TextView missionPlansSyncTextView;

  /**
   * Named textView9 in the layout and bound like the other views, with no extra handling here.
   */
  @NonNull
  public final TextView textView9;

  /**
   * Only bind calls this, after confirming that each of the ten children exists; arguments are
   * stored as given.
   */
  private ActivityMissionPlansBinding(@NonNull ConstraintLayout rootView,
      @NonNull MMEAlertDoNoShowMessageView alertDoNotShowMessage,
      @NonNull MMEAlertLoginView alertLoginView, @NonNull MMEAlertMessageView alertMessage,
      @NonNull MMEAlertTextInputView alertTextInputView,
      @NonNull GaussianBackground gaussianBackground,
      @NonNull TextView missionPlanImportTextView, @NonNull TextView missionPlansDoneTextView,
      @NonNull ListView missionPlansList, @NonNull TextView missionPlansSyncTextView,
      @NonNull TextView textView9) {
    this.rootView = rootView;
    this.alertDoNotShowMessage = alertDoNotShowMessage;
    this.alertLoginView = alertLoginView;
    this.alertMessage = alertMessage;
    this.alertTextInputView = alertTextInputView;
    this.gaussianBackground = gaussianBackground;
    this.missionPlanImportTextView = missionPlanImportTextView;
    this.missionPlansDoneTextView = missionPlansDoneTextView;
    this.missionPlansList = missionPlansList;
    this.missionPlansSyncTextView = missionPlansSyncTextView;
    this.textView9 = textView9;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Same instance as the view given to bind, typed as ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static ActivityMissionPlansBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root is detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMissionPlansBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The last argument is false even when attaching: the inflater only borrows parent for layout
    // params, and the add happens just below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_mission_plans, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Any failure in bind happens after the root has been added to parent when attachToParent is
    // true.
    return bind(root);
  }

  @NonNull
  public static ActivityMissionPlansBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's ID.
    int id;
    // Each check assigns id before the lookup, so after a break id names exactly the view that was
    // not found.
    missingId: {
      id = R.id.alertDoNotShowMessage;
      // The search covers the descendants of rootView; a view with this ID elsewhere in the window
      // is not seen.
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

      id = R.id.missionPlanImportTextView;
      TextView missionPlanImportTextView = ViewBindings.findChildViewById(rootView, id);
      if (missionPlanImportTextView == null) {
        break missingId;
      }

      id = R.id.missionPlansDoneTextView;
      TextView missionPlansDoneTextView = ViewBindings.findChildViewById(rootView, id);
      if (missionPlansDoneTextView == null) {
        break missingId;
      }

      id = R.id.missionPlansList;
      ListView missionPlansList = ViewBindings.findChildViewById(rootView, id);
      if (missionPlansList == null) {
        break missingId;
      }

      id = R.id.missionPlansSyncTextView;
      TextView missionPlansSyncTextView = ViewBindings.findChildViewById(rootView, id);
      if (missionPlansSyncTextView == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the cast assumes the layout's top element is a
      // ConstraintLayout and throws ClassCastException if not.
      return new ActivityMissionPlansBinding((ConstraintLayout) rootView, alertDoNotShowMessage,
          alertLoginView, alertMessage, alertTextInputView, gaussianBackground,
          missionPlanImportTextView, missionPlansDoneTextView, missionPlansList,
          missionPlansSyncTextView, textView9);
    }
    // getResourceName yields the full name, so if missionPlansList is absent, the message ends in
    // id/missionPlansList.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type follows the @NonNull fields: an absent required view is reported as a
    // null, and no partial binding escapes.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
