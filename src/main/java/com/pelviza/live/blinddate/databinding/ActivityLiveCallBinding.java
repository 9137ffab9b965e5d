/*
 * Binds activity_live_call, a FrameLayout-rooted screen, to thirty-five views held in final
 * fields. These range from FrameLayout containers and HeadViews to custom views such as AnimView,
 * GiftSeriesView, SlideQuickView, SlidingLayout and GiftQuickSendView. inflate builds the tree and
 * hands its root to bind, which treats the root itself as rootContent and then resolves
 * thirty-four children by id in a fixed order. bind throws a NullPointerException naming the first
 * id it cannot find; otherwise every field refers into that one tree and never changes.
 */
package com.pelviza.live.blinddate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.pelviza.live.blinddate.page.live.component.GiftSeriesView;
import com.pelviza.live.blinddate.page.live.component.seriesview.GiftQuickSendView;
import com.pelviza.live.blinddate.widget.SlidingLayout;
import com.pelviza.live.blinddate.widget.slideview.SlideQuickView;
import com.pelviza.live.blinddate.widget.view.AnimView;
import com.pelviza.live.blinddate.widget.view.HeadView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.njtonggong.ruhuo.live.R;

/**
 * Holds the views of layout activity_live_call, whose root is a FrameLayout; each is looked up once in bind.
 */
public final class ActivityLiveCallBinding implements ViewBinding {
  /**
   * Private root returned by getRoot. It is the same object as rootContent below.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Set by casting the root in bind rather than by a lookup, so rootContent and getRoot() always
   * return the same view.
   */
  @NonNull
  public final FrameLayout rootContent;

  /**
   * Two video containers, flVideoBig here and flVideoSmall later, are bound from separate ids. The
   * binding itself places nothing in them.
   */
  @NonNull
  public final FrameLayout flVideoBig;

  @NonNull
  public final ImageView ivVideoCover;

  /**
   * groupCoverInfo and the cover fields after it (headViewCover, tvCoverNickName, tvCoverSexAge,
   * tvCoverPrice) are each found from the root, so they can be used without going through
   * groupCoverInfo.
   */
  @NonNull
  public final LinearLayout groupCoverInfo;

  @NonNull
  public final HeadView headViewCover;

  @NonNull
  public final TextView tvCoverNickName;

  @NonNull
  public final TextView tvCoverSexAge;

  @NonNull
  public final TextView tvCoverPrice;

  /**
   * contentLayer is a RelativeLayout inside a FrameLayout-rooted tree. Its children are still
   * reached directly, because findViewById searches the whole tree.
   */
  @NonNull
  public final RelativeLayout contentLayer;

  @NonNull
  public final FrameLayout flVideoSmall;

  /**
   * Typed as plain View, so bind accepts any view class under R.id.swapView, and callers get only
   * View methods.
   */
  @NonNull
  public final View swapView;

  @NonNull
  public final HeadView headView;

  @NonNull
  public final TextView tvNickName;

  @NonNull
  public final TextView tvSexAge;

  /**
   * Declared as TextView; bind assigns whatever is found under R.id.ivReport to that type, as it
   * also does for ivClose and ivConnect.
   */
  @NonNull
  public final TextView ivReport;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvNotice;

  @NonNull
  public final LinearLayout llBottomSwitch;

  @NonNull
  public final LinearLayout llMic;

  @NonNull
  public final ImageView ivMic;

  @NonNull
  public final LinearLayout llCameraSwitch;

  @NonNull
  public final LinearLayout llGift;

  @NonNull
  public final LinearLayout llMessage;

  /**
   * flUnRead and tvUnRead are bound separately, so the text and its container can be changed
   * independently.
   */
  @NonNull
  public final FrameLayout flUnRead;

  @NonNull
  public final TextView tvUnRead;

  @NonNull
  public final TextView tvErrorState;

  /**
   * Custom views from the app's widget and live component packages. bind requires each one to be
   * present and of the declared type.
   */
  @NonNull
  public final AnimView animView;

  @NonNull
  public final GiftSeriesView giftSeriesView;

  @NonNull
  public final SlideQuickView slideQuickView;

  @NonNull
  public final SlidingLayout slidingView;

  @NonNull
  public final FrameLayout pagContainer;

  @NonNull
  public final GiftQuickSendView quickSendContainer;

  @NonNull
  public final TextView ivClose;

  @NonNull
  public final TextView ivConnect;

  /**
   * Thirty-six arguments matched by position with the call at the end of bind. A new field needs a
   * parameter, an assignment and an argument in the same slot.
   */
  private ActivityLiveCallBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout rootContent, @NonNull FrameLayout flVideoBig, @NonNull ImageView ivVideoCover, @NonNull LinearLayout groupCoverInfo, @NonNull HeadView headViewCover, @NonNull TextView tvCoverNickName, @NonNull TextView tvCoverSexAge, @NonNull TextView tvCoverPrice, @NonNull RelativeLayout contentLayer, @NonNull FrameLayout flVideoSmall, @NonNull View swapView, @NonNull HeadView headView, @NonNull TextView tvNickName, @NonNull TextView tvSexAge, @NonNull TextView ivReport, @NonNull TextView tvPrice, @NonNull TextView tvTime, @NonNull TextView tvNotice, @NonNull LinearLayout llBottomSwitch, @NonNull LinearLayout llMic, @NonNull ImageView ivMic, @NonNull LinearLayout llCameraSwitch, @NonNull LinearLayout llGift, @NonNull LinearLayout llMessage, @NonNull FrameLayout flUnRead, @NonNull TextView tvUnRead, @NonNull TextView tvErrorState, @NonNull AnimView animView, @NonNull GiftSeriesView giftSeriesView, @NonNull SlideQuickView slideQuickView, @NonNull SlidingLayout slidingView, @NonNull FrameLayout pagContainer, @NonNull GiftQuickSendView quickSendContainer, @NonNull TextView ivClose, @NonNull TextView ivConnect) {
    this.rootView = rootView;
    this.rootContent = rootContent;
    this.flVideoBig = flVideoBig;
    this.ivVideoCover = ivVideoCover;
    this.groupCoverInfo = groupCoverInfo;
    this.headViewCover = headViewCover;
    this.tvCoverNickName = tvCoverNickName;
    this.tvCoverSexAge = tvCoverSexAge;
    this.tvCoverPrice = tvCoverPrice;
    this.contentLayer = contentLayer;
    this.flVideoSmall = flVideoSmall;
    this.swapView = swapView;
    this.headView = headView;
    this.tvNickName = tvNickName;
    this.tvSexAge = tvSexAge;
    this.ivReport = ivReport;
    this.tvPrice = tvPrice;
    this.tvTime = tvTime;
    this.tvNotice = tvNotice;
    this.llBottomSwitch = llBottomSwitch;
    this.llMic = llMic;
    this.ivMic = ivMic;
    this.llCameraSwitch = llCameraSwitch;
    this.llGift = llGift;
    this.llMessage = llMessage;
    this.flUnRead = flUnRead;
    this.tvUnRead = tvUnRead;
    this.tvErrorState = tvErrorState;
    this.animView = animView;
    this.giftSeriesView = giftSeriesView;
    this.slideQuickView = slideQuickView;
    this.slidingView = slidingView;
    this.pagContainer = pagContainer;
    this.quickSendContainer = quickSendContainer;
    this.ivClose = ivClose;
    this.ivConnect = ivConnect;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLiveCallBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent: the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLiveCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because addView is called on it after
    // inflation.
    View root = inflater.inflate(R.layout.activity_live_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLiveCallBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast rather than looked up, so rootContent needs no null check. A root that is
      // not a FrameLayout throws ClassCastException before any child is searched.
      FrameLayout rootContent = (FrameLayout) rootView;

      // From here id is set before each lookup, so a break leaves it naming the failing view.
      id = R.id.flVideoBig;
      FrameLayout flVideoBig = rootView.findViewById(id);
      if (flVideoBig == null) {
        break missingId;
      }

      id = R.id.ivVideoCover;
      ImageView ivVideoCover = rootView.findViewById(id);
      if (ivVideoCover == null) {
        break missingId;
      }

      id = R.id.groupCoverInfo;
      LinearLayout groupCoverInfo = rootView.findViewById(id);
      if (groupCoverInfo == null) {
        break missingId;
      }

      id = R.id.headViewCover;
      HeadView headViewCover = rootView.findViewById(id);
      if (headViewCover == null) {
        break missingId;
      }

      id = R.id.tvCoverNickName;
      TextView tvCoverNickName = rootView.findViewById(id);
      if (tvCoverNickName == null) {
        break missingId;
      }

      id = R.id.tvCoverSexAge;
      TextView tvCoverSexAge = rootView.findViewById(id);
      if (tvCoverSexAge == null) {
        break missingId;
      }

      id = R.id.tvCoverPrice;
      TextView tvCoverPrice = rootView.findViewById(id);
      if (tvCoverPrice == null) {
        break missingId;
      }

      id = R.id.contentLayer;
      RelativeLayout contentLayer = rootView.findViewById(id);
      if (contentLayer == null) {
        break missingId;
      }

      id = R.id.flVideoSmall;
      FrameLayout flVideoSmall = rootView.findViewById(id);
      if (flVideoSmall == null) {
        break missingId;
      }

      // findViewById infers View from this assignment, so a view of any type with this id passes.
      // The other lookups would instead throw ClassCastException on a type mismatch rather than
      // returning null.
      id = R.id.swapView;
      View swapView = rootView.findViewById(id);
      if (swapView == null) {
        break missingId;
      }

      id = R.id.headView;
      HeadView headView = rootView.findViewById(id);
      if (headView == null) {
        break missingId;
      }

      id = R.id.tvNickName;
      TextView tvNickName = rootView.findViewById(id);
      if (tvNickName == null) {
        break missingId;
      }

      id = R.id.tvSexAge;
      TextView tvSexAge = rootView.findViewById(id);
      if (tvSexAge == null) {
        break missingId;
      }

      id = R.id.ivReport;
      TextView ivReport = rootView.findViewById(id);
      if (ivReport == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = rootView.findViewById(id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvNotice;
      TextView tvNotice = rootView.findViewById(id);
      if (tvNotice == null) {
        break missingId;
      }

      id = R.id.llBottomSwitch;
      LinearLayout llBottomSwitch = rootView.findViewById(id);
      if (llBottomSwitch == null) {
        break missingId;
      }

      id = R.id.llMic;
      LinearLayout llMic = rootView.findViewById(id);
      if (llMic == null) {
        break missingId;
      }

      id = R.id.ivMic;
      ImageView ivMic = rootView.findViewById(id);
      if (ivMic == null) {
        break missingId;
      }

      id = R.id.llCameraSwitch;
      LinearLayout llCameraSwitch = rootView.findViewById(id);
      if (llCameraSwitch == null) {
        break missingId;
      }

      id = R.id.llGift;
      LinearLayout llGift = rootView.findViewById(id);
      if (llGift == null) {
        break missingId;
      }

      id = R.id.llMessage;
      LinearLayout llMessage = rootView.findViewById(id);
      if (llMessage == null) {
        break missingId;
      }

      id = R.id.flUnRead;
      FrameLayout flUnRead = rootView.findViewById(id);
      if (flUnRead == null) {
        break missingId;
      }

      id = R.id.tvUnRead;
      TextView tvUnRead = rootView.findViewById(id);
      if (tvUnRead == null) {
        break missingId;
      }

      id = R.id.tvErrorState;
      TextView tvErrorState = rootView.findViewById(id);
      if (tvErrorState == null) {
        break missingId;
      }

      id = R.id.animView;
      AnimView animView = rootView.findViewById(id);
      if (animView == null) {
        break missingId;
      }

      // Custom-view lookups can fail with ClassCastException rather than taking the null path if
      // the layout holds a different class under the same id.
      id = R.id.giftSeriesView;
      GiftSeriesView giftSeriesView = rootView.findViewById(id);
      if (giftSeriesView == null) {
        break missingId;
      }

      id = R.id.slideQuickView;
      SlideQuickView slideQuickView = rootView.findViewById(id);
      if (slideQuickView == null) {
        break missingId;
      }

      id = R.id.slidingView;
      SlidingLayout slidingView = rootView.findViewById(id);
      if (slidingView == null) {
        break missingId;
      }

      id = R.id.pagContainer;
      FrameLayout pagContainer = rootView.findViewById(id);
      if (pagContainer == null) {
        break missingId;
      }

      id = R.id.quickSendContainer;
      GiftQuickSendView quickSendContainer = rootView.findViewById(id);
      if (quickSendContainer == null) {
        break missingId;
      }

      id = R.id.ivClose;
      TextView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivConnect;
      TextView ivConnect = rootView.findViewById(id);
      if (ivConnect == null) {
        break missingId;
      }

      // This cast to FrameLayout cannot fail, because the same cast already succeeded for
      // rootContent at the start.
      return new ActivityLiveCallBinding((FrameLayout) rootView, rootContent, flVideoBig, ivVideoCover, groupCoverInfo, headViewCover, tvCoverNickName, tvCoverSexAge, tvCoverPrice, contentLayer, flVideoSmall, swapView, headView, tvNickName, tvSexAge, ivReport, tvPrice, tvTime, tvNotice, llBottomSwitch, llMic, ivMic, llCameraSwitch, llGift, llMessage, flUnRead, tvUnRead, tvErrorState, animView, giftSeriesView, slideQuickView, slidingView, pagContainer, quickSendContainer, ivClose, ivConnect);
    }
    // Only break statements reach this point. For example, a layout lacking tvNotice gives a
    // message naming tvNotice, and llBottomSwitch and the lookups after it never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
