/*
 * Gives typed access to the title and single info text view of the row_information_single layout.
 * The inflate overloads build the views and delegate to bind, which resolves both children by id
 * and throws if one is missing, so a returned binding always has every field set.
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

public final class RowInformationSingleBinding implements ViewBinding {
  /**
   * Private so callers reach the root only through getRoot, the ViewBinding accessor.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView singleInfoFirstInfoTextView;

  @NonNull
  public final TextView singleInfoTitleText;

  private RowInformationSingleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView singleInfoFirstInfoTextView, @NonNull TextView singleInfoTitleText) {
    this.rootView = rootView;
    this.singleInfoFirstInfoTextView = singleInfoFirstInfoTextView;
    this.singleInfoTitleText = singleInfoTitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowInformationSingleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params are not resolved against any container
    // and the row is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowInformationSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand through addView rather than by the inflater, so passing
    // true with a null parent throws on the addView call.
    View root = inflater.inflate(R.layout.row_information_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowInformationSingleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out of this labelled block skips the return and falls through to the exception; id
    // still holds the id that failed, for example singleInfoTitleText when the first view was
    // found but the title was not.
    missingId: {
      id = R.id.singleInfoFirstInfoTextView;
      TextView singleInfoFirstInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (singleInfoFirstInfoTextView == null) {
        break missingId;
      }

      id = R.id.singleInfoTitleText;
      TextView singleInfoTitleText = ViewBindings.findChildViewById(rootView, id);
      if (singleInfoTitleText == null) {
        break missingId;
      }

      // Any root type other than ConstraintLayout fails this cast with ClassCastException.
      return new RowInformationSingleBinding((ConstraintLayout) rootView,
          singleInfoFirstInfoTextView, singleInfoTitleText);
    }
    // getResourceName gives a name such as package:id/singleInfoTitleText, so the message points
    // at the layout element to add or rename.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
