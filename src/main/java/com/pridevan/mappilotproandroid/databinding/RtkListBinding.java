/*
 * Gives typed access to the title and value text views of the rtk_list layout, whose root, unlike
 * the other rows, is a LinearLayout. Inflating goes through bind, which finds the title and then
 * the value by id and throws naming the first one that is absent.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;

public final class RtkListBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because that is the cast bind applies to the root; getRoot returns it
   * with that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rtkItemTitle;

  @NonNull
  public final TextView rtkItemValue;

  private RtkListBinding(@NonNull LinearLayout rootView, @NonNull TextView rtkItemTitle,
      @NonNull TextView rtkItemValue) {
    this.rootView = rootView;
    this.rtkItemTitle = rtkItemTitle;
    this.rtkItemValue = rtkItemValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RtkListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the item is detached and its layout_ attributes are not applied
    // for a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RtkListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by the addView below instead of by the inflater, so true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.rtk_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RtkListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If the title is found but the value is not, id is left at R.id.rtkItemValue and the
    // exception reports that view.
    missingId: {
      id = R.id.rtkItemTitle;
      TextView rtkItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (rtkItemTitle == null) {
        break missingId;
      }

      id = R.id.rtkItemValue;
      TextView rtkItemValue = ViewBindings.findChildViewById(rootView, id);
      if (rtkItemValue == null) {
        break missingId;
      }

      // A root that is not a LinearLayout, such as a ConstraintLayout, makes this cast throw
      // ClassCastException.
      return new RtkListBinding((LinearLayout) rootView, rtkItemTitle, rtkItemValue);
    }
    // The id is turned into a package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
