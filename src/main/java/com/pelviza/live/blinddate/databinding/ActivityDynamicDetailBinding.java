/*
 * Gives typed access to the eight views of the activity_dynamic_detail layout: a FrameLayout root,
 * a SmartRefreshLayout, a RecyclerView, an EditText, and several TextViews and LinearLayouts. Both
 * inflate overloads end in bind, and bind also accepts a root inflated elsewhere. bind looks up
 * each child once by id, in a fixed order. It either returns a binding holding all of them or
 * throws naming the first id it could not find, so no instance ever holds a missing view.
 */
package com.pelviza.live.blinddate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.njtonggong.ruhuo.live.R;

/**
 * Holds direct references to the views of the activity_dynamic_detail layout, whose root is a
 * FrameLayout. All fields are final and non-null once built by bind.
 */
public final class ActivityDynamicDetailBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvCommentList;

  @NonNull
  public final LinearLayout containerCommentBottom;

  @NonNull
  public final TextView tvLayerHint;

  @NonNull
  public final LinearLayout layerView;

  @NonNull
  public final EditText etCommit;

  @NonNull
  public final TextView tvCommit;

  /**
   * Private, so bind is the only way to build an instance; by then every argument has already been
   * checked against null.
   */
  private ActivityDynamicDetailBinding(@NonNull FrameLayout rootView, @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rvCommentList, @NonNull LinearLayout containerCommentBottom, @NonNull TextView tvLayerHint, @NonNull LinearLayout layerView, @NonNull EditText etCommit, @NonNull TextView tvCommit) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.rvCommentList = rvCommentList;
    this.containerCommentBottom = containerCommentBottom;
    this.tvLayerHint = tvLayerHint;
    this.layerView = layerView;
    this.etCommit = etCommit;
    this.tvCommit = tvCommit;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDynamicDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDynamicDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach even when a parent is given. The parent still supplies
    // the root's layout params, and the call returns the layout's own root rather than the parent,
    // which is what bind must receive. Passing attachToParent as true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_dynamic_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDynamicDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the view just
    // tried, so the code after the block names exactly that view. If tvLayerHint is absent, the
    // first five lookups succeed, id stays R.id.tvLayerHint and the message ends in
    // id/tvLayerHint.
    missingId: {
      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rvCommentList;
      RecyclerView rvCommentList = rootView.findViewById(id);
      if (rvCommentList == null) {
        break missingId;
      }

      id = R.id.containerCommentBottom;
      LinearLayout containerCommentBottom = rootView.findViewById(id);
      if (containerCommentBottom == null) {
        break missingId;
      }

      id = R.id.tvLayerHint;
      TextView tvLayerHint = rootView.findViewById(id);
      if (tvLayerHint == null) {
        break missingId;
      }

      id = R.id.layerView;
      LinearLayout layerView = rootView.findViewById(id);
      if (layerView == null) {
        break missingId;
      }

      id = R.id.etCommit;
      EditText etCommit = rootView.findViewById(id);
      if (etCommit == null) {
        break missingId;
      }

      id = R.id.tvCommit;
      TextView tvCommit = rootView.findViewById(id);
      if (tvCommit == null) {
        break missingId;
      }

      // The root is cast only after all children were found, so a root that is not a FrameLayout
      // throws ClassCastException instead of the missing-view exception.
      return new ActivityDynamicDetailBinding((FrameLayout) rootView, refreshLayout, rvCommentList, containerCommentBottom, tvLayerHint, layerView, etCommit, tvCommit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
