/*
 * Gives callers typed references to the three children of the view_overlay_file layout, a
 * TextView, an ImageView and a SwitchCompat, under a ConstraintLayout root. Inflating goes through
 * bind, which looks up each child by id and throws naming the first one missing, so a holder
 * exists only when all three were found.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;

public final class ViewOverlayFileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView overlayFileNameTextView;

  @NonNull
  public final ImageView overlayFileTrashCanImageView;

  @NonNull
  public final SwitchCompat switch1;

  /**
   * Private, with bind as the sole caller, after it has confirmed that none of the three views is
   * null.
   */
  private ViewOverlayFileBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView overlayFileNameTextView, @NonNull ImageView overlayFileTrashCanImageView,
      @NonNull SwitchCompat switch1) {
    this.rootView = rootView;
    this.overlayFileNameTextView = overlayFileNameTextView;
    this.overlayFileTrashCanImageView = overlayFileTrashCanImageView;
    this.switch1 = switch1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOverlayFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOverlayFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned root is the layout itself; the parent, if any, only shapes
    // its layout params before the optional addView below.
    View root = inflater.inflate(R.layout.view_overlay_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOverlayFileBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // Checked first, so a layout lacking both this view and switch1 reports
      // overlayFileNameTextView.
      id = R.id.overlayFileNameTextView;
      TextView overlayFileNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (overlayFileNameTextView == null) {
        break missingId;
      }

      id = R.id.overlayFileTrashCanImageView;
      ImageView overlayFileTrashCanImageView = ViewBindings.findChildViewById(rootView, id);
      if (overlayFileTrashCanImageView == null) {
        break missingId;
      }

      id = R.id.switch1;
      SwitchCompat switch1 = ViewBindings.findChildViewById(rootView, id);
      if (switch1 == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; otherwise ClassCastException is thrown after
      // the lookups succeed.
      return new ViewOverlayFileBinding((ConstraintLayout) rootView, overlayFileNameTextView,
          overlayFileTrashCanImageView, switch1);
    }
    // Reached only through a break, when id holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
