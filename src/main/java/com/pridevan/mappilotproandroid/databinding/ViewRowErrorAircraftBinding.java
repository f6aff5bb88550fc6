/*
 * Binds the view_row_error_aircraft layout: a ConstraintLayout root with three TextViews,
 * errorCountTextView, errorMessageTextView and timeStampTextView. inflate builds the tree,
 * optionally attaches it, and hands it to bind. bind looks the three children up in a fixed order
 * and constructs the holder only when all three are present. The first missing id stops the search
 * and becomes the exception message.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;

public final class ViewRowErrorAircraftBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView errorCountTextView;

  @NonNull
  public final TextView errorMessageTextView;

  @NonNull
  public final TextView timeStampTextView;

  /**
   * Private; bind has already null-checked each argument, so the public final fields can be read
   * without checks.
   */
  private ViewRowErrorAircraftBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView errorCountTextView, @NonNull TextView errorMessageTextView,
      @NonNull TextView timeStampTextView) {
    this.rootView = rootView;
    this.errorCountTextView = errorCountTextView;
    this.errorMessageTextView = errorMessageTextView;
    this.timeStampTextView = timeStampTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRowErrorAircraftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRowErrorAircraftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must not be null, since addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.view_row_error_aircraft, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRowErrorAircraftBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.errorCountTextView;
      TextView errorCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorCountTextView == null) {
        break missingId;
      }

      id = R.id.errorMessageTextView;
      TextView errorMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageTextView == null) {
        break missingId;
      }

      // If errorMessageTextView were missing, the block would already have been left with id set
      // to its value. This lookup therefore runs only when the first two succeeded.
      id = R.id.timeStampTextView;
      TextView timeStampTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeStampTextView == null) {
        break missingId;
      }

      return new ViewRowErrorAircraftBinding((ConstraintLayout) rootView, errorCountTextView,
          errorMessageTextView, timeStampTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
