/*
 * Wraps a ktv_dialog_send_song_gift view tree: a LinearLayout root with an androidx
 * SwipeRefreshLayout, a song list container, back and send buttons, a seat head list view, and
 * gift icon, name, price and count texts. The inflate overloads build the tree, and bind resolves
 * the nine children in order. bind returns a binding only once every child is present, so any
 * field can be used without a null check. Unlike the bindings above that use SmartRefreshLayout,
 * this one expects an androidx SwipeRefreshLayout under id refreshLayout.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import com.njtonggong.ruhuo.live.R;
import com.pelviza.live.blinddate.widget.view.SeatSongHeadListView;

/** Typed handle on the views of layout ktv_dialog_send_song_gift. */
public final class KtvDialogSendSongGiftBinding implements ViewBinding {
  /**
   * Private, so the root is reached only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * androidx SwipeRefreshLayout; a different refresh widget under this id makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout containerSongList;

  @NonNull
  public final ImageView ivSend;

  /**
   * A project view class; bind checks only that a view with this id exists and is of this type.
   */
  @NonNull
  public final SeatSongHeadListView seatSongHeadView;

  @NonNull
  public final ImageView ivGiftIcon;

  @NonNull
  public final TextView tvGiftName;

  @NonNull
  public final TextView tvGiftPrice;

  @NonNull
  public final TextView tvSongCount;

  private KtvDialogSendSongGiftBinding(@NonNull LinearLayout rootView, @NonNull SwipeRefreshLayout refreshLayout, @NonNull ImageView ivBack, @NonNull LinearLayout containerSongList, @NonNull ImageView ivSend, @NonNull SeatSongHeadListView seatSongHeadView, @NonNull ImageView ivGiftIcon, @NonNull TextView tvGiftName, @NonNull TextView tvGiftPrice, @NonNull TextView tvSongCount) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.ivBack = ivBack;
    this.containerSongList = containerSongList;
    this.ivSend = ivSend;
    this.seatSongHeadView = seatSongHeadView;
    this.ivGiftIcon = ivGiftIcon;
    this.tvGiftName = tvGiftName;
    this.tvGiftPrice = tvGiftPrice;
    this.tvSongCount = tvSongCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KtvDialogSendSongGiftBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes produce no LayoutParams until the dialog or
    // caller adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KtvDialogSendSongGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes LayoutParams; the explicit addView below attaches, and requires a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.ktv_dialog_send_song_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KtvDialogSendSongGiftBinding bind(@NonNull View rootView) {
    int id;
    // Nine lookups run in field order, each preceded by its id assignment. If both ivSend and
    // tvGiftPrice are missing, the exception names ivSend because it is checked first.
    missingId: {
      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.containerSongList;
      LinearLayout containerSongList = rootView.findViewById(id);
      if (containerSongList == null) {
        break missingId;
      }

      id = R.id.ivSend;
      ImageView ivSend = rootView.findViewById(id);
      if (ivSend == null) {
        break missingId;
      }

      id = R.id.seatSongHeadView;
      SeatSongHeadListView seatSongHeadView = rootView.findViewById(id);
      if (seatSongHeadView == null) {
        break missingId;
      }

      id = R.id.ivGiftIcon;
      ImageView ivGiftIcon = rootView.findViewById(id);
      if (ivGiftIcon == null) {
        break missingId;
      }

      id = R.id.tvGiftName;
      TextView tvGiftName = rootView.findViewById(id);
      if (tvGiftName == null) {
        break missingId;
      }

      id = R.id.tvGiftPrice;
      TextView tvGiftPrice = rootView.findViewById(id);
      if (tvGiftPrice == null) {
        break missingId;
      }

      id = R.id.tvSongCount;
      TextView tvSongCount = rootView.findViewById(id);
      if (tvSongCount == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout; another type throws ClassCastException after all
      // nine lookups succeed.
      return new KtvDialogSendSongGiftBinding((LinearLayout) rootView, refreshLayout, ivBack, containerSongList, ivSend, seatSongHeadView, ivGiftIcon, tvGiftName, tvGiftPrice, tvSongCount);
    }
    // Turns the missing id into its full resource name, for example one ending in
    // ":id/tvSongCount", for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
