/*
 * Wraps the layout view_row_log_mission: inflate builds the tree and bind requires fifteen
 * children, stored as final fields next to the ConstraintLayout root. bind searches for them one
 * id at a time in fixed order, and throws a NullPointerException naming the first id it cannot
 * find. If all are present, it hands them positionally to the private constructor. Callers use the
 * fields, including chevron and the SwitchCompat showKMLSwitch, without further lookups.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;

public final class ViewRowLogMissionBinding implements ViewBinding {
  /**
   * getRoot returns this reference; it is the same view passed into bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Field and id share this exact spelling, leading capital included, as the lookup in bind shows.
   */
  @NonNull
  public final TextView TableHeader;

  @NonNull
  public final TextView TopTextView;

  @NonNull
  public final ImageView airDataSyncCheckMark;

  @NonNull
  public final TextView airDataSyncTextView;

  @NonNull
  public final TextView bottomTextView;

  /**
   * Found by R.id.chevron; like every field here it is required, so a layout lacking it fails at
   * bind.
   */
  @NonNull
  public final ImageView chevron;

  @NonNull
  public final ImageView droneLogBookSyncCheckMark;

  @NonNull
  public final TextView droneLogbookSyncTextView;

  @NonNull
  public final TextView middleTextView;

  @NonNull
  public final ImageView miniMapView;

  @NonNull
  public final TextView mmeFlightSyncTextView;

  @NonNull
  public final ImageView mmeSyncCheckMark;

  @NonNull
  public final ImageView shareImageView;

  /**
   * Typed SwitchCompat, so the view bearing this id must be a SwitchCompat or subclass.
   */
  @NonNull
  public final SwitchCompat showKMLSwitch;

  @NonNull
  public final ImageView trashImageView;

  /**
   * Many neighbouring parameters have the same view type, so a reordered call compiles but mixes
   * up views; the call in bind must match this order exactly.
   */
  private ViewRowLogMissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView TableHeader, @NonNull TextView TopTextView,
      @NonNull ImageView airDataSyncCheckMark, @NonNull TextView airDataSyncTextView,
      @NonNull TextView bottomTextView, @NonNull ImageView chevron,
      @NonNull ImageView droneLogBookSyncCheckMark, @NonNull TextView droneLogbookSyncTextView,
      @NonNull TextView middleTextView, @NonNull ImageView miniMapView,
      @NonNull TextView mmeFlightSyncTextView, @NonNull ImageView mmeSyncCheckMark,
      @NonNull ImageView shareImageView, @NonNull SwitchCompat showKMLSwitch,
      @NonNull ImageView trashImageView) {
    this.rootView = rootView;
    this.TableHeader = TableHeader;
    this.TopTextView = TopTextView;
    this.airDataSyncCheckMark = airDataSyncCheckMark;
    this.airDataSyncTextView = airDataSyncTextView;
    this.bottomTextView = bottomTextView;
    this.chevron = chevron;
    this.droneLogBookSyncCheckMark = droneLogBookSyncCheckMark;
    this.droneLogbookSyncTextView = droneLogbookSyncTextView;
    this.middleTextView = middleTextView;
    this.miniMapView = miniMapView;
    this.mmeFlightSyncTextView = mmeFlightSyncTextView;
    this.mmeSyncCheckMark = mmeSyncCheckMark;
    this.shareImageView = shareImageView;
    this.showKMLSwitch = showKMLSwitch;
    this.trashImageView = trashImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRowLogMissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRowLogMissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned view is always the row root; a parent, if
    // given, still provides layout params.
    View root = inflater.inflate(R.layout.view_row_log_mission, parent, false);
    // Requires a non-null parent when set; the row becomes that parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRowLogMissionBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // The order is alphabetical by character code, so chevron is checked right after
    // bottomTextView and droneLogBookSyncCheckMark before droneLogbookSyncTextView (uppercase B
    // sorts first). A break keeps id at the failed lookup and skips the return.
    missingId: {
      id = R.id.TableHeader;
      TextView TableHeader = ViewBindings.findChildViewById(rootView, id);
      if (TableHeader == null) {
        break missingId;
      }

      id = R.id.TopTextView;
      TextView TopTextView = ViewBindings.findChildViewById(rootView, id);
      if (TopTextView == null) {
        break missingId;
      }

      id = R.id.airDataSyncCheckMark;
      ImageView airDataSyncCheckMark = ViewBindings.findChildViewById(rootView, id);
      if (airDataSyncCheckMark == null) {
        break missingId;
      }

      id = R.id.airDataSyncTextView;
      TextView airDataSyncTextView = ViewBindings.findChildViewById(rootView, id);
      if (airDataSyncTextView == null) {
        break missingId;
      }

      id = R.id.bottomTextView;
      TextView bottomTextView = ViewBindings.findChildViewById(rootView, id);
      if (bottomTextView == null) {
        break missingId;
      }

      id = R.id.chevron;
      ImageView chevron = ViewBindings.findChildViewById(rootView, id);
      if (chevron == null) {
        break missingId;
      }

      id = R.id.droneLogBookSyncCheckMark;
      ImageView droneLogBookSyncCheckMark = ViewBindings.findChildViewById(rootView, id);
      if (droneLogBookSyncCheckMark == null) {
        break missingId;
      }

      id = R.id.droneLogbookSyncTextView;
      TextView droneLogbookSyncTextView = ViewBindings.findChildViewById(rootView, id);
      if (droneLogbookSyncTextView == null) {
        break missingId;
      }

      id = R.id.middleTextView;
      TextView middleTextView = ViewBindings.findChildViewById(rootView, id);
      if (middleTextView == null) {
        break missingId;
      }

      id = R.id.miniMapView;
      ImageView miniMapView = ViewBindings.findChildViewById(rootView, id);
      if (miniMapView == null) {
        break missingId;
      }

      id = R.id.mmeFlightSyncTextView;
      TextView mmeFlightSyncTextView = ViewBindings.findChildViewById(rootView, id);
      if (mmeFlightSyncTextView == null) {
        break missingId;
      }

      id = R.id.mmeSyncCheckMark;
      ImageView mmeSyncCheckMark = ViewBindings.findChildViewById(rootView, id);
      if (mmeSyncCheckMark == null) {
        break missingId;
      }

      id = R.id.shareImageView;
      ImageView shareImageView = ViewBindings.findChildViewById(rootView, id);
      if (shareImageView == null) {
        break missingId;
      }

      id = R.id.showKMLSwitch;
      // The assignment casts to SwitchCompat, so a differently typed view with this id throws
      // ClassCastException here instead of breaking.
      SwitchCompat showKMLSwitch = ViewBindings.findChildViewById(rootView, id);
      if (showKMLSwitch == null) {
        break missingId;
      }

      id = R.id.trashImageView;
      ImageView trashImageView = ViewBindings.findChildViewById(rootView, id);
      if (trashImageView == null) {
        break missingId;
      }

      // All fifteen children were found; the ConstraintLayout cast can still throw if the root is
      // a different class.
      return new ViewRowLogMissionBinding((ConstraintLayout) rootView, TableHeader, TopTextView,
          airDataSyncCheckMark, airDataSyncTextView, bottomTextView, chevron,
          droneLogBookSyncCheckMark, droneLogbookSyncTextView, middleTextView, miniMapView,
          mmeFlightSyncTextView, mmeSyncCheckMark, shareImageView, showKMLSwitch, trashImageView);
    }
    // Example: if chevron is missing, id is R.id.chevron and the message is "Missing required view
    // with ID: " followed by the package and ":id/chevron".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
