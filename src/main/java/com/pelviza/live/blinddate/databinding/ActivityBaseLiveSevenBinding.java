/*
 * Holds typed references to the views of one live-room layout so callers reach them through fields
 * instead of repeated lookups. The static inflate methods build the view tree from the layout
 * resource and hand its top view to bind. bind finds each child by id, wraps two of the found
 * views in their own binding objects, and passes everything to the constructor. bind either
 * returns an instance with every reference filled or throws, so it never yields a binding with a
 * missing view. The fields are final and set once; the views themselves stay owned by their
 * hierarchy.
 */
package com.pelviza.live.blinddate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelviza.live.blinddate.page.live.component.GiftSeriesView;
import com.pelviza.live.blinddate.page.live.component.seriesview.GiftQuickSendView;
import com.pelviza.live.blinddate.page.live.view.LiveRoomSevenView;
import com.pelviza.live.blinddate.widget.slideview.SlideQuickView;
import com.pelviza.live.blinddate.widget.switchbutton.SwitchButton;
import com.pelviza.live.blinddate.widget.view.AnimView;
import com.pelviza.live.blinddate.widget.view.LiveChatView;
import com.pelviza.live.blinddate.widget.view.anim.EnterAnimView;
import com.njtonggong.ruhuo.live.R;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.indicator.IndicatorView;

/**
 * Implements ViewBinding, whose only required method is getRoot; every other view is a public
 * final field, so callers read it directly, for example binding.etInput.
 */
public final class ActivityBaseLiveSevenBinding implements ViewBinding {
  /**
   * Top of the view tree; bind casts the inflated root to FrameLayout, so a layout whose top
   * element is another type fails there with ClassCastException.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AnimView animView;

  @NonNull
  public final ConstraintLayout bannerContainer;

  /**
   * Not a view but a nested binding made from the view with id bottom_container; that sub-layout's
   * children are reached through its own fields.
   */
  @NonNull
  public final LayoutLiveRoomBottomViewsContainerBinding bottomContainer;

  /**
   * A ConstraintLayout helper that is never drawn; it takes the outermost edge of the views it
   * references, so resizing or hiding those views moves anything constrained to it.
   */
  @NonNull
  public final Barrier chatBarrier;

  @NonNull
  public final LinearLayout containerDayStar;

  @NonNull
  public final FrameLayout containerHost;

  @NonNull
  public final RelativeLayout containerOnlineMember;

  @NonNull
  public final View emptyLayerView;

  @NonNull
  public final EnterAnimView enterSevenAnimBigView;

  @NonNull
  public final EnterAnimView enterSevenAnimView;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final FrameLayout flApplyContainer;

  @NonNull
  public final GiftSeriesView giftSeriesView;

  @NonNull
  public final ImageView imageStar;

  @NonNull
  public final IndicatorView indicatorView;

  @NonNull
  public final ImageView ivAngelRank;

  @NonNull
  public final ImageView ivAngelRule;

  @NonNull
  public final ImageView ivLivingEnd;

  @NonNull
  public final ImageView ivUpgrade;

  @NonNull
  public final LiveChatView liveChatView;

  @NonNull
  public final TextView liveRoomStateView;

  @NonNull
  public final LinearLayout llGuestApplyEnter;

  @NonNull
  public final LinearLayout llOwnerApplyList;

  @NonNull
  public final LinearLayout messageInputContainer;

  @NonNull
  public final RecyclerView onlineRecycler;

  @NonNull
  public final FrameLayout pagContainer;

  /**
   * An invisible ConstraintLayout anchor; changing its position moves every view constrained to
   * it.
   */
  @NonNull
  public final Guideline percentGuideLine;

  @NonNull
  public final GiftQuickSendView quickSendContainer;

  /**
   * Nested binding made from the view with id redFloat, reached the same way as bottomContainer.
   */
  @NonNull
  public final LayoutFloatPlatformRedBinding redFloat;

  @NonNull
  public final BannerViewPager sevenBannerViewPager;

  @NonNull
  public final LiveRoomSevenView sevenSeatView;

  @NonNull
  public final SlideQuickView slideQuickView;

  @NonNull
  public final SwitchButton switchAgree;

  @NonNull
  public final TextView textOwnerApplyTitle;

  @NonNull
  public final TextView tvApplyDes;

  @NonNull
  public final TextView tvDayStar;

  @NonNull
  public final TextView tvApplyEnter;

  @NonNull
  public final TextView tvOnlineMore;

  @NonNull
  public final TextView tvOwnerApplyListDes;

  @NonNull
  public final TextView tvRankTitle;

  @NonNull
  public final TextView tvSendMessage;

  /**
   * Holds the stub itself; inflating a ViewStub replaces it in the hierarchy with its layout, so
   * afterwards this field does not point at that content.
   */
  @NonNull
  public final ViewStub viewStubCalcSeven;

  public ActivityBaseLiveSevenBinding(@NonNull FrameLayout rootView, @NonNull AnimView animView,
      @NonNull ConstraintLayout bannerContainer,
      @NonNull LayoutLiveRoomBottomViewsContainerBinding bottomContainer,
      @NonNull Barrier chatBarrier, @NonNull LinearLayout containerDayStar,
      @NonNull FrameLayout containerHost, @NonNull RelativeLayout containerOnlineMember,
      @NonNull View emptyLayerView, @NonNull EnterAnimView enterSevenAnimBigView,
      @NonNull EnterAnimView enterSevenAnimView, @NonNull EditText etInput,
      @NonNull FrameLayout flApplyContainer, @NonNull GiftSeriesView giftSeriesView,
      @NonNull ImageView imageStar, @NonNull IndicatorView indicatorView,
      @NonNull ImageView ivAngelRank, @NonNull ImageView ivAngelRule, @NonNull ImageView ivLivingEnd,
      @NonNull ImageView ivUpgrade, @NonNull LiveChatView liveChatView,
      @NonNull TextView liveRoomStateView, @NonNull LinearLayout llGuestApplyEnter,
      @NonNull LinearLayout llOwnerApplyList, @NonNull LinearLayout messageInputContainer,
      @NonNull RecyclerView onlineRecycler, @NonNull FrameLayout pagContainer,
      @NonNull Guideline percentGuideLine, @NonNull GiftQuickSendView quickSendContainer,
      @NonNull LayoutFloatPlatformRedBinding redFloat,
      @NonNull BannerViewPager sevenBannerViewPager, @NonNull LiveRoomSevenView sevenSeatView,
      @NonNull SlideQuickView slideQuickView, @NonNull SwitchButton switchAgree,
      @NonNull TextView textOwnerApplyTitle, @NonNull TextView tvApplyDes, @NonNull TextView tvDayStar,
      @NonNull TextView tvApplyEnter, @NonNull TextView tvOnlineMore,
      @NonNull TextView tvOwnerApplyListDes, @NonNull TextView tvRankTitle,
      @NonNull TextView tvSendMessage, @NonNull ViewStub viewStubCalcSeven) {
    this.rootView = rootView;
    this.animView = animView;
    this.bannerContainer = bannerContainer;
    this.bottomContainer = bottomContainer;
    this.chatBarrier = chatBarrier;
    this.containerDayStar = containerDayStar;
    this.containerHost = containerHost;
    this.containerOnlineMember = containerOnlineMember;
    this.emptyLayerView = emptyLayerView;
    this.enterSevenAnimBigView = enterSevenAnimBigView;
    this.enterSevenAnimView = enterSevenAnimView;
    this.etInput = etInput;
    this.flApplyContainer = flApplyContainer;
    this.giftSeriesView = giftSeriesView;
    this.imageStar = imageStar;
    this.indicatorView = indicatorView;
    this.ivAngelRank = ivAngelRank;
    this.ivAngelRule = ivAngelRule;
    this.ivLivingEnd = ivLivingEnd;
    this.ivUpgrade = ivUpgrade;
    this.liveChatView = liveChatView;
    this.liveRoomStateView = liveRoomStateView;
    this.llGuestApplyEnter = llGuestApplyEnter;
    this.llOwnerApplyList = llOwnerApplyList;
    this.messageInputContainer = messageInputContainer;
    this.onlineRecycler = onlineRecycler;
    this.pagContainer = pagContainer;
    this.percentGuideLine = percentGuideLine;
    this.quickSendContainer = quickSendContainer;
    this.redFloat = redFloat;
    this.sevenBannerViewPager = sevenBannerViewPager;
    this.sevenSeatView = sevenSeatView;
    this.slideQuickView = slideQuickView;
    this.switchAgree = switchAgree;
    this.textOwnerApplyTitle = textOwnerApplyTitle;
    this.tvApplyDes = tvApplyDes;
    this.tvDayStar = tvDayStar;
    this.tvApplyEnter = tvApplyEnter;
    this.tvOnlineMore = tvOnlineMore;
    this.tvOwnerApplyListDes = tvOwnerApplyListDes;
    this.tvRankTitle = tvRankTitle;
    this.tvSendMessage = tvSendMessage;
    this.viewStubCalcSeven = viewStubCalcSeven;
  }

  /**
   * Narrows the ViewBinding return type to FrameLayout so callers get the container without a
   * cast, for example to pass it to setContentView.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater has nothing to resolve the top element's layout_ attributes
   * against and ignores them; use the three-argument form when a parent exists.
   */
  @NonNull
  public static ActivityBaseLiveSevenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static ActivityBaseLiveSevenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the new layout's own top view; with true it would
    // return parent, which bind would then search and cast.
    View root = inflater.inflate(R.layout.activity_base_live_seven, parent, false);
    if (attachToParent) {
      // Attaching happens before bind, so if bind then throws, the new view stays added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also accepts a view inflated elsewhere; the lookups search rootView and its descendants only,
   * so a view placed outside it is never found.
   */
  @NonNull
  public static ActivityBaseLiveSevenBinding bind(@NonNull View rootView) {
    // Looks up every child view; the first one missing is reported by its resource name.
    int id;
    // The labeled block is the single failure exit: each null check breaks out to the error code
    // below, full success returns from inside, and id always holds the id last tried.
    missingId: {
      // Lookups run in field order, and that order decides which id is named when several are
      // missing: with both animView and etInput absent, only animView is reported.
      id = R.id.animView;
      AnimView animView = rootView.findViewById(id);
      if (animView == null) {
        break missingId;
      }

      id = R.id.bannerContainer;
      ConstraintLayout bannerContainer = rootView.findViewById(id);
      if (bannerContainer == null) {
        break missingId;
      }

      // Kept as a plain View because it is handed straight to the nested binding's bind instead of
      // being stored.
      id = R.id.bottom_container;
      View bottom_container = rootView.findViewById(id);
      if (bottom_container == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so any failure inside it surfaces
      // before later ids are checked.
      LayoutLiveRoomBottomViewsContainerBinding bottomContainer = LayoutLiveRoomBottomViewsContainerBinding.bind(bottom_container);

      id = R.id.chatBarrier;
      Barrier chatBarrier = rootView.findViewById(id);
      if (chatBarrier == null) {
        break missingId;
      }

      id = R.id.containerDayStar;
      LinearLayout containerDayStar = rootView.findViewById(id);
      if (containerDayStar == null) {
        break missingId;
      }

      id = R.id.containerHost;
      FrameLayout containerHost = rootView.findViewById(id);
      if (containerHost == null) {
        break missingId;
      }

      id = R.id.containerOnlineMember;
      RelativeLayout containerOnlineMember = rootView.findViewById(id);
      if (containerOnlineMember == null) {
        break missingId;
      }

      id = R.id.emptyLayerView;
      View emptyLayerView = rootView.findViewById(id);
      if (emptyLayerView == null) {
        break missingId;
      }

      id = R.id.enterSevenAnimBigView;
      EnterAnimView enterSevenAnimBigView = rootView.findViewById(id);
      if (enterSevenAnimBigView == null) {
        break missingId;
      }

      id = R.id.enterSevenAnimView;
      EnterAnimView enterSevenAnimView = rootView.findViewById(id);
      if (enterSevenAnimView == null) {
        break missingId;
      }

      id = R.id.etInput;
      EditText etInput = rootView.findViewById(id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.flApplyContainer;
      FrameLayout flApplyContainer = rootView.findViewById(id);
      if (flApplyContainer == null) {
        break missingId;
      }

      id = R.id.giftSeriesView;
      GiftSeriesView giftSeriesView = rootView.findViewById(id);
      if (giftSeriesView == null) {
        break missingId;
      }

      id = R.id.imageStar;
      ImageView imageStar = rootView.findViewById(id);
      if (imageStar == null) {
        break missingId;
      }

      id = R.id.indicatorView;
      IndicatorView indicatorView = rootView.findViewById(id);
      if (indicatorView == null) {
        break missingId;
      }

      id = R.id.ivAngelRank;
      ImageView ivAngelRank = rootView.findViewById(id);
      if (ivAngelRank == null) {
        break missingId;
      }

      id = R.id.ivAngelRule;
      ImageView ivAngelRule = rootView.findViewById(id);
      if (ivAngelRule == null) {
        break missingId;
      }

      id = R.id.ivLivingEnd;
      ImageView ivLivingEnd = rootView.findViewById(id);
      if (ivLivingEnd == null) {
        break missingId;
      }

      id = R.id.ivUpgrade;
      ImageView ivUpgrade = rootView.findViewById(id);
      if (ivUpgrade == null) {
        break missingId;
      }

      id = R.id.liveChatView;
      LiveChatView liveChatView = rootView.findViewById(id);
      if (liveChatView == null) {
        break missingId;
      }

      id = R.id.liveRoomStateView;
      TextView liveRoomStateView = rootView.findViewById(id);
      if (liveRoomStateView == null) {
        break missingId;
      }

      id = R.id.llGuestApplyEnter;
      LinearLayout llGuestApplyEnter = rootView.findViewById(id);
      if (llGuestApplyEnter == null) {
        break missingId;
      }

      id = R.id.llOwnerApplyList;
      LinearLayout llOwnerApplyList = rootView.findViewById(id);
      if (llOwnerApplyList == null) {
        break missingId;
      }

      id = R.id.messageInputContainer;
      LinearLayout messageInputContainer = rootView.findViewById(id);
      if (messageInputContainer == null) {
        break missingId;
      }

      id = R.id.onlineRecycler;
      RecyclerView onlineRecycler = rootView.findViewById(id);
      if (onlineRecycler == null) {
        break missingId;
      }

      id = R.id.pagContainer;
      FrameLayout pagContainer = rootView.findViewById(id);
      if (pagContainer == null) {
        break missingId;
      }

      id = R.id.percentGuideLine;
      Guideline percentGuideLine = rootView.findViewById(id);
      if (percentGuideLine == null) {
        break missingId;
      }

      id = R.id.quickSendContainer;
      GiftQuickSendView quickSendContainer = rootView.findViewById(id);
      if (quickSendContainer == null) {
        break missingId;
      }

      id = R.id.redFloat;
      View redFloat = rootView.findViewById(id);
      if (redFloat == null) {
        break missingId;
      }
      LayoutFloatPlatformRedBinding redFloatBinding = LayoutFloatPlatformRedBinding.bind(redFloat);

      id = R.id.sevenBannerViewPager;
      BannerViewPager sevenBannerViewPager = rootView.findViewById(id);
      if (sevenBannerViewPager == null) {
        break missingId;
      }

      // The id is sevenView while the field is sevenSeatView; search the layout by the id, not the
      // field name.
      id = R.id.sevenView;
      LiveRoomSevenView sevenSeatView = rootView.findViewById(id);
      if (sevenSeatView == null) {
        break missingId;
      }

      id = R.id.slideQuickView;
      SlideQuickView slideQuickView = rootView.findViewById(id);
      if (slideQuickView == null) {
        break missingId;
      }

      id = R.id.switchAgree;
      SwitchButton switchAgree = rootView.findViewById(id);
      if (switchAgree == null) {
        break missingId;
      }

      id = R.id.textOwnerApplyTitle;
      TextView textOwnerApplyTitle = rootView.findViewById(id);
      if (textOwnerApplyTitle == null) {
        break missingId;
      }

      id = R.id.tvApplyDes;
      TextView tvApplyDes = rootView.findViewById(id);
      if (tvApplyDes == null) {
        break missingId;
      }

      id = R.id.tvDayStar;
      TextView tvDayStar = rootView.findViewById(id);
      if (tvDayStar == null) {
        break missingId;
      }

      id = R.id.tvApplyEnter;
      TextView tvApplyEnter = rootView.findViewById(id);
      if (tvApplyEnter == null) {
        break missingId;
      }

      id = R.id.tvOnlineMore;
      TextView tvOnlineMore = rootView.findViewById(id);
      if (tvOnlineMore == null) {
        break missingId;
      }

      id = R.id.tvOwnerApplyListDes;
      TextView tvOwnerApplyListDes = rootView.findViewById(id);
      if (tvOwnerApplyListDes == null) {
        break missingId;
      }

      id = R.id.tvRankTitle;
      TextView tvRankTitle = rootView.findViewById(id);
      if (tvRankTitle == null) {
        break missingId;
      }

      id = R.id.tvSendMessage;
      TextView tvSendMessage = rootView.findViewById(id);
      if (tvSendMessage == null) {
        break missingId;
      }

      // If nothing else in the tree carries this id, this lookup returns null once the stub has
      // been inflated, so bind must run on the root before that happens.
      id = R.id.viewStubCalcSeven;
      ViewStub viewStubCalcSeven = rootView.findViewById(id);
      if (viewStubCalcSeven == null) {
        break missingId;
      }

      // The cast happens only here, after every lookup succeeded, so a wrong top element gives
      // ClassCastException instead of the missing-view error.
      return new ActivityBaseLiveSevenBinding((FrameLayout) rootView, animView, bannerContainer,
          bottomContainer, chatBarrier, containerDayStar, containerHost, containerOnlineMember,
          emptyLayerView, enterSevenAnimBigView, enterSevenAnimView, etInput, flApplyContainer,
          giftSeriesView, imageStar, indicatorView, ivAngelRank, ivAngelRule, ivLivingEnd, ivUpgrade,
          liveChatView, liveRoomStateView, llGuestApplyEnter, llOwnerApplyList, messageInputContainer,
          onlineRecycler, pagContainer, percentGuideLine, quickSendContainer, redFloatBinding,
          sevenBannerViewPager, sevenSeatView, slideQuickView, switchAgree, textOwnerApplyTitle,
          tvApplyDes, tvDayStar, tvApplyEnter, tvOnlineMore, tvOwnerApplyListDes, tvRankTitle, tvSendMessage,
          viewStubCalcSeven);
    }
    // getResourceName gives the package-qualified form, so a missing etInput is reported with a
    // name ending in id/etInput.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
