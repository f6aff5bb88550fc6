/*
 * Binds the view_row_group_boundary layout, whose ConstraintLayout root contains four TextViews
 * and one ImageView, miniMapView. Either inflate overload produces the tree and defers to bind.
 * bind resolves the five children one by one and builds the immutable holder only after all five
 * are found. Any missing child ends bind with a NullPointerException carrying that child's
 * resource name, so a layout edit that drops or renames one of these ids fails at bind time rather
 * than later.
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

public final class ViewRowGroupBoundaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under R.id.boudaryGroupArrow and typed as TextView. If the layout gave that id to a view
   * of another type, the assignment in bind would throw ClassCastException.
   */
  @NonNull
  public final TextView boudaryGroupArrow;

  @NonNull
  public final TextView boundaryGroupInfoLabel;

  @NonNull
  public final TextView boundaryGroupNameTextView;

  @NonNull
  public final ImageView miniMapView;

  @NonNull
  public final TextView sourcePathTextView;

  private ViewRowGroupBoundaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView boudaryGroupArrow, @NonNull TextView boundaryGroupInfoLabel,
      @NonNull TextView boundaryGroupNameTextView, @NonNull ImageView miniMapView,
      @NonNull TextView sourcePathTextView) {
    this.rootView = rootView;
    this.boudaryGroupArrow = boudaryGroupArrow;
    this.boundaryGroupInfoLabel = boundaryGroupInfoLabel;
    this.boundaryGroupNameTextView = boundaryGroupNameTextView;
    this.miniMapView = miniMapView;
    this.sourcePathTextView = sourcePathTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRowGroupBoundaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRowGroupBoundaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_row_group_boundary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRowGroupBoundaryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups run in field order, so with both boudaryGroupArrow and miniMapView absent the
      // exception names boudaryGroupArrow, the first id tried.
      id = R.id.boudaryGroupArrow;
      TextView boudaryGroupArrow = ViewBindings.findChildViewById(rootView, id);
      if (boudaryGroupArrow == null) {
        break missingId;
      }

      id = R.id.boundaryGroupInfoLabel;
      TextView boundaryGroupInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (boundaryGroupInfoLabel == null) {
        break missingId;
      }

      id = R.id.boundaryGroupNameTextView;
      TextView boundaryGroupNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (boundaryGroupNameTextView == null) {
        break missingId;
      }

      id = R.id.miniMapView;
      ImageView miniMapView = ViewBindings.findChildViewById(rootView, id);
      if (miniMapView == null) {
        break missingId;
      }

      id = R.id.sourcePathTextView;
      TextView sourcePathTextView = ViewBindings.findChildViewById(rootView, id);
      if (sourcePathTextView == null) {
        break missingId;
      }

      // The root cast happens last, after all five children are found. A root that is not a
      // ConstraintLayout therefore throws ClassCastException only when every id is present.
      return new ViewRowGroupBoundaryBinding((ConstraintLayout) rootView, boudaryGroupArrow,
          boundaryGroupInfoLabel, boundaryGroupNameTextView, miniMapView, sourcePathTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
