/*
 * Gives typed access to the single text view of the row_statement_points layout. The inflate
 * overloads inflate the layout and pass its root to bind, which finds that one view by id and
 * throws if it is absent. The layout root has to be a ConstraintLayout.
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

public final class RowStatementPointsBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot for the ViewBinding contract.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView submittingDataRequiresPointsTextView;

  private RowStatementPointsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView submittingDataRequiresPointsTextView) {
    this.rootView = rootView;
    this.submittingDataRequiresPointsTextView = submittingDataRequiresPointsTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowStatementPointsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the row stays detached and its root layout params are not resolved
    // for any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowStatementPointsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the addView below does when requested, so true with a null
    // parent throws.
    View root = inflater.inflate(R.layout.row_statement_points, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowStatementPointsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With only one lookup, id is R.id.submittingDataRequiresPointsTextView whenever the block is
    // left early, so that is the view the exception names.
    missingId: {
      id = R.id.submittingDataRequiresPointsTextView;
      TextView submittingDataRequiresPointsTextView = ViewBindings.findChildViewById(rootView, id);
      if (submittingDataRequiresPointsTextView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new RowStatementPointsBinding((ConstraintLayout) rootView,
          submittingDataRequiresPointsTextView);
    }
    // getResourceName yields a package:id/entry name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
