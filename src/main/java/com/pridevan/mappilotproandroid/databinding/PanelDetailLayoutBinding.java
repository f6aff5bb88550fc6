/*
 * Binds the panel_detail_layout layout: a LinearLayout root with a LayoutDetailInfoView, a
 * LayoutDetailPullView and three ImageViews for lock, save and trash. Callers either inflate new
 * views, optionally adding them to a parent, or bind an existing tree; both routes end in bind.
 * bind finds the five children one at a time. It either creates the binding with every field set
 * or throws on the first absent ID.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.layoutdetailpanel.LayoutDetailInfoView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.layoutdetailpanel.LayoutDetailPullView;

public final class PanelDetailLayoutBinding implements ViewBinding {
  /**
   * Kept private so that callers reach the root only through getRoot, which returns it as a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutDetailInfoView layoutDetailInfoView;

  @NonNull
  public final LayoutDetailPullView layoutDetailPullView;

  @NonNull
  public final ImageView lockImageView;

  @NonNull
  public final ImageView saveImageView;

  @NonNull
  public final ImageView trashImageView;

  private PanelDetailLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutDetailInfoView layoutDetailInfoView,
      @NonNull LayoutDetailPullView layoutDetailPullView, @NonNull ImageView lockImageView,
      @NonNull ImageView saveImageView, @NonNull ImageView trashImageView) {
    this.rootView = rootView;
    this.layoutDetailInfoView = layoutDetailInfoView;
    this.layoutDetailPullView = layoutDetailPullView;
    this.lockImageView = lockImageView;
    this.saveImageView = saveImageView;
    this.trashImageView = trashImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the parent's layout parameters be applied to the root
    // while the inflated root itself is returned for bind.
    View root = inflater.inflate(R.layout.panel_detail_layout, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelDetailLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing ID is reported below.
    int id;
    // Example: if lockImageView is absent, the first two lookups succeed and id becomes
    // R.id.lockImageView. The break then skips the save and trash lookups, and the exception names
    // lockImageView.
    missingId: {
      id = R.id.layoutDetailInfoView;
      LayoutDetailInfoView layoutDetailInfoView = ViewBindings.findChildViewById(rootView, id);
      if (layoutDetailInfoView == null) {
        break missingId;
      }

      id = R.id.layoutDetailPullView;
      LayoutDetailPullView layoutDetailPullView = ViewBindings.findChildViewById(rootView, id);
      if (layoutDetailPullView == null) {
        break missingId;
      }

      id = R.id.lockImageView;
      ImageView lockImageView = ViewBindings.findChildViewById(rootView, id);
      if (lockImageView == null) {
        break missingId;
      }

      id = R.id.saveImageView;
      ImageView saveImageView = ViewBindings.findChildViewById(rootView, id);
      if (saveImageView == null) {
        break missingId;
      }

      id = R.id.trashImageView;
      ImageView trashImageView = ViewBindings.findChildViewById(rootView, id);
      if (trashImageView == null) {
        break missingId;
      }

      // The cast is not checked, so it fails with ClassCastException if the root is not a
      // LinearLayout.
      return new PanelDetailLayoutBinding((LinearLayout) rootView, layoutDetailInfoView,
          layoutDetailPullView, lockImageView, saveImageView, trashImageView);
    }
    // Reached only by break, when id holds the first ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
