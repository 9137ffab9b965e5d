/*
 * Binds the activity_live_gift_rank layout. inflate produces the view tree, and bind resolves
 * ivBack, tvTitle, tvTotal, refreshLayout, recyclerView and flError in that order before
 * constructing the binding. The root is private, unlike the child view fields, so callers reach it
 * only through getRoot. Any lookup that returns null aborts bind with an exception naming that ID,
 * so no binding exists with a missing view.
 */
package com.pelviza.live.blinddate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.njtonggong.ruhuo.live.R;

/** Typed handle on the views of layout activity_live_gift_rank. */
public final class ActivityLiveGiftRankBinding implements ViewBinding {
  /**
   * Private, unlike the child views; getRoot is the only way to reach it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FrameLayout flError;

  /**
   * Only bind calls this, once all six children are found.
   */
  private ActivityLiveGiftRankBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull TextView tvTitle, @NonNull TextView tvTotal, @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView, @NonNull FrameLayout flError) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
    this.tvTotal = tvTotal;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.flError = flError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLiveGiftRankBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root gets no LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLiveGiftRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only lets the inflater build matching LayoutParams. attachToRoot
    // false keeps the returned view as the root, and the addView below does the attaching. Passing
    // attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.activity_live_gift_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLiveGiftRankBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup breaks here. Because id is updated before each lookup, it then holds
    // the first missing ID in order.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTotal;
      TextView tvTotal = rootView.findViewById(id);
      if (tvTotal == null) {
        break missingId;
      }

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

      id = R.id.flError;
      FrameLayout flError = rootView.findViewById(id);
      if (flError == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the root is not a LinearLayout; a child of the
      // wrong type fails the same way at its own lookup.
      return new ActivityLiveGiftRankBinding((LinearLayout) rootView, ivBack, tvTitle, tvTotal, refreshLayout, recyclerView, flError);
    }
    // The message gives the resource name, for example one ending in id/flError when that view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
