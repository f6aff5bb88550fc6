/*
 * Binds the panel_orbit layout, whose ConstraintLayout root must contain an OrbitInfoView and an
 * OrbitPullView. Both inflate overloads end in bind(), which looks up each child by ID and either
 * returns a binding holding direct references or throws, naming the first missing ID.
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
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitviewerpanel.OrbitInfoView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitviewerpanel.OrbitPullView;

public final class PanelOrbitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final OrbitInfoView orbitInfoView;

  @NonNull
  public final OrbitPullView orbitPullView;

  private PanelOrbitBinding(@NonNull ConstraintLayout rootView,
      @NonNull OrbitInfoView orbitInfoView, @NonNull OrbitPullView orbitPullView) {
    this.rootView = rootView;
    this.orbitInfoView = orbitInfoView;
    this.orbitPullView = orbitPullView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelOrbitBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no parent-derived layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelOrbitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view afterwards makes root the inflated view
    // itself rather than the parent, so bind() sees the layout root; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.panel_orbit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelOrbitBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it holding the missing child's ID; if
    // orbitInfoView is found but orbitPullView is not, the message names orbitPullView.
    missingId: {
      id = R.id.orbitInfoView;
      OrbitInfoView orbitInfoView = ViewBindings.findChildViewById(rootView, id);
      if (orbitInfoView == null) {
        break missingId;
      }

      id = R.id.orbitPullView;
      OrbitPullView orbitPullView = ViewBindings.findChildViewById(rootView, id);
      if (orbitPullView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new PanelOrbitBinding((ConstraintLayout) rootView, orbitInfoView, orbitPullView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
