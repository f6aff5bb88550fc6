/*
 * Binds the viewer_vertical layout: a ConstraintLayout root with a TabLayout segmentedControl, a
 * VerticalLabelsContainer and a VerticalLinesContainer. The inflate overloads create the view and
 * hand it to bind(), which fetches each required child by ID and either builds the binding or
 * throws, naming the first missing child.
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
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.verticalviewerpanal.verticalviewer.VerticalLabelsContainer;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.verticalviewerpanal.verticalviewer.VerticalLinesContainer;
import com.google.android.material.tabs.TabLayout;

public final class ViewerVerticalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a Material TabLayout, so callers get tab methods without casting.
   */
  @NonNull
  public final TabLayout segmentedControl;

  @NonNull
  public final VerticalLabelsContainer verticalLabelsContainer;

  @NonNull
  public final VerticalLinesContainer verticalLinesContainer;

  /**
   * The root view itself, identical to rootView.
   */
  @NonNull
  public final ConstraintLayout verticalViewer;

  private ViewerVerticalBinding(@NonNull ConstraintLayout rootView,
      @NonNull TabLayout segmentedControl,
      @NonNull VerticalLabelsContainer verticalLabelsContainer,
      @NonNull VerticalLinesContainer verticalLinesContainer,
      @NonNull ConstraintLayout verticalViewer) {
    this.rootView = rootView;
    this.segmentedControl = segmentedControl;
    this.verticalLabelsContainer = verticalLabelsContainer;
    this.verticalLinesContainer = verticalLinesContainer;
    this.verticalViewer = verticalViewer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, giving a detached root the caller must add
    // to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewerVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by the explicit addView below so that root is always the inflated
    // layout root; a true flag with a null parent throws there.
    View root = inflater.inflate(R.layout.viewer_vertical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewerVerticalBinding bind(@NonNull View rootView) {
    int id;
    // Children are resolved in order segmentedControl, verticalLabelsContainer,
    // verticalLinesContainer; id is reassigned before each, so when the TabLayout is found but the
    // labels container is not, the exception reports verticalLabelsContainer.
    missingId: {
      id = R.id.segmentedControl;
      TabLayout segmentedControl = ViewBindings.findChildViewById(rootView, id);
      if (segmentedControl == null) {
        break missingId;
      }

      id = R.id.verticalLabelsContainer;
      VerticalLabelsContainer verticalLabelsContainer = ViewBindings.findChildViewById(rootView, id);
      if (verticalLabelsContainer == null) {
        break missingId;
      }

      id = R.id.verticalLinesContainer;
      VerticalLinesContainer verticalLinesContainer = ViewBindings.findChildViewById(rootView, id);
      if (verticalLinesContainer == null) {
        break missingId;
      }

      ConstraintLayout verticalViewer = (ConstraintLayout) rootView;

      return new ViewerVerticalBinding((ConstraintLayout) rootView, segmentedControl,
          verticalLabelsContainer, verticalLinesContainer, verticalViewer);
    }
    // Only reached by a break, the message is "Missing required view with ID: " plus the resource
    // name of the failing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
