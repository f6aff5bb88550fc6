/*
 * Holds typed, non-null references to the views of the message_alert_do_not_show layout, so
 * callers reach them through fields instead of repeated lookups. The inflate overloads build the
 * layout and pass its root to bind. bind finds each of the eight child views by ID in a fixed
 * order and gives them, with the root, to the private constructor. bind can also be called on a
 * root inflated elsewhere. If any view is absent, no instance is created and a
 * NullPointerException names the missing ID.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;

public final class MessageAlertDoNotShowBinding implements ViewBinding {
  /**
   * bind casts the root to RelativeLayout, so getRoot can return this narrower type.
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
  public final ImageView checkBoxImageView;

  @NonNull
  public final ScrollView doNotShowScrollView;

  @NonNull
  public final TextView messageTextView;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView titleTextView;

  private MessageAlertDoNotShowBinding(@NonNull RelativeLayout rootView,
      @NonNull Button actionButton1, @NonNull Button actionButton2, @NonNull Button actionButton3,
      @NonNull ImageView checkBoxImageView, @NonNull ScrollView doNotShowScrollView,
      @NonNull TextView messageTextView, @NonNull TextView textView6,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.actionButton1 = actionButton1;
    this.actionButton2 = actionButton2;
    this.actionButton3 = actionButton3;
    this.checkBoxImageView = checkBoxImageView;
    this.doNotShowScrollView = doNotShowScrollView;
    this.messageTextView = messageTextView;
    this.textView6 = textView6;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageAlertDoNotShowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without parent layout parameters; attaching the root is left to the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageAlertDoNotShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // the parent.
    View root = inflater.inflate(R.layout.message_alert_do_not_show, parent, false);
    // With attachToParent true, parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageAlertDoNotShowBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so a break carries the ID of the view that failed out
    // of the block.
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

      id = R.id.checkBoxImageView;
      ImageView checkBoxImageView = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxImageView == null) {
        break missingId;
      }

      id = R.id.doNotShowScrollView;
      // Found like any other view because findChildViewById searches every level beneath rootView,
      // not only direct children.
      ScrollView doNotShowScrollView = ViewBindings.findChildViewById(rootView, id);
      if (doNotShowScrollView == null) {
        break missingId;
      }

      id = R.id.messageTextView;
      TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Runs only when all eight lookups returned a view. A root that is not a RelativeLayout
      // makes the cast throw ClassCastException.
      return new MessageAlertDoNotShowBinding((RelativeLayout) rootView, actionButton1,
          actionButton2, actionButton3, checkBoxImageView, doNotShowScrollView, messageTextView,
          textView6, titleTextView);
    }
    // Example: a layout lacking checkBoxImageView breaks out at that step, and the message carries
    // its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
