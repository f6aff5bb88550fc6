/*
 * Binds the panel_vertical layout to typed references for its VerticalViewerInfoView and
 * VerticalViewerPullView children under a ConstraintLayout root. Inflation feeds into bind(),
 * which succeeds only when both children are found and otherwise throws NullPointerException with
 * the resource name of the first absent one.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.verticalviewerpanal.VerticalViewerInfoView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.verticalviewerpanal.VerticalViewerPullView;

public final class PanelVerticalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final VerticalViewerInfoView verticalInfoView;

  @NonNull
  public final VerticalViewerPullView verticalPullView;

  private PanelVerticalBinding(@NonNull ConstraintLayout rootView,
      @NonNull VerticalViewerInfoView verticalInfoView,
      @NonNull VerticalViewerPullView verticalPullView) {
    this.rootView = rootView;
    this.verticalInfoView = verticalInfoView;
    this.verticalPullView = verticalPullView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment, so the caller adds the
    // root wherever it belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached during inflation; a parent, if any, only supplies layout
    // params, and the view is added by hand so the returned root stays the layout's own root view.
    View root = inflater.inflate(R.layout.panel_vertical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelVerticalBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and each assigns id first; breaking out skips the constructor and
    // falls through to the error, reporting verticalInfoView when both are missing because it is
    // checked first.
    missingId: {
      id = R.id.verticalInfoView;
      VerticalViewerInfoView verticalInfoView = ViewBindings.findChildViewById(rootView, id);
      if (verticalInfoView == null) {
        break missingId;
      }

      id = R.id.verticalPullView;
      VerticalViewerPullView verticalPullView = ViewBindings.findChildViewById(rootView, id);
      if (verticalPullView == null) {
        break missingId;
      }

      return new PanelVerticalBinding((ConstraintLayout) rootView, verticalInfoView,
          verticalPullView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
