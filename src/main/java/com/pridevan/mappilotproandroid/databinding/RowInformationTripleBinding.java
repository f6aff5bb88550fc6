/*
 * Gives typed access to the title and three info text views of the row_information_triple layout.
 * Inflating goes through bind, which checks each of the four children in turn and either returns a
 * binding with all of them set or throws naming the first one absent. Callers that already hold an
 * inflated view from this layout can call bind on it directly. The root of that layout is expected
 * to be a ConstraintLayout.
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

public final class RowInformationTripleBinding implements ViewBinding {
  /**
   * Private and reached through getRoot, which the ViewBinding interface declares.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tripleInfoFirstInfoTextView;

  @NonNull
  public final TextView tripleInfoSecondInfoTextView;

  @NonNull
  public final TextView tripleInfoThirdInfoTextView;

  @NonNull
  public final TextView tripleInfoTitleText;

  private RowInformationTripleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tripleInfoFirstInfoTextView,
      @NonNull TextView tripleInfoSecondInfoTextView,
      @NonNull TextView tripleInfoThirdInfoTextView, @NonNull TextView tripleInfoTitleText) {
    this.rootView = rootView;
    this.tripleInfoFirstInfoTextView = tripleInfoFirstInfoTextView;
    this.tripleInfoSecondInfoTextView = tripleInfoSecondInfoTextView;
    this.tripleInfoThirdInfoTextView = tripleInfoThirdInfoTextView;
    this.tripleInfoTitleText = tripleInfoTitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowInformationTripleBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent here, so the row is returned detached and its layout_ attributes are not resolved
    // for any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowInformationTripleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach; the addView below attaches when asked, which means a
    // true attachToParent with a null parent throws.
    View root = inflater.inflate(R.layout.row_information_triple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowInformationTripleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id before searching, so if, say, the third info view is absent, the
    // break leaves id equal to R.id.tripleInfoThirdInfoTextView and the exception names that view;
    // the title is checked last, after all three info views.
    missingId: {
      id = R.id.tripleInfoFirstInfoTextView;
      TextView tripleInfoFirstInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (tripleInfoFirstInfoTextView == null) {
        break missingId;
      }

      id = R.id.tripleInfoSecondInfoTextView;
      TextView tripleInfoSecondInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (tripleInfoSecondInfoTextView == null) {
        break missingId;
      }

      id = R.id.tripleInfoThirdInfoTextView;
      TextView tripleInfoThirdInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (tripleInfoThirdInfoTextView == null) {
        break missingId;
      }

      id = R.id.tripleInfoTitleText;
      TextView tripleInfoTitleText = ViewBindings.findChildViewById(rootView, id);
      if (tripleInfoTitleText == null) {
        break missingId;
      }

      // The constructor receives only non-null views, because every null result above has already
      // left the block.
      return new RowInformationTripleBinding((ConstraintLayout) rootView,
          tripleInfoFirstInfoTextView, tripleInfoSecondInfoTextView, tripleInfoThirdInfoTextView,
          tripleInfoTitleText);
    }
    // The id is turned into a package:id/entry name so the message is readable rather than a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
