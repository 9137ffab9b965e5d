/*
 * Binds a panel view to seven seat bindings, one per seat container found by id. bind walks a
 * fixed id array and wraps each found container with ItemOrderSeatPkBinding.bind. It passes the
 * resulting array to the constructor, which spreads it into named fields by index.
 */
package com.pelviza.live.blinddate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.njtonggong.ruhuo.live.R;

/**
 * Holds the views of layout view_order_seat_pk_panel, a merge layout whose views are inflated into
 * the panel (the root): the host seat and the six numbered seats, each an item_order_seat_pk.
 */
public final class ViewOrderSeatPkPanelBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ItemOrderSeatPkBinding ownerContainer;

  @NonNull
  public final ItemOrderSeatPkBinding containerPos1;

  @NonNull
  public final ItemOrderSeatPkBinding containerPos2;

  @NonNull
  public final ItemOrderSeatPkBinding containerPos3;

  @NonNull
  public final ItemOrderSeatPkBinding containerPos4;

  @NonNull
  public final ItemOrderSeatPkBinding containerPos5;

  @NonNull
  public final ItemOrderSeatPkBinding containerPos6;

  /**
   * Index 0 is the owner seat and indexes 1 to 6 are the numbered seats, exactly as the ids array
   * in bind orders them. The array must hold at least seven entries.
   */
  private ViewOrderSeatPkPanelBinding(@NonNull View rootView, @NonNull ItemOrderSeatPkBinding[] seats) {
    this.rootView = rootView;
    this.ownerContainer = seats[0];
    this.containerPos1 = seats[1];
    this.containerPos2 = seats[2];
    this.containerPos3 = seats[3];
    this.containerPos4 = seats[4];
    this.containerPos5 = seats[5];
    this.containerPos6 = seats[6];
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOrderSeatPkPanelBinding bind(@NonNull View rootView) {
    // This order fixes which field each seat lands in. Reordering or adding ids without changing
    // the constructor puts seats in the wrong fields.
    int[] ids = {R.id.ownerContainer, R.id.containerPos1, R.id.containerPos2, R.id.containerPos3,
        R.id.containerPos4, R.id.containerPos5, R.id.containerPos6};
    ItemOrderSeatPkBinding[] seats = new ItemOrderSeatPkBinding[ids.length];
    for (int i = 0; i < ids.length; i++) {
      View seat = rootView.findViewById(ids[i]);
      // The loop stops at the first missing container. Seats bound before it are dropped with the
      // exception, and the panel is never built.
      if (seat == null) {
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
      seats[i] = ItemOrderSeatPkBinding.bind(seat);
    }
    // No cast is made, so the root may be any View.
    return new ViewOrderSeatPkPanelBinding(rootView, seats);
  }
}
