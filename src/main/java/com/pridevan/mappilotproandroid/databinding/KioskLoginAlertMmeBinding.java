/*
 * Binds the kiosk_login_alert_mme layout, whose root is a RelativeLayout, to typed fields: three
 * buttons, three TextViews, one ImageView and the two TextInputEditText fields loginTextInputField
 * and passwordTextInputField. The inflate overloads inflate the layout and pass its root to bind.
 * bind looks up the nine children in a fixed order and constructs the wrapper only when every one
 * is found. The references are final and set once, so a binding always refers to the tree it was
 * built from.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;
import com.google.android.material.textfield.TextInputEditText;

public final class KioskLoginAlertMmeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button actionButton1;

  @NonNull
  public final Button actionButton2;

  @NonNull
  public final Button actionButton3;

  @NonNull
  public final TextView customMessage;

  @NonNull
  public final ImageView imageView8;

  @NonNull
  public final TextInputEditText loginTextInputField;

  @NonNull
  public final TextInputEditText passwordTextInputField;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView11;

  /**
   * Private, so the only way to obtain an instance is through bind, which passes in nine views it
   * has already checked for null.
   */
  private KioskLoginAlertMmeBinding(@NonNull RelativeLayout rootView,
      @NonNull Button actionButton1, @NonNull Button actionButton2, @NonNull Button actionButton3,
      @NonNull TextView customMessage, @NonNull ImageView imageView8,
      @NonNull TextInputEditText loginTextInputField,
      @NonNull TextInputEditText passwordTextInputField, @NonNull TextView textView10,
      @NonNull TextView textView11) {
    this.rootView = rootView;
    this.actionButton1 = actionButton1;
    this.actionButton2 = actionButton2;
    this.actionButton3 = actionButton3;
    this.customMessage = customMessage;
    this.imageView8 = imageView8;
    this.loginTextInputField = loginTextInputField;
    this.passwordTextInputField = passwordTextInputField;
    this.textView10 = textView10;
    this.textView11 = textView11;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KioskLoginAlertMmeBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root comes back detached, with no layout
    // parameters taken from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KioskLoginAlertMmeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive layout parameters, while attachment stays with the
    // addView below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.kiosk_login_alert_mme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KioskLoginAlertMmeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that returns null breaks out of the block with id still holding that view's id,
    // skipping the rest. For example, suppose the three buttons, customMessage and imageView8 are
    // found but loginTextInputField is missing. The exception then names loginTextInputField, and
    // passwordTextInputField, textView10 and textView11 are never checked.
    missingId: {
      id = R.id.actionButton1;
      Button actionButton1 = ViewBindings.findChildViewById(rootView, id);
      if (actionButton1 == null) {
        break missingId;
      }

      id = R.id.actionButton2;
      Button actionButton2 = ViewBindings.findChildViewById(rootView, id);
      if (actionButton2 == null) {
        break missingId;
      }

      id = R.id.actionButton3;
      Button actionButton3 = ViewBindings.findChildViewById(rootView, id);
      if (actionButton3 == null) {
        break missingId;
      }

      id = R.id.customMessage;
      TextView customMessage = ViewBindings.findChildViewById(rootView, id);
      if (customMessage == null) {
        break missingId;
      }

      id = R.id.imageView8;
      ImageView imageView8 = ViewBindings.findChildViewById(rootView, id);
      if (imageView8 == null) {
        break missingId;
      }

      id = R.id.loginTextInputField;
      TextInputEditText loginTextInputField = ViewBindings.findChildViewById(rootView, id);
      if (loginTextInputField == null) {
        break missingId;
      }

      id = R.id.passwordTextInputField;
      TextInputEditText passwordTextInputField = ViewBindings.findChildViewById(rootView, id);
      if (passwordTextInputField == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; another root type throws ClassCastException here
      // instead of the missing-view exception.
      return new KioskLoginAlertMmeBinding((RelativeLayout) rootView, actionButton1, actionButton2,
          actionButton3, customMessage, imageView8, loginTextInputField, passwordTextInputField,
          textView10, textView11);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
