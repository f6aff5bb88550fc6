/*
 * Binds the input_text_alert_mme layout, whose root is a RelativeLayout, to typed fields for three
 * buttons, three TextViews and one TextInputEditText. The inflate overloads inflate the layout and
 * hand the root to bind. bind looks up all seven children in a fixed order and builds the wrapper
 * only when every lookup succeeds.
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

public final class InputTextAlertMmeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button actionButton1;

  @NonNull
  public final Button actionButton2;

  @NonNull
  public final Button actionButton3;

  @NonNull
  public final TextView messageTextView;

  @NonNull
  public final TextInputEditText textInputEditText;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView titleTextView;

  /**
   * All seven views are required; the constructor is private, so instances come only from bind.
   */
  private InputTextAlertMmeBinding(@NonNull RelativeLayout rootView,
      @NonNull Button actionButton1, @NonNull Button actionButton2, @NonNull Button actionButton3,
      @NonNull TextView messageTextView, @NonNull TextInputEditText textInputEditText,
      @NonNull TextView textView7, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.actionButton1 = actionButton1;
    this.actionButton2 = actionButton2;
    this.actionButton3 = actionButton3;
    this.messageTextView = messageTextView;
    this.textInputEditText = textInputEditText;
    this.textView7 = textView7;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputTextAlertMmeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputTextAlertMmeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the addView below; parent is passed only so layout parameters can be
    // taken from it, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.input_text_alert_mme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputTextAlertMmeBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as an early exit. Any failed lookup breaks out with id still holding
    // the id that was just looked up, and all later lookups are skipped. For example, if
    // actionButton1 and actionButton2 are found but actionButton3 is not, id is R.id.actionButton3
    // when the block ends. The exception then names that view without ever checking
    // messageTextView or the ones after it.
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

      id = R.id.messageTextView;
      TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.textInputEditText;
      TextInputEditText textInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditText == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null; the cast requires the root to be a
      // RelativeLayout.
      return new InputTextAlertMmeBinding((RelativeLayout) rootView, actionButton1, actionButton2,
          actionButton3, messageTextView, textInputEditText, textView7, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
