/*
 * Builds and holds the row view for the layout view_row_group_boundary_kml. The inflate overloads
 * create the view tree and pass its root to bind, which looks up six required children by id. Any
 * missing child makes bind throw a NullPointerException that names it. The finished object exposes
 * the children as final fields beside its ConstraintLayout root, so callers read views from fields
 * instead of searching the tree again.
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

public final class ViewRowGroupBoundaryKmlBinding implements ViewBinding {
  /**
   * The same object bind received, cast to ConstraintLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView13;

  @NonNull
  public final TextView kmlBoundaryGroupInfoLabel;

  @NonNull
  public final ImageView kmlBoundaryGroupMiniMapView;

  @NonNull
  public final TextView kmlBoundaryGroupNameTextView;

  @NonNull
  public final ImageView overlayFileTrashCanImageView;

  @NonNull
  public final TextView sourcePathTextView;

  /**
   * Private, so bind is the only path to an instance, and every field is set from a lookup that
   * passed its null check.
   */
  private ViewRowGroupBoundaryKmlBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView13, @NonNull TextView kmlBoundaryGroupInfoLabel,
      @NonNull ImageView kmlBoundaryGroupMiniMapView,
      @NonNull TextView kmlBoundaryGroupNameTextView,
      @NonNull ImageView overlayFileTrashCanImageView, @NonNull TextView sourcePathTextView) {
    this.rootView = rootView;
    this.imageView13 = imageView13;
    this.kmlBoundaryGroupInfoLabel = kmlBoundaryGroupInfoLabel;
    this.kmlBoundaryGroupMiniMapView = kmlBoundaryGroupMiniMapView;
    this.kmlBoundaryGroupNameTextView = kmlBoundaryGroupNameTextView;
    this.overlayFileTrashCanImageView = overlayFileTrashCanImageView;
    this.sourcePathTextView = sourcePathTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Parentless form: the root gets no layout params from a parent and is attached nowhere, so the
   * caller must add it to a container itself.
   */
  @NonNull
  public static ViewRowGroupBoundaryKmlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRowGroupBoundaryKmlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false whatever the flag says, so the returned view is the row
    // root rather than the parent; a non-null parent still lends its layout params to the root.
    View root = inflater.inflate(R.layout.view_row_group_boundary_kml, parent, false);
    // A true flag needs a non-null parent; the root is appended as that parent's last child before
    // bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRowGroupBoundaryKmlBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // Lookups run in alphabetical order of id name. The first failure breaks past the return to
    // the throw below while id still holds that lookup, so when several views are missing only the
    // earliest in this order is reported.
    missingId: {
      id = R.id.imageView13;
      ImageView imageView13 = ViewBindings.findChildViewById(rootView, id);
      if (imageView13 == null) {
        break missingId;
      }

      id = R.id.kmlBoundaryGroupInfoLabel;
      TextView kmlBoundaryGroupInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (kmlBoundaryGroupInfoLabel == null) {
        break missingId;
      }

      id = R.id.kmlBoundaryGroupMiniMapView;
      ImageView kmlBoundaryGroupMiniMapView = ViewBindings.findChildViewById(rootView, id);
      if (kmlBoundaryGroupMiniMapView == null) {
        break missingId;
      }

      id = R.id.kmlBoundaryGroupNameTextView;
      TextView kmlBoundaryGroupNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (kmlBoundaryGroupNameTextView == null) {
        break missingId;
      }

      id = R.id.overlayFileTrashCanImageView;
      ImageView overlayFileTrashCanImageView = ViewBindings.findChildViewById(rootView, id);
      if (overlayFileTrashCanImageView == null) {
        break missingId;
      }

      id = R.id.sourcePathTextView;
      TextView sourcePathTextView = ViewBindings.findChildViewById(rootView, id);
      if (sourcePathTextView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, even when all six
      // children were found.
      return new ViewRowGroupBoundaryKmlBinding((ConstraintLayout) rootView, imageView13,
          kmlBoundaryGroupInfoLabel, kmlBoundaryGroupMiniMapView, kmlBoundaryGroupNameTextView,
          overlayFileTrashCanImageView, sourcePathTextView);
    }
    // getResourceName returns the full "package:type/entry" name; if sourcePathTextView were
    // absent, id holds R.id.sourcePathTextView and the message ends in ":id/sourcePathTextView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
