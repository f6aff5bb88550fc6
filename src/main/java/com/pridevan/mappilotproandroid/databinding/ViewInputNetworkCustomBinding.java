/*
 * Gives callers typed references to the children of the view_input_network_custom layout: five
 * TextInputEditText fields, two Buttons, one LinearLayout and six TextViews under a
 * ConstraintLayout root. Either inflate overload builds the tree from that layout and hands its
 * root to bind, which must find all fourteen children by id before it constructs the holder. The
 * first absent child stops the lookups and is named in a NullPointerException. The holder only
 * keeps references; it reads no text and installs no listeners, so handling input and clicks is
 * left to whoever holds the binding.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;
import com.google.android.material.textfield.TextInputEditText;

public final class ViewInputNetworkCustomBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the very view passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The five TextInputEditText fields are plain view references, and nothing here caches their
   * text, so it must be read from the views each time.
   */
  @NonNull
  public final TextInputEditText mountPointTextInputField;

  @NonNull
  public final Button ntripCloseButton;

  @NonNull
  public final Button ntripStartButton;

  @NonNull
  public final TextInputEditText passwordTextInputField;

  @NonNull
  public final TextInputEditText portNumberTextInputField;

  @NonNull
  public final LinearLayout rtkLinearLayout;

  @NonNull
  public final TextInputEditText serverAddressTextInputField;

  @NonNull
  public final TextView textView17;

  @NonNull
  public final TextView textView18;

  @NonNull
  public final TextView textView19;

  @NonNull
  public final TextView textView20;

  @NonNull
  public final TextView textView21;

  @NonNull
  public final TextView textView22;

  @NonNull
  public final TextInputEditText userNameTextInputField;

  /**
   * Private, so every instance comes from bind with each argument already checked for null.
   */
  private ViewInputNetworkCustomBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText mountPointTextInputField, @NonNull Button ntripCloseButton,
      @NonNull Button ntripStartButton, @NonNull TextInputEditText passwordTextInputField,
      @NonNull TextInputEditText portNumberTextInputField, @NonNull LinearLayout rtkLinearLayout,
      @NonNull TextInputEditText serverAddressTextInputField, @NonNull TextView textView17,
      @NonNull TextView textView18, @NonNull TextView textView19, @NonNull TextView textView20,
      @NonNull TextView textView21, @NonNull TextView textView22,
      @NonNull TextInputEditText userNameTextInputField) {
    this.rootView = rootView;
    this.mountPointTextInputField = mountPointTextInputField;
    this.ntripCloseButton = ntripCloseButton;
    this.ntripStartButton = ntripStartButton;
    this.passwordTextInputField = passwordTextInputField;
    this.portNumberTextInputField = portNumberTextInputField;
    this.rtkLinearLayout = rtkLinearLayout;
    this.serverAddressTextInputField = serverAddressTextInputField;
    this.textView17 = textView17;
    this.textView18 = textView18;
    this.textView19 = textView19;
    this.textView20 = textView20;
    this.textView21 = textView21;
    this.textView22 = textView22;
    this.userNameTextInputField = userNameTextInputField;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewInputNetworkCustomBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without parent layout params; the caller attaches getRoot later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewInputNetworkCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, because LayoutInflater would then return the
    // parent; the parent argument still supplies layout params for the root.
    View root = inflater.inflate(R.layout.view_input_network_custom, parent, false);
    // When true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewInputNetworkCustomBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the exception.
    int id;
    // Each null result jumps past the return to the exception below, so only a complete set of
    // fourteen views reaches the constructor.
    missingId: {
      // The order of these lookups decides which id is reported: with both
      // mountPointTextInputField and userNameTextInputField missing, the message names
      // mountPointTextInputField because it is checked first.
      id = R.id.mountPointTextInputField;
      TextInputEditText mountPointTextInputField = ViewBindings.findChildViewById(rootView, id);
      if (mountPointTextInputField == null) {
        break missingId;
      }

      id = R.id.ntripCloseButton;
      Button ntripCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (ntripCloseButton == null) {
        break missingId;
      }

      id = R.id.ntripStartButton;
      Button ntripStartButton = ViewBindings.findChildViewById(rootView, id);
      if (ntripStartButton == null) {
        break missingId;
      }

      id = R.id.passwordTextInputField;
      TextInputEditText passwordTextInputField = ViewBindings.findChildViewById(rootView, id);
      if (passwordTextInputField == null) {
        break missingId;
      }

      id = R.id.portNumberTextInputField;
      TextInputEditText portNumberTextInputField = ViewBindings.findChildViewById(rootView, id);
      if (portNumberTextInputField == null) {
        break missingId;
      }

      id = R.id.rtkLinearLayout;
      LinearLayout rtkLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (rtkLinearLayout == null) {
        break missingId;
      }

      id = R.id.serverAddressTextInputField;
      TextInputEditText serverAddressTextInputField = ViewBindings.findChildViewById(rootView, id);
      if (serverAddressTextInputField == null) {
        break missingId;
      }

      id = R.id.textView17;
      TextView textView17 = ViewBindings.findChildViewById(rootView, id);
      if (textView17 == null) {
        break missingId;
      }

      id = R.id.textView18;
      TextView textView18 = ViewBindings.findChildViewById(rootView, id);
      if (textView18 == null) {
        break missingId;
      }

      id = R.id.textView19;
      TextView textView19 = ViewBindings.findChildViewById(rootView, id);
      if (textView19 == null) {
        break missingId;
      }

      id = R.id.textView20;
      TextView textView20 = ViewBindings.findChildViewById(rootView, id);
      if (textView20 == null) {
        break missingId;
      }

      id = R.id.textView21;
      TextView textView21 = ViewBindings.findChildViewById(rootView, id);
      if (textView21 == null) {
        break missingId;
      }

      id = R.id.textView22;
      TextView textView22 = ViewBindings.findChildViewById(rootView, id);
      if (textView22 == null) {
        break missingId;
      }

      id = R.id.userNameTextInputField;
      TextInputEditText userNameTextInputField = ViewBindings.findChildViewById(rootView, id);
      if (userNameTextInputField == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout, and
      // this happens only after every lookup has succeeded.
      return new ViewInputNetworkCustomBinding((ConstraintLayout) rootView,
          mountPointTextInputField, ntripCloseButton, ntripStartButton, passwordTextInputField,
          portNumberTextInputField, rtkLinearLayout, serverAddressTextInputField, textView17,
          textView18, textView19, textView20, textView21, textView22, userNameTextInputField);
    }
    // Converts the int id to its package:type/entry name so the message is readable;
    // getResourceName throws its own exception for an id the resources lack.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
