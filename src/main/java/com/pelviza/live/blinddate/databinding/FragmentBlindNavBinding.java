/*
 * Wraps a fragment_blind_nav view tree and exposes its tab indicator, view pager and three image
 * views as typed fields. The inflate overloads create the tree; bind then looks up all five
 * children by id in a fixed order and builds the binding only when every one exists. The indicator
 * and pager are held side by side, but nothing here links them, so any pairing between the two is
 * left to the caller. The root must be the layout's FrameLayout, since bind casts to it.
 */
package com.pelviza.live.blinddate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.pelviza.live.lib.common.widget.magicindicator.MagicIndicator;
import com.njtonggong.ruhuo.live.R;

/**
 * Holds direct references to the views of the fragment_blind_nav layout, whose root is a
 * FrameLayout. All fields are final and non-null once built by bind.
 */
public final class FragmentBlindNavBinding implements ViewBinding {
  /**
   * Returned unchanged by getRoot; it is the view passed to bind, not a child of it.
   */
  @NonNull
  public final FrameLayout rootView;

  /**
   * MagicIndicator is the project's own widget class; bind only checks that a view with this id
   * exists and has this type.
   */
  @NonNull
  public final MagicIndicator indicatorView;

  @NonNull
  public final ImageView ivHomeSearch;

  @NonNull
  public final ImageView ivStartLive;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final ImageView ivFloatRedView;

  private FragmentBlindNavBinding(@NonNull FrameLayout rootView, @NonNull MagicIndicator indicatorView, @NonNull ImageView ivHomeSearch, @NonNull ImageView ivStartLive, @NonNull ViewPager viewPager, @NonNull ImageView ivFloatRedView) {
    this.rootView = rootView;
    this.indicatorView = indicatorView;
    this.ivHomeSearch = ivHomeSearch;
    this.ivStartLive = ivStartLive;
    this.viewPager = viewPager;
    this.ivFloatRedView = ivFloatRedView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBlindNavBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root gets no LayoutParams here; they come from whatever
    // container the caller later adds it to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBlindNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is deliberately not forwarded to the inflater, so the returned root is always
    // the layout's own root and never the parent. When attachToParent is true, parent must be
    // non-null for the addView call.
    View root = inflater.inflate(R.layout.fragment_blind_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBlindNavBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is indicatorView, ivHomeSearch, ivStartLive, viewPager, ivFloatRedView. id
    // always holds the current one, so a tree lacking both ivStartLive and viewPager reports
    // ivStartLive.
    missingId: {
      id = R.id.indicatorView;
      MagicIndicator indicatorView = rootView.findViewById(id);
      if (indicatorView == null) {
        break missingId;
      }

      id = R.id.ivHomeSearch;
      ImageView ivHomeSearch = rootView.findViewById(id);
      if (ivHomeSearch == null) {
        break missingId;
      }

      id = R.id.ivStartLive;
      ImageView ivStartLive = rootView.findViewById(id);
      if (ivStartLive == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.ivFloatRedView;
      ImageView ivFloatRedView = rootView.findViewById(id);
      if (ivFloatRedView == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the cast fails with ClassCastException if the
      // root is not a FrameLayout.
      return new FragmentBlindNavBinding((FrameLayout) rootView, indicatorView, ivHomeSearch, ivStartLive, viewPager, ivFloatRedView);
    }
    // Turns the failing integer id into its resource name, such as one ending in ":id/viewPager",
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
