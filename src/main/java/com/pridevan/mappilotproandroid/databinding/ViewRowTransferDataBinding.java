/*
 * Binds the view_row_transfer_data layout to final, typed fields for its ConstraintLayout root and
 * eight children: one LinearLayout, six TextViews and one ImageView. inflate creates the layout
 * without letting the inflater attach it, optionally adds it to a parent itself, and then defers
 * to bind. bind looks up each child id in declaration order, stops at the first absent one and
 * throws with that id's resource name, so a returned binding never holds a null view. Nothing is
 * shared between instances, and each instance's fields stay fixed once the constructor has stored
 * them.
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
 * Only bind creates instances, through the private constructor.
 */
public final class ViewRowTransferDataBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It must be a ConstraintLayout, because bind casts
   * the supplied root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout dataTransferInformationLinearLayout;

  @NonNull
  public final TextView dataTransferMissionDateTextView;

  @NonNull
  public final TextView dataTransferMissionDescriptionTextView;

  @NonNull
  public final TextView dataTransferMissionImagesCountTextView;

  @NonNull
  public final TextView dataTransferMissionTitle;

  @NonNull
  public final ImageView dataTransferRowViewMiniMapView;

  @NonNull
  public final TextView downloadImageButton;

  @NonNull
  public final TextView uploadToMMEButton;

  /**
   * Assigns the views exactly as bind found them. Being private, it cannot receive views that
   * skipped the null checks.
   */
  private ViewRowTransferDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout dataTransferInformationLinearLayout,
      @NonNull TextView dataTransferMissionDateTextView,
      @NonNull TextView dataTransferMissionDescriptionTextView,
      @NonNull TextView dataTransferMissionImagesCountTextView,
      @NonNull TextView dataTransferMissionTitle, @NonNull ImageView dataTransferRowViewMiniMapView,
      @NonNull TextView downloadImageButton, @NonNull TextView uploadToMMEButton) {
    this.rootView = rootView;
    this.dataTransferInformationLinearLayout = dataTransferInformationLinearLayout;
    this.dataTransferMissionDateTextView = dataTransferMissionDateTextView;
    this.dataTransferMissionDescriptionTextView = dataTransferMissionDescriptionTextView;
    this.dataTransferMissionImagesCountTextView = dataTransferMissionImagesCountTextView;
    this.dataTransferMissionTitle = dataTransferMissionTitle;
    this.dataTransferRowViewMiniMapView = dataTransferRowViewMiniMapView;
    this.downloadImageButton = downloadImageButton;
    this.uploadToMMEButton = uploadToMMEButton;
  }

  /**
   * Returns the same root that bind was given, typed as ConstraintLayout instead of the
   * interface's View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflating with a null parent and no attaching. The row then has no layout params from
   * a container until it is added somewhere.
   */
  @NonNull
  public static ViewRowTransferDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRowTransferDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded: the inflater always returns the layout root itself, and
    // parent serves only to derive layout params.
    View root = inflater.inflate(R.layout.view_row_transfer_data, parent, false);
    // Requires a non-null parent when true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRowTransferDataBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Each failed check jumps past the return to the throw, with id left at the failing lookup.
    // Because checks run top to bottom, if both the title and the upload view are missing, only
    // dataTransferMissionTitle's id appears in the message.
    missingId: {
      id = R.id.dataTransferInformationLinearLayout;
      LinearLayout dataTransferInformationLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (dataTransferInformationLinearLayout == null) {
        break missingId;
      }

      id = R.id.dataTransferMissionDateTextView;
      TextView dataTransferMissionDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dataTransferMissionDateTextView == null) {
        break missingId;
      }

      id = R.id.dataTransferMissionDescriptionTextView;
      TextView dataTransferMissionDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (dataTransferMissionDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.dataTransferMissionImagesCountTextView;
      TextView dataTransferMissionImagesCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (dataTransferMissionImagesCountTextView == null) {
        break missingId;
      }

      id = R.id.dataTransferMissionTitle;
      TextView dataTransferMissionTitle = ViewBindings.findChildViewById(rootView, id);
      if (dataTransferMissionTitle == null) {
        break missingId;
      }

      id = R.id.dataTransferRowViewMiniMapView;
      ImageView dataTransferRowViewMiniMapView = ViewBindings.findChildViewById(rootView, id);
      if (dataTransferRowViewMiniMapView == null) {
        break missingId;
      }

      id = R.id.downloadImageButton;
      TextView downloadImageButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadImageButton == null) {
        break missingId;
      }

      id = R.id.uploadToMMEButton;
      TextView uploadToMMEButton = ViewBindings.findChildViewById(rootView, id);
      if (uploadToMMEButton == null) {
        break missingId;
      }

      // Runs only when all eight lookups returned views. The root cast still fails with
      // ClassCastException if the layout's root is not a ConstraintLayout.
      return new ViewRowTransferDataBinding((ConstraintLayout) rootView,
          dataTransferInformationLinearLayout, dataTransferMissionDateTextView,
          dataTransferMissionDescriptionTextView, dataTransferMissionImagesCountTextView,
          dataTransferMissionTitle, dataTransferRowViewMiniMapView, downloadImageButton,
          uploadToMMEButton);
    }
    // For example com.pridevan.mappilotproandroid:id/uploadToMMEButton, in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins a fixed prefix with the full resource name of the first missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
