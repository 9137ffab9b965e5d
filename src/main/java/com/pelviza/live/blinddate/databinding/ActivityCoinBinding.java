/*
 * Binds the activity_coin layout, whose root is a SwipeRefreshLayout: inflate builds the tree and
 * bind collects six required children, five TextViews and one LinearLayout, throwing on the first
 * one absent. The root is exposed twice, privately as rootView behind getRoot and publicly as
 * swipeRefreshLayout.
 */
package com.pelviza.live.blinddate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.njtonggong.ruhuo.live.R;

/** Typed handle on the views of layout activity_coin. */
public final class ActivityCoinBinding implements ViewBinding {
  /**
   * Private, so the root is reached through getRoot or the public swipeRefreshLayout field, which
   * holds the same object.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  /**
   * Taken from the root itself rather than by id, so this field needs no id in the layout and is
   * never the cause of a failed lookup.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvGoldBalance;

  @NonNull
  public final TextView tvCashBalance;

  @NonNull
  public final TextView tvTodayGold;

  @NonNull
  public final TextView tvTotalGold;

  @NonNull
  public final LinearLayout withdrawContainer;

  @NonNull
  public final TextView tvMinWithdraw;

  private ActivityCoinBinding(@NonNull SwipeRefreshLayout rootView, @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView tvGoldBalance, @NonNull TextView tvCashBalance, @NonNull TextView tvTodayGold, @NonNull TextView tvTotalGold, @NonNull LinearLayout withdrawContainer, @NonNull TextView tvMinWithdraw) {
    this.rootView = rootView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvGoldBalance = tvGoldBalance;
    this.tvCashBalance = tvCashBalance;
    this.tvTodayGold = tvTodayGold;
    this.tvTotalGold = tvTotalGold;
    this.withdrawContainer = withdrawContainer;
    this.tvMinWithdraw = tvMinWithdraw;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCoinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching happens just below and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_coin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCoinBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A plain cast instead of a lookup: it cannot yield null, so no break follows; a root of
      // another type throws ClassCastException before any id is checked. id is still unset here,
      // which Java accepts because every break comes after an assignment to id.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      // From here on, each id is stored before its lookup, so a break leaves id naming the view
      // that was not found.
      id = R.id.tvGoldBalance;
      TextView tvGoldBalance = rootView.findViewById(id);
      if (tvGoldBalance == null) {
        break missingId;
      }

      id = R.id.tvCashBalance;
      TextView tvCashBalance = rootView.findViewById(id);
      if (tvCashBalance == null) {
        break missingId;
      }

      id = R.id.tvTodayGold;
      TextView tvTodayGold = rootView.findViewById(id);
      if (tvTodayGold == null) {
        break missingId;
      }

      id = R.id.tvTotalGold;
      TextView tvTotalGold = rootView.findViewById(id);
      if (tvTotalGold == null) {
        break missingId;
      }

      id = R.id.withdrawContainer;
      LinearLayout withdrawContainer = rootView.findViewById(id);
      if (withdrawContainer == null) {
        break missingId;
      }

      // The last lookup; if it and earlier ones were missing, only the earliest missing id would
      // have been reported.
      id = R.id.tvMinWithdraw;
      TextView tvMinWithdraw = rootView.findViewById(id);
      if (tvMinWithdraw == null) {
        break missingId;
      }

      // The first two arguments are the same object, which is why rootView and swipeRefreshLayout
      // always refer to one view.
      return new ActivityCoinBinding((SwipeRefreshLayout) rootView, swipeRefreshLayout, tvGoldBalance, tvCashBalance, tvTodayGold, tvTotalGold, withdrawContainer, tvMinWithdraw);
    }
    // Reached only through a break; the message carries the id's resource name, such as
    // package:id/tvGoldBalance.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
