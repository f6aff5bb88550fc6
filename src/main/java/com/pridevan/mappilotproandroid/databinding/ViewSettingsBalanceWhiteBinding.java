/*
 * Wraps the view_settings_balance_white layout, giving direct fields for three image and text
 * pairs and two LinearLayouts. inflate builds the view tree from that layout and passes its root
 * to bind. bind checks each of the eight ids in order and throws on the first absent one, so a
 * holder only exists when all eight views were found. The private constructor leaves bind as the
 * single way to create one.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;

public final class ViewSettingsBalanceWhiteBinding implements ViewBinding {
  /**
   * Exposed through getRoot; it is the view bind received, so it is also what inflate created.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView autoWhiteBalanceImageView;

  @NonNull
  public final TextView autoWhiteBalanceTextView;

  @NonNull
  public final LinearLayout buttonLinearLayout;

  @NonNull
  public final ImageView cloudyWhiteBalanceImageView;

  @NonNull
  public final TextView cloudyWhiteBalanceTextView;

  @NonNull
  public final LinearLayout labelLinearLayout;

  @NonNull
  public final ImageView sunnyWhiteBalanceImageView;

  @NonNull
  public final TextView sunnyWhiteBalanceTextView;

  private ViewSettingsBalanceWhiteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView autoWhiteBalanceImageView, @NonNull TextView autoWhiteBalanceTextView,
      @NonNull LinearLayout buttonLinearLayout, @NonNull ImageView cloudyWhiteBalanceImageView,
      @NonNull TextView cloudyWhiteBalanceTextView, @NonNull LinearLayout labelLinearLayout,
      @NonNull ImageView sunnyWhiteBalanceImageView, @NonNull TextView sunnyWhiteBalanceTextView) {
    this.rootView = rootView;
    this.autoWhiteBalanceImageView = autoWhiteBalanceImageView;
    this.autoWhiteBalanceTextView = autoWhiteBalanceTextView;
    this.buttonLinearLayout = buttonLinearLayout;
    this.cloudyWhiteBalanceImageView = cloudyWhiteBalanceImageView;
    this.cloudyWhiteBalanceTextView = cloudyWhiteBalanceTextView;
    this.labelLinearLayout = labelLinearLayout;
    this.sunnyWhiteBalanceImageView = sunnyWhiteBalanceImageView;
    this.sunnyWhiteBalanceTextView = sunnyWhiteBalanceTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSettingsBalanceWhiteBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the returned root is detached, and the caller adds getRoot()
    // wherever it belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSettingsBalanceWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false keeps the returned view the layout root for bind, while a given
    // parent still shapes its layout params; attaching follows by hand.
    View root = inflater.inflate(R.layout.view_settings_balance_white, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSettingsBalanceWhiteBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.autoWhiteBalanceImageView;
      ImageView autoWhiteBalanceImageView = ViewBindings.findChildViewById(rootView, id);
      if (autoWhiteBalanceImageView == null) {
        break missingId;
      }

      id = R.id.autoWhiteBalanceTextView;
      TextView autoWhiteBalanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (autoWhiteBalanceTextView == null) {
        break missingId;
      }

      id = R.id.buttonLinearLayout;
      LinearLayout buttonLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLinearLayout == null) {
        break missingId;
      }

      id = R.id.cloudyWhiteBalanceImageView;
      ImageView cloudyWhiteBalanceImageView = ViewBindings.findChildViewById(rootView, id);
      if (cloudyWhiteBalanceImageView == null) {
        break missingId;
      }

      id = R.id.cloudyWhiteBalanceTextView;
      TextView cloudyWhiteBalanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (cloudyWhiteBalanceTextView == null) {
        break missingId;
      }

      id = R.id.labelLinearLayout;
      LinearLayout labelLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (labelLinearLayout == null) {
        break missingId;
      }

      id = R.id.sunnyWhiteBalanceImageView;
      ImageView sunnyWhiteBalanceImageView = ViewBindings.findChildViewById(rootView, id);
      if (sunnyWhiteBalanceImageView == null) {
        break missingId;
      }

      id = R.id.sunnyWhiteBalanceTextView;
      TextView sunnyWhiteBalanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (sunnyWhiteBalanceTextView == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException after all
      // eight lookups have already succeeded.
      return new ViewSettingsBalanceWhiteBinding((ConstraintLayout) rootView,
          autoWhiteBalanceImageView, autoWhiteBalanceTextView, buttonLinearLayout,
          cloudyWhiteBalanceImageView, cloudyWhiteBalanceTextView, labelLinearLayout,
          sunnyWhiteBalanceImageView, sunnyWhiteBalanceTextView);
    }
    // The block is left by break with id holding the failed lookup: if labelLinearLayout is
    // absent, the five views before it were found, the message names labelLinearLayout's resource,
    // and the two sunny lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
