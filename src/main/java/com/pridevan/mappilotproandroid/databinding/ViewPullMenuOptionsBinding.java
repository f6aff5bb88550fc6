/*
 * Binds the view_pull_menu_options layout, a ConstraintLayout root holding ten required children:
 * six TextViews and four ImageViews, exposed as public final fields. Callers get an instance from
 * either inflate overload or by calling bind on a tree they already have. Every route meets in
 * bind, which checks each child in the order the fields are declared and only then calls the
 * private constructor. Because construction requires every view, code holding a binding can use
 * any field without a null check, and a layout that lacks one id fails at once inside bind.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;

public final class ViewPullMenuOptionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView connectedTextView;

  @NonNull
  public final ImageView droneBatteryIconView;

  @NonNull
  public final TextView droneBatteryPercentageTextView;

  @NonNull
  public final ImageView phoneBatteryIconView;

  @NonNull
  public final TextView phoneBatteryPercentageTextView;

  @NonNull
  public final TextView rangeTextView;

  @NonNull
  public final ImageView satelliteCountIconView;

  @NonNull
  public final TextView satelliteCountTextView;

  @NonNull
  public final ImageView signalStrengthIconView;

  @NonNull
  public final TextView signalStrengthTextView;

  /**
   * The root and the ten views arrive in the same order as the fields. The arguments are
   * positional, so swapping two of the same type, such as the two battery percentage TextViews,
   * would compile and cross-wire them.
   */
  private ViewPullMenuOptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView connectedTextView, @NonNull ImageView droneBatteryIconView,
      @NonNull TextView droneBatteryPercentageTextView, @NonNull ImageView phoneBatteryIconView,
      @NonNull TextView phoneBatteryPercentageTextView, @NonNull TextView rangeTextView,
      @NonNull ImageView satelliteCountIconView, @NonNull TextView satelliteCountTextView,
      @NonNull ImageView signalStrengthIconView, @NonNull TextView signalStrengthTextView) {
    this.rootView = rootView;
    this.connectedTextView = connectedTextView;
    this.droneBatteryIconView = droneBatteryIconView;
    this.droneBatteryPercentageTextView = droneBatteryPercentageTextView;
    this.phoneBatteryIconView = phoneBatteryIconView;
    this.phoneBatteryPercentageTextView = phoneBatteryPercentageTextView;
    this.rangeTextView = rangeTextView;
    this.satelliteCountIconView = satelliteCountIconView;
    this.satelliteCountTextView = satelliteCountTextView;
    this.signalStrengthIconView = signalStrengthIconView;
    this.signalStrengthTextView = signalStrengthTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPullMenuOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // A parentless inflate leaves the root detached and without parent-derived layout params, so
    // the caller adds getRoot() to a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPullMenuOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is kept out of the inflater call so that inflate returns the layout's own
    // root rather than the parent. The manual addView below then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_pull_menu_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPullMenuOptionsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id before searching, so when a lookup returns null and breaks out, id
    // names exactly that view. For example, if rangeTextView and signalStrengthTextView are both
    // missing, the sixth lookup breaks first, the message reports rangeTextView, and the later
    // lookups never run.
    missingId: {
      id = R.id.connectedTextView;
      TextView connectedTextView = ViewBindings.findChildViewById(rootView, id);
      if (connectedTextView == null) {
        break missingId;
      }

      id = R.id.droneBatteryIconView;
      ImageView droneBatteryIconView = ViewBindings.findChildViewById(rootView, id);
      if (droneBatteryIconView == null) {
        break missingId;
      }

      id = R.id.droneBatteryPercentageTextView;
      TextView droneBatteryPercentageTextView = ViewBindings.findChildViewById(rootView, id);
      if (droneBatteryPercentageTextView == null) {
        break missingId;
      }

      id = R.id.phoneBatteryIconView;
      ImageView phoneBatteryIconView = ViewBindings.findChildViewById(rootView, id);
      if (phoneBatteryIconView == null) {
        break missingId;
      }

      id = R.id.phoneBatteryPercentageTextView;
      TextView phoneBatteryPercentageTextView = ViewBindings.findChildViewById(rootView, id);
      if (phoneBatteryPercentageTextView == null) {
        break missingId;
      }

      id = R.id.rangeTextView;
      TextView rangeTextView = ViewBindings.findChildViewById(rootView, id);
      if (rangeTextView == null) {
        break missingId;
      }

      id = R.id.satelliteCountIconView;
      ImageView satelliteCountIconView = ViewBindings.findChildViewById(rootView, id);
      if (satelliteCountIconView == null) {
        break missingId;
      }

      id = R.id.satelliteCountTextView;
      TextView satelliteCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (satelliteCountTextView == null) {
        break missingId;
      }

      id = R.id.signalStrengthIconView;
      ImageView signalStrengthIconView = ViewBindings.findChildViewById(rootView, id);
      if (signalStrengthIconView == null) {
        break missingId;
      }

      id = R.id.signalStrengthTextView;
      TextView signalStrengthTextView = ViewBindings.findChildViewById(rootView, id);
      if (signalStrengthTextView == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded. The cast to ConstraintLayout is the last
      // check and throws ClassCastException for a root of any other type.
      return new ViewPullMenuOptionsBinding((ConstraintLayout) rootView, connectedTextView,
          droneBatteryIconView, droneBatteryPercentageTextView, phoneBatteryIconView,
          phoneBatteryPercentageTextView, rangeTextView, satelliteCountIconView,
          satelliteCountTextView, signalStrengthIconView, signalStrengthTextView);
    }
    // getResourceName turns the numeric id into its package-qualified resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
