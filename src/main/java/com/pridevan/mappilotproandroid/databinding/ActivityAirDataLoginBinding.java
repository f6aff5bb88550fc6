/*
 * Binds the activity_air_data_login screen to ten final fields: the root ConstraintLayout, a
 * nested ConstraintLayout, an image, three numbered text views, a cancel text view, a login
 * button, and a token edit field with its Material TextInputLayout wrapper. Callers either inflate
 * through one of the two overloads or pass an existing tree to bind. bind resolves each child by
 * id in a fixed order and builds the instance only when all nine are found, so a returned binding
 * never holds a null view. The fields are final, so a binding stays tied to the one view tree it
 * was made from.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityAirDataLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView adCancelTextView;

  @NonNull
  public final Button adLoginButton;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView imageView11;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView19;

  /**
   * The edit field and its TextInputLayout wrapper are separate views with separate ids, so both
   * are looked up and either one missing stops the bind.
   */
  @NonNull
  public final TextInputEditText uploadTokenTextInput;

  @NonNull
  public final TextInputLayout uploadTokenTextInputLayout;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument it
   * passes in.
   */
  private ActivityAirDataLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView adCancelTextView, @NonNull Button adLoginButton,
      @NonNull ConstraintLayout constraintLayout, @NonNull ImageView imageView11,
      @NonNull TextView textView12, @NonNull TextView textView13, @NonNull TextView textView19,
      @NonNull TextInputEditText uploadTokenTextInput,
      @NonNull TextInputLayout uploadTokenTextInputLayout) {
    this.rootView = rootView;
    this.adCancelTextView = adCancelTextView;
    this.adLoginButton = adLoginButton;
    this.constraintLayout = constraintLayout;
    this.imageView11 = imageView11;
    this.textView12 = textView12;
    this.textView13 = textView13;
    this.textView19 = textView19;
    this.uploadTokenTextInput = uploadTokenTextInput;
    this.uploadTokenTextInputLayout = uploadTokenTextInputLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAirDataLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no parent-derived layout parameters until the caller
    // adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAirDataLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only informs layout parameters here; attaching is done separately
    // below, and it requires parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_air_data_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAirDataLoginBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block and reports the id it was looking for.
    int id;
    missingId: {
      // Each step overwrites id before searching, so when several views are absent the exception
      // names only the first one reached. For example, a layout lacking both adLoginButton and
      // textView19 reports adLoginButton.
      id = R.id.adCancelTextView;
      TextView adCancelTextView = ViewBindings.findChildViewById(rootView, id);
      if (adCancelTextView == null) {
        break missingId;
      }

      id = R.id.adLoginButton;
      Button adLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (adLoginButton == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.imageView11;
      ImageView imageView11 = ViewBindings.findChildViewById(rootView, id);
      if (imageView11 == null) {
        break missingId;
      }

      id = R.id.textView12;
      TextView textView12 = ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      id = R.id.textView19;
      TextView textView19 = ViewBindings.findChildViewById(rootView, id);
      if (textView19 == null) {
        break missingId;
      }

      id = R.id.uploadTokenTextInput;
      // The lookup's result is cast to the local variable's type. A view that has this id but
      // another class fails with a ClassCastException instead of reaching the null check.
      TextInputEditText uploadTokenTextInput = ViewBindings.findChildViewById(rootView, id);
      if (uploadTokenTextInput == null) {
        break missingId;
      }

      id = R.id.uploadTokenTextInputLayout;
      TextInputLayout uploadTokenTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (uploadTokenTextInputLayout == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout, because the cast happens only after all nine
      // children are found.
      return new ActivityAirDataLoginBinding((ConstraintLayout) rootView, adCancelTextView,
          adLoginButton, constraintLayout, imageView11, textView12, textView13, textView19,
          uploadTokenTextInput, uploadTokenTextInputLayout);
    }
    // The name is resolved only on failure, using the id left by the last lookup attempted.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
