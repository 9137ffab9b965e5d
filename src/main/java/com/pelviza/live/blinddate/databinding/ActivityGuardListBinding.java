/*
 * Wraps a LinearLayout-rooted view tree and exposes its thirteen required child views as final
 * fields. Callers either call inflate, which inflates R.layout.activity_guard_list and hands the
 * root to bind, or call bind directly on a tree built elsewhere. bind looks up each child in a
 * fixed order and stops at the first one that is absent, throwing a NullPointerException that
 * names that id. On success the constructor only stores the references, so the object never
 * changes afterward.
 */
package com.pelviza.live.blinddate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.pelviza.live.blinddate.widget.view.HeadView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.njtonggong.ruhuo.live.R;

/** Typed handle on the views of layout activity_guard_list. */
public final class ActivityGuardListBinding implements ViewBinding {
  /**
   * Root of the tree as passed to bind. It is kept private and is reached through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HeadView firstHead;

  @NonNull
  public final HeadView secondHead;

  @NonNull
  public final HeadView thirdHead;

  @NonNull
  public final TextView firstName;

  @NonNull
  public final TextView secondName;

  @NonNull
  public final TextView thirdName;

  @NonNull
  public final TextView firstGift;

  @NonNull
  public final TextView secondGift;

  @NonNull
  public final TextView thirdGift;

  /**
   * Two distinct refresh containers are held: this one is an androidx SwipeRefreshLayout and the
   * next is a SmartRefreshLayout. bind requires both ids to be present.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FrameLayout flEmpty;

  /**
   * Private, so an instance can only be made through bind, which has already checked every
   * argument for null.
   */
  private ActivityGuardListBinding(@NonNull LinearLayout rootView, @NonNull HeadView firstHead, @NonNull HeadView secondHead, @NonNull HeadView thirdHead, @NonNull TextView firstName, @NonNull TextView secondName, @NonNull TextView thirdName, @NonNull TextView firstGift, @NonNull TextView secondGift, @NonNull TextView thirdGift, @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView, @NonNull FrameLayout flEmpty) {
    this.rootView = rootView;
    this.firstHead = firstHead;
    this.secondHead = secondHead;
    this.thirdHead = thirdHead;
    this.firstName = firstName;
    this.secondName = secondName;
    this.thirdName = thirdName;
    this.firstGift = firstGift;
    this.secondGift = secondGift;
    this.thirdGift = thirdGift;
    this.swipeRefreshLayout = swipeRefreshLayout;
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
  public static ActivityGuardListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGuardListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the call returns the layout's own
    // root rather than parent; a given parent still supplies layout params. If attachToParent is
    // true, parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_guard_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing view is reported only after the root has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityGuardListBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so after a break it names the first view
    // that was not found. Views later in the order are never checked.
    int id;
    // The labeled block gives all failures a single exit: each null check breaks out to the throw
    // below, and only a complete set of views reaches the return.
    missingId: {
      id = R.id.firstHead;
      // findViewById searches rootView and its descendants and returns the first match, so a
      // second view with the same id deeper in the tree is never the one bound.
      HeadView firstHead = rootView.findViewById(id);
      if (firstHead == null) {
        break missingId;
      }

      id = R.id.secondHead;
      HeadView secondHead = rootView.findViewById(id);
      if (secondHead == null) {
        break missingId;
      }

      id = R.id.thirdHead;
      HeadView thirdHead = rootView.findViewById(id);
      if (thirdHead == null) {
        break missingId;
      }

      id = R.id.firstName;
      TextView firstName = rootView.findViewById(id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.secondName;
      TextView secondName = rootView.findViewById(id);
      if (secondName == null) {
        break missingId;
      }

      id = R.id.thirdName;
      TextView thirdName = rootView.findViewById(id);
      if (thirdName == null) {
        break missingId;
      }

      id = R.id.firstGift;
      TextView firstGift = rootView.findViewById(id);
      if (firstGift == null) {
        break missingId;
      }

      id = R.id.secondGift;
      TextView secondGift = rootView.findViewById(id);
      if (secondGift == null) {
        break missingId;
      }

      id = R.id.thirdGift;
      TextView thirdGift = rootView.findViewById(id);
      if (thirdGift == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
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

      id = R.id.flEmpty;
      FrameLayout flEmpty = rootView.findViewById(id);
      if (flEmpty == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException here even though every lookup succeeded.
      return new ActivityGuardListBinding((LinearLayout) rootView, firstHead, secondHead, thirdHead, firstName, secondName, thirdName, firstGift, secondGift, thirdGift, swipeRefreshLayout, refreshLayout, recyclerView, flEmpty);
    }
    // getResourceName turns the numeric id into its package:type/name form, so an absent flEmpty
    // yields a message ending in id/flEmpty.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
