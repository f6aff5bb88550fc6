/*
 * Wraps the layout view_row_image_map_quick: inflate builds the tree and bind collects four
 * required children, three of them in its ConstraintLayout root and a LinearLayout among them.
 * Construction fails with a NullPointerException naming the first absent id, so a successfully
 * returned instance has no null fields.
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

public final class ViewRowImageMapQuickBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view given to bind, not a copy.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView checkMarkImageview;

  @NonNull
  public final TextView quickMapImageTitle;

  @NonNull
  public final ImageView quickMapImageView;

  @NonNull
  public final LinearLayout quickMapInformationLinearLayout;

  /**
   * Only bind calls this, so callers never see a partly filled instance.
   */
  private ViewRowImageMapQuickBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView checkMarkImageview, @NonNull TextView quickMapImageTitle,
      @NonNull ImageView quickMapImageView,
      @NonNull LinearLayout quickMapInformationLinearLayout) {
    this.rootView = rootView;
    this.checkMarkImageview = checkMarkImageview;
    this.quickMapImageTitle = quickMapImageTitle;
    this.quickMapImageView = quickMapImageView;
    this.quickMapInformationLinearLayout = quickMapInformationLinearLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRowImageMapQuickBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the root is left free for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRowImageMapQuickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here is fixed; attaching is done by hand below, so the return value is always the
    // row root.
    View root = inflater.inflate(R.layout.view_row_image_map_quick, parent, false);
    // parent must not be null when this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRowImageMapQuickBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // Checks go in alphabetical id order; a break carries id out to the exception, skipping the
    // return.
    missingId: {
      id = R.id.checkMarkImageview;
      ImageView checkMarkImageview = ViewBindings.findChildViewById(rootView, id);
      if (checkMarkImageview == null) {
        break missingId;
      }

      id = R.id.quickMapImageTitle;
      TextView quickMapImageTitle = ViewBindings.findChildViewById(rootView, id);
      if (quickMapImageTitle == null) {
        break missingId;
      }

      id = R.id.quickMapImageView;
      ImageView quickMapImageView = ViewBindings.findChildViewById(rootView, id);
      if (quickMapImageView == null) {
        break missingId;
      }

      id = R.id.quickMapInformationLinearLayout;
      // The lookup is cast to the local's type on assignment, so a view with this id that is not a
      // LinearLayout raises ClassCastException here instead of reaching the break.
      LinearLayout quickMapInformationLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (quickMapInformationLinearLayout == null) {
        break missingId;
      }

      return new ViewRowImageMapQuickBinding((ConstraintLayout) rootView, checkMarkImageview,
          quickMapImageTitle, quickMapImageView, quickMapInformationLinearLayout);
    }
    // Worked case: without quickMapImageTitle, id is R.id.quickMapImageTitle and the message reads
    // "Missing required view with ID: " plus the package and ":id/quickMapImageTitle".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
