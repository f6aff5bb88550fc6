/*
 * Gives typed access to the four text views of the row_points_discount layout: a section title
 * plus title, amount title and value views for a tiered discount. Inflating always ends in bind,
 * which finds each of them by id in a fixed order and throws for the first one that is missing. A
 * returned binding therefore has every field set, and its root is the layout's ConstraintLayout.
 * bind can also wrap a view inflated elsewhere from the same layout.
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

public final class RowPointsDiscountBinding implements ViewBinding {
  /**
   * Private, with getRoot as the only accessor, as the ViewBinding interface declares.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView discountSectionTitleView;

  @NonNull
  public final TextView tieredDiscountAmountTitleView;

  @NonNull
  public final TextView tieredDiscountTextView;

  @NonNull
  public final TextView tieredDiscountTitleView;

  private RowPointsDiscountBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView discountSectionTitleView,
      @NonNull TextView tieredDiscountAmountTitleView, @NonNull TextView tieredDiscountTextView,
      @NonNull TextView tieredDiscountTitleView) {
    this.rootView = rootView;
    this.discountSectionTitleView = discountSectionTitleView;
    this.tieredDiscountAmountTitleView = tieredDiscountAmountTitleView;
    this.tieredDiscountTextView = tieredDiscountTextView;
    this.tieredDiscountTitleView = tieredDiscountTitleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowPointsDiscountBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row is not attached and its root layout_ attributes are not resolved for
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPointsDiscountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so that the addView below decides attachment; calling with true
    // and a null parent throws there.
    View root = inflater.inflate(R.layout.row_points_discount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPointsDiscountBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run section title, amount title, discount text, then discount title; id is updated
    // before each one, so a break leaves it at the first missing view, e.g.
    // R.id.tieredDiscountTextView if the first two were found.
    missingId: {
      id = R.id.discountSectionTitleView;
      TextView discountSectionTitleView = ViewBindings.findChildViewById(rootView, id);
      if (discountSectionTitleView == null) {
        break missingId;
      }

      id = R.id.tieredDiscountAmountTitleView;
      TextView tieredDiscountAmountTitleView = ViewBindings.findChildViewById(rootView, id);
      if (tieredDiscountAmountTitleView == null) {
        break missingId;
      }

      id = R.id.tieredDiscountTextView;
      TextView tieredDiscountTextView = ViewBindings.findChildViewById(rootView, id);
      if (tieredDiscountTextView == null) {
        break missingId;
      }

      id = R.id.tieredDiscountTitleView;
      TextView tieredDiscountTitleView = ViewBindings.findChildViewById(rootView, id);
      if (tieredDiscountTitleView == null) {
        break missingId;
      }

      // Reached only once all four lookups returned non-null views; the cast requires a
      // ConstraintLayout root.
      return new RowPointsDiscountBinding((ConstraintLayout) rootView, discountSectionTitleView,
          tieredDiscountAmountTitleView, tieredDiscountTextView, tieredDiscountTitleView);
    }
    // Converts the failing id into a package:id/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
