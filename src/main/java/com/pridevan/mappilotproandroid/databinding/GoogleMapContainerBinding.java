/*
 * Exposes the views of the google_map_container layout as typed fields. Both inflate overloads
 * build the view tree from that layout and pass its root to bind, which looks up the one required
 * child, the MapView, and keeps it with the root. bind can also be called on a tree inflated
 * elsewhere. Construction fails with an exception when the map view is absent or the root is not a
 * ConstraintLayout.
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
import com.google.android.gms.maps.MapView;

public final class GoogleMapContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MapView googleMapView;

  private GoogleMapContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull MapView googleMapView) {
    this.rootView = rootView;
    this.googleMapView = googleMapView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoogleMapContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoogleMapContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; parent only supplies layout parameters, and a true
    // attachToParent needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.google_map_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoogleMapContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.googleMapView;
      MapView googleMapView = ViewBindings.findChildViewById(rootView, id);
      if (googleMapView == null) {
        break missingId;
      }
      return new GoogleMapContainerBinding((ConstraintLayout) rootView, googleMapView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
