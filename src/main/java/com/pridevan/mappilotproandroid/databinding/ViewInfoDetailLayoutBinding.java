/*
 * Maps the sixteen TextView children of the view_info_detail_layout layout onto public final
 * fields, with a LinearLayout as the root. Instances can only be created by bind, either called
 * directly on an existing tree or reached through either inflate overload. bind walks the IDs in a
 * fixed order and fails with a NullPointerException at the first one it cannot find. It never
 * builds a partial binding, so a caller holding an instance can use any field without a null
 * check. The field names follow the layout's IDs exactly, including their mixed capitalisation, so
 * renaming an ID in the layout renames the matching field.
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

public final class ViewInfoDetailLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The fields are assigned once in the constructor and never reassigned. Each refers to a view
   * inside the same tree as rootView, so they stay valid only as long as that tree is in use.
   */
  @NonNull
  public final TextView AreaTitleLabel;

  @NonNull
  public final TextView BatteriesTextView;

  @NonNull
  public final TextView BatteryCountTitleLabel;

  @NonNull
  public final TextView DistanceTitleLabel;

  @NonNull
  public final TextView DurationTextView;

  @NonNull
  public final TextView DurationTitleLabel;

  @NonNull
  public final TextView ImagesTextView;

  /**
   * The doubled word in this field's name matches the layout ID it is looked up by, so the field
   * can only be renamed together with that ID.
   */
  @NonNull
  public final TextView ImagesTitleTitleLabel;

  @NonNull
  public final TextView PathSpeedTextView;

  @NonNull
  public final TextView PathSpeedTitleLabel;

  @NonNull
  public final TextView PointsTextView;

  @NonNull
  public final TextView PointsTitleLabel;

  @NonNull
  public final TextView StorageTextView;

  @NonNull
  public final TextView StorageTitleLabel;

  @NonNull
  public final TextView areaTextView;

  @NonNull
  public final TextView distanceTextView;

  /**
   * Takes every view already resolved by bind, in the same order bind finds them. Adding a view to
   * the layout means adding a parameter here, a field, and a lookup step in bind.
   */
  private ViewInfoDetailLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView AreaTitleLabel, @NonNull TextView BatteriesTextView,
      @NonNull TextView BatteryCountTitleLabel, @NonNull TextView DistanceTitleLabel,
      @NonNull TextView DurationTextView, @NonNull TextView DurationTitleLabel,
      @NonNull TextView ImagesTextView, @NonNull TextView ImagesTitleTitleLabel,
      @NonNull TextView PathSpeedTextView, @NonNull TextView PathSpeedTitleLabel,
      @NonNull TextView PointsTextView, @NonNull TextView PointsTitleLabel,
      @NonNull TextView StorageTextView, @NonNull TextView StorageTitleLabel,
      @NonNull TextView areaTextView, @NonNull TextView distanceTextView) {
    this.rootView = rootView;
    this.AreaTitleLabel = AreaTitleLabel;
    this.BatteriesTextView = BatteriesTextView;
    this.BatteryCountTitleLabel = BatteryCountTitleLabel;
    this.DistanceTitleLabel = DistanceTitleLabel;
    this.DurationTextView = DurationTextView;
    this.DurationTitleLabel = DurationTitleLabel;
    this.ImagesTextView = ImagesTextView;
    this.ImagesTitleTitleLabel = ImagesTitleTitleLabel;
    this.PathSpeedTextView = PathSpeedTextView;
    this.PathSpeedTitleLabel = PathSpeedTitleLabel;
    this.PointsTextView = PointsTextView;
    this.PointsTitleLabel = PointsTitleLabel;
    this.StorageTextView = StorageTextView;
    this.StorageTitleLabel = StorageTitleLabel;
    this.areaTextView = areaTextView;
    this.distanceTextView = distanceTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewInfoDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent is given, so the returned root has
    // no container layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewInfoDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed to the inflater no matter what attachToParent is. This lets a non-null
    // parent supply layout parameters while the returned View remains the layout root that bind
    // expects. If the parent itself were returned, the cast in bind would not apply to it.
    // Attaching is done separately below.
    View root = inflater.inflate(R.layout.view_info_detail_layout, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true. In that case parent must be non-null, because a
      // null parent fails right here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewInfoDetailLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block replaces sixteen separate throw statements. Any failed lookup breaks out
    // of it, leaving id set to the ID that was being searched. For example, if the first five
    // lookups succeed and DurationTitleLabel is missing, id equals R.id.DurationTitleLabel, and
    // the ten later lookups are skipped.
    missingId: {
      id = R.id.AreaTitleLabel;
      // findChildViewById searches the children of rootView, not the root view itself. It returns
      // null when no such view exists, and that null result triggers the break below.
      TextView AreaTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (AreaTitleLabel == null) {
        break missingId;
      }

      id = R.id.BatteriesTextView;
      TextView BatteriesTextView = ViewBindings.findChildViewById(rootView, id);
      if (BatteriesTextView == null) {
        break missingId;
      }

      id = R.id.BatteryCountTitleLabel;
      TextView BatteryCountTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (BatteryCountTitleLabel == null) {
        break missingId;
      }

      id = R.id.DistanceTitleLabel;
      TextView DistanceTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (DistanceTitleLabel == null) {
        break missingId;
      }

      id = R.id.DurationTextView;
      TextView DurationTextView = ViewBindings.findChildViewById(rootView, id);
      if (DurationTextView == null) {
        break missingId;
      }

      id = R.id.DurationTitleLabel;
      TextView DurationTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (DurationTitleLabel == null) {
        break missingId;
      }

      id = R.id.ImagesTextView;
      TextView ImagesTextView = ViewBindings.findChildViewById(rootView, id);
      if (ImagesTextView == null) {
        break missingId;
      }

      id = R.id.ImagesTitleTitleLabel;
      TextView ImagesTitleTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (ImagesTitleTitleLabel == null) {
        break missingId;
      }

      id = R.id.PathSpeedTextView;
      TextView PathSpeedTextView = ViewBindings.findChildViewById(rootView, id);
      if (PathSpeedTextView == null) {
        break missingId;
      }

      id = R.id.PathSpeedTitleLabel;
      TextView PathSpeedTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (PathSpeedTitleLabel == null) {
        break missingId;
      }

      id = R.id.PointsTextView;
      TextView PointsTextView = ViewBindings.findChildViewById(rootView, id);
      if (PointsTextView == null) {
        break missingId;
      }

      id = R.id.PointsTitleLabel;
      TextView PointsTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (PointsTitleLabel == null) {
        break missingId;
      }

      id = R.id.StorageTextView;
      TextView StorageTextView = ViewBindings.findChildViewById(rootView, id);
      if (StorageTextView == null) {
        break missingId;
      }

      id = R.id.StorageTitleLabel;
      TextView StorageTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (StorageTitleLabel == null) {
        break missingId;
      }

      id = R.id.areaTextView;
      TextView areaTextView = ViewBindings.findChildViewById(rootView, id);
      if (areaTextView == null) {
        break missingId;
      }

      id = R.id.distanceTextView;
      TextView distanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (distanceTextView == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups return non-null views. The cast assumes the root is
      // a LinearLayout, and any other root type throws ClassCastException.
      return new ViewInfoDetailLayoutBinding((LinearLayout) rootView, AreaTitleLabel,
          BatteriesTextView, BatteryCountTitleLabel, DistanceTitleLabel, DurationTextView,
          DurationTitleLabel, ImagesTextView, ImagesTitleTitleLabel, PathSpeedTextView,
          PathSpeedTitleLabel, PointsTextView, PointsTitleLabel, StorageTextView,
          StorageTitleLabel, areaTextView, distanceTextView);
    }
    // Runs only when the block above was left through a break. The numeric ID is converted to its
    // full resource name so the exception message shows a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
