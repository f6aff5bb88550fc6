/*
 * Holds the views of the view_satellite_mode_follow layout: an ImageView and TextView pair for
 * each of area, drone and user, plus a LinearLayout, all under a ConstraintLayout root. Both
 * inflate overloads lead into bind, which looks up the seven children by id in a fixed order. It
 * either returns a holder with all of them or throws, naming the first id it could not find. The
 * fields are final and set once in the private constructor, so a holder always refers to the one
 * tree it was bound from.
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

public final class ViewSatelliteModeFollowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView areaFollowImageView;

  @NonNull
  public final TextView areaFollowTextView;

  @NonNull
  public final ImageView droneFollowImageView;

  @NonNull
  public final TextView droneFollowTextView;

  @NonNull
  public final LinearLayout linearLayout8;

  @NonNull
  public final ImageView userFollowImageView;

  @NonNull
  public final TextView userFollowTextView;

  private ViewSatelliteModeFollowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView areaFollowImageView, @NonNull TextView areaFollowTextView,
      @NonNull ImageView droneFollowImageView, @NonNull TextView droneFollowTextView,
      @NonNull LinearLayout linearLayout8, @NonNull ImageView userFollowImageView,
      @NonNull TextView userFollowTextView) {
    this.rootView = rootView;
    this.areaFollowImageView = areaFollowImageView;
    this.areaFollowTextView = areaFollowTextView;
    this.droneFollowImageView = droneFollowImageView;
    this.droneFollowTextView = droneFollowTextView;
    this.linearLayout8 = linearLayout8;
    this.userFollowImageView = userFollowImageView;
    this.userFollowTextView = userFollowTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSatelliteModeFollowBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout attributes get no parent to resolve against and
    // nothing is attached, so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSatelliteModeFollowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes inflate return the inflated root instead of the parent, while the
    // parent still supplies layout params. This lets bind receive the layout's own root even when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_satellite_mode_follow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSatelliteModeFollowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups run in the order below, so the exception names the earliest absent id. For example,
    // if a layout lacks both droneFollowTextView and userFollowTextView, the fourth check breaks
    // out and the message names droneFollowTextView.
    missingId: {
      id = R.id.areaFollowImageView;
      ImageView areaFollowImageView = ViewBindings.findChildViewById(rootView, id);
      if (areaFollowImageView == null) {
        break missingId;
      }

      id = R.id.areaFollowTextView;
      TextView areaFollowTextView = ViewBindings.findChildViewById(rootView, id);
      if (areaFollowTextView == null) {
        break missingId;
      }

      id = R.id.droneFollowImageView;
      ImageView droneFollowImageView = ViewBindings.findChildViewById(rootView, id);
      if (droneFollowImageView == null) {
        break missingId;
      }

      id = R.id.droneFollowTextView;
      TextView droneFollowTextView = ViewBindings.findChildViewById(rootView, id);
      if (droneFollowTextView == null) {
        break missingId;
      }

      id = R.id.linearLayout8;
      LinearLayout linearLayout8 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout8 == null) {
        break missingId;
      }

      id = R.id.userFollowImageView;
      ImageView userFollowImageView = ViewBindings.findChildViewById(rootView, id);
      if (userFollowImageView == null) {
        break missingId;
      }

      id = R.id.userFollowTextView;
      TextView userFollowTextView = ViewBindings.findChildViewById(rootView, id);
      if (userFollowTextView == null) {
        break missingId;
      }

      // The cast runs only after every child has been found, so a root that is not a
      // ConstraintLayout fails with ClassCastException rather than with the missing-view error.
      return new ViewSatelliteModeFollowBinding((ConstraintLayout) rootView, areaFollowImageView,
          areaFollowTextView, droneFollowImageView, droneFollowTextView, linearLayout8,
          userFollowImageView, userFollowTextView);
    }
    // Converts the id left by the break into package:type/entry form, such as one ending in
    // id/linearLayout8. If no resource has that id, getResourceName throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
