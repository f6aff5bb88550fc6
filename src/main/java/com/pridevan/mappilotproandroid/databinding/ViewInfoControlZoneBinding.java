/*
 * Gives typed access to the controls of the view_info_control_zone layout: one SwitchCompat and
 * five CheckBox views under a LinearLayout root. The two inflate overloads both build the view
 * tree and then call bind; bind can also be called directly on a tree that was inflated elsewhere.
 * bind looks up all six children in a fixed order and creates the object only when every one is
 * found, otherwise it throws. As a result, every field of an instance that reaches a caller is
 * non-null and stays fixed.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;

public final class ViewInfoControlZoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox altitudeLimitButton;

  @NonNull
  public final CheckBox authorizationButton;

  @NonNull
  public final CheckBox enhancedWarningButton;

  @NonNull
  public final SwitchCompat geoZonesToggle;

  @NonNull
  public final CheckBox restrictedButton;

  @NonNull
  public final CheckBox warningButton;

  /**
   * Private, so the only way to get an instance is through bind, which has already confirmed that
   * each view passed here exists.
   */
  private ViewInfoControlZoneBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox altitudeLimitButton, @NonNull CheckBox authorizationButton,
      @NonNull CheckBox enhancedWarningButton, @NonNull SwitchCompat geoZonesToggle,
      @NonNull CheckBox restrictedButton, @NonNull CheckBox warningButton) {
    this.rootView = rootView;
    this.altitudeLimitButton = altitudeLimitButton;
    this.authorizationButton = authorizationButton;
    this.enhancedWarningButton = enhancedWarningButton;
    this.geoZonesToggle = geoZonesToggle;
    this.restrictedButton = restrictedButton;
    this.warningButton = warningButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewInfoControlZoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout parameters from a container and comes back
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewInfoControlZoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always given false, so a non-null parent can still supply layout parameters
    // while root stays the layout's own top view. Attaching happens in the addView call below. If
    // attachToParent is true, parent must not be null, or addView fails.
    View root = inflater.inflate(R.layout.view_info_control_zone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewInfoControlZoneBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before searching, so a break leaves id holding the first ID
    // not found. For example, if altitudeLimitButton is found but authorizationButton is not, the
    // exception names authorizationButton and the four later IDs are never searched.
    missingId: {
      id = R.id.altitudeLimitButton;
      CheckBox altitudeLimitButton = ViewBindings.findChildViewById(rootView, id);
      if (altitudeLimitButton == null) {
        break missingId;
      }

      id = R.id.authorizationButton;
      CheckBox authorizationButton = ViewBindings.findChildViewById(rootView, id);
      if (authorizationButton == null) {
        break missingId;
      }

      id = R.id.enhancedWarningButton;
      CheckBox enhancedWarningButton = ViewBindings.findChildViewById(rootView, id);
      if (enhancedWarningButton == null) {
        break missingId;
      }

      id = R.id.geoZonesToggle;
      SwitchCompat geoZonesToggle = ViewBindings.findChildViewById(rootView, id);
      if (geoZonesToggle == null) {
        break missingId;
      }

      id = R.id.restrictedButton;
      CheckBox restrictedButton = ViewBindings.findChildViewById(rootView, id);
      if (restrictedButton == null) {
        break missingId;
      }

      id = R.id.warningButton;
      CheckBox warningButton = ViewBindings.findChildViewById(rootView, id);
      if (warningButton == null) {
        break missingId;
      }

      // This cast requires the root to be a LinearLayout. Any other root type throws
      // ClassCastException here.
      return new ViewInfoControlZoneBinding((LinearLayout) rootView, altitudeLimitButton,
          authorizationButton, enhancedWarningButton, geoZonesToggle, restrictedButton,
          warningButton);
    }
    // getResourceName turns the numeric ID back into its full resource name, so the exception
    // message shows a readable name rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
