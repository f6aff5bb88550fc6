/*
 * Binds the panel_terrain layout: inflate turns R.layout.panel_terrain into a view tree and hands
 * it to bind. bind finds the terrain info and pull views by id and keeps them, with the
 * ConstraintLayout root, in final fields. A tree inflated elsewhere can be passed straight to
 * bind. A missing view ends in an exception that names its id, never in a binding with null
 * fields.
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
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.terrainpanel.TerrainInfoView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.terrainpanel.TerrainPullView;

/**
 * Holds the views of {@code panel_terrain.xml} together with its root layout.
 */
public final class PanelTerrainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TerrainInfoView terrainInfoView;

  @NonNull
  public final TerrainPullView terrainPullView;

  /**
   * Reachable only from bind, which supplies non-null views found in rootView.
   */
  private PanelTerrainBinding(@NonNull ConstraintLayout rootView,
      @NonNull TerrainInfoView terrainInfoView, @NonNull TerrainPullView terrainPullView) {
    this.rootView = rootView;
    this.terrainInfoView = terrainInfoView;
    this.terrainPullView = terrainPullView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelTerrainBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelTerrainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching fills in the root's layout params; the addView
    // below then attaches exactly once, and a true flag with a null parent fails there.
    View root = inflater.inflate(R.layout.panel_terrain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelTerrainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.terrainInfoView;
      // findChildViewById searches the views below rootView, and the generic return type is cast
      // to TerrainInfoView at assignment.
      TerrainInfoView terrainInfoView = ViewBindings.findChildViewById(rootView, id);
      if (terrainInfoView == null) {
        break missingId;
      }

      id = R.id.terrainPullView;
      TerrainPullView terrainPullView = ViewBindings.findChildViewById(rootView, id);
      if (terrainPullView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so panel_terrain's top element must be one.
      return new PanelTerrainBinding((ConstraintLayout) rootView, terrainInfoView,
          terrainPullView);
    }
    // Uses whichever id was last assigned before the break, e.g. R.id.terrainPullView when only
    // the info view was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
