/*
 * Binds preferences_category_layout, whose single required child is a TextView with the framework
 * title id. inflate builds the tree and passes it to bind. bind checks for that child and stores
 * it with the ConstraintLayout root.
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

/**
 * Holds the views of {@code preferences_category_layout.xml} together with its root layout.
 */
public final class PreferencesCategoryLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView title;

  /**
   * Private; bind creates the instance once the title view is known to exist.
   */
  private PreferencesCategoryLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferencesCategoryLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, no attachment; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferencesCategoryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent gives the root matching layout params, while attaching is left to
    // the addView below.
    View root = inflater.inflate(R.layout.preferences_category_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferencesCategoryLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Uses the platform id android.R.id.title, not an app id, so the layout must declare the
      // framework's title id.
      id = android.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new PreferencesCategoryLayoutBinding((ConstraintLayout) rootView, title);
    }
    // For the platform id the name resolves to "android:id/title", which is what the message then
    // shows.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
