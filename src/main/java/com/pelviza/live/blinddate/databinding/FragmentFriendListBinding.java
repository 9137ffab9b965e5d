/*
 * Wraps a fragment_friend_list view tree and exposes a refresh layout, its list, an empty-state
 * FrameLayout and a LinearLayout holding groups. inflate builds the tree and bind resolves the
 * four children in a fixed order. A binding is returned only once all four exist, so callers never
 * meet a null field. The root is the FrameLayout given to bind and is also returned by getRoot.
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
 * Holds direct references to the views of the fragment_friend_list layout, whose root is a
 * FrameLayout. All fields are final and non-null once built by bind.
 */
public final class FragmentFriendListBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FrameLayout flEmpty;

  /**
   * Bound as LinearLayout; a view with id llGroups of another type makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout llGroups;

  private FragmentFriendListBinding(@NonNull FrameLayout rootView, @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView, @NonNull FrameLayout flEmpty, @NonNull LinearLayout llGroups) {
    this.rootView = rootView;
    // The assignment order differs from the parameter order, which is harmless: each final field
    // is set exactly once from its own parameter.
    this.llGroups = llGroups;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.flEmpty = flEmpty;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFriendListBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_* attributes produce no LayoutParams until a caller
    // attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFriendListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build fitting LayoutParams without attaching. addView
    // then attaches only on request, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_friend_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFriendListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run refreshLayout, recyclerView, flEmpty, llGroups, and id is updated first each
    // time. If flEmpty and llGroups are both absent, only flEmpty appears in the message.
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

      id = R.id.llGroups;
      LinearLayout llGroups = rootView.findViewById(id);
      if (llGroups == null) {
        break missingId;
      }

      // Requires the layout root to be a FrameLayout; otherwise this cast throws after all four
      // child lookups have succeeded.
      return new FragmentFriendListBinding((FrameLayout) rootView, refreshLayout, recyclerView, flEmpty, llGroups);
    }
    // The failing integer id becomes a readable name such as one ending in ":id/llGroups".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
