/*
 * Connects the activity_live_config layout to code. The root is inflated, then bind looks up
 * ivClose and containerRoom below it and, if both exist, builds a binding whose getRoot returns
 * that root. A missing ID ends bind with an exception instead of a partly filled binding.
 */
package com.pelviza.live.blinddate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.njtonggong.ruhuo.live.R;

/**
 * Holds the views of layout activity_live_config, whose root is a LinearLayout; each is looked up once in bind.
 */
public final class ActivityLiveConfigBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout containerRoom;

  /**
   * Private; only bind creates instances.
   */
  private ActivityLiveConfigBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose, @NonNull LinearLayout containerRoom) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.containerRoom = containerRoom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLiveConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a parent; the root then carries no LayoutParams from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLiveConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the call returns the root itself. The parent, if any,
    // only supplies LayoutParams, and the addView below attaches when asked. parent must be
    // non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.activity_live_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLiveConfigBinding bind(@NonNull View rootView) {
    int id;
    // Break target for both lookups; id keeps the ID of the one that failed.
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.containerRoom;
      LinearLayout containerRoom = rootView.findViewById(id);
      if (containerRoom == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the root is not a LinearLayout.
      return new ActivityLiveConfigBinding((LinearLayout) rootView, ivClose, containerRoom);
    }
    // Reports the failed ID by name, for instance a message ending in id/containerRoom.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
