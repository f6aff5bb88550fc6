/*
 * Binds a RelativeLayout-rooted layout holding three action buttons, a checkbox image, a title, a
 * message and two further text views. Both inflate overloads inflate the layout and pass its root
 * to bind. bind resolves all eight children by id in a fixed order and creates the immutable
 * holder only when every one of them is found. Otherwise it throws with the name of the first
 * absent id.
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

public final class CustomViewLayoutBinding implements ViewBinding {
  /**
   * Unlike most of the other bindings shown, the root here is a RelativeLayout, and bind casts to
   * that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * All three action buttons are required, so a layout variant that shows fewer buttons still has
   * to contain all three ids for bind to succeed.
   */
  @NonNull
  public final Button actionButton1;

  @NonNull
  public final Button actionButton2;

  @NonNull
  public final Button actionButton3;

  /**
   * An ImageView rather than a CheckBox, so any checked state has to be kept outside this class.
   */
  @NonNull
  public final ImageView checkBoxImageView;

  @NonNull
  public final TextView customMessage;

  @NonNull
  public final TextView customTitle;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  /**
   * Private so that only bind, after its null checks, can create an instance.
   */
  private CustomViewLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull Button actionButton1, @NonNull Button actionButton2, @NonNull Button actionButton3,
      @NonNull ImageView checkBoxImageView, @NonNull TextView customMessage,
      @NonNull TextView customTitle, @NonNull TextView textView6, @NonNull TextView textView7) {
    this.rootView = rootView;
    this.actionButton1 = actionButton1;
    this.actionButton2 = actionButton2;
    this.actionButton3 = actionButton3;
    this.checkBoxImageView = checkBoxImageView;
    this.customMessage = customMessage;
    this.customTitle = customTitle;
    this.textView6 = textView6;
    this.textView7 = textView7;
  }

  /**
   * Returns the RelativeLayout root given to bind, so callers get that type without casting.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout root. When parent is non-null
    // it supplies the root's layout params.
    View root = inflater.inflate(R.layout.custom_view_layout, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks, in order, the three buttons, the checkbox image, the message, the title and then
   * textView6 and textView7. If actionButton3 and textView7 are both absent, the break happens at
   * actionButton3, so that is the id reported.
   */
  @NonNull
  public static CustomViewLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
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

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      // Every local here is non-null, because each null result left the block before this point.
      return new CustomViewLayoutBinding((RelativeLayout) rootView, actionButton1, actionButton2,
          actionButton3, checkBoxImageView, customMessage, customTitle, textView6, textView7);
    }
    // Converts the id held at the break into its "package:id/name" string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout lacking any of the eight views fails here, at binding time, rather than leaving a
    // null field for later code.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
