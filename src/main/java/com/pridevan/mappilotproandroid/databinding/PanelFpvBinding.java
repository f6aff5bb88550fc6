/*
 * Gives typed access to the panel_fpv layout: a LinearLayout root with an FPVInfoView and an
 * FPVPullView. Both inflate overloads inflate the layout and call bind. bind finds the two
 * children by ID and throws an exception at the first one that is not present.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.FPVInfoView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.FPVPullView;

public final class PanelFpvBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FPVInfoView fpvInfoView;

  @NonNull
  public final FPVPullView fpvPullView;

  private PanelFpvBinding(@NonNull LinearLayout rootView, @NonNull FPVInfoView fpvInfoView,
      @NonNull FPVPullView fpvPullView) {
    this.rootView = rootView;
    this.fpvInfoView = fpvInfoView;
    this.fpvPullView = fpvPullView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelFpvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelFpvBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the call returns the layout's root, which bind needs; attaching, if
    // requested, is done next.
    View root = inflater.inflate(R.layout.panel_fpv, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelFpvBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing ID is reported below.
    int id;
    missingId: {
      id = R.id.fpvInfoView;
      FPVInfoView fpvInfoView = ViewBindings.findChildViewById(rootView, id);
      if (fpvInfoView == null) {
        break missingId;
      }

      id = R.id.fpvPullView;
      FPVPullView fpvPullView = ViewBindings.findChildViewById(rootView, id);
      if (fpvPullView == null) {
        break missingId;
      }

      // The cast is not checked, so a root other than LinearLayout makes this throw
      // ClassCastException.
      return new PanelFpvBinding((LinearLayout) rootView, fpvInfoView, fpvPullView);
    }
    // Example: if only fpvPullView is absent, id equals R.id.fpvPullView when the break lands
    // here, so that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
