/*
 * Gives typed, non-null access to the six child views of the message_alert_mme layout and its
 * RelativeLayout root. Both inflate overloads end in bind. bind looks each view up by ID, stops at
 * the first one missing and throws, and otherwise passes them all to the private constructor.
 * Callers holding a root from elsewhere can go straight to bind.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;

public final class MessageAlertMmeBinding implements ViewBinding {
  /**
   * Returned by getRoot, and it is what callers attach or show.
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
  public final ScrollView customMessageScrollView;

  @NonNull
  public final TextView customMessageScrollViewText;

  @NonNull
  public final TextView titleTextView;

  /**
   * Private, so only bind creates instances, and only after every lookup has succeeded.
   */
  private MessageAlertMmeBinding(@NonNull RelativeLayout rootView, @NonNull Button actionButton1,
      @NonNull Button actionButton2, @NonNull Button actionButton3,
      @NonNull ScrollView customMessageScrollView,
      @NonNull TextView customMessageScrollViewText, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.actionButton1 = actionButton1;
    this.actionButton2 = actionButton2;
    this.actionButton3 = actionButton3;
    this.customMessageScrollView = customMessageScrollView;
    this.customMessageScrollViewText = customMessageScrollViewText;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageAlertMmeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout parameters from a container and no attaching; the caller places
    // getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageAlertMmeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching, so attaching depends only on the flag checked next.
    View root = inflater.inflate(R.layout.message_alert_mme, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageAlertMmeBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each search lets the error path report exactly which lookup failed.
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

      id = R.id.customMessageScrollView;
      ScrollView customMessageScrollView = ViewBindings.findChildViewById(rootView, id);
      if (customMessageScrollView == null) {
        break missingId;
      }

      id = R.id.customMessageScrollViewText;
      // The search covers all descendants of rootView, so a view nested inside another child is
      // found too.
      TextView customMessageScrollViewText = ViewBindings.findChildViewById(rootView, id);
      if (customMessageScrollViewText == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Only reached with all six views found. The cast throws ClassCastException if the root is
      // not a RelativeLayout.
      return new MessageAlertMmeBinding((RelativeLayout) rootView, actionButton1, actionButton2,
          actionButton3, customMessageScrollView, customMessageScrollViewText, titleTextView);
    }
    // Example: with actionButton1 and actionButton2 present but actionButton3 absent, the message
    // names actionButton3, and customMessageScrollView is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
