/*
 * Holds typed references to the video tutorial screen's ConstraintLayout root, its back and title
 * labels, a Media3 PlayerView and a loading ProgressBar. Both inflate overloads inflate the layout
 * and hand its root to bind. bind looks up the four children by id, in order, and throws if any is
 * absent, so a returned instance always has every field set.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;

public final class ActivityVideoTutorialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView BackTextView;

  @NonNull
  public final TextView TutorialVideoTitleTextView;

  /**
   * Only the Media3 view is held here. This class never attaches a player to it.
   */
  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final ProgressBar videoLoadingBar;

  private ActivityVideoTutorialBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView BackTextView, @NonNull TextView TutorialVideoTitleTextView,
      @NonNull PlayerView playerView, @NonNull ProgressBar videoLoadingBar) {
    this.rootView = rootView;
    this.BackTextView = BackTextView;
    this.TutorialVideoTitleTextView = TutorialVideoTitleTextView;
    this.playerView = playerView;
    this.videoLoadingBar = videoLoadingBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When parent is non-null it supplies the root's layout params even if attachToParent is false.
   * When attachToParent is true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static ActivityVideoTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_video_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The order of the checks decides the error message. With both the title and the player missing,
   * the message names TutorialVideoTitleTextView, because that lookup comes first.
   */
  @NonNull
  public static ActivityVideoTutorialBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.BackTextView;
      TextView BackTextView = ViewBindings.findChildViewById(rootView, id);
      if (BackTextView == null) {
        break missingId;
      }

      id = R.id.TutorialVideoTitleTextView;
      TextView TutorialVideoTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (TutorialVideoTitleTextView == null) {
        break missingId;
      }

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.videoLoadingBar;
      ProgressBar videoLoadingBar = ViewBindings.findChildViewById(rootView, id);
      if (videoLoadingBar == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout. Any other root type fails
      // here with a ClassCastException.
      return new ActivityVideoTutorialBinding((ConstraintLayout) rootView, BackTextView,
          TutorialVideoTitleTextView, playerView, videoLoadingBar);
    }
    // Resolves the id left by the break to its "package:id/name" form so the message shows the
    // readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
