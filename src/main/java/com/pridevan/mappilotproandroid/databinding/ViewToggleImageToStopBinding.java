/*
 * Holds typed references to a small layout: a check box and a text label inside a constraint
 * layout root. The inflate overloads create the layout and hand its root to bind. Bind finds both
 * children by id and returns a binding whose fields are all non-null, or throws with the name of
 * the missing view.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;

public final class ViewToggleImageToStopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox stopToImageToggle;

  @NonNull
  public final TextView textView23;

  private ViewToggleImageToStopBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox stopToImageToggle, @NonNull TextView textView23) {
    this.rootView = rootView;
    this.stopToImageToggle = stopToImageToggle;
    this.textView23 = textView23;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewToggleImageToStopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewToggleImageToStopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false applies the parent's layout parameters to root but
    // still returns root; attaching is done separately below and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_toggle_image_to_stop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewToggleImageToStopBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id of the first view that was not found.
    int id;
    // The check box is looked up first, so if both views are missing the message names
    // stopToImageToggle.
    missingId: {
      id = R.id.stopToImageToggle;
      CheckBox stopToImageToggle = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (stopToImageToggle == null) {
        break missingId;
      }

      id = R.id.textView23;
      TextView textView23 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView23 == null) {
        break missingId;
      }

      // The root is cast here, so it must be a ConstraintLayout.
      return new ViewToggleImageToStopBinding((ConstraintLayout) rootView, stopToImageToggle,
          textView23);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
