/*
 * Holds the inflated view_pull_terrain layout: a ConstraintLayout root plus one ImageView named
 * imageView4. The one-argument inflate passes a null parent, while the three-argument one may
 * attach the result. Both return whatever bind builds from the root they inflated.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;

public final class ViewPullTerrainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView4;

  private ViewPullTerrainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView4) {
    this.rootView = rootView;
    this.imageView4 = imageView4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPullTerrainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPullTerrainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing false lets the parent shape the root's layout params without
    // adding the root yet. addView below then attaches it only when asked to.
    View root = inflater.inflate(R.layout.view_pull_terrain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPullTerrainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      return new ViewPullTerrainBinding((ConstraintLayout) rootView, imageView4);
    }
    // The lookup failed, so the id's resource name is resolved and reported in a
    // NullPointerException instead of returning a partly filled holder.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
