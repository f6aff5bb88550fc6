/*
 * Binds the view_row_mission_maps_quick layout to final, typed references: six TextViews, one
 * LinearLayout and one ImageView under a ConstraintLayout root. Callers either call inflate, which
 * builds the layout and hands its root to bind, or call bind on a view they already hold. bind
 * resolves each child by id in a fixed order and throws a NullPointerException naming the first id
 * it cannot find, so every instance has all of its fields set. An instance holds no other state
 * and does not change after it is built.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;

/**
 * Instances come only from bind, because the constructor is private.
 */
public final class ViewRowMissionMapsQuickBinding implements ViewBinding {
  /**
   * Top view of the row. bind casts the given view to ConstraintLayout, so a root of any other
   * type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView quickMapDownloadImageButton;

  @NonNull
  public final LinearLayout quickMapInformationLinearLayout;

  @NonNull
  public final TextView quickMapMapButton;

  @NonNull
  public final TextView quickMapMissionDateTextView;

  @NonNull
  public final TextView quickMapMissionDescriptionTextView;

  @NonNull
  public final TextView quickMapMissionImagesCountTextView;

  @NonNull
  public final TextView quickMapMissionTitle;

  @NonNull
  public final ImageView quickMapRowViewMiniMapView;

  /**
   * Private so that every instance passes through bind's null checks. It stores the views as given
   * and does not check them again.
   */
  private ViewRowMissionMapsQuickBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView quickMapDownloadImageButton,
      @NonNull LinearLayout quickMapInformationLinearLayout, @NonNull TextView quickMapMapButton,
      @NonNull TextView quickMapMissionDateTextView,
      @NonNull TextView quickMapMissionDescriptionTextView,
      @NonNull TextView quickMapMissionImagesCountTextView,
      @NonNull TextView quickMapMissionTitle, @NonNull ImageView quickMapRowViewMiniMapView) {
    this.rootView = rootView;
    this.quickMapDownloadImageButton = quickMapDownloadImageButton;
    this.quickMapInformationLinearLayout = quickMapInformationLinearLayout;
    this.quickMapMapButton = quickMapMapButton;
    this.quickMapMissionDateTextView = quickMapMissionDateTextView;
    this.quickMapMissionDescriptionTextView = quickMapMissionDescriptionTextView;
    this.quickMapMissionImagesCountTextView = quickMapMissionImagesCountTextView;
    this.quickMapMissionTitle = quickMapMissionTitle;
    this.quickMapRowViewMiniMapView = quickMapRowViewMiniMapView;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout, so callers can use layout-specific
   * methods without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes produce no layout params; the caller
   * attaches the row somewhere later.
   */
  @NonNull
  public static ViewRowMissionMapsQuickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRowMissionMapsQuickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root. Passing false keeps the
    // returned view as the layout's own root rather than parent, which bind's lookups and cast
    // depend on.
    View root = inflater.inflate(R.layout.view_row_mission_maps_quick, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRowMissionMapsQuickBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // The labeled block is the single failure exit. Any failed lookup breaks out while id still
    // holds the missing id, and the throw below runs; reaching the end of the block means all
    // eight views exist. If several views are missing, the one checked first is reported: with
    // both the date and title views absent, the date's id is named.
    missingId: {
      id = R.id.quickMapDownloadImageButton;
      TextView quickMapDownloadImageButton = ViewBindings.findChildViewById(rootView, id);
      if (quickMapDownloadImageButton == null) {
        break missingId;
      }

      id = R.id.quickMapInformationLinearLayout;
      LinearLayout quickMapInformationLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (quickMapInformationLinearLayout == null) {
        break missingId;
      }

      id = R.id.quickMapMapButton;
      TextView quickMapMapButton = ViewBindings.findChildViewById(rootView, id);
      if (quickMapMapButton == null) {
        break missingId;
      }

      id = R.id.quickMapMissionDateTextView;
      TextView quickMapMissionDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (quickMapMissionDateTextView == null) {
        break missingId;
      }

      id = R.id.quickMapMissionDescriptionTextView;
      TextView quickMapMissionDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (quickMapMissionDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.quickMapMissionImagesCountTextView;
      TextView quickMapMissionImagesCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (quickMapMissionImagesCountTextView == null) {
        break missingId;
      }

      id = R.id.quickMapMissionTitle;
      TextView quickMapMissionTitle = ViewBindings.findChildViewById(rootView, id);
      if (quickMapMissionTitle == null) {
        break missingId;
      }

      id = R.id.quickMapRowViewMiniMapView;
      ImageView quickMapRowViewMiniMapView = ViewBindings.findChildViewById(rootView, id);
      if (quickMapRowViewMiniMapView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout. Any other root throws
      // ClassCastException here, after all lookups have succeeded.
      return new ViewRowMissionMapsQuickBinding((ConstraintLayout) rootView,
          quickMapDownloadImageButton, quickMapInformationLinearLayout, quickMapMapButton,
          quickMapMissionDateTextView, quickMapMissionDescriptionTextView,
          quickMapMissionImagesCountTextView, quickMapMissionTitle, quickMapRowViewMiniMapView);
    }
    // Yields package:type/entry, for example
    // com.pridevan.mappilotproandroid:id/quickMapMapButton.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a failed lookup, so id always names a view that was searched for and
    // not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
