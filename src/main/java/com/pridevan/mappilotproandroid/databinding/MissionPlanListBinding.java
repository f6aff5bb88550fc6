/*
 * Binds the views of the mission_plan_list layout, whose root is a ConstraintLayout, into typed,
 * non-null fields. Callers either inflate the layout through one of the inflate methods or pass an
 * already inflated root to bind. bind resolves the nine child views by ID, one after another, and
 * builds the object through the private constructor. If any view is missing, the lookups stop
 * there and a NullPointerException names that ID. Unlike the other bindings, this one expects a
 * ConstraintLayout root, so getRoot returns that type.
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

public final class MissionPlanListBinding implements ViewBinding {
  /**
   * bind casts the root to ConstraintLayout, which is why getRoot can return that class instead of
   * View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bottomTextView;

  @NonNull
  public final ImageView miniMapView;

  @NonNull
  public final TextView missionPlanDateTextView;

  @NonNull
  public final TextView missionPlanDescriptionTextView;

  @NonNull
  public final TextView missionPlanLocationTextView;

  @NonNull
  public final TextView missionPlanNameTextView2;

  @NonNull
  public final ImageView packItUpButton;

  @NonNull
  public final ImageView shareImageView;

  @NonNull
  public final ImageView trashCanImageView;

  private MissionPlanListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bottomTextView, @NonNull ImageView miniMapView,
      @NonNull TextView missionPlanDateTextView, @NonNull TextView missionPlanDescriptionTextView,
      @NonNull TextView missionPlanLocationTextView, @NonNull TextView missionPlanNameTextView2,
      @NonNull ImageView packItUpButton, @NonNull ImageView shareImageView,
      @NonNull ImageView trashCanImageView) {
    this.rootView = rootView;
    this.bottomTextView = bottomTextView;
    this.miniMapView = miniMapView;
    this.missionPlanDateTextView = missionPlanDateTextView;
    this.missionPlanDescriptionTextView = missionPlanDescriptionTextView;
    this.missionPlanLocationTextView = missionPlanLocationTextView;
    this.missionPlanNameTextView2 = missionPlanNameTextView2;
    this.packItUpButton = packItUpButton;
    this.shareImageView = shareImageView;
    this.trashCanImageView = trashCanImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MissionPlanListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root is detached and has no layout
    // parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MissionPlanListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root itself. A given parent only
    // shapes the root's layout parameters.
    View root = inflater.inflate(R.layout.mission_plan_list, parent, false);
    // When attachToParent is true, a null parent makes addView throw NullPointerException, so the
    // flag needs a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MissionPlanListBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: any failed lookup breaks to the code after it, with id still holding the ID
    // that was not found.
    missingId: {
      id = R.id.bottomTextView;
      // findChildViewById looks only at views below rootView. It returns null when no descendant
      // carries this ID.
      TextView bottomTextView = ViewBindings.findChildViewById(rootView, id);
      if (bottomTextView == null) {
        break missingId;
      }

      id = R.id.miniMapView;
      ImageView miniMapView = ViewBindings.findChildViewById(rootView, id);
      if (miniMapView == null) {
        break missingId;
      }

      id = R.id.missionPlanDateTextView;
      TextView missionPlanDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (missionPlanDateTextView == null) {
        break missingId;
      }

      id = R.id.missionPlanDescriptionTextView;
      TextView missionPlanDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (missionPlanDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.missionPlanLocationTextView;
      TextView missionPlanLocationTextView = ViewBindings.findChildViewById(rootView, id);
      if (missionPlanLocationTextView == null) {
        break missingId;
      }

      id = R.id.missionPlanNameTextView2;
      TextView missionPlanNameTextView2 = ViewBindings.findChildViewById(rootView, id);
      if (missionPlanNameTextView2 == null) {
        break missingId;
      }

      id = R.id.packItUpButton;
      // The lookup result is cast to ImageView on assignment. A view with this ID of an unrelated
      // class throws ClassCastException instead of being treated as missing.
      ImageView packItUpButton = ViewBindings.findChildViewById(rootView, id);
      if (packItUpButton == null) {
        break missingId;
      }

      id = R.id.shareImageView;
      ImageView shareImageView = ViewBindings.findChildViewById(rootView, id);
      if (shareImageView == null) {
        break missingId;
      }

      id = R.id.trashCanImageView;
      ImageView trashCanImageView = ViewBindings.findChildViewById(rootView, id);
      if (trashCanImageView == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. A root that is not a ConstraintLayout makes
      // this cast throw ClassCastException.
      return new MissionPlanListBinding((ConstraintLayout) rootView, bottomTextView, miniMapView,
          missionPlanDateTextView, missionPlanDescriptionTextView, missionPlanLocationTextView,
          missionPlanNameTextView2, packItUpButton, shareImageView, trashCanImageView);
    }
    // Example: if trashCanImageView, the last lookup, is missing, the other eight are found first,
    // id ends as R.id.trashCanImageView, and its resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException signals that a required view was absent; callers get no partial
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
