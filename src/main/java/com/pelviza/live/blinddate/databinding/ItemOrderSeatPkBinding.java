/*
 * Wraps one item_order_seat_pk view tree, a LinearLayout holding a head view and three text views.
 * There is no inflate method, so the tree must already exist, for example inflated elsewhere or
 * placed by an include, and be handed to bind. bind checks the four children in order and fails on
 * the first one absent.
 */
package com.pelviza.live.blinddate.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.njtonggong.ruhuo.live.R;
import com.pelviza.live.blinddate.widget.view.HeadView;

/**
 * Holds the views of layout item_order_seat_pk, one seat of the PK seat panel; its root (rootItemView)
 * takes the id of the include that places it.
 */
public final class ItemOrderSeatPkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set to the same object as rootView, giving public access to the root that getRoot also
   * returns.
   */
  @NonNull
  public final LinearLayout rootItemView;

  @NonNull
  public final HeadView ivHead;

  @NonNull
  public final TextView tvNickName;

  @NonNull
  public final TextView tvIndex;

  @NonNull
  public final TextView tvRGB;

  /**
   * rootItemView has no parameter of its own; it is filled from rootView.
   */
  private ItemOrderSeatPkBinding(@NonNull LinearLayout rootView, @NonNull HeadView ivHead,
      @NonNull TextView tvNickName, @NonNull TextView tvIndex, @NonNull TextView tvRGB) {
    this.rootView = rootView;
    this.rootItemView = rootView;
    this.ivHead = ivHead;
    this.tvNickName = tvNickName;
    this.tvIndex = tvIndex;
    this.tvRGB = tvRGB;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The only factory. It searches downward from rootView, so it must get this item's own root and
   * not a larger container holding several seats, or the first matching ids found would be
   * returned.
   */
  @NonNull
  public static ItemOrderSeatPkBinding bind(@NonNull View rootView) {
    int id;
    // Order is ivHead, tvNickName, tvIndex, tvRGB. id is reassigned before each lookup, so the
    // error names the first missing view.
    missingId: {
      id = R.id.ivHead;
      HeadView ivHead = rootView.findViewById(id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.tvNickName;
      TextView tvNickName = rootView.findViewById(id);
      if (tvNickName == null) {
        break missingId;
      }

      id = R.id.tvIndex;
      TextView tvIndex = rootView.findViewById(id);
      if (tvIndex == null) {
        break missingId;
      }

      id = R.id.tvRGB;
      TextView tvRGB = rootView.findViewById(id);
      if (tvRGB == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other type throws ClassCastException.
      return new ItemOrderSeatPkBinding((LinearLayout) rootView, ivHead, tvNickName, tvIndex, tvRGB);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
