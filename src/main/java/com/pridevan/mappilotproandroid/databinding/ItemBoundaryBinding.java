/*
 * Wraps the item_boundary layout, keeping its ConstraintLayout root with a TextView under
 * AreaTitleLabel and an AppCompatTextView under BoundaryTitle. inflate creates the tree from the
 * layout and calls bind. bind finds both views in that order and returns the wrapper, or throws if
 * either is missing.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;

public final class ItemBoundaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView AreaTitleLabel;

  @NonNull
  public final AppCompatTextView BoundaryTitle;

  private ItemBoundaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView AreaTitleLabel, @NonNull AppCompatTextView BoundaryTitle) {
    this.rootView = rootView;
    this.AreaTitleLabel = AreaTitleLabel;
    this.BoundaryTitle = BoundaryTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBoundaryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment: the returned root is detached and has no layout parameters from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBoundaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_boundary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBoundaryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // AreaTitleLabel is checked first, so when both views are missing the exception names
      // AreaTitleLabel and BoundaryTitle is never looked up.
      id = R.id.AreaTitleLabel;
      TextView AreaTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (AreaTitleLabel == null) {
        break missingId;
      }

      id = R.id.BoundaryTitle;
      AppCompatTextView BoundaryTitle = ViewBindings.findChildViewById(rootView, id);
      if (BoundaryTitle == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; another root type throws ClassCastException.
      return new ItemBoundaryBinding((ConstraintLayout) rootView, AreaTitleLabel, BoundaryTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
