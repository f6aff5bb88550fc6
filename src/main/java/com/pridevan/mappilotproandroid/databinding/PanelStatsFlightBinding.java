/*
 * Wraps the inflated panel_stats_flight layout: both inflate methods build the view tree from
 * R.layout.panel_stats_flight and pass it to bind. bind looks up the info view and the pull view
 * by id and stores them, with the LinearLayout root, in final fields. bind can also be called on
 * its own for a tree inflated elsewhere. It never returns a partial binding; it throws if a view
 * is absent.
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
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightstats.FlightStatsInfoView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightstats.FlightStatsPullView;

/**
 * Holds the views of {@code panel_stats_flight.xml} together with its root layout.
 */
public final class PanelStatsFlightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FlightStatsInfoView flightStatsInfoView;

  @NonNull
  public final FlightStatsPullView flightStatsPullView;

  /**
   * Private, so an instance exists only after bind has found both child views; no field of a
   * constructed binding is ever null.
   */
  private PanelStatsFlightBinding(@NonNull LinearLayout rootView,
      @NonNull FlightStatsInfoView flightStatsInfoView,
      @NonNull FlightStatsPullView flightStatsPullView) {
    this.rootView = rootView;
    this.flightStatsInfoView = flightStatsInfoView;
    this.flightStatsPullView = flightStatsPullView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelStatsFlightBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelStatsFlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only so the root's layout params are generated against it; attaching happens
    // in the next step instead, and attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.panel_stats_flight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelStatsFlightBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.flightStatsInfoView;
      FlightStatsInfoView flightStatsInfoView = ViewBindings.findChildViewById(rootView, id);
      if (flightStatsInfoView == null) {
        break missingId;
      }

      id = R.id.flightStatsPullView;
      FlightStatsPullView flightStatsPullView = ViewBindings.findChildViewById(rootView, id);
      if (flightStatsPullView == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout; any other root type
      // throws ClassCastException here, after both lookups succeeded.
      return new PanelStatsFlightBinding((LinearLayout) rootView, flightStatsInfoView,
          flightStatsPullView);
    }
    // getResourceName gives the full form package:id/entry, so a missing pull view yields a
    // message ending in ":id/flightStatsPullView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
