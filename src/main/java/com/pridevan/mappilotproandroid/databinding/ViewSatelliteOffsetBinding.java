/*
 * Binds the view_satellite_offset layout: a ConstraintLayout root holding a SeekBar with minus and
 * plus ImageViews, min and max labels, and an info label. Inflate creates the tree, and bind finds
 * the six children by id, in the same order as the constructor's parameters, before building the
 * holder. If any child is absent, binding stops with a NullPointerException that carries the
 * resource name of that id.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;

public final class ViewSatelliteOffsetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView maxOffsetLabel;

  @NonNull
  public final TextView minOffsetLabel;

  @NonNull
  public final ImageView minusOffsetImageView;

  @NonNull
  public final TextView offsetInfoLabel;

  @NonNull
  public final SeekBar offsetSeekBar;

  @NonNull
  public final ImageView plusOffsetImageView;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null.
   */
  private ViewSatelliteOffsetBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView maxOffsetLabel, @NonNull TextView minOffsetLabel,
      @NonNull ImageView minusOffsetImageView, @NonNull TextView offsetInfoLabel,
      @NonNull SeekBar offsetSeekBar, @NonNull ImageView plusOffsetImageView) {
    this.rootView = rootView;
    this.maxOffsetLabel = maxOffsetLabel;
    this.minOffsetLabel = minOffsetLabel;
    this.minusOffsetImageView = minusOffsetImageView;
    this.offsetInfoLabel = offsetInfoLabel;
    this.offsetSeekBar = offsetSeekBar;
    this.plusOffsetImageView = plusOffsetImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSatelliteOffsetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSatelliteOffsetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned View is the layout root and not the parent. The
    // parent, when given, still provides layout params, and attaching with a null parent is not
    // allowed.
    View root = inflater.inflate(R.layout.view_satellite_offset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSatelliteOffsetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // If offsetSeekBar cannot be found, id holds R.id.offsetSeekBar at the break. The plus button
    // is then never looked up, and the message names offsetSeekBar.
    missingId: {
      id = R.id.maxOffsetLabel;
      TextView maxOffsetLabel = ViewBindings.findChildViewById(rootView, id);
      if (maxOffsetLabel == null) {
        break missingId;
      }

      id = R.id.minOffsetLabel;
      TextView minOffsetLabel = ViewBindings.findChildViewById(rootView, id);
      if (minOffsetLabel == null) {
        break missingId;
      }

      id = R.id.minusOffsetImageView;
      ImageView minusOffsetImageView = ViewBindings.findChildViewById(rootView, id);
      if (minusOffsetImageView == null) {
        break missingId;
      }

      id = R.id.offsetInfoLabel;
      TextView offsetInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (offsetInfoLabel == null) {
        break missingId;
      }

      id = R.id.offsetSeekBar;
      SeekBar offsetSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (offsetSeekBar == null) {
        break missingId;
      }

      id = R.id.plusOffsetImageView;
      ImageView plusOffsetImageView = ViewBindings.findChildViewById(rootView, id);
      if (plusOffsetImageView == null) {
        break missingId;
      }

      // The root is cast only once all six children are known to exist, so a root of another type
      // surfaces as ClassCastException, not as a missing-view error.
      return new ViewSatelliteOffsetBinding((ConstraintLayout) rootView, maxOffsetLabel,
          minOffsetLabel, minusOffsetImageView, offsetInfoLabel, offsetSeekBar, plusOffsetImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
