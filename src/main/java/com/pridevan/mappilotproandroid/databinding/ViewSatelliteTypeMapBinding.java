/*
 * Holds typed references to the views of the view_satellite_type_map layout, so callers reach them
 * without doing their own lookups. Both inflate overloads inflate that layout and pass its root to
 * bind. bind looks up eight child views by id in a fixed order, and either builds the holder or
 * throws on the first view it cannot find. The constructor is private, so every instance comes
 * from bind.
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

public final class ViewSatelliteTypeMapBinding implements ViewBinding {
  /**
   * Private and read through getRoot; it is the very view passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final LinearLayout linearLayout6;

  @NonNull
  public final ImageView satImageView;

  @NonNull
  public final TextView satTextView;

  @NonNull
  public final TextView streetTextView;

  @NonNull
  public final ImageView streetsImageView;

  @NonNull
  public final ImageView thirdParthImageView;

  @NonNull
  public final TextView thirdPartyTextView;

  private ViewSatelliteTypeMapBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout linearLayout5, @NonNull LinearLayout linearLayout6,
      @NonNull ImageView satImageView, @NonNull TextView satTextView,
      @NonNull TextView streetTextView, @NonNull ImageView streetsImageView,
      @NonNull ImageView thirdParthImageView, @NonNull TextView thirdPartyTextView) {
    this.rootView = rootView;
    this.linearLayout5 = linearLayout5;
    this.linearLayout6 = linearLayout6;
    this.satImageView = satImageView;
    this.satTextView = satTextView;
    this.streetTextView = streetTextView;
    this.streetsImageView = streetsImageView;
    this.thirdParthImageView = thirdParthImageView;
    this.thirdPartyTextView = thirdPartyTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSatelliteTypeMapBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root comes back detached and the caller must add
    // getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSatelliteTypeMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the returned view is the layout root and not the
    // parent; the parent, when given, still supplies layout params, and attaching happens by hand
    // below.
    View root = inflater.inflate(R.layout.view_satellite_type_map, parent, false);
    // With attachToParent true the parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSatelliteTypeMapBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.linearLayout5;
      LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
        break missingId;
      }

      id = R.id.linearLayout6;
      LinearLayout linearLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout6 == null) {
        break missingId;
      }

      id = R.id.satImageView;
      ImageView satImageView = ViewBindings.findChildViewById(rootView, id);
      if (satImageView == null) {
        break missingId;
      }

      id = R.id.satTextView;
      TextView satTextView = ViewBindings.findChildViewById(rootView, id);
      if (satTextView == null) {
        break missingId;
      }

      id = R.id.streetTextView;
      TextView streetTextView = ViewBindings.findChildViewById(rootView, id);
      if (streetTextView == null) {
        break missingId;
      }

      id = R.id.streetsImageView;
      ImageView streetsImageView = ViewBindings.findChildViewById(rootView, id);
      if (streetsImageView == null) {
        break missingId;
      }

      id = R.id.thirdParthImageView;
      ImageView thirdParthImageView = ViewBindings.findChildViewById(rootView, id);
      if (thirdParthImageView == null) {
        break missingId;
      }

      id = R.id.thirdPartyTextView;
      TextView thirdPartyTextView = ViewBindings.findChildViewById(rootView, id);
      if (thirdPartyTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, even when all
      // eight ids were found beneath it.
      return new ViewSatelliteTypeMapBinding((ConstraintLayout) rootView, linearLayout5,
          linearLayout6, satImageView, satTextView, streetTextView, streetsImageView,
          thirdParthImageView, thirdPartyTextView);
    }
    // Reached only through a break, while id still holds the failed lookup: if satImageView is
    // absent after both linear layouts were found, the message names the satImageView id and the
    // five later lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
