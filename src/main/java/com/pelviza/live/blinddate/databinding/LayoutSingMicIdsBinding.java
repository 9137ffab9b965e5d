/*
 * Binds an existing view with a LinearLayout root to its HeadView and GiftSeriesView, found by id.
 * Only bind is offered. It checks cHeadView before ngvSeriesView and throws, naming the resource,
 * at the first missing one.
 */
package com.pelviza.live.blinddate.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.njtonggong.ruhuo.live.R;
import com.pelviza.live.blinddate.page.live.component.GiftSeriesView;
import com.pelviza.live.blinddate.widget.view.HeadView;

/** Typed handle on the views of layout layout_sing_mic_ids (the KTV room's mic head and gift series). */
public final class LayoutSingMicIdsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HeadView cHeadView;

  @NonNull
  public final GiftSeriesView ngvSeriesView;

  private LayoutSingMicIdsBinding(@NonNull LinearLayout rootView, @NonNull HeadView cHeadView,
      @NonNull GiftSeriesView ngvSeriesView) {
    this.rootView = rootView;
    this.cHeadView = cHeadView;
    this.ngvSeriesView = ngvSeriesView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSingMicIdsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cHeadView;
      HeadView cHeadView = rootView.findViewById(id);
      if (cHeadView == null) {
        break missingId;
      }
      id = R.id.ngvSeriesView;
      GiftSeriesView ngvSeriesView = rootView.findViewById(id);
      if (ngvSeriesView == null) {
        break missingId;
      }
      // The root must be a LinearLayout or the cast throws ClassCastException. The two children
      // may sit anywhere below it, since findViewById searches the whole subtree.
      return new LayoutSingMicIdsBinding((LinearLayout) rootView, cHeadView, ngvSeriesView);
    }
    // id still holds the failing lookup, so the message names either cHeadView or ngvSeriesView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
