/*
 * Gives callers typed, ready-found references to the children of the view_info_type_map_change
 * layout: four ImageView, four TextView and two LinearLayout views under a ConstraintLayout root.
 * Both inflate overloads build the view tree from that layout and pass its root to bind, which
 * looks up each required child by id and either builds the holder or throws, naming the first
 * child it could not find. Instances hold no other state, and every field is final and set once by
 * the private constructor.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;

public final class ViewInfoTypeMapChangeBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same object bind received, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView baseMapImageView;

  @NonNull
  public final TextView basemapTextView;

  @NonNull
  public final ImageView followImageView;

  @NonNull
  public final TextView followTextView;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final LinearLayout linearLayout7;

  @NonNull
  public final ImageView searchImageView;

  @NonNull
  public final TextView searchTextView;

  @NonNull
  public final ImageView zoneControlImageView;

  @NonNull
  public final TextView zoneControlTextView;

  /**
   * Private, so instances come only from bind, which passes views it has just checked for null.
   */
  private ViewInfoTypeMapChangeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView baseMapImageView, @NonNull TextView basemapTextView,
      @NonNull ImageView followImageView, @NonNull TextView followTextView,
      @NonNull LinearLayout linearLayout4, @NonNull LinearLayout linearLayout7,
      @NonNull ImageView searchImageView, @NonNull TextView searchTextView,
      @NonNull ImageView zoneControlImageView, @NonNull TextView zoneControlTextView) {
    this.rootView = rootView;
    this.baseMapImageView = baseMapImageView;
    this.basemapTextView = basemapTextView;
    this.followImageView = followImageView;
    this.followTextView = followTextView;
    this.linearLayout4 = linearLayout4;
    this.linearLayout7 = linearLayout7;
    this.searchImageView = searchImageView;
    this.searchTextView = searchTextView;
    this.zoneControlImageView = zoneControlImageView;
    this.zoneControlTextView = zoneControlTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewInfoTypeMapChangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewInfoTypeMapChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still passed so the root's layout params are built for it, but attachment
    // stays false because inflate would otherwise return the parent rather than the inflated root
    // that bind needs.
    View root = inflater.inflate(R.layout.view_info_type_map_change, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, since parent is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewInfoTypeMapChangeBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out of this labeled block, and the return is the only other way out,
    // so reaching the code after it means id holds a missing child's id.
    missingId: {
      // Lookups run top to bottom, so if baseMapImageView and followTextView were both missing,
      // the message would name baseMapImageView.
      id = R.id.baseMapImageView;
      ImageView baseMapImageView = ViewBindings.findChildViewById(rootView, id);
      if (baseMapImageView == null) {
        break missingId;
      }

      id = R.id.basemapTextView;
      TextView basemapTextView = ViewBindings.findChildViewById(rootView, id);
      if (basemapTextView == null) {
        break missingId;
      }

      id = R.id.followImageView;
      ImageView followImageView = ViewBindings.findChildViewById(rootView, id);
      if (followImageView == null) {
        break missingId;
      }

      id = R.id.followTextView;
      TextView followTextView = ViewBindings.findChildViewById(rootView, id);
      if (followTextView == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.linearLayout7;
      LinearLayout linearLayout7 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout7 == null) {
        break missingId;
      }

      id = R.id.searchImageView;
      ImageView searchImageView = ViewBindings.findChildViewById(rootView, id);
      if (searchImageView == null) {
        break missingId;
      }

      id = R.id.searchTextView;
      TextView searchTextView = ViewBindings.findChildViewById(rootView, id);
      if (searchTextView == null) {
        break missingId;
      }

      id = R.id.zoneControlImageView;
      ImageView zoneControlImageView = ViewBindings.findChildViewById(rootView, id);
      if (zoneControlImageView == null) {
        break missingId;
      }

      id = R.id.zoneControlTextView;
      TextView zoneControlTextView = ViewBindings.findChildViewById(rootView, id);
      if (zoneControlTextView == null) {
        break missingId;
      }

      // Casting assumes the root is a ConstraintLayout; any other root type ends in
      // ClassCastException rather than the missing-view exception.
      return new ViewInfoTypeMapChangeBinding((ConstraintLayout) rootView, baseMapImageView,
          basemapTextView, followImageView, followTextView, linearLayout4, linearLayout7,
          searchImageView, searchTextView, zoneControlImageView, zoneControlTextView);
    }
    // getResourceName gives the package:type/entry form of the id for the message, and it throws
    // its own exception if the resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
