/*
 * Wraps the views of the login_dlb_alert_mme layout in one object with typed, non-null fields, so
 * callers can read or change them without searching the view tree themselves. Either inflate
 * overload builds the tree and passes its root to bind. bind looks up each of the eleven child
 * views by ID and hands them, with the root, to the private constructor. A caller that already
 * holds an inflated root can call bind directly. Construction either yields every view or throws,
 * and the fields never change afterwards.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;
import com.google.android.material.textfield.TextInputEditText;

public final class LoginDlbAlertMmeBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout because bind casts the root to that class; it is exposed only through
   * getRoot.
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
  public final TextView customTitle;

  @NonNull
  public final TextInputEditText customURLTextField;

  @NonNull
  public final TextInputEditText emailTextField;

  @NonNull
  public final TextView emailTitle;

  @NonNull
  public final TextInputEditText passwordTextField;

  @NonNull
  public final TextView passwordTitle;

  @NonNull
  public final TextView textView7;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private LoginDlbAlertMmeBinding(@NonNull RelativeLayout rootView, @NonNull Button actionButton1,
      @NonNull Button actionButton2, @NonNull Button actionButton3, @NonNull TextView customMessage,
      @NonNull TextView customTitle, @NonNull TextInputEditText customURLTextField,
      @NonNull TextInputEditText emailTextField, @NonNull TextView emailTitle,
      @NonNull TextInputEditText passwordTextField, @NonNull TextView passwordTitle,
      @NonNull TextView textView7) {
    this.rootView = rootView;
    this.actionButton1 = actionButton1;
    this.actionButton2 = actionButton2;
    this.actionButton3 = actionButton3;
    this.customMessage = customMessage;
    this.customTitle = customTitle;
    this.customURLTextField = customURLTextField;
    this.emailTextField = emailTextField;
    this.emailTitle = emailTitle;
    this.passwordTextField = passwordTextField;
    this.passwordTitle = passwordTitle;
    this.textView7 = textView7;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginDlbAlertMmeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root takes no layout parameters from a container and nothing is
    // attached; the caller must add getRoot() wherever it belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginDlbAlertMmeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching on its own. A given parent only supplies
    // layout parameters for the root here, and the flag below decides whether to attach.
    View root = inflater.inflate(R.layout.login_dlb_alert_mme, parent, false);
    // The parent must be non-null when attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginDlbAlertMmeBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching. A break therefore leaves id naming the first
    // view that was not found, and later views are never looked up.
    missingId: {
      id = R.id.actionButton1;
      // findChildViewById searches only beneath rootView and returns null when no descendant has
      // this ID.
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

      id = R.id.customTitle;
      TextView customTitle = ViewBindings.findChildViewById(rootView, id);
      if (customTitle == null) {
        break missingId;
      }

      id = R.id.customURLTextField;
      TextInputEditText customURLTextField = ViewBindings.findChildViewById(rootView, id);
      if (customURLTextField == null) {
        break missingId;
      }

      id = R.id.emailTextField;
      TextInputEditText emailTextField = ViewBindings.findChildViewById(rootView, id);
      if (emailTextField == null) {
        break missingId;
      }

      id = R.id.emailTitle;
      TextView emailTitle = ViewBindings.findChildViewById(rootView, id);
      if (emailTitle == null) {
        break missingId;
      }

      id = R.id.passwordTextField;
      TextInputEditText passwordTextField = ViewBindings.findChildViewById(rootView, id);
      if (passwordTextField == null) {
        break missingId;
      }

      id = R.id.passwordTitle;
      TextView passwordTitle = ViewBindings.findChildViewById(rootView, id);
      if (passwordTitle == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed. The cast needs the layout root to be a
      // RelativeLayout and throws ClassCastException otherwise.
      return new LoginDlbAlertMmeBinding((RelativeLayout) rootView, actionButton1, actionButton2,
          actionButton3, customMessage, customTitle, customURLTextField, emailTextField,
          emailTitle, passwordTextField, passwordTitle, textView7);
    }
    // Example: if actionButton1 and actionButton2 are found but actionButton3 is not, id still
    // holds R.id.actionButton3, and the message ends in id/actionButton3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
