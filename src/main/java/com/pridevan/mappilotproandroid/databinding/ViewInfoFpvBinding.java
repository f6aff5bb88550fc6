/*
 * Binds the view_info_fpv layout, which has a ConstraintLayout root holding six views: a TextView,
 * three ImageViews, a SurfaceView and a TextureView. Both inflate overloads create the tree and
 * pass its root to bind, and bind can also be used on an existing tree. bind resolves the six IDs
 * in declaration order and stops at the first one it cannot find, throwing with that ID's name.
 * Because of this, every field of an instance is non-null and fixed from construction. The
 * SurfaceView and the TextureView are both required, so the layout must contain both.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.TextureView;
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

public final class ViewInfoFpvBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView exposureTextView;

  @NonNull
  public final ImageView recordIcon;

  @NonNull
  public final ImageView settingsImageView;

  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final TextureView textureView;

  @NonNull
  public final ImageView toggleCameraViewButton;

  /**
   * Private, so instances come only from bind after all six lookups succeed. Each argument is
   * stored once and never replaced.
   */
  private ViewInfoFpvBinding(@NonNull ConstraintLayout rootView, @NonNull TextView exposureTextView,
      @NonNull ImageView recordIcon, @NonNull ImageView settingsImageView,
      @NonNull SurfaceView surfaceView, @NonNull TextureView textureView,
      @NonNull ImageView toggleCameraViewButton) {
    this.rootView = rootView;
    this.exposureTextView = exposureTextView;
    this.recordIcon = recordIcon;
    this.settingsImageView = settingsImageView;
    this.surfaceView = surfaceView;
    this.textureView = textureView;
    this.toggleCameraViewButton = toggleCameraViewButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewInfoFpvBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument overload with no parent and attaching turned off, so the root comes
    // back detached and without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewInfoFpvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the layout's own ConstraintLayout, which is the view bind casts.
    // A non-null parent is still used for layout parameters. Attaching is left to the addView call
    // below.
    View root = inflater.inflate(R.layout.view_info_fpv, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so parent must be non-null in that case.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewInfoFpvBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id before searching, so any break leaves id holding the ID that was not
    // found. For example, if exposureTextView and recordIcon are found but settingsImageView is
    // missing, the exception names settingsImageView and the remaining three IDs are never
    // checked.
    missingId: {
      id = R.id.exposureTextView;
      TextView exposureTextView = ViewBindings.findChildViewById(rootView, id);
      if (exposureTextView == null) {
        break missingId;
      }

      id = R.id.recordIcon;
      ImageView recordIcon = ViewBindings.findChildViewById(rootView, id);
      if (recordIcon == null) {
        break missingId;
      }

      id = R.id.settingsImageView;
      ImageView settingsImageView = ViewBindings.findChildViewById(rootView, id);
      if (settingsImageView == null) {
        break missingId;
      }

      id = R.id.surfaceView;
      SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.textureView;
      TextureView textureView = ViewBindings.findChildViewById(rootView, id);
      if (textureView == null) {
        break missingId;
      }

      id = R.id.toggleCameraViewButton;
      ImageView toggleCameraViewButton = ViewBindings.findChildViewById(rootView, id);
      if (toggleCameraViewButton == null) {
        break missingId;
      }

      // Reached only when all six views were found. The cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new ViewInfoFpvBinding((ConstraintLayout) rootView, exposureTextView, recordIcon,
          settingsImageView, surfaceView, textureView, toggleCameraViewButton);
    }
    // The numeric ID is turned into its full resource name, and the NullPointerException then
    // carries that name in its message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
