/*
 * Binds the panel_type_map_change layout. inflate builds the tree from
 * R.layout.panel_type_map_change and passes it to bind. bind resolves the change-map-type info and
 * pull views by id and stores them, with the ConstraintLayout root, in final fields. Callers read
 * those fields directly after binding. bind can be given any already inflated root that contains
 * both ids; otherwise it throws instead of returning.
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
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.changemaptypepanel.ChangeMapTypeInfoView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.changemaptypepanel.ChangeMapTypePullView;

/**
 * Holds the views of {@code panel_type_map_change.xml} together with its root layout.
 */
public final class PanelTypeMapChangeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ChangeMapTypeInfoView changeMapTypeInfoView;

  @NonNull
  public final ChangeMapTypePullView changeMapTypePullView;

  /**
   * Private; bind is the only caller and passes views it has already checked for null.
   */
  private PanelTypeMapChangeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ChangeMapTypeInfoView changeMapTypeInfoView,
      @NonNull ChangeMapTypePullView changeMapTypePullView) {
    this.rootView = rootView;
    this.changeMapTypeInfoView = changeMapTypeInfoView;
    this.changeMapTypePullView = changeMapTypePullView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelTypeMapChangeBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form for a standalone tree: no parent supplies layout params, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelTypeMapChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the tree is always returned detached and
    // added by hand below, so the returned root is the layout's own root rather than parent.
    View root = inflater.inflate(R.layout.panel_type_map_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelTypeMapChangeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in declaration order; if the info view is absent, the pull view is never
      // searched and only the info view's id is reported.
      id = R.id.changeMapTypeInfoView;
      ChangeMapTypeInfoView changeMapTypeInfoView = ViewBindings.findChildViewById(rootView, id);
      if (changeMapTypeInfoView == null) {
        break missingId;
      }

      id = R.id.changeMapTypePullView;
      ChangeMapTypePullView changeMapTypePullView = ViewBindings.findChildViewById(rootView, id);
      if (changeMapTypePullView == null) {
        break missingId;
      }

      // Casting to ConstraintLayout makes the layout's root type a precondition; a different root
      // throws ClassCastException.
      return new PanelTypeMapChangeBinding((ConstraintLayout) rootView, changeMapTypeInfoView,
          changeMapTypePullView);
    }
    // Turns the numeric id into package:id/entry form so the message names the view, e.g.
    // ":id/changeMapTypePullView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
