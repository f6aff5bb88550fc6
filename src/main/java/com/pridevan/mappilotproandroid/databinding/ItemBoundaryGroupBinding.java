/*
 * Wraps the item_boundary_group layout: a ConstraintLayout root plus the TextView AreaTitleLabel
 * and the AppCompatTextViews BoundaryGroupDescriptionLabel and BoundaryTitle. inflate builds the
 * tree from the layout and passes it to bind. bind resolves the three views in that order and
 * constructs the wrapper only if all are found; otherwise it throws an exception naming the first
 * missing id.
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

public final class ItemBoundaryGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView AreaTitleLabel;

  @NonNull
  public final AppCompatTextView BoundaryGroupDescriptionLabel;

  @NonNull
  public final AppCompatTextView BoundaryTitle;

  private ItemBoundaryGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView AreaTitleLabel, @NonNull AppCompatTextView BoundaryGroupDescriptionLabel,
      @NonNull AppCompatTextView BoundaryTitle) {
    this.rootView = rootView;
    this.AreaTitleLabel = AreaTitleLabel;
    this.BoundaryGroupDescriptionLabel = BoundaryGroupDescriptionLabel;
    this.BoundaryTitle = BoundaryTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBoundaryGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBoundaryGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater itself never attaches. parent supplies layout parameters and the addView below
    // does the attaching, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_boundary_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBoundaryGroupBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the view being looked up. For example, with AreaTitleLabel present and
    // BoundaryGroupDescriptionLabel absent, the break leaves id at
    // R.id.BoundaryGroupDescriptionLabel and BoundaryTitle is not searched.
    missingId: {
      id = R.id.AreaTitleLabel;
      TextView AreaTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (AreaTitleLabel == null) {
        break missingId;
      }

      id = R.id.BoundaryGroupDescriptionLabel;
      AppCompatTextView BoundaryGroupDescriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (BoundaryGroupDescriptionLabel == null) {
        break missingId;
      }

      id = R.id.BoundaryTitle;
      AppCompatTextView BoundaryTitle = ViewBindings.findChildViewById(rootView, id);
      if (BoundaryTitle == null) {
        break missingId;
      }

      // Only reached when all three lookups succeed; the root must be a ConstraintLayout for the
      // cast.
      return new ItemBoundaryGroupBinding((ConstraintLayout) rootView, AreaTitleLabel,
          BoundaryGroupDescriptionLabel, BoundaryTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
