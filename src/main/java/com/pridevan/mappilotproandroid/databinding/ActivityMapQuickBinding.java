/*
 * Gives typed, final access to the views of the activity_map_quick layout, including its root
 * under a second name, myLayout. Both inflate overloads end in bind, which is the only caller of
 * the private constructor. bind looks up each required child in a fixed order and either builds
 * the binding in one step or throws, naming the first id it could not find. Nothing is reassigned
 * after construction, so the fields and getRoot keep returning the views captured at bind time.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public final class ActivityMapQuickBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView BackTextView;

  @NonNull
  public final ListView QuickMapImagesListView;

  @NonNull
  public final MMEAlertDoNoShowMessageView alertDoNotShowMessage;

  @NonNull
  public final MMEAlertLoginView alertLoginView;

  @NonNull
  public final MMEAlertMessageView alertMessage;

  @NonNull
  public final MMEAlertTextInputView alertTextInputView;

  @NonNull
  public final ImageView borderToggleImageView;

  @NonNull
  public final GaussianBackground gaussianBackground;

  /**
   * Refers to the same object as rootView, so changes made through myLayout and through getRoot
   * act on one view.
   */
  @NonNull
  public final ConstraintLayout myLayout;

  @NonNull
  public final ProgressBar quickMapLoadingSymbol;

  @NonNull
  public final TextView quickMapsTitleView;

  @NonNull
  public final ImageView stitchReCenterImageView;

  @NonNull
  public final ImageView stitchZoomMinusImageView;

  @NonNull
  public final ImageView stitchZoomPlusImageView;

  @NonNull
  public final ImageView tableToggleImageView;

  /**
   * Private, so instances exist only after bind has found every child, and myLayout and rootView
   * arrive as the same reference. Many parameters share ImageView or TextView, so a swapped
   * argument in the call would still compile.
   */
  private ActivityMapQuickBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView BackTextView, @NonNull ListView QuickMapImagesListView,
      @NonNull MMEAlertDoNoShowMessageView alertDoNotShowMessage,
      @NonNull MMEAlertLoginView alertLoginView, @NonNull MMEAlertMessageView alertMessage,
      @NonNull MMEAlertTextInputView alertTextInputView, @NonNull ImageView borderToggleImageView,
      @NonNull GaussianBackground gaussianBackground, @NonNull ConstraintLayout myLayout,
      @NonNull ProgressBar quickMapLoadingSymbol, @NonNull TextView quickMapsTitleView,
      @NonNull ImageView stitchReCenterImageView, @NonNull ImageView stitchZoomMinusImageView,
      @NonNull ImageView stitchZoomPlusImageView, @NonNull ImageView tableToggleImageView) {
    this.rootView = rootView;
    this.BackTextView = BackTextView;
    this.QuickMapImagesListView = QuickMapImagesListView;
    this.alertDoNotShowMessage = alertDoNotShowMessage;
    this.alertLoginView = alertLoginView;
    this.alertMessage = alertMessage;
    this.alertTextInputView = alertTextInputView;
    this.borderToggleImageView = borderToggleImageView;
    this.gaussianBackground = gaussianBackground;
    this.myLayout = myLayout;
    this.quickMapLoadingSymbol = quickMapLoadingSymbol;
    this.quickMapsTitleView = quickMapsTitleView;
    this.stitchReCenterImageView = stitchReCenterImageView;
    this.stitchZoomMinusImageView = stitchZoomMinusImageView;
    this.stitchZoomPlusImageView = stitchZoomPlusImageView;
    this.tableToggleImageView = tableToggleImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapQuickBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; without a parent the root's layout_ attributes
    // yield no LayoutParams until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapQuickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because, when true, inflate returns the parent rather than the
    // layout's root, and bind would search the wrong tree. Passing parent still gives the root
    // LayoutParams from it.
    View root = inflater.inflate(R.layout.activity_map_quick, parent, false);
    // A true flag needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapQuickBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Any failed lookup breaks out to the throw below with id still holding the absent view's id,
    // so the constructor never sees a null.
    missingId: {
      id = R.id.BackTextView;
      // findChildViewById searches only below rootView, and the result is cast to the declared
      // type on assignment. A view with this id but another class throws ClassCastException rather
      // than reaching the null check.
      TextView BackTextView = ViewBindings.findChildViewById(rootView, id);
      if (BackTextView == null) {
        break missingId;
      }

      id = R.id.QuickMapImagesListView;
      ListView QuickMapImagesListView = ViewBindings.findChildViewById(rootView, id);
      if (QuickMapImagesListView == null) {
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

      id = R.id.borderToggleImageView;
      ImageView borderToggleImageView = ViewBindings.findChildViewById(rootView, id);
      if (borderToggleImageView == null) {
        break missingId;
      }

      id = R.id.gaussianBackground;
      GaussianBackground gaussianBackground = ViewBindings.findChildViewById(rootView, id);
      if (gaussianBackground == null) {
        break missingId;
      }

      // myLayout is the root itself, which findChildViewById would not find since it only looks
      // below the root, so it is taken from rootView with no lookup and no change to id. This cast
      // sits between lookups. With a non-ConstraintLayout root, a missing gaussianBackground still
      // yields the missing-view exception, but if all earlier views are found, this line throws
      // ClassCastException first.
      ConstraintLayout myLayout = (ConstraintLayout) rootView;

      id = R.id.quickMapLoadingSymbol;
      ProgressBar quickMapLoadingSymbol = ViewBindings.findChildViewById(rootView, id);
      if (quickMapLoadingSymbol == null) {
        break missingId;
      }

      id = R.id.quickMapsTitleView;
      TextView quickMapsTitleView = ViewBindings.findChildViewById(rootView, id);
      if (quickMapsTitleView == null) {
        break missingId;
      }

      id = R.id.stitchReCenterImageView;
      ImageView stitchReCenterImageView = ViewBindings.findChildViewById(rootView, id);
      if (stitchReCenterImageView == null) {
        break missingId;
      }

      id = R.id.stitchZoomMinusImageView;
      ImageView stitchZoomMinusImageView = ViewBindings.findChildViewById(rootView, id);
      if (stitchZoomMinusImageView == null) {
        break missingId;
      }

      id = R.id.stitchZoomPlusImageView;
      ImageView stitchZoomPlusImageView = ViewBindings.findChildViewById(rootView, id);
      if (stitchZoomPlusImageView == null) {
        break missingId;
      }

      id = R.id.tableToggleImageView;
      ImageView tableToggleImageView = ViewBindings.findChildViewById(rootView, id);
      if (tableToggleImageView == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; this repeated cast cannot fail, because
      // the cast of the same reference into myLayout already succeeded.
      return new ActivityMapQuickBinding((ConstraintLayout) rootView, BackTextView,
          QuickMapImagesListView, alertDoNotShowMessage, alertLoginView, alertMessage,
          alertTextInputView, borderToggleImageView, gaussianBackground, myLayout,
          quickMapLoadingSymbol, quickMapsTitleView, stitchReCenterImageView,
          stitchZoomMinusImageView, stitchZoomPlusImageView, tableToggleImageView);
    }
    // Only the first gap is named. If both borderToggleImageView and tableToggleImageView are
    // absent, the message ends with :id/borderToggleImageView, since the later lookup never runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
