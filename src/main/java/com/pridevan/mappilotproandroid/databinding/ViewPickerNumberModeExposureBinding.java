/*
 * Gives callers a typed reference to the single NumberPicker in the
 * view_picker_number_mode_exposure layout, under a ConstraintLayout root. Inflating routes the new
 * tree through bind, which throws naming the picker's id if it cannot be found, so a returned
 * binding always holds a picker.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;

public final class ViewPickerNumberModeExposureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NumberPicker myNumberPicker;

  private ViewPickerNumberModeExposureBinding(@NonNull ConstraintLayout rootView,
      @NonNull NumberPicker myNumberPicker) {
    this.rootView = rootView;
    this.myNumberPicker = myNumberPicker;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPickerNumberModeExposureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPickerNumberModeExposureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the inflated root, not the parent; a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_picker_number_mode_exposure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPickerNumberModeExposureBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.myNumberPicker;
      // The picker is searched for among the root's descendants; the binding sets no range, values
      // or listener on it, which is left to the caller.
      NumberPicker myNumberPicker = ViewBindings.findChildViewById(rootView, id);
      if (myNumberPicker == null) {
        break missingId;
      }

      return new ViewPickerNumberModeExposureBinding((ConstraintLayout) rootView, myNumberPicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
