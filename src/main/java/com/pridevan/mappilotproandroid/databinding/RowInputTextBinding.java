/*
 * Gives typed access to the title text view and the Material text input layout and edit text of
 * the row_input_text layout. The inflate overloads create the view tree and pass it to bind, which
 * finds the edit text, the input layout and the title in that order and throws if any is missing.
 * Callers read or set the typed text through textInputEditText and use textInputLayout for the
 * field's surrounding layout.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class RowInputTextBinding implements ViewBinding {
  /**
   * Private and returned through getRoot, the accessor the ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText textInputEditText;

  @NonNull
  public final TextInputLayout textInputLayout;

  @NonNull
  public final TextView textInputTitleTextView;

  private RowInputTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText textInputEditText, @NonNull TextInputLayout textInputLayout,
      @NonNull TextView textInputTitleTextView) {
    this.rootView = rootView;
    this.textInputEditText = textInputEditText;
    this.textInputLayout = textInputLayout;
    this.textInputTitleTextView = textInputTitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowInputTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the row is detached and its root layout params are left
    // unresolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowInputTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params; attaching is left to the addView below, so a
    // true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.row_input_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowInputTextBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the current lookup; if the edit text is found but the input layout is not, the
    // break leaves id at R.id.textInputLayout and the exception names it.
    missingId: {
      id = R.id.textInputEditText;
      // findChildViewById returns the view typed as the declared variable, so a view with this id
      // that is not a TextInputEditText fails with ClassCastException rather than null.
      TextInputEditText textInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditText == null) {
        break missingId;
      }

      id = R.id.textInputLayout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      id = R.id.textInputTitleTextView;
      TextView textInputTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (textInputTitleTextView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new RowInputTextBinding((ConstraintLayout) rootView, textInputEditText, textInputLayout,
          textInputTitleTextView);
    }
    // Produces a package:id/entry name, such as one ending in id/textInputTitleTextView, for the
    // error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
