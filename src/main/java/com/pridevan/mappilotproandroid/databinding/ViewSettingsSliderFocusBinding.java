/*
 * Holds typed references to the focus slider settings layout: a constraint layout root with three
 * images, a value label and a seek bar. Both inflate overloads create the layout and pass its root
 * to bind, which looks up each child by id and builds the binding through the private constructor.
 * If any child is absent, bind throws rather than return a partial binding, so every public field
 * is non-null once a binding exists.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;

public final class ViewSettingsSliderFocusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView autoFocusImageView;

  @NonNull
  public final TextView focusRingValueLabel;

  @NonNull
  public final SeekBar focusSliderBar;

  @NonNull
  public final ImageView infinityImageView;

  @NonNull
  public final ImageView macroImageView;

  private ViewSettingsSliderFocusBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView autoFocusImageView, @NonNull TextView focusRingValueLabel,
      @NonNull SeekBar focusSliderBar, @NonNull ImageView infinityImageView,
      @NonNull ImageView macroImageView) {
    this.rootView = rootView;
    this.autoFocusImageView = autoFocusImageView;
    this.focusRingValueLabel = focusRingValueLabel;
    this.focusSliderBar = focusSliderBar;
    this.infinityImageView = infinityImageView;
    this.macroImageView = macroImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSettingsSliderFocusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSettingsSliderFocusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false lets the parent's layout parameters apply to root
    // while still returning root itself; attaching during inflate would return the parent instead.
    View root = inflater.inflate(R.layout.view_settings_slider_focus, parent, false);
    // When attachToParent is true, a non-null parent must be passed, because it is used directly
    // here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSettingsSliderFocusBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id of the first view that was not found.
    int id;
    // Lookups run in field order, so when several views are missing the message names the earliest
    // one, for example autoFocusImageView rather than macroImageView.
    missingId: {
      id = R.id.autoFocusImageView;
      ImageView autoFocusImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (autoFocusImageView == null) {
        break missingId;
      }

      id = R.id.focusRingValueLabel;
      TextView focusRingValueLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (focusRingValueLabel == null) {
        break missingId;
      }

      id = R.id.focusSliderBar;
      SeekBar focusSliderBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (focusSliderBar == null) {
        break missingId;
      }

      id = R.id.infinityImageView;
      ImageView infinityImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (infinityImageView == null) {
        break missingId;
      }

      id = R.id.macroImageView;
      ImageView macroImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (macroImageView == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the cast means a root that is not a
      // ConstraintLayout fails here with ClassCastException.
      return new ViewSettingsSliderFocusBinding((ConstraintLayout) rootView, autoFocusImageView,
          focusRingValueLabel, focusSliderBar, infinityImageView, macroImageView);
    }
    // Turns the numeric id into its resource name, so the exception message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
