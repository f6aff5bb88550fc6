/*
 * Wraps the blurred-background layout, which has a ConstraintLayout root and no child views to
 * bind. bind therefore only checks the root and casts it, and each inflate overload feeds the
 * freshly inflated root into bind.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pridevan.mappilotproandroid.R;

public final class GaussianBackgroundBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private GaussianBackgroundBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GaussianBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GaussianBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies the root's layout params; attaching happens separately
    // below.
    View root = inflater.inflate(R.layout.gaussian_background, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GaussianBackgroundBinding bind(@NonNull View rootView) {
    // With no child ids to look up, this null check is the only guard in bind. A null argument
    // gives a NullPointerException whose message is "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a ConstraintLayout.
    return new GaussianBackgroundBinding((ConstraintLayout) rootView);
  }
}
