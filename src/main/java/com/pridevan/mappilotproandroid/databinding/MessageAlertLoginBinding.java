/*
 * Collects the views of the message_alert_login layout into typed, non-null fields so callers can
 * fill and read them directly. A caller either inflates the layout through one of the inflate
 * methods or passes an existing root to bind. In both cases, bind resolves the nine child views by
 * ID and builds the object through the private constructor. The order of lookups decides which ID
 * is reported when views are missing. Only the first absent view is named, and no object is built.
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

public final class MessageAlertLoginBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot. It is typed as RelativeLayout because bind casts the
   * root to that class.
   */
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
   * Private, so every instance passes through bind's checks and no field can start as null.
   */
  private MessageAlertLoginBinding(@NonNull RelativeLayout rootView, @NonNull Button actionButton1,
      @NonNull Button actionButton2, @NonNull Button actionButton3, @NonNull TextView customMessage,
      @NonNull ImageView imageView8, @NonNull TextInputEditText loginTextInputField,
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
  public static MessageAlertLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, so the root is neither attached nor given
    // parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageAlertLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. When a parent is given, it is used only to build layout
    // parameters for the root.
    View root = inflater.inflate(R.layout.message_alert_login, parent, false);
    // Attaching happens only when asked, and then parent must be non-null or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageAlertLoginBinding bind(@NonNull View rootView) {
    int id;
    // A break jumps past the return to the error path below, with id still set to the ID just
    // tried.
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
      // Lookup is typed by the variable it is assigned to. If the view with this ID is not a
      // TextInputEditText, the assignment throws ClassCastException rather than returning null.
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

      // Reached only when none of the nine lookups returned null. The cast requires a
      // RelativeLayout root and throws ClassCastException for any other class.
      return new MessageAlertLoginBinding((RelativeLayout) rootView, actionButton1, actionButton2,
          actionButton3, customMessage, imageView8, loginTextInputField, passwordTextInputField,
          textView10, textView11);
    }
    // Example: if loginTextInputField is missing, the earlier five views are found, id stays
    // R.id.loginTextInputField, and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
