/*
 * Wraps the panel_exit layout so code can reach its ConstraintLayout root, ExitInfoView and
 * ExitPullView as fields. inflate creates the views and passes them to bind. bind looks up the
 * info view before the pull view and throws if either is absent, so a returned binding never has a
 * null field.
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
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.exitpanel.ExitInfoView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.exitpanel.ExitPullView;

public final class PanelExitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ExitInfoView exitInfoView;

  @NonNull
  public final ExitPullView exitPullView;

  private PanelExitBinding(@NonNull ConstraintLayout rootView, @NonNull ExitInfoView exitInfoView,
      @NonNull ExitPullView exitPullView) {
    this.rootView = rootView;
    this.exitInfoView = exitInfoView;
    this.exitPullView = exitPullView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelExitBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.panel_exit, parent, false);
    if (attachToParent) {
      // Valid only with a non-null parent; calling addView on null throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelExitBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing ID is reported below.
    int id;
    missingId: {
      id = R.id.exitInfoView;
      ExitInfoView exitInfoView = ViewBindings.findChildViewById(rootView, id);
      if (exitInfoView == null) {
        break missingId;
      }

      id = R.id.exitPullView;
      ExitPullView exitPullView = ViewBindings.findChildViewById(rootView, id);
      if (exitPullView == null) {
        break missingId;
      }

      // If the layout root is not a ConstraintLayout, this cast throws ClassCastException.
      return new PanelExitBinding((ConstraintLayout) rootView, exitInfoView, exitPullView);
    }
    // id names whichever of the two lookups returned null; if both views are absent, only
    // exitInfoView is reported because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
