/*
 * Gives typed, final access to the child views of the activity_main layout: alert and background
 * views plus image and text views, most of them in name-matched pairs. Both inflate overloads end
 * in bind, which is the only caller of the private constructor. bind looks up every required child
 * in a fixed order and either builds the binding in one step or throws, naming the first id it
 * could not find. The binding keeps no state beyond these references, which never change after
 * construction.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Set from the view handed to bind, after the cast there; getRoot returns it with the
   * ConstraintLayout type.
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

  /**
   * Image and text fields with the same prefix are looked up separately. A layout missing only one
   * half of a pair still fails bind, and the message names that half's id.
   */
  @NonNull
  public final ImageView dataTransferImageView;

  @NonNull
  public final TextView dataTransferTextView;

  @NonNull
  public final ImageView fileManagerImageView;

  @NonNull
  public final TextView fileManagerTextView;

  @NonNull
  public final GaussianBackground gaussianBackground;

  @NonNull
  public final ImageView imageView10;

  @NonNull
  public final ImageView missionPlansImageView;

  @NonNull
  public final TextView missionPlansTextView;

  @NonNull
  public final ImageView newMissionImageview;

  @NonNull
  public final TextView newMissionTextView;

  @NonNull
  public final ImageView quickMapImageView;

  @NonNull
  public final TextView quickMapTextView;

  @NonNull
  public final ImageView settingsImageView;

  @NonNull
  public final TextView settingsTextView;

  @NonNull
  public final ImageView tutorialImageView;

  /**
   * Private, so instances exist only after bind has checked all nineteen lookups. The argument
   * order must match the call at the end of bind: many parameters share a type, so a swapped pair
   * would still compile.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull MMEAlertDoNoShowMessageView alertDoNotShowMessage,
      @NonNull MMEAlertLoginView alertLoginView, @NonNull MMEAlertMessageView alertMessage,
      @NonNull MMEAlertTextInputView alertTextInputView, @NonNull ImageView dataTransferImageView,
      @NonNull TextView dataTransferTextView, @NonNull ImageView fileManagerImageView,
      @NonNull TextView fileManagerTextView, @NonNull GaussianBackground gaussianBackground,
      @NonNull ImageView imageView10, @NonNull ImageView missionPlansImageView,
      @NonNull TextView missionPlansTextView, @NonNull ImageView newMissionImageview,
      @NonNull TextView newMissionTextView, @NonNull ImageView quickMapImageView,
      @NonNull TextView quickMapTextView, @NonNull ImageView settingsImageView,
      @NonNull TextView settingsTextView, @NonNull ImageView tutorialImageView) {
    this.rootView = rootView;
    this.alertDoNotShowMessage = alertDoNotShowMessage;
    this.alertLoginView = alertLoginView;
    this.alertMessage = alertMessage;
    this.alertTextInputView = alertTextInputView;
    this.dataTransferImageView = dataTransferImageView;
    this.dataTransferTextView = dataTransferTextView;
    this.fileManagerImageView = fileManagerImageView;
    this.fileManagerTextView = fileManagerTextView;
    this.gaussianBackground = gaussianBackground;
    this.imageView10 = imageView10;
    this.missionPlansImageView = missionPlansImageView;
    this.missionPlansTextView = missionPlansTextView;
    this.newMissionImageview = newMissionImageview;
    this.newMissionTextView = newMissionTextView;
    this.quickMapImageView = quickMapImageView;
    this.quickMapTextView = quickMapTextView;
    this.settingsImageView = settingsImageView;
    this.settingsTextView = settingsTextView;
    this.tutorialImageView = tutorialImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Same object for the whole life of the binding: the root of the tree that bind searched.
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the root's layout_ attributes then get no
    // LayoutParams until the view is added to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater, because with attachToRoot true it would
    // return the parent and bind would search the parent's tree instead of the layout's root.
    // Passing parent still lets the inflater build LayoutParams for the root.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // Requires a non-null parent; a true flag with null throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Every failed lookup breaks out of this block to the throw below, with id holding the view
    // that was absent, so the constructor is never reached with a null.
    missingId: {
      id = R.id.alertDoNotShowMessage;
      // findChildViewById looks only below rootView, and its result is cast to the declared type
      // on assignment. A view with this id but a different class throws ClassCastException here,
      // not the missing-view exception.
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

      id = R.id.dataTransferImageView;
      ImageView dataTransferImageView = ViewBindings.findChildViewById(rootView, id);
      if (dataTransferImageView == null) {
        break missingId;
      }

      id = R.id.dataTransferTextView;
      TextView dataTransferTextView = ViewBindings.findChildViewById(rootView, id);
      if (dataTransferTextView == null) {
        break missingId;
      }

      id = R.id.fileManagerImageView;
      ImageView fileManagerImageView = ViewBindings.findChildViewById(rootView, id);
      if (fileManagerImageView == null) {
        break missingId;
      }

      id = R.id.fileManagerTextView;
      TextView fileManagerTextView = ViewBindings.findChildViewById(rootView, id);
      if (fileManagerTextView == null) {
        break missingId;
      }

      id = R.id.gaussianBackground;
      GaussianBackground gaussianBackground = ViewBindings.findChildViewById(rootView, id);
      if (gaussianBackground == null) {
        break missingId;
      }

      id = R.id.imageView10;
      ImageView imageView10 = ViewBindings.findChildViewById(rootView, id);
      if (imageView10 == null) {
        break missingId;
      }

      id = R.id.missionPlansImageView;
      ImageView missionPlansImageView = ViewBindings.findChildViewById(rootView, id);
      if (missionPlansImageView == null) {
        break missingId;
      }

      id = R.id.missionPlansTextView;
      TextView missionPlansTextView = ViewBindings.findChildViewById(rootView, id);
      if (missionPlansTextView == null) {
        break missingId;
      }

      id = R.id.newMissionImageview;
      ImageView newMissionImageview = ViewBindings.findChildViewById(rootView, id);
      if (newMissionImageview == null) {
        break missingId;
      }

      id = R.id.newMissionTextView;
      TextView newMissionTextView = ViewBindings.findChildViewById(rootView, id);
      if (newMissionTextView == null) {
        break missingId;
      }

      id = R.id.quickMapImageView;
      ImageView quickMapImageView = ViewBindings.findChildViewById(rootView, id);
      if (quickMapImageView == null) {
        break missingId;
      }

      id = R.id.quickMapTextView;
      TextView quickMapTextView = ViewBindings.findChildViewById(rootView, id);
      if (quickMapTextView == null) {
        break missingId;
      }

      id = R.id.settingsImageView;
      ImageView settingsImageView = ViewBindings.findChildViewById(rootView, id);
      if (settingsImageView == null) {
        break missingId;
      }

      id = R.id.settingsTextView;
      TextView settingsTextView = ViewBindings.findChildViewById(rootView, id);
      if (settingsTextView == null) {
        break missingId;
      }

      // Checked last, so its id is reported only when all eighteen earlier lookups found their
      // views.
      id = R.id.tutorialImageView;
      ImageView tutorialImageView = ViewBindings.findChildViewById(rootView, id);
      if (tutorialImageView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout; because it comes
      // after the lookups, a missing child is reported first.
      return new ActivityMainBinding((ConstraintLayout) rootView, alertDoNotShowMessage,
          alertLoginView, alertMessage, alertTextInputView, dataTransferImageView,
          dataTransferTextView, fileManagerImageView, fileManagerTextView, gaussianBackground,
          imageView10, missionPlansImageView, missionPlansTextView, newMissionImageview,
          newMissionTextView, quickMapImageView, quickMapTextView, settingsImageView,
          settingsTextView, tutorialImageView);
    }
    // getResourceName turns id into package:type/entry form. For example, if dataTransferTextView
    // and settingsTextView are both absent, only the first is named, ending in
    // :id/dataTransferTextView, because the lookup for settingsTextView is never reached.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
