/*
 * Binds the layout R.layout.view_satellite_settings to typed references to four ImageView children
 * and its ConstraintLayout root. inflate hands the new view to bind, which checks each image id in
 * turn and throws, naming the id, at the first one absent. The root is stored twice, as rootView
 * and as linearLayout9, so both fields refer to one object.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;

public final class ViewSatelliteSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView autoFocusSettingsImageView;

  @NonNull
  public final ImageView exposureSettingsImageView;

  @NonNull
  public final ImageView gimbalAngleSettingsImageView;

  /**
   * Not a child view: bind assigns the same root object here, so anything done through this field
   * acts on what getRoot returns.
   */
  @NonNull
  public final ConstraintLayout linearLayout9;

  @NonNull
  public final ImageView whiteBalanceSettingsImageView;

  /**
   * Receives the root twice, once for each field, and stores every argument without checks.
   */
  private ViewSatelliteSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView autoFocusSettingsImageView,
      @NonNull ImageView exposureSettingsImageView,
      @NonNull ImageView gimbalAngleSettingsImageView,
      @NonNull ConstraintLayout linearLayout9,
      @NonNull ImageView whiteBalanceSettingsImageView) {
    this.rootView = rootView;
    this.autoFocusSettingsImageView = autoFocusSettingsImageView;
    this.exposureSettingsImageView = exposureSettingsImageView;
    this.gimbalAngleSettingsImageView = gimbalAngleSettingsImageView;
    this.linearLayout9 = linearLayout9;
    this.whiteBalanceSettingsImageView = whiteBalanceSettingsImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSatelliteSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes neither a parent nor attach, so the caller places getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSatelliteSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is handed to the inflater only to build the root's layout parameters. The add is done
    // below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.view_satellite_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSatelliteSettingsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.autoFocusSettingsImageView;
      ImageView autoFocusSettingsImageView = ViewBindings.findChildViewById(rootView, id);
      if (autoFocusSettingsImageView == null) {
        break missingId;
      }

      id = R.id.exposureSettingsImageView;
      ImageView exposureSettingsImageView = ViewBindings.findChildViewById(rootView, id);
      if (exposureSettingsImageView == null) {
        break missingId;
      }

      id = R.id.gimbalAngleSettingsImageView;
      ImageView gimbalAngleSettingsImageView = ViewBindings.findChildViewById(rootView, id);
      if (gimbalAngleSettingsImageView == null) {
        break missingId;
      }

      // linearLayout9 is the root view itself.
      ConstraintLayout linearLayout9 = (ConstraintLayout) rootView;

      // The root cannot be found through findChildViewById, which searches only descendants, so
      // linearLayout9 takes no lookup and id moves straight on to the last image view.
      id = R.id.whiteBalanceSettingsImageView;
      ImageView whiteBalanceSettingsImageView = ViewBindings.findChildViewById(rootView, id);
      if (whiteBalanceSettingsImageView == null) {
        break missingId;
      }

      return new ViewSatelliteSettingsBinding((ConstraintLayout) rootView,
          autoFocusSettingsImageView, exposureSettingsImageView, gimbalAngleSettingsImageView,
          linearLayout9, whiteBalanceSettingsImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
