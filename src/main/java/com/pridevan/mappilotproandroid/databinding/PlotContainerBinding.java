/*
 * Binds the plot_container layout, which holds a LineChart chart, labels, a progress bar, a
 * LinearLayout and three TextViews named as buttons. inflate turns R.layout.plot_container into a
 * view tree, and bind resolves all nine child views by id. bind stores them with the
 * ConstraintLayout root in final public fields for callers to use directly. bind checks each view
 * in a fixed order and throws on the first one it cannot find, so a returned binding always has
 * every field set.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;
import com.github.mikephil.charting.charts.LineChart;

/**
 * Holds the views of {@code plot_container.xml} together with its root layout.
 */
public final class PlotContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView acceptButton;

  @NonNull
  public final TextView dataSourceInfoLabel;

  @NonNull
  public final LineChart lineChart;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView profilingStatusLabel;

  @NonNull
  public final ProgressBar progressBar2;

  @NonNull
  public final TextView rejectButton;

  @NonNull
  public final TextView terrainDataSourceLabel;

  @NonNull
  public final TextView toggleButton;

  /**
   * Private and only called from bind once all nine lookups have succeeded, in the same argument
   * order as the fields.
   */
  private PlotContainerBinding(@NonNull ConstraintLayout rootView, @NonNull TextView acceptButton,
      @NonNull TextView dataSourceInfoLabel, @NonNull LineChart lineChart,
      @NonNull LinearLayout linearLayout, @NonNull TextView profilingStatusLabel,
      @NonNull ProgressBar progressBar2, @NonNull TextView rejectButton,
      @NonNull TextView terrainDataSourceLabel, @NonNull TextView toggleButton) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.dataSourceInfoLabel = dataSourceInfoLabel;
    this.lineChart = lineChart;
    this.linearLayout = linearLayout;
    this.profilingStatusLabel = profilingStatusLabel;
    this.progressBar2 = progressBar2;
    this.rejectButton = rejectButton;
    this.terrainDataSourceLabel = terrainDataSourceLabel;
    this.toggleButton = toggleButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlotContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree with no layout params from a container; the caller must attach
    // getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlotContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout-param generation, with attachment left to the addView
    // below; a true attachToParent with a null parent fails there.
    View root = inflater.inflate(R.layout.plot_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlotContainerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The nine lookups run one after another; the first null breaks out of the block, so later
    // views are not searched and exactly one id reaches the error message.
    missingId: {
      id = R.id.acceptButton;
      TextView acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.dataSourceInfoLabel;
      TextView dataSourceInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (dataSourceInfoLabel == null) {
        break missingId;
      }

      id = R.id.lineChart;
      // findChildViewById is generic, and the result is cast to LineChart on assignment; a view
      // with this id of another class throws ClassCastException rather than breaking to the error
      // path.
      LineChart lineChart = ViewBindings.findChildViewById(rootView, id);
      if (lineChart == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.profilingStatusLabel;
      TextView profilingStatusLabel = ViewBindings.findChildViewById(rootView, id);
      if (profilingStatusLabel == null) {
        break missingId;
      }

      id = R.id.progressBar2;
      // The id here is progressBar2, taken as it stands from the layout.
      ProgressBar progressBar2 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar2 == null) {
        break missingId;
      }

      id = R.id.rejectButton;
      TextView rejectButton = ViewBindings.findChildViewById(rootView, id);
      if (rejectButton == null) {
        break missingId;
      }

      id = R.id.terrainDataSourceLabel;
      TextView terrainDataSourceLabel = ViewBindings.findChildViewById(rootView, id);
      if (terrainDataSourceLabel == null) {
        break missingId;
      }

      id = R.id.toggleButton;
      TextView toggleButton = ViewBindings.findChildViewById(rootView, id);
      if (toggleButton == null) {
        break missingId;
      }

      // The cast requires plot_container's top element to be a ConstraintLayout; it runs only
      // after all nine views were found.
      return new PlotContainerBinding((ConstraintLayout) rootView, acceptButton,
          dataSourceInfoLabel, lineChart, linearLayout, profilingStatusLabel, progressBar2,
          rejectButton, terrainDataSourceLabel, toggleButton);
    }
    // id still holds the failing lookup's value; a missing toggle button, for example, gives a
    // message ending in ":id/toggleButton".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
