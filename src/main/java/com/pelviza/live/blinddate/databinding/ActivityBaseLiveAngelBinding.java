/*
 * Attaches one inflated layout to a set of final fields so callers can reach each view without
 * repeated lookups. Both inflate overloads inflate the layout and pass its root to bind. bind
 * looks up every view by id in a fixed order. It builds the object through the constructor only
 * when all are found; otherwise it throws a NullPointerException naming the first absent id. Two
 * fields, bottomContainer and redFloat, are nested bindings built from sub-layouts found the same
 * way. Once constructed, the instance only holds references and never changes them, and getRoot
 * hands back the root FrameLayout.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelviza.live.blinddate.page.live.component.GiftSeriesView;
import com.pelviza.live.blinddate.page.live.component.seriesview.GiftQuickSendView;
import com.pelviza.live.blinddate.page.live.view.LiveRoomAngelView;
import com.pelviza.live.blinddate.widget.slideview.SlideQuickView;
import com.pelviza.live.blinddate.widget.view.AnimView;
import com.pelviza.live.blinddate.widget.view.HeadView;
import com.pelviza.live.blinddate.widget.view.LiveChatView;
import com.pelviza.live.blinddate.widget.view.PKProgressBar;
import com.pelviza.live.blinddate.widget.view.anim.EnterAnimView;
import com.njtonggong.ruhuo.live.R;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.indicator.IndicatorView;

/**
 * Implementing ViewBinding obliges getRoot, which lets generic code that only knows the
 * ViewBinding interface still attach or remove the whole layout. Every field is public and final,
 * assigned once in the constructor, so a reference stays valid for the life of the binding even if
 * the view is later hidden or detached elsewhere.
 */
public final class ActivityBaseLiveAngelBinding implements ViewBinding {
  /**
   * The layout's top-level view. bind casts the view it receives to FrameLayout only at
   * construction, so a root of another class still passes every lookup and then fails with
   * ClassCastException.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final HeadView angelHeadView;

  @NonNull
  public final AnimView animView;

  @NonNull
  public final HeadView auctionRightHead1;

  @NonNull
  public final HeadView auctionRightHead2;

  @NonNull
  public final HeadView auctionRightHead3;

  @NonNull
  public final ConstraintLayout bannerContainer;

  /**
   * A nested binding, not a view. Its own fields give access to the views of the sub-layout whose
   * root carries the bottom_container id, so those views are reached through this object rather
   * than directly from this class.
   */
  @NonNull
  public final LayoutLiveRoomBottomViewsContainerBinding bottomContainer;

  /**
   * A ConstraintLayout Barrier positions itself from the views it references and draws nothing, so
   * it is kept for layout adjustments, not for content.
   */
  @NonNull
  public final Barrier chatBarrier;

  @NonNull
  public final ConstraintLayout clAngelRank;

  @NonNull
  public final LinearLayout clAngleRule;

  @NonNull
  public final ConstraintLayout containerAuction;

  @NonNull
  public final LinearLayout containerDayStar;

  @NonNull
  public final FrameLayout containerHost;

  @NonNull
  public final FrameLayout containerLeftHead1;

  @NonNull
  public final FrameLayout containerLeftHead2;

  @NonNull
  public final FrameLayout containerLeftHead3;

  @NonNull
  public final FrameLayout containerPK;

  @NonNull
  public final ConstraintLayout containerPKMulti;

  @NonNull
  public final LinearLayout containerPKing;

  @NonNull
  public final FrameLayout containerPkTime;

  @NonNull
  public final FrameLayout containerRightAuctionHead1;

  @NonNull
  public final FrameLayout containerRightAuctionHead2;

  @NonNull
  public final FrameLayout containerRightAuctionHead3;

  @NonNull
  public final FrameLayout containerRightHead1;

  @NonNull
  public final FrameLayout containerRightHead2;

  @NonNull
  public final FrameLayout containerRightHead3;

  @NonNull
  public final LinearLayout containerStartPk;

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

  /**
   * A ConstraintLayout Group: changing its visibility or elevation is applied to every view it
   * references, so setting those properties directly on a member view can be overridden the next
   * time the group is laid out.
   */
  @NonNull
  public final Group groupAngel;

  @NonNull
  public final ImageView imageAngle;

  @NonNull
  public final ImageView imageAngleRuleArrow;

  @NonNull
  public final ImageView imageStar;

  @NonNull
  public final ImageView imageViewRank;

  @NonNull
  public final IndicatorView indicatorView;

  @NonNull
  public final ImageView ivActiveIng;

  @NonNull
  public final ImageView ivAngleView;

  @NonNull
  public final ImageView ivGoldRank;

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

  /**
   * A RecyclerView shows no rows until a LayoutManager and an adapter are set on it; this binding
   * sets neither, so the owning screen must do so.
   */
  @NonNull
  public final RecyclerView onlineRecycler;

  @NonNull
  public final FrameLayout pagContainer;

  @NonNull
  public final FrameLayout pagRankContainer;

  /**
   * A ConstraintLayout Guideline is an invisible anchor; moving it, for example by changing its
   * percent, shifts every view constrained to it.
   */
  @NonNull
  public final Guideline percentGuideLine;

  @NonNull
  public final PKProgressBar pkpb;

  @NonNull
  public final GiftQuickSendView quickSendContainer;

  @NonNull
  public final HeadView rankLeftHead1;

  @NonNull
  public final HeadView rankLeftHead2;

  @NonNull
  public final HeadView rankLeftHead3;

  @NonNull
  public final HeadView rankRightHead1;

  @NonNull
  public final HeadView rankRightHead2;

  @NonNull
  public final HeadView rankRightHead3;

  /**
   * A second nested binding, built from the view with the redFloat id the same way bottomContainer
   * is, so its inner views are reached through this object's fields.
   */
  @NonNull
  public final LayoutFloatPlatformRedBinding redFloat;

  @NonNull
  public final BannerViewPager sevenBannerViewPager;

  @NonNull
  public final LiveRoomAngelView sevenView;

  @NonNull
  public final SlideQuickView slideQuickView;

  @NonNull
  public final TextView textAngleRuleTitle;

  @NonNull
  public final TextView textAuctionDesc;

  @NonNull
  public final TextView textOwnerApplyTitle;

  @NonNull
  public final TextView titleAuctionDuration;

  @NonNull
  public final TextView titleAuctionPrice;

  @NonNull
  public final TextView titleAuctionRelation;

  @NonNull
  public final TextView tvAngelName;

  @NonNull
  public final TextView tvAngelRank;

  @NonNull
  public final TextView tvApplyDes;

  @NonNull
  public final TextView tvApplyEnter;

  @NonNull
  public final TextView tvAuctionDuration;

  @NonNull
  public final TextView tvAuctionPrice;

  @NonNull
  public final TextView tvAuctionRelation;

  @NonNull
  public final TextView tvAuctionTopRose1;

  @NonNull
  public final TextView tvAuctionTopRose2;

  @NonNull
  public final TextView tvAuctionTopRose3;

  @NonNull
  public final TextView tvNoAngelRank;

  @NonNull
  public final TextView tvOnlineMore;

  @NonNull
  public final TextView tvOwnerApplyListDes;

  @NonNull
  public final TextView tvPkTime;

  @NonNull
  public final TextView tvRankTitle;

  @NonNull
  public final TextView tvSendMessage;

  /**
   * ViewStub.inflate replaces the stub with its inflated layout and detaches the stub, so after
   * inflation this field still points at the detached stub. A second inflate call on it throws
   * IllegalStateException because it no longer has a parent.
   */
  @NonNull
  public final ViewStub viewStubCalcSeven;

  /**
   * Parameters arrive in the same order as the fields, and bind passes them positionally. Many
   * share a type (TextView, HeadView, FrameLayout), so swapping two arguments of the same type
   * still compiles but silently binds the wrong view to a field.
   */
  public ActivityBaseLiveAngelBinding(@NonNull FrameLayout rootView,
      @NonNull HeadView angelHeadView, @NonNull AnimView animView,
      @NonNull HeadView auctionRightHead1, @NonNull HeadView auctionRightHead2,
      @NonNull HeadView auctionRightHead3, @NonNull ConstraintLayout bannerContainer,
      @NonNull LayoutLiveRoomBottomViewsContainerBinding bottomContainer,
      @NonNull Barrier chatBarrier, @NonNull ConstraintLayout clAngelRank,
      @NonNull LinearLayout clAngleRule, @NonNull ConstraintLayout containerAuction,
      @NonNull LinearLayout containerDayStar, @NonNull FrameLayout containerHost,
      @NonNull FrameLayout containerLeftHead1, @NonNull FrameLayout containerLeftHead2,
      @NonNull FrameLayout containerLeftHead3, @NonNull FrameLayout containerPK,
      @NonNull ConstraintLayout containerPKMulti, @NonNull LinearLayout containerPKing,
      @NonNull FrameLayout containerPkTime, @NonNull FrameLayout containerRightAuctionHead1,
      @NonNull FrameLayout containerRightAuctionHead2,
      @NonNull FrameLayout containerRightAuctionHead3, @NonNull FrameLayout containerRightHead1,
      @NonNull FrameLayout containerRightHead2, @NonNull FrameLayout containerRightHead3,
      @NonNull LinearLayout containerStartPk, @NonNull View emptyLayerView,
      @NonNull EnterAnimView enterSevenAnimBigView, @NonNull EnterAnimView enterSevenAnimView,
      @NonNull EditText etInput, @NonNull FrameLayout flApplyContainer,
      @NonNull GiftSeriesView giftSeriesView, @NonNull Group groupAngel,
      @NonNull ImageView imageAngle, @NonNull ImageView imageAngleRuleArrow,
      @NonNull ImageView imageStar, @NonNull ImageView imageViewRank,
      @NonNull IndicatorView indicatorView, @NonNull ImageView ivActiveIng,
      @NonNull ImageView ivAngleView, @NonNull ImageView ivGoldRank, @NonNull ImageView ivUpgrade,
      @NonNull LiveChatView liveChatView, @NonNull TextView liveRoomStateView,
      @NonNull LinearLayout llGuestApplyEnter, @NonNull LinearLayout llOwnerApplyList,
      @NonNull LinearLayout messageInputContainer, @NonNull RecyclerView onlineRecycler,
      @NonNull FrameLayout pagContainer, @NonNull FrameLayout pagRankContainer,
      @NonNull Guideline percentGuideLine, @NonNull PKProgressBar pkpb,
      @NonNull GiftQuickSendView quickSendContainer, @NonNull HeadView rankLeftHead1,
      @NonNull HeadView rankLeftHead2, @NonNull HeadView rankLeftHead3,
      @NonNull HeadView rankRightHead1, @NonNull HeadView rankRightHead2,
      @NonNull HeadView rankRightHead3, @NonNull LayoutFloatPlatformRedBinding redFloat,
      @NonNull BannerViewPager sevenBannerViewPager, @NonNull LiveRoomAngelView sevenView,
      @NonNull SlideQuickView slideQuickView, @NonNull TextView textAngleRuleTitle,
      @NonNull TextView textAuctionDesc, @NonNull TextView textOwnerApplyTitle,
      @NonNull TextView titleAuctionDuration, @NonNull TextView titleAuctionPrice,
      @NonNull TextView titleAuctionRelation, @NonNull TextView tvAngelName,
      @NonNull TextView tvAngelRank, @NonNull TextView tvApplyDes, @NonNull TextView tvApplyEnter,
      @NonNull TextView tvAuctionDuration, @NonNull TextView tvAuctionPrice,
      @NonNull TextView tvAuctionRelation, @NonNull TextView tvAuctionTopRose1,
      @NonNull TextView tvAuctionTopRose2, @NonNull TextView tvAuctionTopRose3,
      @NonNull TextView tvNoAngelRank, @NonNull TextView tvOnlineMore,
      @NonNull TextView tvOwnerApplyListDes, @NonNull TextView tvPkTime,
      @NonNull TextView tvRankTitle, @NonNull TextView tvSendMessage,
      @NonNull ViewStub viewStubCalcSeven) {
    // No null checks are made here. The @NonNull annotations guide tools but are not enforced at
    // runtime, so a direct caller passing null would store it; bind never passes null because it
    // breaks out first.
    this.rootView = rootView;
    this.angelHeadView = angelHeadView;
    this.animView = animView;
    this.auctionRightHead1 = auctionRightHead1;
    this.auctionRightHead2 = auctionRightHead2;
    this.auctionRightHead3 = auctionRightHead3;
    this.bannerContainer = bannerContainer;
    this.bottomContainer = bottomContainer;
    this.chatBarrier = chatBarrier;
    this.clAngelRank = clAngelRank;
    this.clAngleRule = clAngleRule;
    this.containerAuction = containerAuction;
    this.containerDayStar = containerDayStar;
    this.containerHost = containerHost;
    this.containerLeftHead1 = containerLeftHead1;
    this.containerLeftHead2 = containerLeftHead2;
    this.containerLeftHead3 = containerLeftHead3;
    this.containerPK = containerPK;
    this.containerPKMulti = containerPKMulti;
    this.containerPKing = containerPKing;
    this.containerPkTime = containerPkTime;
    this.containerRightAuctionHead1 = containerRightAuctionHead1;
    this.containerRightAuctionHead2 = containerRightAuctionHead2;
    this.containerRightAuctionHead3 = containerRightAuctionHead3;
    this.containerRightHead1 = containerRightHead1;
    this.containerRightHead2 = containerRightHead2;
    this.containerRightHead3 = containerRightHead3;
    this.containerStartPk = containerStartPk;
    this.emptyLayerView = emptyLayerView;
    this.enterSevenAnimBigView = enterSevenAnimBigView;
    this.enterSevenAnimView = enterSevenAnimView;
    this.etInput = etInput;
    this.flApplyContainer = flApplyContainer;
    this.giftSeriesView = giftSeriesView;
    this.groupAngel = groupAngel;
    this.imageAngle = imageAngle;
    this.imageAngleRuleArrow = imageAngleRuleArrow;
    this.imageStar = imageStar;
    this.imageViewRank = imageViewRank;
    this.indicatorView = indicatorView;
    this.ivActiveIng = ivActiveIng;
    this.ivAngleView = ivAngleView;
    this.ivGoldRank = ivGoldRank;
    this.ivUpgrade = ivUpgrade;
    this.liveChatView = liveChatView;
    this.liveRoomStateView = liveRoomStateView;
    this.llGuestApplyEnter = llGuestApplyEnter;
    this.llOwnerApplyList = llOwnerApplyList;
    this.messageInputContainer = messageInputContainer;
    this.onlineRecycler = onlineRecycler;
    this.pagContainer = pagContainer;
    this.pagRankContainer = pagRankContainer;
    this.percentGuideLine = percentGuideLine;
    this.pkpb = pkpb;
    this.quickSendContainer = quickSendContainer;
    this.rankLeftHead1 = rankLeftHead1;
    this.rankLeftHead2 = rankLeftHead2;
    this.rankLeftHead3 = rankLeftHead3;
    this.rankRightHead1 = rankRightHead1;
    this.rankRightHead2 = rankRightHead2;
    this.rankRightHead3 = rankRightHead3;
    this.redFloat = redFloat;
    this.sevenBannerViewPager = sevenBannerViewPager;
    this.sevenView = sevenView;
    this.slideQuickView = slideQuickView;
    this.textAngleRuleTitle = textAngleRuleTitle;
    this.textAuctionDesc = textAuctionDesc;
    this.textOwnerApplyTitle = textOwnerApplyTitle;
    this.titleAuctionDuration = titleAuctionDuration;
    this.titleAuctionPrice = titleAuctionPrice;
    this.titleAuctionRelation = titleAuctionRelation;
    this.tvAngelName = tvAngelName;
    this.tvAngelRank = tvAngelRank;
    this.tvApplyDes = tvApplyDes;
    this.tvApplyEnter = tvApplyEnter;
    this.tvAuctionDuration = tvAuctionDuration;
    this.tvAuctionPrice = tvAuctionPrice;
    this.tvAuctionRelation = tvAuctionRelation;
    this.tvAuctionTopRose1 = tvAuctionTopRose1;
    this.tvAuctionTopRose2 = tvAuctionTopRose2;
    this.tvAuctionTopRose3 = tvAuctionTopRose3;
    this.tvNoAngelRank = tvNoAngelRank;
    this.tvOnlineMore = tvOnlineMore;
    this.tvOwnerApplyListDes = tvOwnerApplyListDes;
    this.tvPkTime = tvPkTime;
    this.tvRankTitle = tvRankTitle;
    this.tvSendMessage = tvSendMessage;
    this.viewStubCalcSeven = viewStubCalcSeven;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same FrameLayout given at construction, typed as FrameLayout rather than View.
    // Callers can therefore use FrameLayout methods on it without a cast.
    return rootView;
  }

  /**
   * Inflates without a parent, so the layout_ attributes on the layout's root have no parent to
   * resolve against and are ignored by LayoutInflater. The caller gets a detached tree and must
   * add it to a container, for example through setContentView, before it is shown.
   */
  @NonNull
  public static ActivityBaseLiveAngelBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, the only combination of the three-argument form that
    // is valid without a container.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because addView is called on it directly
   * and a null parent throws NullPointerException. When it is false, parent may be null and serves
   * only to build the root's layout params.
   */
  @NonNull
  public static ActivityBaseLiveAngelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed to the inflater even when the caller asks to attach. With true,
    // LayoutInflater returns the parent instead of the layout root, and bind needs the layout
    // root. Passing parent here still lets the inflater create LayoutParams matching the parent
    // type.
    View root = inflater.inflate(R.layout.activity_base_live_angel, parent, false);
    if (attachToParent) {
      // Attachment happens before bind runs. If bind later throws for a missing view, the partly
      // usable tree stays added to parent, and the caller must remove it if it recovers from the
      // exception.
      parent.addView(root);
    }
    // The freshly inflated root goes through the same validation as an externally supplied view,
    // so both entry points share one failure behaviour.
    return bind(root);
  }

  /**
   * Performs no inflation, so rootView must already contain every required view, for instance from
   * an earlier inflate or setContentView. Each findViewById result is assigned to a typed local,
   * which inserts a checked cast. A view that has the right id but the wrong class therefore
   * throws ClassCastException at that line instead of reaching the missing-view path.
   */
  @NonNull
  public static ActivityBaseLiveAngelBinding bind(@NonNull View rootView) {
    // Every view is required; the first one missing is reported by its resource name.
    int id;
    // A labeled block acts as a single exit: any failed lookup breaks straight to the code after
    // the block. The block itself always ends in a return, so the throw below is reached only
    // through a break, never by falling through.
    missingId: {
      id = R.id.angelHeadView;
      // findViewById searches rootView and all of its descendants, including views inside the
      // nested sub-layouts. Every local found before a failure is simply discarded when the block
      // is left.
      HeadView angelHeadView = rootView.findViewById(id);
      if (angelHeadView == null) {
        break missingId;
      }

      id = R.id.animView;
      // Worked example: if angelHeadView is present but animView is absent, id equals
      // R.id.animView when the break runs. The thrown message then names animView and says nothing
      // about any views further down.
      AnimView animView = rootView.findViewById(id);
      if (animView == null) {
        break missingId;
      }

      id = R.id.auctionRightHead1;
      HeadView auctionRightHead1 = rootView.findViewById(id);
      if (auctionRightHead1 == null) {
        break missingId;
      }

      // Lookups run strictly in this order, so only the earliest missing view is reported. If both
      // auctionRightHead2 and tvPkTime were absent, the message would name auctionRightHead2
      // alone, and fixing it would reveal tvPkTime on the next run.
      id = R.id.auctionRightHead2;
      HeadView auctionRightHead2 = rootView.findViewById(id);
      if (auctionRightHead2 == null) {
        break missingId;
      }

      id = R.id.auctionRightHead3;
      HeadView auctionRightHead3 = rootView.findViewById(id);
      if (auctionRightHead3 == null) {
        break missingId;
      }

      id = R.id.bannerContainer;
      ConstraintLayout bannerContainer = rootView.findViewById(id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.bottom_container;
      // Fetched as a plain View because only its presence and id matter here. Its concrete class
      // is decided by the sub-layout and checked by that layout's own binding.
      View bottomContainer = rootView.findViewById(id);
      if (bottomContainer == null) {
        break missingId;
      }
      // The nested bind applies the same all-or-nothing check to the sub-layout's views. If one of
      // them is absent, its NullPointerException names an id inside that sub-layout and propagates
      // out of this method uncaught.
      LayoutLiveRoomBottomViewsContainerBinding bindingBottomContainer = LayoutLiveRoomBottomViewsContainerBinding.bind(bottomContainer);

      id = R.id.chatBarrier;
      Barrier chatBarrier = rootView.findViewById(id);
      if (chatBarrier == null) {
        break missingId;
      }

      id = R.id.clAngelRank;
      ConstraintLayout clAngelRank = rootView.findViewById(id);
      if (clAngelRank == null) {
        break missingId;
      }

      id = R.id.clAngleRule;
      LinearLayout clAngleRule = rootView.findViewById(id);
      if (clAngleRule == null) {
        break missingId;
      }

      id = R.id.containerAuction;
      ConstraintLayout containerAuction = rootView.findViewById(id);
      if (containerAuction == null) {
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

      id = R.id.containerLeftHead1;
      FrameLayout containerLeftHead1 = rootView.findViewById(id);
      if (containerLeftHead1 == null) {
        break missingId;
      }

      id = R.id.containerLeftHead2;
      FrameLayout containerLeftHead2 = rootView.findViewById(id);
      if (containerLeftHead2 == null) {
        break missingId;
      }

      id = R.id.containerLeftHead3;
      FrameLayout containerLeftHead3 = rootView.findViewById(id);
      if (containerLeftHead3 == null) {
        break missingId;
      }

      id = R.id.containerPK;
      FrameLayout containerPK = rootView.findViewById(id);
      if (containerPK == null) {
        break missingId;
      }

      id = R.id.containerPKMulti;
      ConstraintLayout containerPKMulti = rootView.findViewById(id);
      if (containerPKMulti == null) {
        break missingId;
      }

      id = R.id.containerPKing;
      LinearLayout containerPKing = rootView.findViewById(id);
      if (containerPKing == null) {
        break missingId;
      }

      id = R.id.containerPkTime;
      FrameLayout containerPkTime = rootView.findViewById(id);
      if (containerPkTime == null) {
        break missingId;
      }

      id = R.id.containerRightAuctionHead1;
      FrameLayout containerRightAuctionHead1 = rootView.findViewById(id);
      if (containerRightAuctionHead1 == null) {
        break missingId;
      }

      id = R.id.containerRightAuctionHead2;
      FrameLayout containerRightAuctionHead2 = rootView.findViewById(id);
      if (containerRightAuctionHead2 == null) {
        break missingId;
      }

      id = R.id.containerRightAuctionHead3;
      FrameLayout containerRightAuctionHead3 = rootView.findViewById(id);
      if (containerRightAuctionHead3 == null) {
        break missingId;
      }

      id = R.id.containerRightHead1;
      FrameLayout containerRightHead1 = rootView.findViewById(id);
      if (containerRightHead1 == null) {
        break missingId;
      }

      id = R.id.containerRightHead2;
      FrameLayout containerRightHead2 = rootView.findViewById(id);
      if (containerRightHead2 == null) {
        break missingId;
      }

      id = R.id.containerRightHead3;
      FrameLayout containerRightHead3 = rootView.findViewById(id);
      if (containerRightHead3 == null) {
        break missingId;
      }

      id = R.id.containerStartPk;
      LinearLayout containerStartPk = rootView.findViewById(id);
      if (containerStartPk == null) {
        break missingId;
      }

      id = R.id.emptyLayerView;
      // Typed as plain View, so any view class carrying this id satisfies the lookup and no cast
      // can fail.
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

      id = R.id.groupAngel;
      // Group is a ConstraintLayout helper rather than a drawn view, yet it has an id in the
      // hierarchy and is found like any other view.
      Group groupAngel = rootView.findViewById(id);
      if (groupAngel == null) {
        break missingId;
      }

      id = R.id.imageAngle;
      ImageView imageAngle = rootView.findViewById(id);
      if (imageAngle == null) {
        break missingId;
      }

      id = R.id.imageAngleRuleArrow;
      ImageView imageAngleRuleArrow = rootView.findViewById(id);
      if (imageAngleRuleArrow == null) {
        break missingId;
      }

      id = R.id.imageStar;
      ImageView imageStar = rootView.findViewById(id);
      if (imageStar == null) {
        break missingId;
      }

      id = R.id.imageViewRank;
      ImageView imageViewRank = rootView.findViewById(id);
      if (imageViewRank == null) {
        break missingId;
      }

      id = R.id.indicatorView;
      IndicatorView indicatorView = rootView.findViewById(id);
      if (indicatorView == null) {
        break missingId;
      }

      id = R.id.ivActiveIng;
      ImageView ivActiveIng = rootView.findViewById(id);
      if (ivActiveIng == null) {
        break missingId;
      }

      id = R.id.ivAngleView;
      ImageView ivAngleView = rootView.findViewById(id);
      if (ivAngleView == null) {
        break missingId;
      }

      id = R.id.ivGoldRank;
      ImageView ivGoldRank = rootView.findViewById(id);
      if (ivGoldRank == null) {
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

      id = R.id.pagRankContainer;
      FrameLayout pagRankContainer = rootView.findViewById(id);
      if (pagRankContainer == null) {
        break missingId;
      }

      id = R.id.percentGuideLine;
      // Guidelines are also real, zero-size views in the hierarchy, which is why this lookup can
      // succeed and be checked for null like the rest.
      Guideline percentGuideLine = rootView.findViewById(id);
      if (percentGuideLine == null) {
        break missingId;
      }

      id = R.id.pkpb;
      PKProgressBar pkpb = rootView.findViewById(id);
      if (pkpb == null) {
        break missingId;
      }

      id = R.id.quickSendContainer;
      GiftQuickSendView quickSendContainer = rootView.findViewById(id);
      if (quickSendContainer == null) {
        break missingId;
      }

      id = R.id.rankLeftHead1;
      HeadView rankLeftHead1 = rootView.findViewById(id);
      if (rankLeftHead1 == null) {
        break missingId;
      }

      id = R.id.rankLeftHead2;
      HeadView rankLeftHead2 = rootView.findViewById(id);
      if (rankLeftHead2 == null) {
        break missingId;
      }

      id = R.id.rankLeftHead3;
      HeadView rankLeftHead3 = rootView.findViewById(id);
      if (rankLeftHead3 == null) {
        break missingId;
      }

      id = R.id.rankRightHead1;
      HeadView rankRightHead1 = rootView.findViewById(id);
      if (rankRightHead1 == null) {
        break missingId;
      }

      id = R.id.rankRightHead2;
      HeadView rankRightHead2 = rootView.findViewById(id);
      if (rankRightHead2 == null) {
        break missingId;
      }

      id = R.id.rankRightHead3;
      HeadView rankRightHead3 = rootView.findViewById(id);
      if (rankRightHead3 == null) {
        break missingId;
      }

      id = R.id.redFloat;
      // Found as a plain View for the same reason as bottomContainer; the nested bind on the next
      // statement then validates its content.
      View redFloat = rootView.findViewById(id);
      if (redFloat == null) {
        break missingId;
      }
      // As with bottomContainer, a missing view inside this sub-layout surfaces as an exception
      // from the nested bind, naming that sub-layout's id rather than redFloat.
      LayoutFloatPlatformRedBinding bindingRedFloat = LayoutFloatPlatformRedBinding.bind(redFloat);

      id = R.id.sevenBannerViewPager;
      BannerViewPager sevenBannerViewPager = rootView.findViewById(id);
      if (sevenBannerViewPager == null) {
        break missingId;
      }

      id = R.id.sevenView;
      // A LiveRoomAngelView is expected under this id; a different class with the same id throws
      // ClassCastException here rather than taking the missing-view path.
      LiveRoomAngelView sevenView = rootView.findViewById(id);
      if (sevenView == null) {
        break missingId;
      }

      id = R.id.slideQuickView;
      SlideQuickView slideQuickView = rootView.findViewById(id);
      if (slideQuickView == null) {
        break missingId;
      }

      id = R.id.textAngleRuleTitle;
      TextView textAngleRuleTitle = rootView.findViewById(id);
      if (textAngleRuleTitle == null) {
        break missingId;
      }

      id = R.id.textAuctionDesc;
      TextView textAuctionDesc = rootView.findViewById(id);
      if (textAuctionDesc == null) {
        break missingId;
      }

      id = R.id.textOwnerApplyTitle;
      TextView textOwnerApplyTitle = rootView.findViewById(id);
      if (textOwnerApplyTitle == null) {
        break missingId;
      }

      id = R.id.titleAuctionDuration;
      TextView titleAuctionDuration = rootView.findViewById(id);
      if (titleAuctionDuration == null) {
        break missingId;
      }

      id = R.id.titleAuctionPrice;
      TextView titleAuctionPrice = rootView.findViewById(id);
      if (titleAuctionPrice == null) {
        break missingId;
      }

      id = R.id.titleAuctionRelation;
      TextView titleAuctionRelation = rootView.findViewById(id);
      if (titleAuctionRelation == null) {
        break missingId;
      }

      id = R.id.tvAngelName;
      TextView tvAngelName = rootView.findViewById(id);
      if (tvAngelName == null) {
        break missingId;
      }

      id = R.id.tvAngelRank;
      TextView tvAngelRank = rootView.findViewById(id);
      if (tvAngelRank == null) {
        break missingId;
      }

      id = R.id.tvApplyDes;
      TextView tvApplyDes = rootView.findViewById(id);
      if (tvApplyDes == null) {
        break missingId;
      }

      // Each remaining lookup follows the same pattern: set id, search, and break on null, so
      // adding a required view means adding one such step plus a matching constructor parameter
      // and field.
      id = R.id.tvApplyEnter;
      TextView tvApplyEnter = rootView.findViewById(id);
      if (tvApplyEnter == null) {
        break missingId;
      }

      id = R.id.tvAuctionDuration;
      TextView tvAuctionDuration = rootView.findViewById(id);
      if (tvAuctionDuration == null) {
        break missingId;
      }

      id = R.id.tvAuctionPrice;
      TextView tvAuctionPrice = rootView.findViewById(id);
      if (tvAuctionPrice == null) {
        break missingId;
      }

      id = R.id.tvAuctionRelation;
      TextView tvAuctionRelation = rootView.findViewById(id);
      if (tvAuctionRelation == null) {
        break missingId;
      }

      id = R.id.tvAuctionTopRose1;
      TextView tvAuctionTopRose1 = rootView.findViewById(id);
      if (tvAuctionTopRose1 == null) {
        break missingId;
      }

      id = R.id.tvAuctionTopRose2;
      TextView tvAuctionTopRose2 = rootView.findViewById(id);
      if (tvAuctionTopRose2 == null) {
        break missingId;
      }

      id = R.id.tvAuctionTopRose3;
      TextView tvAuctionTopRose3 = rootView.findViewById(id);
      if (tvAuctionTopRose3 == null) {
        break missingId;
      }

      id = R.id.tvNoAngelRank;
      TextView tvNoAngelRank = rootView.findViewById(id);
      if (tvNoAngelRank == null) {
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

      id = R.id.tvPkTime;
      TextView tvPkTime = rootView.findViewById(id);
      if (tvPkTime == null) {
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

      id = R.id.viewStubCalcSeven;
      // This lookup needs the stub still in place. Once something has inflated it, the stub is
      // detached from rootView, so binding the same root again may fail here depending on what id
      // the inflated view carries.
      ViewStub viewStubCalcSeven = rootView.findViewById(id);
      if (viewStubCalcSeven == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast of rootView to FrameLayout happens
      // here, and the arguments must follow the constructor's parameter order exactly, with the
      // two nested bindings passed in place of their plain views.
      return new ActivityBaseLiveAngelBinding((FrameLayout) rootView, angelHeadView, animView,
          auctionRightHead1, auctionRightHead2, auctionRightHead3, bannerContainer,
          bindingBottomContainer, chatBarrier, clAngelRank, clAngleRule, containerAuction,
          containerDayStar, containerHost, containerLeftHead1, containerLeftHead2, containerLeftHead3,
          containerPK, containerPKMulti, containerPKing, containerPkTime,
          containerRightAuctionHead1, containerRightAuctionHead2, containerRightAuctionHead3,
          containerRightHead1, containerRightHead2, containerRightHead3, containerStartPk,
          emptyLayerView, enterSevenAnimBigView, enterSevenAnimView, etInput, flApplyContainer,
          giftSeriesView, groupAngel, imageAngle, imageAngleRuleArrow, imageStar, imageViewRank,
          indicatorView, ivActiveIng, ivAngleView, ivGoldRank, ivUpgrade, liveChatView,
          liveRoomStateView, llGuestApplyEnter, llOwnerApplyList, messageInputContainer,
          onlineRecycler, pagContainer, pagRankContainer, percentGuideLine, pkpb, quickSendContainer,
          rankLeftHead1, rankLeftHead2, rankLeftHead3, rankRightHead1, rankRightHead2,
          rankRightHead3, bindingRedFloat, sevenBannerViewPager, sevenView, slideQuickView,
          textAngleRuleTitle, textAuctionDesc, textOwnerApplyTitle, titleAuctionDuration,
          titleAuctionPrice, titleAuctionRelation, tvAngelName, tvAngelRank, tvApplyDes,
          tvApplyEnter, tvAuctionDuration, tvAuctionPrice, tvAuctionRelation, tvAuctionTopRose1,
          tvAuctionTopRose2, tvAuctionTopRose3, tvNoAngelRank, tvOnlineMore, tvOwnerApplyListDes,
          tvPkTime, tvRankTitle, tvSendMessage, viewStubCalcSeven);
    }
    // getResourceName turns the integer id into its full resource name, in the form
    // package:id/entry. A missing etInput, for example, yields "Missing required view with ID:
    // <package>:id/etInput". The ids all come from the same R class as the layout, so the lookup
    // resolves.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException is used, so callers of bind and inflate are not forced to
    // catch it. A layout lacking any required view therefore fails on first binding rather than
    // later at the first use of a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
