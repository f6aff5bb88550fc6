/*
 * Binds the view_info_orbit layout: a ConstraintLayout root holding two TextViews, a
 * PlaneLabelsContainer and a PlaneLinesContainer. bind() resolves the four children in a fixed
 * order and throws on the first one it cannot find, and the root is also exposed through the
 * viewInfoOrbit field.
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
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitviewerpanel.orbitviewer.PlaneLabelsContainer;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitviewerpanel.orbitviewer.PlaneLinesContainer;

public final class ViewInfoOrbitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView downArrowTab;

  @NonNull
  public final TextView gimbalAnglesButton;

  @NonNull
  public final PlaneLabelsContainer planeLabelsContainer;

  @NonNull
  public final PlaneLinesContainer planeLinesContainer;

  /**
   * Refers to the same view as rootView; it is the layout root, not a child found by ID.
   */
  @NonNull
  public final ConstraintLayout viewInfoOrbit;

  private ViewInfoOrbitBinding(@NonNull ConstraintLayout rootView, @NonNull TextView downArrowTab,
      @NonNull TextView gimbalAnglesButton, @NonNull PlaneLabelsContainer planeLabelsContainer,
      @NonNull PlaneLinesContainer planeLinesContainer,
      @NonNull ConstraintLayout viewInfoOrbit) {
    this.rootView = rootView;
    this.downArrowTab = downArrowTab;
    this.gimbalAnglesButton = gimbalAnglesButton;
    this.planeLabelsContainer = planeLabelsContainer;
    this.planeLinesContainer = planeLinesContainer;
    this.viewInfoOrbit = viewInfoOrbit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewInfoOrbitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewInfoOrbitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; when attachToParent is true the root is added afterward,
    // which requires parent to be non-null.
    View root = inflater.inflate(R.layout.view_info_orbit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewInfoOrbitBinding bind(@NonNull View rootView) {
    int id;
    // Four required children are checked in order: downArrowTab, gimbalAnglesButton,
    // planeLabelsContainer, planeLinesContainer. Each sets id before its lookup, so if only
    // planeLabelsContainer is absent the exception names it and the remaining lookup is skipped.
    missingId: {
      id = R.id.downArrowTab;
      TextView downArrowTab = ViewBindings.findChildViewById(rootView, id);
      if (downArrowTab == null) {
        break missingId;
      }

      id = R.id.gimbalAnglesButton;
      TextView gimbalAnglesButton = ViewBindings.findChildViewById(rootView, id);
      if (gimbalAnglesButton == null) {
        break missingId;
      }

      id = R.id.planeLabelsContainer;
      PlaneLabelsContainer planeLabelsContainer = ViewBindings.findChildViewById(rootView, id);
      if (planeLabelsContainer == null) {
        break missingId;
      }

      id = R.id.planeLinesContainer;
      PlaneLinesContainer planeLinesContainer = ViewBindings.findChildViewById(rootView, id);
      if (planeLinesContainer == null) {
        break missingId;
      }

      // The root needs no lookup because it is the view being bound; the cast fails with
      // ClassCastException if the layout root is not a ConstraintLayout.
      ConstraintLayout viewInfoOrbit = (ConstraintLayout) rootView;

      return new ViewInfoOrbitBinding((ConstraintLayout) rootView, downArrowTab, gimbalAnglesButton,
          planeLabelsContainer, planeLinesContainer, viewInfoOrbit);
    }
    // Reached only through a break; getResourceName turns the int ID into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
