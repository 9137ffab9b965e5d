/*
 * Binds the activity_live_call_detail layout to typed fields. inflate turns the layout resource
 * into a view tree and hands its root to bind, which finds swipeRefreshLayout, headView and four
 * TextViews beneath it by ID and passes them to the private constructor. Both inflate overloads
 * end in bind, and the constructor is private, so any instance holds views that were all found;
 * getRoot returns that same root.
 */
package com.pelviza.live.blinddate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.pelviza.live.blinddate.widget.view.HeadView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.njtonggong.ruhuo.live.R;

/**
 * Holds the views of layout activity_live_call_detail, whose root is a LinearLayout; each is looked up once in bind.
 */
public final class ActivityLiveCallDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final HeadView headView;

  @NonNull
  public final TextView tvNickName;

  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvIncome;

  /**
   * Private, so the only way to get an instance is through bind, after all six lookups have
   * succeeded.
   */
  private ActivityLiveCallDetailBinding(@NonNull LinearLayout rootView, @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull HeadView headView, @NonNull TextView tvNickName, @NonNull TextView tvStartTime, @NonNull TextView tvDuration, @NonNull TextView tvIncome) {
    this.rootView = rootView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.headView = headView;
    this.tvNickName = tvNickName;
    this.tvStartTime = tvStartTime;
    this.tvDuration = tvDuration;
    this.tvIncome = tvIncome;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLiveCallDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater builds no LayoutParams for the root, so the layout_ attributes
    // on the layout's root element are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLiveCallDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false gives the root LayoutParams of the parent's
    // type but returns the root itself rather than parent, which is what bind needs. Attaching is
    // done separately below. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_live_call_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLiveCallDetailBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out to the error path with id still set to the ID that was not
    // found, so the order of the lookups decides which missing view is reported.
    missingId: {
      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.headView;
      HeadView headView = rootView.findViewById(id);
      if (headView == null) {
        break missingId;
      }

      id = R.id.tvNickName;
      TextView tvNickName = rootView.findViewById(id);
      if (tvNickName == null) {
        break missingId;
      }

      id = R.id.tvStartTime;
      TextView tvStartTime = rootView.findViewById(id);
      if (tvStartTime == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = rootView.findViewById(id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvIncome;
      TextView tvIncome = rootView.findViewById(id);
      if (tvIncome == null) {
        break missingId;
      }

      // The cast holds only if rootView is a LinearLayout; any other view type throws
      // ClassCastException here, after all lookups have passed.
      return new ActivityLiveCallDetailBinding((LinearLayout) rootView, swipeRefreshLayout, headView, tvNickName, tvStartTime, tvDuration, tvIncome);
    }
    // getResourceName returns the full package:type/entry name, so a missing tvIncome gives a
    // message ending in id/tvIncome.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
