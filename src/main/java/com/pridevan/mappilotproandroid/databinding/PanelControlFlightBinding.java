/*
 * Gives typed access to the panel_control_flight layout: a LinearLayout root holding an error
 * ImageView, a FlightControlInfoView and a FlightControlPullView. inflate builds the view tree and
 * hands it to bind. bind looks up the three children in a fixed order, stops at the first one that
 * is absent and throws with its resource name. A returned binding therefore has all three fields
 * non-null.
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
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightcontrolpanel.FlightControlInfoView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightcontrolpanel.FlightControlPullView;

public final class PanelControlFlightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView aircraftErrorImageView;

  @NonNull
  public final FlightControlInfoView flightControlInfoView;

  @NonNull
  public final FlightControlPullView flightControlPullView;

  private PanelControlFlightBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView aircraftErrorImageView,
      @NonNull FlightControlInfoView flightControlInfoView,
      @NonNull FlightControlPullView flightControlPullView) {
    this.rootView = rootView;
    this.aircraftErrorImageView = aircraftErrorImageView;
    this.flightControlInfoView = flightControlInfoView;
    this.flightControlPullView = flightControlPullView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelControlFlightBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelControlFlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.panel_control_flight, parent, false);
    if (attachToParent) {
      // The view is attached only after inflating with attachToRoot false, so root always refers
      // to the LinearLayout itself; a null parent here throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelControlFlightBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing ID is reported below.
    int id;
    // Example: if the layout lacks flightControlInfoView, id is set to R.id.flightControlInfoView
    // and that lookup returns null. The break then exits the block, so the aircraftErrorImageView
    // already found is discarded and flightControlPullView is never looked up.
    missingId: {
      id = R.id.aircraftErrorImageView;
      ImageView aircraftErrorImageView = ViewBindings.findChildViewById(rootView, id);
      if (aircraftErrorImageView == null) {
        break missingId;
      }

      id = R.id.flightControlInfoView;
      FlightControlInfoView flightControlInfoView = ViewBindings.findChildViewById(rootView, id);
      if (flightControlInfoView == null) {
        break missingId;
      }

      id = R.id.flightControlPullView;
      FlightControlPullView flightControlPullView = ViewBindings.findChildViewById(rootView, id);
      if (flightControlPullView == null) {
        break missingId;
      }

      // The cast to LinearLayout requires the layout's root to be one; any other root throws
      // ClassCastException.
      return new PanelControlFlightBinding((LinearLayout) rootView, aircraftErrorImageView,
          flightControlInfoView, flightControlPullView);
    }
    // getResourceName turns the numeric id left by the failed lookup into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
