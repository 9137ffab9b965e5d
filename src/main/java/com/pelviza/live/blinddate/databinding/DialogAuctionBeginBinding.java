/*
 * Binds the auction dialog layout, whose FrameLayout root holds title images, single- and
 * multi-avatar containers, auction detail texts and two buttons. Callers either inflate the layout
 * or pass an existing view to bind. bind looks up twenty children by id in declaration order and
 * builds the holder only once all of them are found. Otherwise it throws a NullPointerException
 * naming the first missing id. The holder keeps only final references into the caller's view tree.
 */
package com.pelviza.live.blinddate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.pelviza.live.blinddate.widget.view.HeadView;
import com.pelviza.live.blinddate.widget.view.MultiHeadView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.njtonggong.ruhuo.live.R;

/**
 * Typed handle on layout dialog_auction_begin, the auction card of the gold-angel room (started,
 * won or failed).
 */
public final class DialogAuctionBeginBinding implements ViewBinding {
  /**
   * Private here, while several other bindings make their root public, so the root is reachable
   * only through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivTitle;

  @NonNull
  public final LinearLayout containerOuter;

  @NonNull
  public final LinearLayout containerInner;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final ImageView ivSuccessBg;

  @NonNull
  public final FrameLayout containerSingleHead;

  /**
   * Typed as the custom HeadView. bind fails with ClassCastException if the view under this id is
   * of another class.
   */
  @NonNull
  public final HeadView ivSingleHead;

  @NonNull
  public final TextView tvNickName;

  @NonNull
  public final FrameLayout containerMultiHead;

  /**
   * Typed as the custom MultiHeadView, with the same cast rule as ivSingleHead.
   */
  @NonNull
  public final MultiHeadView ivMultiHead;

  @NonNull
  public final TextView tvCongratulation;

  @NonNull
  public final LinearLayout containerAuctionContent;

  @NonNull
  public final TextView tvAuctionRelation;

  @NonNull
  public final TextView tvAuctionDuration;

  @NonNull
  public final TextView tvPriceLabel;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvAuctionFail;

  @NonNull
  public final TextView tvOk;

  @NonNull
  public final TextView tvKnow;

  /**
   * Private, so bind is the only way to build an instance and every field is non-null before any
   * caller sees it. The arguments arrive in lookup order.
   */
  private DialogAuctionBeginBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivTitle, @NonNull LinearLayout containerOuter, @NonNull LinearLayout containerInner, @NonNull ImageView ivLeft, @NonNull ImageView ivRight, @NonNull ImageView ivSuccessBg, @NonNull FrameLayout containerSingleHead, @NonNull HeadView ivSingleHead, @NonNull TextView tvNickName, @NonNull FrameLayout containerMultiHead, @NonNull MultiHeadView ivMultiHead, @NonNull TextView tvCongratulation, @NonNull LinearLayout containerAuctionContent, @NonNull TextView tvAuctionRelation, @NonNull TextView tvAuctionDuration, @NonNull TextView tvPriceLabel, @NonNull TextView tvPrice, @NonNull TextView tvAuctionFail, @NonNull TextView tvOk, @NonNull TextView tvKnow) {
    this.rootView = rootView;
    this.ivTitle = ivTitle;
    this.containerOuter = containerOuter;
    this.containerInner = containerInner;
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.ivSuccessBg = ivSuccessBg;
    this.containerSingleHead = containerSingleHead;
    this.ivSingleHead = ivSingleHead;
    this.tvNickName = tvNickName;
    this.containerMultiHead = containerMultiHead;
    this.ivMultiHead = ivMultiHead;
    this.tvCongratulation = tvCongratulation;
    this.containerAuctionContent = containerAuctionContent;
    this.tvAuctionRelation = tvAuctionRelation;
    this.tvAuctionDuration = tvAuctionDuration;
    this.tvPriceLabel = tvPriceLabel;
    this.tvPrice = tvPrice;
    this.tvAuctionFail = tvAuctionFail;
    this.tvOk = tvOk;
    this.tvKnow = tvKnow;
  }

  /**
   * Narrows ViewBinding.getRoot to FrameLayout, and it is the only access to the private root.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAuctionBeginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAuctionBeginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so inflate returns the dialog root, not the parent. With attachToParent
    // true, a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_auction_begin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAuctionBeginBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so after a break it names the view that was missing.
    int id;
    // Checks run from ivTitle to tvKnow. If ivTitle and tvKnow were both missing, only ivTitle
    // would be reported.
    missingId: {
      id = R.id.ivTitle;
      ImageView ivTitle = rootView.findViewById(id);
      if (ivTitle == null) {
        break missingId;
      }

      id = R.id.containerOuter;
      LinearLayout containerOuter = rootView.findViewById(id);
      if (containerOuter == null) {
        break missingId;
      }

      id = R.id.containerInner;
      LinearLayout containerInner = rootView.findViewById(id);
      if (containerInner == null) {
        break missingId;
      }

      id = R.id.ivLeft;
      ImageView ivLeft = rootView.findViewById(id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.ivRight;
      ImageView ivRight = rootView.findViewById(id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.ivSuccessBg;
      ImageView ivSuccessBg = rootView.findViewById(id);
      if (ivSuccessBg == null) {
        break missingId;
      }

      id = R.id.containerSingleHead;
      FrameLayout containerSingleHead = rootView.findViewById(id);
      if (containerSingleHead == null) {
        break missingId;
      }

      id = R.id.ivSingleHead;
      // findViewById is generic, so the result is cast to HeadView on assignment, and a view of
      // another class under this id throws ClassCastException, not the missing-view error.
      HeadView ivSingleHead = rootView.findViewById(id);
      if (ivSingleHead == null) {
        break missingId;
      }

      id = R.id.tvNickName;
      TextView tvNickName = rootView.findViewById(id);
      if (tvNickName == null) {
        break missingId;
      }

      id = R.id.containerMultiHead;
      FrameLayout containerMultiHead = rootView.findViewById(id);
      if (containerMultiHead == null) {
        break missingId;
      }

      id = R.id.ivMultiHead;
      // The same inferred cast applies here, this time to MultiHeadView.
      MultiHeadView ivMultiHead = rootView.findViewById(id);
      if (ivMultiHead == null) {
        break missingId;
      }

      id = R.id.tvCongratulation;
      TextView tvCongratulation = rootView.findViewById(id);
      if (tvCongratulation == null) {
        break missingId;
      }

      id = R.id.containerAuctionContent;
      LinearLayout containerAuctionContent = rootView.findViewById(id);
      if (containerAuctionContent == null) {
        break missingId;
      }

      id = R.id.tvAuctionRelation;
      TextView tvAuctionRelation = rootView.findViewById(id);
      if (tvAuctionRelation == null) {
        break missingId;
      }

      id = R.id.tvAuctionDuration;
      TextView tvAuctionDuration = rootView.findViewById(id);
      if (tvAuctionDuration == null) {
        break missingId;
      }

      id = R.id.tvPriceLabel;
      TextView tvPriceLabel = rootView.findViewById(id);
      if (tvPriceLabel == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = rootView.findViewById(id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvAuctionFail;
      TextView tvAuctionFail = rootView.findViewById(id);
      if (tvAuctionFail == null) {
        break missingId;
      }

      id = R.id.tvOk;
      TextView tvOk = rootView.findViewById(id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tvKnow;
      TextView tvKnow = rootView.findViewById(id);
      if (tvKnow == null) {
        break missingId;
      }

      // Reached only after all twenty lookups found their view. The cast throws ClassCastException
      // if the root is not a FrameLayout.
      return new DialogAuctionBeginBinding((FrameLayout) rootView, ivTitle, containerOuter, containerInner, ivLeft, ivRight, ivSuccessBg, containerSingleHead, ivSingleHead, tvNickName, containerMultiHead, ivMultiHead, tvCongratulation, containerAuctionContent, tvAuctionRelation, tvAuctionDuration, tvPriceLabel, tvPrice, tvAuctionFail, tvOk, tvKnow);
    }
    // getResourceName gives the full id name of the form package:id/entry, which is appended to
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
