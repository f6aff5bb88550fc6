/*
 * Binds the four TextViews of the view_settings_exposure layout to fields. inflate inflates the
 * layout and passes its root to bind, which finds each view by id in order and throws naming the
 * first one that is absent.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;

public final class ViewSettingsExposureBinding implements ViewBinding {
  /**
   * The view bind received, returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView apTextView;

  @NonNull
  public final TextView exposureModeTextView;

  @NonNull
  public final TextView exposureTextView;

  @NonNull
  public final TextView isoTextView;

  private ViewSettingsExposureBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView apTextView, @NonNull TextView exposureModeTextView,
      @NonNull TextView exposureTextView, @NonNull TextView isoTextView) {
    this.rootView = rootView;
    this.apTextView = apTextView;
    this.exposureModeTextView = exposureModeTextView;
    this.exposureTextView = exposureTextView;
    this.isoTextView = isoTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSettingsExposureBinding inflate(@NonNull LayoutInflater inflater) {
    // Yields a detached root with no parent; the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSettingsExposureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root for bind; when attachToParent is
    // true the parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.view_settings_exposure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSettingsExposureBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.apTextView;
      TextView apTextView = ViewBindings.findChildViewById(rootView, id);
      if (apTextView == null) {
        break missingId;
      }

      id = R.id.exposureModeTextView;
      TextView exposureModeTextView = ViewBindings.findChildViewById(rootView, id);
      if (exposureModeTextView == null) {
        break missingId;
      }

      id = R.id.exposureTextView;
      TextView exposureTextView = ViewBindings.findChildViewById(rootView, id);
      if (exposureTextView == null) {
        break missingId;
      }

      id = R.id.isoTextView;
      TextView isoTextView = ViewBindings.findChildViewById(rootView, id);
      if (isoTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ViewSettingsExposureBinding((ConstraintLayout) rootView, apTextView,
          exposureModeTextView, exposureTextView, isoTextView);
    }
    // Only a break lands here, with id still set to the failed lookup: if exposureTextView is
    // missing after apTextView and exposureModeTextView were found, the message names
    // exposureTextView's resource and isoTextView is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
