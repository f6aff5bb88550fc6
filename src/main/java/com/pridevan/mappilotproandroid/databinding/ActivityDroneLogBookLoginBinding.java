/*
 * Binds the activity_drone_log_book_login layout: a ConstraintLayout root with three TextViews,
 * three TextInputEditText fields, a Button, an ImageView and a LinearLayout. inflate creates the
 * tree, attaches it to a parent if asked, and hands it to bind. bind resolves all nine children
 * before building the object through the private constructor. Callers read the public fields
 * directly and get the root through getRoot.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;
import com.google.android.material.textfield.TextInputEditText;

public final class ActivityDroneLogBookLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelTextView;

  @NonNull
  public final TextInputEditText dlbCustomURLTextField;

  @NonNull
  public final TextInputEditText dlbEmailTextField;

  @NonNull
  public final Button dlbLoginButton;

  @NonNull
  public final TextInputEditText dlbPasswordTextField;

  @NonNull
  public final ImageView imageView9;

  @NonNull
  public final LinearLayout linearLayout10;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  /**
   * Only bind calls this, after each of the nine lookups has returned a view, so every field is
   * non-null from the start.
   */
  private ActivityDroneLogBookLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancelTextView, @NonNull TextInputEditText dlbCustomURLTextField,
      @NonNull TextInputEditText dlbEmailTextField, @NonNull Button dlbLoginButton,
      @NonNull TextInputEditText dlbPasswordTextField, @NonNull ImageView imageView9,
      @NonNull LinearLayout linearLayout10, @NonNull TextView textView4, @NonNull TextView textView5) {
    this.rootView = rootView;
    this.cancelTextView = cancelTextView;
    this.dlbCustomURLTextField = dlbCustomURLTextField;
    this.dlbEmailTextField = dlbEmailTextField;
    this.dlbLoginButton = dlbLoginButton;
    this.dlbPasswordTextField = dlbPasswordTextField;
    this.imageView9 = imageView9;
    this.linearLayout10 = linearLayout10;
    this.textView4 = textView4;
    this.textView5 = textView5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDroneLogBookLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the root is left detached and has no
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDroneLogBookLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. attachToRoot is always false here, and any
    // attaching happens below through addView.
    View root = inflater.inflate(R.layout.activity_drone_log_book_login, parent, false);
    // A true attachToParent with a null parent fails at addView, so callers must pass a parent
    // whenever they ask for attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDroneLogBookLoginBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; on failure, id holds the missing one.
    int id;
    // Breaking out of this block skips the return and lands on the throw, with id still set to the
    // lookup that failed. For example, a missing dlbLoginButton leaves id at R.id.dlbLoginButton
    // even though the four lookups before it succeeded.
    missingId: {
      id = R.id.cancelTextView;
      TextView cancelTextView = ViewBindings.findChildViewById(rootView, id);
      if (cancelTextView == null) {
        break missingId;
      }

      id = R.id.dlbCustomURLTextField;
      TextInputEditText dlbCustomURLTextField = ViewBindings.findChildViewById(rootView, id);
      if (dlbCustomURLTextField == null) {
        break missingId;
      }

      id = R.id.dlbEmailTextField;
      TextInputEditText dlbEmailTextField = ViewBindings.findChildViewById(rootView, id);
      if (dlbEmailTextField == null) {
        break missingId;
      }

      id = R.id.dlbLoginButton;
      Button dlbLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (dlbLoginButton == null) {
        break missingId;
      }

      id = R.id.dlbPasswordTextField;
      TextInputEditText dlbPasswordTextField = ViewBindings.findChildViewById(rootView, id);
      if (dlbPasswordTextField == null) {
        break missingId;
      }

      id = R.id.imageView9;
      ImageView imageView9 = ViewBindings.findChildViewById(rootView, id);
      if (imageView9 == null) {
        break missingId;
      }

      id = R.id.linearLayout10;
      LinearLayout linearLayout10 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout10 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      // Reached only when all nine lookups have succeeded; the cast requires the root itself to be
      // a ConstraintLayout.
      return new ActivityDroneLogBookLoginBinding((ConstraintLayout) rootView, cancelTextView,
          dlbCustomURLTextField, dlbEmailTextField, dlbLoginButton, dlbPasswordTextField, imageView9,
          linearLayout10, textView4, textView5);
    }
    // Turns the failed numeric ID into its resource name, so the exception message shows the entry
    // name rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
