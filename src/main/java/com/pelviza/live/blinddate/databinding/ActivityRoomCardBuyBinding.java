/*
 * Binds the activity_room_card_buy tree: a close icon, a price text, two payment rows (llAlipay
 * and llWxPay) each with its own check icon, and a pay text, all under a LinearLayout root. bind
 * looks up the seven ids in order and throws a NullPointerException naming the first one absent. A
 * layout change that drops or renames any of them therefore fails as soon as the binding is
 * created, not later when the field is used.
 */
package com.pelviza.live.blinddate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.njtonggong.ruhuo.live.R;

/**
 * Holds the views of layout activity_room_card_buy, whose root is a LinearLayout; each is looked up once in bind.
 */
public final class ActivityRoomCardBuyBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivFinish;

  @NonNull
  public final TextView tvPrice;

  /**
   * Rows and check icons come in pairs, llAlipay with ivAlipayCheck and llWxPay with ivWxPayCheck;
   * each is found separately, so bind fails unless the layout defines all four.
   */
  @NonNull
  public final LinearLayout llAlipay;

  @NonNull
  public final ImageView ivAlipayCheck;

  @NonNull
  public final LinearLayout llWxPay;

  @NonNull
  public final ImageView ivWxPayCheck;

  @NonNull
  public final TextView tvPay;

  private ActivityRoomCardBuyBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivFinish, @NonNull TextView tvPrice, @NonNull LinearLayout llAlipay, @NonNull ImageView ivAlipayCheck, @NonNull LinearLayout llWxPay, @NonNull ImageView ivWxPayCheck, @NonNull TextView tvPay) {
    this.rootView = rootView;
    this.ivFinish = ivFinish;
    this.tvPrice = tvPrice;
    this.llAlipay = llAlipay;
    this.ivAlipayCheck = ivAlipayCheck;
    this.llWxPay = llWxPay;
    this.ivWxPayCheck = ivWxPayCheck;
    this.tvPay = tvPay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRoomCardBuyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Parent, when given, only supplies layout params to the inflater; the root is attached
   * afterwards, and only when attachToParent is true, in which case parent must not be null.
   */
  @NonNull
  public static ActivityRoomCardBuyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_room_card_buy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRoomCardBuyBinding bind(@NonNull View rootView) {
    // Reassigned before each of the seven lookups, so it always names the view whose absence
    // triggered the break.
    int id;
    missingId: {
      id = R.id.ivFinish;
      ImageView ivFinish = rootView.findViewById(id);
      if (ivFinish == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = rootView.findViewById(id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.llAlipay;
      LinearLayout llAlipay = rootView.findViewById(id);
      if (llAlipay == null) {
        break missingId;
      }

      id = R.id.ivAlipayCheck;
      ImageView ivAlipayCheck = rootView.findViewById(id);
      if (ivAlipayCheck == null) {
        break missingId;
      }

      id = R.id.llWxPay;
      LinearLayout llWxPay = rootView.findViewById(id);
      if (llWxPay == null) {
        break missingId;
      }

      id = R.id.ivWxPayCheck;
      ImageView ivWxPayCheck = rootView.findViewById(id);
      if (ivWxPayCheck == null) {
        break missingId;
      }

      id = R.id.tvPay;
      TextView tvPay = rootView.findViewById(id);
      if (tvPay == null) {
        break missingId;
      }

      return new ActivityRoomCardBuyBinding((LinearLayout) rootView, ivFinish, tvPrice, llAlipay, ivAlipayCheck, llWxPay, ivWxPayCheck, tvPay);
    }
    // Resolves the int id back to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
