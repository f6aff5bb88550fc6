/*
 * Gives typed access to the title and two info text views of the row_information_double layout, so
 * callers can fill the row without looking up ids themselves. Both inflate overloads build the
 * view tree and pass its root to bind, which finds each child by id and throws at once if any is
 * absent. bind can also be called directly on a view that was already inflated from this layout.
 * The root of that layout has to be a ConstraintLayout.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;

public final class RowInformationDoubleBinding implements ViewBinding {
  /**
   * Kept private and handed out through getRoot, which the ViewBinding contract requires so the
   * caller can place the row in a container.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView doubleInfoFirstInfoTextView;

  @NonNull
  public final TextView doubleInfoSecondInfoTextView;

  @NonNull
  public final TextView doubleInfoTitleText;

  private RowInformationDoubleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView doubleInfoFirstInfoTextView,
      @NonNull TextView doubleInfoSecondInfoTextView, @NonNull TextView doubleInfoTitleText) {
    this.rootView = rootView;
    this.doubleInfoFirstInfoTextView = doubleInfoFirstInfoTextView;
    this.doubleInfoSecondInfoTextView = doubleInfoSecondInfoTextView;
    this.doubleInfoTitleText = doubleInfoTitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowInformationDoubleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot resolve the root's layout_ attributes against a
    // container, so the row comes back detached and without parent-specific layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowInformationDoubleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater build layout params for that
    // parent without adding the view; the addView below does the attaching, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.row_information_double, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowInformationDoubleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the id of the latest lookup, so when a lookup returns null and breaks out of
    // this block, the exception below names that exact view; lookups run first info, second info,
    // then title, so the first absent one is reported.
    missingId: {
      id = R.id.doubleInfoFirstInfoTextView;
      TextView doubleInfoFirstInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (doubleInfoFirstInfoTextView == null) {
        break missingId;
      }

      id = R.id.doubleInfoSecondInfoTextView;
      TextView doubleInfoSecondInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (doubleInfoSecondInfoTextView == null) {
        break missingId;
      }

      id = R.id.doubleInfoTitleText;
      TextView doubleInfoTitleText = ViewBindings.findChildViewById(rootView, id);
      if (doubleInfoTitleText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout and throws ClassCastException
      // for any other root type.
      return new RowInformationDoubleBinding((ConstraintLayout) rootView, doubleInfoFirstInfoTextView,
          doubleInfoSecondInfoTextView, doubleInfoTitleText);
    }
    // Turns the numeric id into a readable name of the form package:id/entry; if only the title is
    // absent, the message ends in id/doubleInfoTitleText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
