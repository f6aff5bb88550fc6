/*
 * Binds the panel_menu_options layout and exposes its LinearLayout root, OptionsMenuInfoView and
 * OptionsMenuPullView as final fields. inflate creates the views, optionally adds them to a parent
 * and passes the root to bind. bind finds the info view, then the pull view, and throws naming the
 * first one missing, so no binding is built with a null field.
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
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuInfoView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuPullView;

public final class PanelMenuOptionsBinding implements ViewBinding {
  /**
   * Private; getRoot returns it with its concrete LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final OptionsMenuInfoView optionsMenuInfoView;

  @NonNull
  public final OptionsMenuPullView optionsMenuPullView;

  private PanelMenuOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull OptionsMenuInfoView optionsMenuInfoView,
      @NonNull OptionsMenuPullView optionsMenuPullView) {
    this.rootView = rootView;
    this.optionsMenuInfoView = optionsMenuInfoView;
    this.optionsMenuPullView = optionsMenuPullView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelMenuOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so no parent layout parameters are applied
    // to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelMenuOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.panel_menu_options, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true; otherwise this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelMenuOptionsBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing ID is reported below.
    int id;
    missingId: {
      id = R.id.optionsMenuInfoView;
      OptionsMenuInfoView optionsMenuInfoView = ViewBindings.findChildViewById(rootView, id);
      if (optionsMenuInfoView == null) {
        break missingId;
      }

      id = R.id.optionsMenuPullView;
      OptionsMenuPullView optionsMenuPullView = ViewBindings.findChildViewById(rootView, id);
      if (optionsMenuPullView == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast; any other type throws ClassCastException.
      return new PanelMenuOptionsBinding((LinearLayout) rootView, optionsMenuInfoView,
          optionsMenuPullView);
    }
    // Reached only after a break, with id holding the ID whose lookup came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
