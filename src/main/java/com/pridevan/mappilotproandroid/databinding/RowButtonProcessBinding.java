/*
 * Binds row_button_process, a ConstraintLayout row holding one Button. inflate builds the row from
 * R.layout.row_button_process and passes it to bind. bind finds the button by id and stores it
 * beside the root, throwing instead of returning if the button is absent.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;

/**
 * Holds the views of {@code row_button_process.xml} together with its root layout.
 */
public final class RowButtonProcessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button startProcessingOnMMEButton;

  /**
   * Private; reached only through bind after the button lookup succeeded.
   */
  private RowButtonProcessBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button startProcessingOnMMEButton) {
    this.rootView = rootView;
    this.startProcessingOnMMEButton = startProcessingOnMMEButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowButtonProcessBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the row starts detached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowButtonProcessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only for layout params; a true attachToParent then calls addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.row_button_process, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowButtonProcessBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The button is the only required view, so a miss here is the only way to reach the
      // exception below.
      id = R.id.startProcessingOnMMEButton;
      Button startProcessingOnMMEButton = ViewBindings.findChildViewById(rootView, id);
      if (startProcessingOnMMEButton == null) {
        break missingId;
      }

      return new RowButtonProcessBinding((ConstraintLayout) rootView, startProcessingOnMMEButton);
    }
    // Reports the id in package:id/entry form, ending in ":id/startProcessingOnMMEButton".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
