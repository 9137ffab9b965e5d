/*
 * Binds the fragment_near layout: inflate inflates it and may attach it to a parent, then both
 * inflate and direct callers go through bind, which finds each child by id and hands the views to
 * the constructor. The root must be a ConstraintLayout and is what getRoot returns; a missing
 * child makes bind throw with that child's resource name instead of returning a binding.
 */
package com.pelviza.live.blinddate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.pelviza.live.lib.common.widget.magicindicator.MagicIndicator;
import com.njtonggong.ruhuo.live.R;

public final class FragmentNearBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout containerDynamicMsg;

  @NonNull
  public final MagicIndicator indicatorView;

  @NonNull
  public final ImageView ivCircleUnRead;

  @NonNull
  public final ImageView ivCreateDynamic;

  @NonNull
  public final ImageView ivDynamicMessage;

  @NonNull
  public final LinearLayout rlTopBar;

  @NonNull
  public final ViewPager viewPager;

  public FragmentNearBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerDynamicMsg, @NonNull MagicIndicator indicatorView,
      @NonNull ImageView ivCircleUnRead, @NonNull ImageView ivCreateDynamic,
      @NonNull ImageView ivDynamicMessage, @NonNull LinearLayout rlTopBar,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.containerDynamicMsg = containerDynamicMsg;
    this.indicatorView = indicatorView;
    this.ivCircleUnRead = ivCircleUnRead;
    this.ivCreateDynamic = ivCreateDynamic;
    this.ivDynamicMessage = ivDynamicMessage;
    this.rlTopBar = rlTopBar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params; attaching happens separately
    // so the inflated root, not parent, is what gets bound, and parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_near, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNearBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks to the throw below with id still set to the missing view; views are
    // checked in field order, so only the first absent one is reported.
    missingId: {
      id = R.id.containerDynamicMsg;
      ConstraintLayout containerDynamicMsg = rootView.findViewById(id);
      if (containerDynamicMsg == null) {
        break missingId;
      }

      id = R.id.indicatorView;
      MagicIndicator indicatorView = rootView.findViewById(id);
      if (indicatorView == null) {
        break missingId;
      }

      id = R.id.ivCircleUnRead;
      ImageView ivCircleUnRead = rootView.findViewById(id);
      if (ivCircleUnRead == null) {
        break missingId;
      }

      id = R.id.ivCreateDynamic;
      ImageView ivCreateDynamic = rootView.findViewById(id);
      if (ivCreateDynamic == null) {
        break missingId;
      }

      id = R.id.ivDynamicMessage;
      ImageView ivDynamicMessage = rootView.findViewById(id);
      if (ivDynamicMessage == null) {
        break missingId;
      }

      id = R.id.rlTopBar;
      LinearLayout rlTopBar = rootView.findViewById(id);
      if (rlTopBar == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast, not looked up, and is not stored again as a child field; the cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new FragmentNearBinding((ConstraintLayout) rootView, containerDynamicMsg,
          indicatorView, ivCircleUnRead, ivCreateDynamic, ivDynamicMessage, rlTopBar, viewPager);
    }
    // Resolves the failing id to its resource name so the exception names the view rather than a
    // raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
