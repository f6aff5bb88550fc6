/*
 * Wraps the panel_rtk layout: a ConstraintLayout root with an RTKInfoView and an RTKPullView. The
 * inflate overloads inflate the layout, optionally attach it and then call bind. bind finds
 * rtkInfoView first and rtkPullView second, and throws on the first absent one instead of
 * returning a binding with a null field.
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
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.rtkpanel.RTKInfoView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.rtkpanel.RTKPullView;

public final class PanelRtkBinding implements ViewBinding {
  /**
   * Returned by getRoot, which narrows the return type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RTKInfoView rtkInfoView;

  @NonNull
  public final RTKPullView rtkPullView;

  private PanelRtkBinding(@NonNull ConstraintLayout rootView, @NonNull RTKInfoView rtkInfoView,
      @NonNull RTKPullView rtkPullView) {
    this.rootView = rootView;
    this.rtkInfoView = rtkInfoView;
    this.rtkPullView = rtkPullView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelRtkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelRtkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's root rather than parent, which is what
    // bind must receive.
    View root = inflater.inflate(R.layout.panel_rtk, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelRtkBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing ID is reported below.
    int id;
    missingId: {
      id = R.id.rtkInfoView;
      RTKInfoView rtkInfoView = ViewBindings.findChildViewById(rootView, id);
      if (rtkInfoView == null) {
        break missingId;
      }

      id = R.id.rtkPullView;
      RTKPullView rtkPullView = ViewBindings.findChildViewById(rootView, id);
      if (rtkPullView == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the layout root is a ConstraintLayout.
      return new PanelRtkBinding((ConstraintLayout) rootView, rtkInfoView, rtkPullView);
    }
    // id holds the ID that failed; when both views are absent it is rtkInfoView, because that one
    // is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
