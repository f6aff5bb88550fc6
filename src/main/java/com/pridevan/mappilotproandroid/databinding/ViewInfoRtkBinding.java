/*
 * Binds the view_info_rtk layout, whose root is a ConstraintLayout, to typed fields for two text
 * views, a LinearLayout container and a ListView. inflate hands the inflated root to bind, which
 * looks up each child by ID and throws with the name of the first one that is absent. The root is
 * also exposed under a second field name, viewInfoTerrain.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;

public final class ViewInfoRtkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView customNetworkTextView;

  @NonNull
  public final TextView downArrowTab;

  @NonNull
  public final LinearLayout profileTitleContainer;

  @NonNull
  public final ListView rtkList;

  /**
   * Same object as the private rootView; it is taken from the root rather than looked up, so bind
   * never fails on it.
   */
  @NonNull
  public final ConstraintLayout viewInfoTerrain;

  private ViewInfoRtkBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView customNetworkTextView, @NonNull TextView downArrowTab,
      @NonNull LinearLayout profileTitleContainer, @NonNull ListView rtkList,
      @NonNull ConstraintLayout viewInfoTerrain) {
    this.rootView = rootView;
    this.customNetworkTextView = customNetworkTextView;
    this.downArrowTab = downArrowTab;
    this.profileTitleContainer = profileTitleContainer;
    this.rtkList = rtkList;
    this.viewInfoTerrain = viewInfoTerrain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewInfoRtkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewInfoRtkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent used only for layout parameters; when attachToParent is true
    // the parent must be non-null, because addView is called on it afterwards.
    View root = inflater.inflate(R.layout.view_info_rtk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewInfoRtkBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    missingId: {
      id = R.id.customNetworkTextView;
      TextView customNetworkTextView = ViewBindings.findChildViewById(rootView, id);
      if (customNetworkTextView == null) {
        break missingId;
      }

      id = R.id.downArrowTab;
      TextView downArrowTab = ViewBindings.findChildViewById(rootView, id);
      if (downArrowTab == null) {
        break missingId;
      }

      id = R.id.profileTitleContainer;
      LinearLayout profileTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (profileTitleContainer == null) {
        break missingId;
      }

      id = R.id.rtkList;
      // The result is cast to ListView from the local's type, so a view with this ID of another
      // type would fail here with ClassCastException.
      ListView rtkList = ViewBindings.findChildViewById(rootView, id);
      if (rtkList == null) {
        break missingId;
      }

      // The root is reused rather than searched for, because findChildViewById looks only below
      // rootView and would not return the root itself.
      ConstraintLayout viewInfoTerrain = (ConstraintLayout) rootView;

      return new ViewInfoRtkBinding((ConstraintLayout) rootView, customNetworkTextView,
          downArrowTab, profileTitleContainer, rtkList, viewInfoTerrain);
    }
    // Runs only after a break; id holds the ID of the failed lookup, so if rtkList is missing the
    // message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
