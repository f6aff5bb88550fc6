/*
 * Binds the view_info_terrain layout, a ConstraintLayout root, to typed fields for its info label,
 * tab text, profile button and text, title container, progress bar and list. inflate passes the
 * new root to bind, which looks up each child in field order and builds the binding only when all
 * are found, otherwise throwing with the missing ID's name. The root is also exposed as
 * viewInfoTerrain, the same object getRoot returns.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;

public final class ViewInfoTerrainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView defineSurveyAreaInfoLabel;

  @NonNull
  public final TextView downArrowTab;

  @NonNull
  public final ImageView profileButton;

  @NonNull
  public final TextView profileTextView;

  @NonNull
  public final LinearLayout profileTitleContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ListView terrainList;

  /**
   * Alias of rootView, not a separate child, so changes made through either reference affect the
   * same view.
   */
  @NonNull
  public final ConstraintLayout viewInfoTerrain;

  private ViewInfoTerrainBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView defineSurveyAreaInfoLabel, @NonNull TextView downArrowTab,
      @NonNull ImageView profileButton, @NonNull TextView profileTextView,
      @NonNull LinearLayout profileTitleContainer, @NonNull ProgressBar progressBar,
      @NonNull ListView terrainList, @NonNull ConstraintLayout viewInfoTerrain) {
    this.rootView = rootView;
    this.defineSurveyAreaInfoLabel = defineSurveyAreaInfoLabel;
    this.downArrowTab = downArrowTab;
    this.profileButton = profileButton;
    this.profileTextView = profileTextView;
    this.profileTitleContainer = profileTitleContainer;
    this.progressBar = progressBar;
    this.terrainList = terrainList;
    this.viewInfoTerrain = viewInfoTerrain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewInfoTerrainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewInfoTerrainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation: parent only supplies layout parameters, and it must be non-null when
    // attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.view_info_terrain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewInfoTerrainBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    missingId: {
      id = R.id.defineSurveyAreaInfoLabel;
      TextView defineSurveyAreaInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (defineSurveyAreaInfoLabel == null) {
        break missingId;
      }

      id = R.id.downArrowTab;
      TextView downArrowTab = ViewBindings.findChildViewById(rootView, id);
      if (downArrowTab == null) {
        break missingId;
      }

      // Typed as ImageView, so a view with this ID of another type would throw ClassCastException
      // at this assignment.
      id = R.id.profileButton;
      ImageView profileButton = ViewBindings.findChildViewById(rootView, id);
      if (profileButton == null) {
        break missingId;
      }

      id = R.id.profileTextView;
      TextView profileTextView = ViewBindings.findChildViewById(rootView, id);
      if (profileTextView == null) {
        break missingId;
      }

      id = R.id.profileTitleContainer;
      LinearLayout profileTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (profileTitleContainer == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // The ProgressBar is required like every other child; bind fails if the layout has no view
      // with this ID.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.terrainList;
      ListView terrainList = ViewBindings.findChildViewById(rootView, id);
      if (terrainList == null) {
        break missingId;
      }

      // Taken from the root instead of searched for, since findChildViewById checks only views
      // below rootView.
      ConstraintLayout viewInfoTerrain = (ConstraintLayout) rootView;

      // Reached only when all seven lookups succeeded; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ViewInfoTerrainBinding((ConstraintLayout) rootView, defineSurveyAreaInfoLabel,
          downArrowTab, profileButton, profileTextView, profileTitleContainer, progressBar,
          terrainList, viewInfoTerrain);
    }
    // Reached only through a break, with id holding the failed lookup; a missing terrainList, for
    // example, yields a name ending in id/terrainList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
