/*
 * Binds the fourteen required children of the layout view_row_log_flight to final fields, with a
 * ConstraintLayout as root. The inflate overloads create the tree and delegate to bind. bind
 * fetches each child by id in a fixed order and stops at the first absent one, throwing a
 * NullPointerException that names it. Otherwise it passes all views positionally to the private
 * constructor. Text fields, image fields and one SwitchCompat are then read directly by the
 * caller; no view is searched for again.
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

public final class ViewRowLogFlightBinding implements ViewBinding {
  /**
   * Handed out by getRoot; it is the exact view bind was called with.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Named exactly as the id R.id.TableHeader that bind searches for, capital letter included.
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
   * Declared as SwitchCompat, so bind requires the view with id showKMLSwitch to be that class or
   * a subclass.
   */
  @NonNull
  public final SwitchCompat showKMLSwitch;

  @NonNull
  public final ImageView trashImageView;

  /**
   * Several parameters share the type TextView or ImageView, so swapping two of them where this is
   * called still compiles and binds the wrong views; keep argument order identical to the
   * parameter order.
   */
  private ViewRowLogFlightBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView TableHeader, @NonNull TextView TopTextView,
      @NonNull ImageView airDataSyncCheckMark, @NonNull TextView airDataSyncTextView,
      @NonNull TextView bottomTextView, @NonNull ImageView droneLogBookSyncCheckMark,
      @NonNull TextView droneLogbookSyncTextView, @NonNull TextView middleTextView,
      @NonNull ImageView miniMapView, @NonNull TextView mmeFlightSyncTextView,
      @NonNull ImageView mmeSyncCheckMark, @NonNull ImageView shareImageView,
      @NonNull SwitchCompat showKMLSwitch, @NonNull ImageView trashImageView) {
    this.rootView = rootView;
    this.TableHeader = TableHeader;
    this.TopTextView = TopTextView;
    this.airDataSyncCheckMark = airDataSyncCheckMark;
    this.airDataSyncTextView = airDataSyncTextView;
    this.bottomTextView = bottomTextView;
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
  public static ViewRowLogFlightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRowLogFlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never requested from the inflater, so the root view comes back rather than the
    // parent; a given parent still supplies layout params.
    View root = inflater.inflate(R.layout.view_row_log_flight, parent, false);
    // With this set, a null parent cannot be accepted; the row is added at the end of parent's
    // children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRowLogFlightBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // Lookups follow character order of the id names, uppercase before lowercase, so TableHeader
    // and TopTextView are checked before airDataSyncCheckMark. On the first null, the break leaves
    // id at that lookup and control falls through to the throw.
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
      // The found view is cast to SwitchCompat on assignment; a view of another class with this id
      // throws ClassCastException here rather than taking the break.
      SwitchCompat showKMLSwitch = ViewBindings.findChildViewById(rootView, id);
      if (showKMLSwitch == null) {
        break missingId;
      }

      id = R.id.trashImageView;
      ImageView trashImageView = ViewBindings.findChildViewById(rootView, id);
      if (trashImageView == null) {
        break missingId;
      }

      // All fourteen lookups passed. The root is cast to ConstraintLayout, which throws
      // ClassCastException for any other root class.
      return new ViewRowLogFlightBinding((ConstraintLayout) rootView, TableHeader, TopTextView,
          airDataSyncCheckMark, airDataSyncTextView, bottomTextView, droneLogBookSyncCheckMark,
          droneLogbookSyncTextView, middleTextView, miniMapView, mmeFlightSyncTextView,
          mmeSyncCheckMark, shareImageView, showKMLSwitch, trashImageView);
    }
    // Example: if droneLogbookSyncTextView is absent, id is R.id.droneLogbookSyncTextView and
    // getResourceName yields the package followed by ":id/droneLogbookSyncTextView", which ends
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
