/*
 * Binds the activity_room_card_exchange tree, whose root is itself a SwipeRefreshLayout, exposing
 * a top container with free card texts, two timed sections each with a left-time text and a
 * FlowLayout, and an exchange text. refreshLayout is not searched for by id: bind casts the root
 * and stores it twice, once as the private rootView and once as the public refreshLayout, so both
 * fields hold the same object. Every other view goes through the usual ordered id lookup, which
 * throws a NullPointerException naming the first absent id.
 */
package com.pelviza.live.blinddate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.pelviza.live.blinddate.widget.view.FlowLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.njtonggong.ruhuo.live.R;

/** Typed handle on the views of layout activity_room_card_exchange. */
public final class ActivityRoomCardExchangeBinding implements ViewBinding {
  /**
   * Private and reached through getRoot; it holds the same reference as refreshLayout.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  /**
   * Not looked up by id; it is the root view cast to SwipeRefreshLayout.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final LinearLayout topContainer;

  @NonNull
  public final TextView tvFreeCardNum;

  @NonNull
  public final TextView tvFreeCardMore;

  @NonNull
  public final LinearLayout threeExchangeContainer;

  @NonNull
  public final TextView tvThreeLeftTime;

  @NonNull
  public final FlowLayout flThreeContainer;

  @NonNull
  public final TextView tvSevenLeftTime;

  @NonNull
  public final FlowLayout flSevenContainer;

  @NonNull
  public final TextView tvExchange;

  private ActivityRoomCardExchangeBinding(@NonNull SwipeRefreshLayout rootView, @NonNull SwipeRefreshLayout refreshLayout, @NonNull LinearLayout topContainer, @NonNull TextView tvFreeCardNum, @NonNull TextView tvFreeCardMore, @NonNull LinearLayout threeExchangeContainer, @NonNull TextView tvThreeLeftTime, @NonNull FlowLayout flThreeContainer, @NonNull TextView tvSevenLeftTime, @NonNull FlowLayout flSevenContainer, @NonNull TextView tvExchange) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.topContainer = topContainer;
    this.tvFreeCardNum = tvFreeCardNum;
    this.tvFreeCardMore = tvFreeCardMore;
    this.threeExchangeContainer = threeExchangeContainer;
    this.tvThreeLeftTime = tvThreeLeftTime;
    this.flThreeContainer = flThreeContainer;
    this.tvSevenLeftTime = tvSevenLeftTime;
    this.flSevenContainer = flSevenContainer;
    this.tvExchange = tvExchange;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRoomCardExchangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so parent only shapes layout params, then adds the root when asked;
   * attachToParent true with a null parent throws NullPointerException.
   */
  @NonNull
  public static ActivityRoomCardExchangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_room_card_exchange, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRoomCardExchangeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Runs before any lookup and outside the null checks, so a root of another type throws
      // ClassCastException here rather than the missing-id NullPointerException.
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.topContainer;
      LinearLayout topContainer = rootView.findViewById(id);
      if (topContainer == null) {
        break missingId;
      }

      id = R.id.tvFreeCardNum;
      TextView tvFreeCardNum = rootView.findViewById(id);
      if (tvFreeCardNum == null) {
        break missingId;
      }

      id = R.id.tvFreeCardMore;
      TextView tvFreeCardMore = rootView.findViewById(id);
      if (tvFreeCardMore == null) {
        break missingId;
      }

      id = R.id.threeExchangeContainer;
      LinearLayout threeExchangeContainer = rootView.findViewById(id);
      if (threeExchangeContainer == null) {
        break missingId;
      }

      id = R.id.tvThreeLeftTime;
      TextView tvThreeLeftTime = rootView.findViewById(id);
      if (tvThreeLeftTime == null) {
        break missingId;
      }

      id = R.id.flThreeContainer;
      FlowLayout flThreeContainer = rootView.findViewById(id);
      if (flThreeContainer == null) {
        break missingId;
      }

      id = R.id.tvSevenLeftTime;
      TextView tvSevenLeftTime = rootView.findViewById(id);
      if (tvSevenLeftTime == null) {
        break missingId;
      }

      id = R.id.flSevenContainer;
      FlowLayout flSevenContainer = rootView.findViewById(id);
      if (flSevenContainer == null) {
        break missingId;
      }

      id = R.id.tvExchange;
      TextView tvExchange = rootView.findViewById(id);
      if (tvExchange == null) {
        break missingId;
      }

      // Casts rootView a second time for the rootView field; the result is the same object as
      // refreshLayout.
      return new ActivityRoomCardExchangeBinding((SwipeRefreshLayout) rootView, refreshLayout, topContainer, tvFreeCardNum, tvFreeCardMore, threeExchangeContainer, tvThreeLeftTime, flThreeContainer, tvSevenLeftTime, flSevenContainer, tvExchange);
    }
    // Resolves the failing id to its resource name, and is reached only from one of the nine
    // breaks above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
