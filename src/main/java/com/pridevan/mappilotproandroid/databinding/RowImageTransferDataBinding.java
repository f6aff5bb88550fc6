/*
 * Binds row_image_transfer_data, a ConstraintLayout row with a check-box image, a thumbnail image
 * and a title text. inflate builds the row from R.layout.row_image_transfer_data and passes the
 * tree to bind. bind looks up the three views in a fixed order and stores them with the root in
 * final fields. It throws on the first missing one, so a returned binding has all three set.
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

/**
 * Holds the views of {@code row_image_transfer_data.xml} together with its root layout.
 */
public final class RowImageTransferDataBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView dataTransferImageCheckBox;

  @NonNull
  public final ImageView dataTransferImageThumbnail;

  @NonNull
  public final TextView dataTransferImageTitle;

  /**
   * Private; the two ImageView parameters come in check-box then thumbnail order, matching the
   * lookups in bind.
   */
  private RowImageTransferDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView dataTransferImageCheckBox,
      @NonNull ImageView dataTransferImageThumbnail, @NonNull TextView dataTransferImageTitle) {
    this.rootView = rootView;
    this.dataTransferImageCheckBox = dataTransferImageCheckBox;
    this.dataTransferImageThumbnail = dataTransferImageThumbnail;
    this.dataTransferImageTitle = dataTransferImageTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowImageTransferDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form producing a detached row with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowImageTransferDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent serves only layout-param generation here; addView below attaches when attachToParent
    // is true and needs parent non-null then.
    View root = inflater.inflate(R.layout.row_image_transfer_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowImageTransferDataBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run check box, thumbnail, title; the first null ends the block, so later ids are
      // not examined.
      id = R.id.dataTransferImageCheckBox;
      ImageView dataTransferImageCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (dataTransferImageCheckBox == null) {
        break missingId;
      }

      id = R.id.dataTransferImageThumbnail;
      ImageView dataTransferImageThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (dataTransferImageThumbnail == null) {
        break missingId;
      }

      id = R.id.dataTransferImageTitle;
      TextView dataTransferImageTitle = ViewBindings.findChildViewById(rootView, id);
      if (dataTransferImageTitle == null) {
        break missingId;
      }

      // The cast needs the layout's top element to be a ConstraintLayout, checked only after all
      // three views exist.
      return new RowImageTransferDataBinding((ConstraintLayout) rootView,
          dataTransferImageCheckBox, dataTransferImageThumbnail, dataTransferImageTitle);
    }
    // A missing thumbnail, for example, gives a message ending in
    // ":id/dataTransferImageThumbnail".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
