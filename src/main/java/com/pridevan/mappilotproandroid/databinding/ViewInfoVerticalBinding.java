/*
 * Binds the view_info_vertical layout, exposing its downArrowTab TextView and VerticalViewer
 * child, plus the ConstraintLayout root under the field viewInfoOrbit. bind() finds both children
 * before building the binding and throws a NullPointerException naming the first one that is
 * missing.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.verticalviewerpanal.verticalviewer.VerticalViewer;

public final class ViewInfoVerticalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView downArrowTab;

  @NonNull
  public final VerticalViewer verticalViewer;

  /**
   * Holds the root view itself, the same object getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout viewInfoOrbit;

  private ViewInfoVerticalBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView downArrowTab, @NonNull VerticalViewer verticalViewer,
      @NonNull ConstraintLayout viewInfoOrbit) {
    this.rootView = rootView;
    this.downArrowTab = downArrowTab;
    this.verticalViewer = verticalViewer;
    this.viewInfoOrbit = viewInfoOrbit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewInfoVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewInfoVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView rather than by the inflater so the returned view is the layout
    // root; passing true with a null parent fails there.
    View root = inflater.inflate(R.layout.view_info_vertical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewInfoVerticalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // downArrowTab is looked up first, so when both children are missing the error names
      // downArrowTab.
      id = R.id.downArrowTab;
      TextView downArrowTab = ViewBindings.findChildViewById(rootView, id);
      if (downArrowTab == null) {
        break missingId;
      }

      id = R.id.verticalViewer;
      VerticalViewer verticalViewer = ViewBindings.findChildViewById(rootView, id);
      if (verticalViewer == null) {
        break missingId;
      }

      // Same object as rootView; the cast needs the layout's root to be a ConstraintLayout.
      ConstraintLayout viewInfoOrbit = (ConstraintLayout) rootView;

      return new ViewInfoVerticalBinding((ConstraintLayout) rootView, downArrowTab, verticalViewer,
          viewInfoOrbit);
    }
    // id still holds the ID whose lookup returned null when control breaks out of the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
