/*
 * Binds the activity_invite_friends layout, rooted at a LinearLayout, to six required child views.
 * inflate inflates the layout and passes the root to bind. bind searches for each child by id in
 * declaration order and either returns a fully populated instance or throws a NullPointerException
 * naming the first id it could not resolve. The instance holds only references, so it shares view
 * state with the tree it was built from.
 */
package com.pelviza.live.blinddate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.njtonggong.ruhuo.live.R;

/**
 * Holds direct references to the views of the activity_invite_friends layout, whose root is a
 * LinearLayout. All fields are final and non-null once built by bind.
 */
public final class ActivityInviteFriendsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ViewFlipper adFlipper;

  /**
   * This is the androidx ViewPager, not ViewPager2, so any adapter set on it must be a
   * PagerAdapter.
   */
  @NonNull
  public final ViewPager viewPager;

  /**
   * llCode is a LinearLayout looked up by id. tvInviteCode is also searched from the root, so it
   * is found whether or not it sits inside llCode.
   */
  @NonNull
  public final LinearLayout llCode;

  @NonNull
  public final TextView tvInviteCode;

  @NonNull
  public final ImageView ivShareMini;

  @NonNull
  public final ImageView ivShareImg;

  private ActivityInviteFriendsBinding(@NonNull LinearLayout rootView, @NonNull ViewFlipper adFlipper,
      @NonNull ViewPager viewPager, @NonNull LinearLayout llCode, @NonNull TextView tvInviteCode,
      @NonNull ImageView ivShareMini, @NonNull ImageView ivShareImg) {
    this.rootView = rootView;
    this.adFlipper = adFlipper;
    this.viewPager = viewPager;
    this.llCode = llCode;
    this.tvInviteCode = tvInviteCode;
    this.ivShareMini = ivShareMini;
    this.ivShareImg = ivShareImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInviteFriendsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInviteFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false. If attachToParent is true, the root is added afterwards
    // with addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_invite_friends, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInviteFriendsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes id before searching, so on a break the throw below reports exactly that
    // id.
    missingId: {
      id = R.id.adFlipper;
      ViewFlipper adFlipper = rootView.findViewById(id);
      if (adFlipper == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.llCode;
      LinearLayout llCode = rootView.findViewById(id);
      if (llCode == null) {
        break missingId;
      }

      id = R.id.tvInviteCode;
      TextView tvInviteCode = rootView.findViewById(id);
      if (tvInviteCode == null) {
        break missingId;
      }

      id = R.id.ivShareMini;
      ImageView ivShareMini = rootView.findViewById(id);
      if (ivShareMini == null) {
        break missingId;
      }

      id = R.id.ivShareImg;
      ImageView ivShareImg = rootView.findViewById(id);
      if (ivShareImg == null) {
        break missingId;
      }

      // Casting to LinearLayout requires the layout's root to be that type. Otherwise a
      // ClassCastException follows all six successful lookups.
      return new ActivityInviteFriendsBinding((LinearLayout) rootView, adFlipper, viewPager, llCode,
          tvInviteCode, ivShareMini, ivShareImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
