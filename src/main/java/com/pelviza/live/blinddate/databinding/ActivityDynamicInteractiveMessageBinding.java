/*
 * Binds the activity_dynamic_interactive_message layout: a LinearLayout root holding a
 * SmartRefreshLayout, a RecyclerView and a FrameLayout named flEmpty. inflate hands its freshly
 * inflated root to bind. bind finds the three children by id and returns a binding only if all
 * exist; otherwise it throws with the name of the first one that is absent.
 */
package com.pelviza.live.blinddate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.njtonggong.ruhuo.live.R;

/**
 * Holds direct references to the views of the activity_dynamic_interactive_message layout, whose root is a
 * LinearLayout. All fields are final and non-null once built by bind.
 */
public final class ActivityDynamicInteractiveMessageBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FrameLayout flEmpty;

  private ActivityDynamicInteractiveMessageBinding(@NonNull LinearLayout rootView, @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView, @NonNull FrameLayout flEmpty) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.flEmpty = flEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDynamicInteractiveMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root neither gets layout params from a container nor is attached
    // anywhere. The caller must add getRoot() somewhere, for example through an activity's
    // setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDynamicInteractiveMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_dynamic_interactive_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDynamicInteractiveMessageBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run refreshLayout, recyclerView, flEmpty. A missing recyclerView, say, leaves id at
    // R.id.recyclerView, skips the flEmpty search and makes the exception name recyclerView.
    missingId: {
      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.flEmpty;
      FrameLayout flEmpty = rootView.findViewById(id);
      if (flEmpty == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException, and only after
      // the three children were found.
      return new ActivityDynamicInteractiveMessageBinding((LinearLayout) rootView, refreshLayout, recyclerView, flEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
