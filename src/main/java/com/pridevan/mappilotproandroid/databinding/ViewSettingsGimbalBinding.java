/*
 * Binds the view_settings_gimbal layout's two TextViews and two ImageViews to final fields.
 * inflate builds the layout and passes its root to bind, which looks up the four ids in order and
 * throws on the first one missing, so a holder exists only when all four were found.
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

public final class ViewSettingsGimbalBinding implements ViewBinding {
  /**
   * The view bind was given, exposed through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView gimbalAngleTextView;

  @NonNull
  public final ImageView minusGimbalImageView;

  @NonNull
  public final ImageView plusGimbalImageView;

  @NonNull
  public final TextView textView3;

  private ViewSettingsGimbalBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView gimbalAngleTextView, @NonNull ImageView minusGimbalImageView,
      @NonNull ImageView plusGimbalImageView, @NonNull TextView textView3) {
    this.rootView = rootView;
    this.gimbalAngleTextView = gimbalAngleTextView;
    this.minusGimbalImageView = minusGimbalImageView;
    this.plusGimbalImageView = plusGimbalImageView;
    this.textView3 = textView3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSettingsGimbalBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root; the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSettingsGimbalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets bind see the layout root; a non-null parent is
    // required when attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.view_settings_gimbal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSettingsGimbalBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.gimbalAngleTextView;
      TextView gimbalAngleTextView = ViewBindings.findChildViewById(rootView, id);
      if (gimbalAngleTextView == null) {
        break missingId;
      }

      id = R.id.minusGimbalImageView;
      ImageView minusGimbalImageView = ViewBindings.findChildViewById(rootView, id);
      if (minusGimbalImageView == null) {
        break missingId;
      }

      id = R.id.plusGimbalImageView;
      ImageView plusGimbalImageView = ViewBindings.findChildViewById(rootView, id);
      if (plusGimbalImageView == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout.
      return new ViewSettingsGimbalBinding((ConstraintLayout) rootView, gimbalAngleTextView,
          minusGimbalImageView, plusGimbalImageView, textView3);
    }
    // Reached only by break, with id set to the failed lookup: if minusGimbalImageView is missing
    // after gimbalAngleTextView was found, the message names minusGimbalImageView's resource and
    // the plusGimbalImageView and textView3 lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
