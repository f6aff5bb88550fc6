/*
 * Binds row_checks_mme_data, a ConstraintLayout row with a description TextView and a check-box
 * ImageView. inflate builds the row from R.layout.row_checks_mme_data and passes it to bind. bind
 * resolves both views by id and keeps them in final fields with the root. It throws on the first
 * view it cannot find, never returning a half-filled binding.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;

/**
 * Holds the views of {@code row_checks_mme_data.xml} together with its root layout.
 */
public final class RowChecksMmeDataBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView checkBoxDescriptionTextView;

  @NonNull
  public final ImageView dataCheckBoxImageView;

  /**
   * Private; bind calls it only after both views were found, so neither field is null.
   */
  private RowChecksMmeDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView checkBoxDescriptionTextView, @NonNull ImageView dataCheckBoxImageView) {
    this.rootView = rootView;
    this.checkBoxDescriptionTextView = checkBoxDescriptionTextView;
    this.dataCheckBoxImageView = dataCheckBoxImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowChecksMmeDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached row with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowChecksMmeDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater size the root for that container; attaching is done
    // manually below, and only when asked.
    View root = inflater.inflate(R.layout.row_checks_mme_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowChecksMmeDataBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.checkBoxDescriptionTextView;
      TextView checkBoxDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxDescriptionTextView == null) {
        break missingId;
      }

      // Searched only when the description view was found; the generic result is cast to ImageView
      // on assignment.
      id = R.id.dataCheckBoxImageView;
      ImageView dataCheckBoxImageView = ViewBindings.findChildViewById(rootView, id);
      if (dataCheckBoxImageView == null) {
        break missingId;
      }

      return new RowChecksMmeDataBinding((ConstraintLayout) rootView, checkBoxDescriptionTextView,
          dataCheckBoxImageView);
    }
    // Names whichever lookup failed first, e.g. ":id/checkBoxDescriptionTextView" when neither
    // view exists, since the search stops at the first miss.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
