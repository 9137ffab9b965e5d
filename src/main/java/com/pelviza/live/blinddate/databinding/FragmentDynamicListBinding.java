/*
 * Wraps a fragment_dynamic_list view tree and exposes its WrapRecyclerView and SmartRefreshLayout
 * next to the FrameLayout root. The usual path is inflate, then bind, then the private-style
 * constructor call inside bind. Because the constructor here is public, a binding can also be made
 * from views obtained elsewhere, which skips bind's lookups entirely.
 */
package com.pelviza.live.blinddate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelviza.live.lib.common.widget.recycler.WrapRecyclerView;
import com.njtonggong.ruhuo.live.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Typed handle on layout fragment_dynamic_list, with a FrameLayout root, a refresh layout and its list.
 */
public final class FragmentDynamicListBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Typed as the project's WrapRecyclerView, so a plain RecyclerView under this id makes bind
   * throw ClassCastException.
   */
  @NonNull
  public final WrapRecyclerView dynamicList;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Public, unlike bind's checked path: it validates nothing, so a caller using it directly must
   * pass the real non-null views itself.
   */
  public FragmentDynamicListBinding(@NonNull FrameLayout rootView, @NonNull WrapRecyclerView dynamicList,
      @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.dynamicList = dynamicList;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDynamicListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDynamicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams to the inflater. Attachment is done manually
    // afterwards, so attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_dynamic_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDynamicListBinding bind(@NonNull View rootView) {
    // Looks up every child view; the first one missing is reported by its resource name.
    int id;
    // dynamicList is checked before refreshLayout, so when both are absent the message names
    // dynamicList.
    missingId: {
      id = R.id.dynamicList;
      WrapRecyclerView dynamicList = rootView.findViewById(id);
      if (dynamicList == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The root is cast to FrameLayout; a different root type throws ClassCastException even
      // though both children were found.
      return new FragmentDynamicListBinding((FrameLayout) rootView, dynamicList, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
