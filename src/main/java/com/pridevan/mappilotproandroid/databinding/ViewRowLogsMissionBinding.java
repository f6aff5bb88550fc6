/*
 * Holds the three required children of the layout view_row_logs_mission beside its
 * ConstraintLayout root. inflate builds the tree and calls bind. bind looks each child up by id
 * and throws a NullPointerException naming the first one missing, so a returned instance has every
 * field set.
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

public final class ViewRowLogsMissionBinding implements ViewBinding {
  /**
   * Same reference bind received; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView12;

  @NonNull
  public final TextView kmlBoundaryGroupNameTextView;

  @NonNull
  public final ImageView logoImage;

  /**
   * Private; instances exist only through bind, after all three lookups passed.
   */
  private ViewRowLogsMissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView12, @NonNull TextView kmlBoundaryGroupNameTextView,
      @NonNull ImageView logoImage) {
    this.rootView = rootView;
    this.imageView12 = imageView12;
    this.kmlBoundaryGroupNameTextView = kmlBoundaryGroupNameTextView;
    this.logoImage = logoImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRowLogsMissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRowLogsMissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches through the inflater, so the row root is returned; attaching happens below
    // only on request.
    View root = inflater.inflate(R.layout.view_row_logs_mission, parent, false);
    // parent must be non-null here; the root becomes its last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRowLogsMissionBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // Alphabetical order: imageView12, then kmlBoundaryGroupNameTextView, then logoImage. The
    // first null breaks out with id still set for the message.
    missingId: {
      id = R.id.imageView12;
      ImageView imageView12 = ViewBindings.findChildViewById(rootView, id);
      if (imageView12 == null) {
        break missingId;
      }

      id = R.id.kmlBoundaryGroupNameTextView;
      TextView kmlBoundaryGroupNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (kmlBoundaryGroupNameTextView == null) {
        break missingId;
      }

      id = R.id.logoImage;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      return new ViewRowLogsMissionBinding((ConstraintLayout) rootView, imageView12,
          kmlBoundaryGroupNameTextView, logoImage);
    }
    // Example: without logoImage, id is R.id.logoImage and the message ends with the package and
    // ":id/logoImage".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
