/*
 * Keeps typed references to the views of the sing-room activity layout, so callers read fields
 * instead of calling findViewById. An instance comes from inflate, which inflates the layout and
 * hands its root to bind, or from bind called directly on an existing root. bind resolves each
 * child by id in a fixed order, wraps three included sub-layouts in their own binding objects,
 * then builds the instance through the constructor. The first missing child ends bind with a
 * NullPointerException naming that id. Besides one field per looked-up view, the constructor fills
 * a second set of alias fields that hold the same objects, so several names can reach one view;
 * every field is final.
 */
package com.pelviza.live.blinddate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Chronometer;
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
import com.pelviza.live.blinddate.page.live.view.LiveRoomSingView;
import com.pelviza.live.blinddate.widget.LrcControlView;
import com.pelviza.live.blinddate.widget.slideview.SlideQuickView;
import com.pelviza.live.blinddate.widget.view.AnimView;
import com.pelviza.live.blinddate.widget.view.HeadView;
import com.pelviza.live.blinddate.widget.view.LiveChatView;
import com.pelviza.live.blinddate.widget.view.anim.EnterAnimView;
import com.njtonggong.ruhuo.live.R;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.indicator.IndicatorView;

public final class ActivityBaseLiveSingBinding implements ViewBinding {
  /**
   * Root of the inflated layout and the value getRoot returns. bind casts the view it is given to
   * FrameLayout, so the layout's top element must be a FrameLayout or binding fails after every
   * child lookup has already succeeded.
   */
  @NonNull
  public final FrameLayout rootView;

  /**
   * Also held as angelAvatar; both fields refer to one HeadView.
   */
  @NonNull
  public final HeadView angelHeadView;

  /**
   * Also held as roomDigitalSurfaceView, the same instance.
   */
  @NonNull
  public final AnimView animView;

  @NonNull
  public final ConstraintLayout bannerContainer;

  /**
   * Not a view but the binding of the included sub-layout found under id bottom_container. Its
   * views are reached through this object, and it is built inside bind before the later lookups
   * run.
   */
  @NonNull
  public final LayoutLiveRoomBottomViewsContainerBinding bottomContainer;

  /**
   * A ConstraintLayout Barrier only positions other views from the edges of the views it
   * references; it draws nothing itself.
   */
  @NonNull
  public final Barrier chatBarrier;

  @NonNull
  public final ConstraintLayout clAngelRank;

  @NonNull
  public final LinearLayout clAngleRule;

  @NonNull
  public final LinearLayout containerDayStar;

  @NonNull
  public final FrameLayout containerHost;

  /**
   * Looked up as a plain View, so any view type under this id satisfies bind without a cast.
   */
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
  public final FrameLayout flChooseContainer;

  /**
   * Also held as giftSeries.
   */
  @NonNull
  public final GiftSeriesView giftSeriesView;

  /**
   * A ConstraintLayout Group applies its visibility to every view it references, so hiding
   * groupAngel hides those members together, and a visibility set directly on a member can be
   * overridden when the group updates.
   */
  @NonNull
  public final Group groupAngel;

  /**
   * A Barrier despite the name; bind casts to Barrier, so the layout element under guideChatTop
   * must be one.
   */
  @NonNull
  public final Barrier guideChatTop;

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
  public final ImageView ivSingRank;

  @NonNull
  public final ImageView ivUpgrade;

  /**
   * Also held as chatView.
   */
  @NonNull
  public final LiveChatView liveChatView;

  @NonNull
  public final TextView liveRoomStateView;

  @NonNull
  public final LinearLayout llGuestApplyEnter;

  @NonNull
  public final LinearLayout llGuestChoose;

  @NonNull
  public final LinearLayout llOwnerApplyList;

  @NonNull
  public final LinearLayout llOwnerChoose;

  /**
   * A Group, not a container: the views it lists share its visibility while being laid out as
   * siblings.
   */
  @NonNull
  public final Group lrcContainer;

  /**
   * Also held as panelMusic.
   */
  @NonNull
  public final LrcControlView lrcControlView;

  @NonNull
  public final View lrcGuideView;

  @NonNull
  public final LinearLayout messageInputContainer;

  /**
   * Also held as rvGroupUsers; an adapter or layout manager set through either applies to this
   * same RecyclerView.
   */
  @NonNull
  public final RecyclerView onlineRecycler;

  @NonNull
  public final FrameLayout pagContainer;

  /**
   * A Guideline places constrained views at a fixed offset or fraction of its parent and is never
   * drawn.
   */
  @NonNull
  public final Guideline percentGuideLine;

  /**
   * Also held as freeGiftView.
   */
  @NonNull
  public final GiftQuickSendView quickSendContainer;

  /**
   * Binding of the included layout under id redFloat, built from that view by
   * LayoutFloatPlatformRedBinding.bind.
   */
  @NonNull
  public final LayoutFloatPlatformRedBinding redFloat;

  @NonNull
  public final BannerViewPager sevenBannerViewPager;

  /**
   * The most aliased view: seatView, sevenSeatView, seatLayout, ivMicControl and panelOnMic all
   * hold this same LiveRoomSingView, so state changed through one of the six names is seen through
   * all of them.
   */
  @NonNull
  public final LiveRoomSingView singView;

  /**
   * Also held as windScreenView.
   */
  @NonNull
  public final SlideQuickView slideQuickView;

  @NonNull
  public final TextView textAngleRuleTitle;

  @NonNull
  public final TextView textOwnerApplyTitle;

  @NonNull
  public final TextView tvAngelName;

  /**
   * Also held as tvAngelTip.
   */
  @NonNull
  public final TextView tvAngelRank;

  @NonNull
  public final TextView tvApplyDes;

  /**
   * Shared by tvFreeApply, tvBindRight and tvApply. Text set through one replaces what another
   * wrote: setting "A" via tvApply and then "B" via tvFreeApply leaves this single view showing
   * "B".
   */
  @NonNull
  public final TextView tvApplyEnter;

  @NonNull
  public final TextView tvGuestChoose;

  @NonNull
  public final TextView tvNoAngelRank;

  @NonNull
  public final TextView tvOnlineMore;

  @NonNull
  public final TextView tvOverTakePrice;

  /**
   * Also held as tvApplyOnline.
   */
  @NonNull
  public final TextView tvOwnerApplyListDes;

  /**
   * Also held as tvDayStarTitle.
   */
  @NonNull
  public final TextView tvRankTitle;

  @NonNull
  public final TextView tvSendMessage;

  /**
   * A ViewStub removes itself from the view tree when it is inflated, so this field keeps pointing
   * at the detached stub afterward; the view returned by its inflate call is the one shown on
   * screen.
   */
  @NonNull
  public final ViewStub viewStubCalc;

  // The same views under the names the KTV room's pieces read them by.
  @NonNull
  public final LiveChatView chatView;
  /**
   * Same object as singView, passed through the constructor rather than found by a second lookup.
   */
  @NonNull
  public final LiveRoomSingView seatView;
  @NonNull
  public final LiveRoomSingView sevenSeatView;
  @NonNull
  public final LiveRoomSingView seatLayout;
  @NonNull
  public final LiveRoomSingView ivMicControl;
  @NonNull
  public final LiveRoomSingView panelOnMic;
  /**
   * Same LrcControlView as lrcControlView.
   */
  @NonNull
  public final LrcControlView panelMusic;
  /**
   * Same TextView as tvOwnerApplyListDes.
   */
  @NonNull
  public final TextView tvApplyOnline;
  /**
   * Same TextView as tvAngelRank.
   */
  @NonNull
  public final TextView tvAngelTip;
  @NonNull
  public final HeadView angelAvatar;
  /**
   * Same LinearLayout as messageInputContainer.
   */
  @NonNull
  public final LinearLayout llChatInput;
  /**
   * etChatInput and etContent below both hold etInput, so text read from either is the text typed
   * into that one EditText.
   */
  @NonNull
  public final EditText etChatInput;
  @NonNull
  public final EditText etContent;
  /**
   * tvFreeApply, tvBindRight and tvApply are one TextView, tvApplyEnter.
   */
  @NonNull
  public final TextView tvFreeApply;
  @NonNull
  public final TextView tvBindRight;
  @NonNull
  public final TextView tvApply;
  /**
   * Same TextView as tvRankTitle.
   */
  @NonNull
  public final TextView tvDayStarTitle;
  @NonNull
  public final SlideQuickView windScreenView;
  @NonNull
  public final GiftSeriesView giftSeries;
  /**
   * Same RecyclerView as onlineRecycler.
   */
  @NonNull
  public final RecyclerView rvGroupUsers;
  /**
   * Same AnimView as animView.
   */
  @NonNull
  public final AnimView roomDigitalSurfaceView;
  @NonNull
  public final GiftQuickSendView freeGiftView;

  /**
   * The fields from here on have their own constructor parameters and lookups, and none of them
   * has an alias.
   */
  @NonNull
  public final TextView tvMemberCount;

  @NonNull
  public final ImageView ivCrown;

  @NonNull
  public final FrameLayout singContainer;

  /**
   * A Chronometer counts only after it is started from a base time; holding it here starts
   * nothing.
   */
  @NonNull
  public final Chronometer countdownView;

  /**
   * Binding of the included layout found under id ids, the last lookup bind makes.
   */
  @NonNull
  public final LayoutSingMicIdsBinding ids;

  public ActivityBaseLiveSingBinding(@NonNull FrameLayout rootView,
      @NonNull HeadView angelHeadView, @NonNull AnimView animView,
      @NonNull ConstraintLayout bannerContainer,
      @NonNull LayoutLiveRoomBottomViewsContainerBinding bottomContainer,
      @NonNull Barrier chatBarrier, @NonNull ConstraintLayout clAngelRank,
      @NonNull LinearLayout clAngleRule, @NonNull LinearLayout containerDayStar,
      @NonNull FrameLayout containerHost, @NonNull View emptyLayerView,
      @NonNull EnterAnimView enterSevenAnimBigView, @NonNull EnterAnimView enterSevenAnimView,
      @NonNull EditText etInput, @NonNull FrameLayout flApplyContainer,
      @NonNull FrameLayout flChooseContainer, @NonNull GiftSeriesView giftSeriesView,
      @NonNull Group groupAngel, @NonNull Barrier guideChatTop, @NonNull ImageView imageAngle,
      @NonNull ImageView imageAngleRuleArrow, @NonNull ImageView imageStar,
      @NonNull ImageView imageViewRank, @NonNull IndicatorView indicatorView,
      @NonNull ImageView ivSingRank, @NonNull ImageView ivUpgrade,
      @NonNull LiveChatView liveChatView, @NonNull TextView liveRoomStateView,
      @NonNull LinearLayout llGuestApplyEnter, @NonNull LinearLayout llGuestChoose,
      @NonNull LinearLayout llOwnerApplyList, @NonNull LinearLayout llOwnerChoose,
      @NonNull Group lrcContainer, @NonNull LrcControlView lrcControlView,
      @NonNull View lrcGuideView, @NonNull LinearLayout messageInputContainer,
      @NonNull RecyclerView onlineRecycler, @NonNull FrameLayout pagContainer,
      @NonNull Guideline percentGuideLine, @NonNull GiftQuickSendView quickSendContainer,
      @NonNull LayoutFloatPlatformRedBinding redFloat,
      @NonNull BannerViewPager sevenBannerViewPager, @NonNull LiveRoomSingView singView,
      @NonNull SlideQuickView slideQuickView, @NonNull TextView textAngleRuleTitle,
      @NonNull TextView textOwnerApplyTitle, @NonNull TextView tvAngelName,
      @NonNull TextView tvAngelRank, @NonNull TextView tvApplyDes, @NonNull TextView tvApplyEnter,
      @NonNull TextView tvGuestChoose, @NonNull TextView tvNoAngelRank,
      @NonNull TextView tvOnlineMore, @NonNull TextView tvOverTakePrice,
      @NonNull TextView tvOwnerApplyListDes, @NonNull TextView tvRankTitle,
      @NonNull TextView tvSendMessage, @NonNull ViewStub viewStubCalc,
      @NonNull TextView tvMemberCount, @NonNull ImageView ivCrown, @NonNull FrameLayout singContainer,
      @NonNull Chronometer countdownView, @NonNull LayoutSingMicIdsBinding ids) {
    // Parameter order must match bind's call exactly. Many neighbouring parameters share a type,
    // so swapping two TextViews such as tvApplyDes and tvApplyEnter still compiles but wires each
    // field to the other view.
    this.rootView = rootView;
    this.angelHeadView = angelHeadView;
    this.animView = animView;
    this.bannerContainer = bannerContainer;
    this.bottomContainer = bottomContainer;
    this.chatBarrier = chatBarrier;
    this.clAngelRank = clAngelRank;
    this.clAngleRule = clAngleRule;
    this.containerDayStar = containerDayStar;
    this.containerHost = containerHost;
    this.emptyLayerView = emptyLayerView;
    this.enterSevenAnimBigView = enterSevenAnimBigView;
    this.enterSevenAnimView = enterSevenAnimView;
    this.etInput = etInput;
    this.flApplyContainer = flApplyContainer;
    this.flChooseContainer = flChooseContainer;
    this.giftSeriesView = giftSeriesView;
    this.groupAngel = groupAngel;
    this.guideChatTop = guideChatTop;
    this.imageAngle = imageAngle;
    this.imageAngleRuleArrow = imageAngleRuleArrow;
    this.imageStar = imageStar;
    this.imageViewRank = imageViewRank;
    this.indicatorView = indicatorView;
    this.ivSingRank = ivSingRank;
    this.ivUpgrade = ivUpgrade;
    this.liveChatView = liveChatView;
    this.liveRoomStateView = liveRoomStateView;
    this.llGuestApplyEnter = llGuestApplyEnter;
    this.llGuestChoose = llGuestChoose;
    this.llOwnerApplyList = llOwnerApplyList;
    this.llOwnerChoose = llOwnerChoose;
    this.lrcContainer = lrcContainer;
    this.lrcControlView = lrcControlView;
    this.lrcGuideView = lrcGuideView;
    this.messageInputContainer = messageInputContainer;
    this.onlineRecycler = onlineRecycler;
    this.pagContainer = pagContainer;
    this.percentGuideLine = percentGuideLine;
    this.quickSendContainer = quickSendContainer;
    this.redFloat = redFloat;
    this.sevenBannerViewPager = sevenBannerViewPager;
    this.singView = singView;
    this.slideQuickView = slideQuickView;
    this.textAngleRuleTitle = textAngleRuleTitle;
    this.textOwnerApplyTitle = textOwnerApplyTitle;
    this.tvAngelName = tvAngelName;
    this.tvAngelRank = tvAngelRank;
    this.tvApplyDes = tvApplyDes;
    this.tvApplyEnter = tvApplyEnter;
    this.tvGuestChoose = tvGuestChoose;
    this.tvNoAngelRank = tvNoAngelRank;
    this.tvOnlineMore = tvOnlineMore;
    this.tvOverTakePrice = tvOverTakePrice;
    this.tvOwnerApplyListDes = tvOwnerApplyListDes;
    this.tvRankTitle = tvRankTitle;
    this.tvSendMessage = tvSendMessage;
    this.viewStubCalc = viewStubCalc;
    this.tvMemberCount = tvMemberCount;
    this.ivCrown = ivCrown;
    this.singContainer = singContainer;
    this.countdownView = countdownView;
    this.ids = ids;
    // Alias fields are filled from the same parameters, so each alias is identical (==) to its
    // primary field and takes no parameter of its own.
    this.chatView = liveChatView;
    this.seatView = singView;
    this.sevenSeatView = singView;
    this.seatLayout = singView;
    this.ivMicControl = singView;
    this.panelOnMic = singView;
    this.panelMusic = lrcControlView;
    this.tvApplyOnline = tvOwnerApplyListDes;
    this.tvAngelTip = tvAngelRank;
    this.angelAvatar = angelHeadView;
    this.llChatInput = messageInputContainer;
    this.etChatInput = etInput;
    this.etContent = etInput;
    this.tvFreeApply = tvApplyEnter;
    this.tvBindRight = tvApplyEnter;
    this.tvApply = tvApplyEnter;
    this.tvDayStarTitle = tvRankTitle;
    this.windScreenView = slideQuickView;
    this.giftSeries = giftSeriesView;
    this.rvGroupUsers = onlineRecycler;
    this.roomDigitalSurfaceView = animView;
    this.freeGiftView = quickSendContainer;
  }

  /**
   * Returns FrameLayout rather than View, narrowing ViewBinding's return type so callers can use
   * the root as a FrameLayout without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container; the caller
   * attaches it, for example with setContentView.
   */
  @NonNull
  public static ActivityBaseLiveSingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it. When attachToParent is true, parent is dereferenced to add
   * the view, so a non-null parent is required in that case.
   */
  @NonNull
  public static ActivityBaseLiveSingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout's own root instead of the parent, which is
    // the view bind needs; a non-null parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.activity_base_live_sing, parent, false);
    // Adding the view by hand after inflation gives the same attached result while keeping the
    // root reference.
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing view makes bind throw here, after the root may already have been added to parent.
    return bind(root);
  }

  /**
   * Works on a root from any source, such as a freshly inflated layout or an activity's content
   * view. Each child is found with findViewById, which searches the root and its descendants.
   */
  @NonNull
  public static ActivityBaseLiveSingBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one missing aborts with its resource name.
    int id;
    // The labeled block lets each failed lookup jump past the return with break, leaving id set to
    // the id that failed; the code after the block runs only through such a break.
    missingId: {
      // Lookups run in this fixed order and stop at the first miss: if both animView and etInput
      // are absent, the error names only animView, because it is checked first.
      id = R.id.angelHeadView;
      // A view found under this id but of another type fails the cast with ClassCastException,
      // skipping the missing-view message.
      HeadView angelHeadView = (HeadView) rootView.findViewById(id);
      if (angelHeadView == null) {
        break missingId;
      }

      id = R.id.animView;
      AnimView animView = (AnimView) rootView.findViewById(id);
      if (animView == null) {
        break missingId;
      }

      id = R.id.bannerContainer;
      ConstraintLayout bannerContainer = (ConstraintLayout) rootView.findViewById(id);
      if (bannerContainer == null) {
        break missingId;
      }

      // The id is bottom_container, spelled differently from the field bottomContainer; renaming
      // it in the layout needs the matching change here.
      id = R.id.bottom_container;
      View bottomContainer = rootView.findViewById(id);
      if (bottomContainer == null) {
        break missingId;
      }
      // An included layout is first checked for presence, then wrapped by its own binding's bind,
      // which runs before the remaining lookups here.
      LayoutLiveRoomBottomViewsContainerBinding bindingBottomContainer = LayoutLiveRoomBottomViewsContainerBinding.bind(bottomContainer);

      id = R.id.chatBarrier;
      Barrier chatBarrier = (Barrier) rootView.findViewById(id);
      if (chatBarrier == null) {
        break missingId;
      }

      id = R.id.clAngelRank;
      ConstraintLayout clAngelRank = (ConstraintLayout) rootView.findViewById(id);
      if (clAngelRank == null) {
        break missingId;
      }

      id = R.id.clAngleRule;
      LinearLayout clAngleRule = (LinearLayout) rootView.findViewById(id);
      if (clAngleRule == null) {
        break missingId;
      }

      id = R.id.containerDayStar;
      LinearLayout containerDayStar = (LinearLayout) rootView.findViewById(id);
      if (containerDayStar == null) {
        break missingId;
      }

      id = R.id.containerHost;
      FrameLayout containerHost = (FrameLayout) rootView.findViewById(id);
      if (containerHost == null) {
        break missingId;
      }

      id = R.id.emptyLayerView;
      View emptyLayerView = rootView.findViewById(id);
      if (emptyLayerView == null) {
        break missingId;
      }

      id = R.id.enterSevenAnimBigView;
      EnterAnimView enterSevenAnimBigView = (EnterAnimView) rootView.findViewById(id);
      if (enterSevenAnimBigView == null) {
        break missingId;
      }

      id = R.id.enterSevenAnimView;
      EnterAnimView enterSevenAnimView = (EnterAnimView) rootView.findViewById(id);
      if (enterSevenAnimView == null) {
        break missingId;
      }

      id = R.id.etInput;
      EditText etInput = (EditText) rootView.findViewById(id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.flApplyContainer;
      FrameLayout flApplyContainer = (FrameLayout) rootView.findViewById(id);
      if (flApplyContainer == null) {
        break missingId;
      }

      id = R.id.flChooseContainer;
      FrameLayout flChooseContainer = (FrameLayout) rootView.findViewById(id);
      if (flChooseContainer == null) {
        break missingId;
      }

      id = R.id.giftSeriesView;
      GiftSeriesView giftSeriesView = (GiftSeriesView) rootView.findViewById(id);
      if (giftSeriesView == null) {
        break missingId;
      }

      id = R.id.groupAngel;
      Group groupAngel = (Group) rootView.findViewById(id);
      if (groupAngel == null) {
        break missingId;
      }

      id = R.id.guideChatTop;
      Barrier guideChatTop = (Barrier) rootView.findViewById(id);
      if (guideChatTop == null) {
        break missingId;
      }

      id = R.id.imageAngle;
      ImageView imageAngle = (ImageView) rootView.findViewById(id);
      if (imageAngle == null) {
        break missingId;
      }

      id = R.id.imageAngleRuleArrow;
      ImageView imageAngleRuleArrow = (ImageView) rootView.findViewById(id);
      if (imageAngleRuleArrow == null) {
        break missingId;
      }

      id = R.id.imageStar;
      ImageView imageStar = (ImageView) rootView.findViewById(id);
      if (imageStar == null) {
        break missingId;
      }

      id = R.id.imageViewRank;
      ImageView imageViewRank = (ImageView) rootView.findViewById(id);
      if (imageViewRank == null) {
        break missingId;
      }

      id = R.id.indicatorView;
      IndicatorView indicatorView = (IndicatorView) rootView.findViewById(id);
      if (indicatorView == null) {
        break missingId;
      }

      id = R.id.ivSingRank;
      ImageView ivSingRank = (ImageView) rootView.findViewById(id);
      if (ivSingRank == null) {
        break missingId;
      }

      id = R.id.ivUpgrade;
      ImageView ivUpgrade = (ImageView) rootView.findViewById(id);
      if (ivUpgrade == null) {
        break missingId;
      }

      id = R.id.liveChatView;
      LiveChatView liveChatView = (LiveChatView) rootView.findViewById(id);
      if (liveChatView == null) {
        break missingId;
      }

      id = R.id.liveRoomStateView;
      TextView liveRoomStateView = (TextView) rootView.findViewById(id);
      if (liveRoomStateView == null) {
        break missingId;
      }

      id = R.id.llGuestApplyEnter;
      LinearLayout llGuestApplyEnter = (LinearLayout) rootView.findViewById(id);
      if (llGuestApplyEnter == null) {
        break missingId;
      }

      id = R.id.llGuestChoose;
      LinearLayout llGuestChoose = (LinearLayout) rootView.findViewById(id);
      if (llGuestChoose == null) {
        break missingId;
      }

      id = R.id.llOwnerApplyList;
      LinearLayout llOwnerApplyList = (LinearLayout) rootView.findViewById(id);
      if (llOwnerApplyList == null) {
        break missingId;
      }

      id = R.id.llOwnerChoose;
      LinearLayout llOwnerChoose = (LinearLayout) rootView.findViewById(id);
      if (llOwnerChoose == null) {
        break missingId;
      }

      id = R.id.lrcContainer;
      Group lrcContainer = (Group) rootView.findViewById(id);
      if (lrcContainer == null) {
        break missingId;
      }

      id = R.id.lrcControlView;
      LrcControlView lrcControlView = (LrcControlView) rootView.findViewById(id);
      if (lrcControlView == null) {
        break missingId;
      }

      id = R.id.lrcGuideView;
      View lrcGuideView = rootView.findViewById(id);
      if (lrcGuideView == null) {
        break missingId;
      }

      id = R.id.messageInputContainer;
      LinearLayout messageInputContainer = (LinearLayout) rootView.findViewById(id);
      if (messageInputContainer == null) {
        break missingId;
      }

      id = R.id.onlineRecycler;
      RecyclerView onlineRecycler = (RecyclerView) rootView.findViewById(id);
      if (onlineRecycler == null) {
        break missingId;
      }

      id = R.id.pagContainer;
      FrameLayout pagContainer = (FrameLayout) rootView.findViewById(id);
      if (pagContainer == null) {
        break missingId;
      }

      id = R.id.percentGuideLine;
      Guideline percentGuideLine = (Guideline) rootView.findViewById(id);
      if (percentGuideLine == null) {
        break missingId;
      }

      id = R.id.quickSendContainer;
      GiftQuickSendView quickSendContainer = (GiftQuickSendView) rootView.findViewById(id);
      if (quickSendContainer == null) {
        break missingId;
      }

      id = R.id.redFloat;
      View redFloat = rootView.findViewById(id);
      if (redFloat == null) {
        break missingId;
      }
      LayoutFloatPlatformRedBinding bindingRedFloat = LayoutFloatPlatformRedBinding.bind(redFloat);

      id = R.id.sevenBannerViewPager;
      BannerViewPager sevenBannerViewPager = (BannerViewPager) rootView.findViewById(id);
      if (sevenBannerViewPager == null) {
        break missingId;
      }

      id = R.id.singView;
      LiveRoomSingView singView = (LiveRoomSingView) rootView.findViewById(id);
      if (singView == null) {
        break missingId;
      }

      id = R.id.slideQuickView;
      SlideQuickView slideQuickView = (SlideQuickView) rootView.findViewById(id);
      if (slideQuickView == null) {
        break missingId;
      }

      id = R.id.textAngleRuleTitle;
      TextView textAngleRuleTitle = (TextView) rootView.findViewById(id);
      if (textAngleRuleTitle == null) {
        break missingId;
      }

      id = R.id.textOwnerApplyTitle;
      TextView textOwnerApplyTitle = (TextView) rootView.findViewById(id);
      if (textOwnerApplyTitle == null) {
        break missingId;
      }

      id = R.id.tvAngelName;
      TextView tvAngelName = (TextView) rootView.findViewById(id);
      if (tvAngelName == null) {
        break missingId;
      }

      id = R.id.tvAngelRank;
      TextView tvAngelRank = (TextView) rootView.findViewById(id);
      if (tvAngelRank == null) {
        break missingId;
      }

      id = R.id.tvApplyDes;
      TextView tvApplyDes = (TextView) rootView.findViewById(id);
      if (tvApplyDes == null) {
        break missingId;
      }

      id = R.id.tvApplyEnter;
      TextView tvApplyEnter = (TextView) rootView.findViewById(id);
      if (tvApplyEnter == null) {
        break missingId;
      }

      id = R.id.tvGuestChoose;
      TextView tvGuestChoose = (TextView) rootView.findViewById(id);
      if (tvGuestChoose == null) {
        break missingId;
      }

      id = R.id.tvNoAngelRank;
      TextView tvNoAngelRank = (TextView) rootView.findViewById(id);
      if (tvNoAngelRank == null) {
        break missingId;
      }

      id = R.id.tvOnlineMore;
      TextView tvOnlineMore = (TextView) rootView.findViewById(id);
      if (tvOnlineMore == null) {
        break missingId;
      }

      id = R.id.tvOverTakePrice;
      TextView tvOverTakePrice = (TextView) rootView.findViewById(id);
      if (tvOverTakePrice == null) {
        break missingId;
      }

      id = R.id.tvOwnerApplyListDes;
      TextView tvOwnerApplyListDes = (TextView) rootView.findViewById(id);
      if (tvOwnerApplyListDes == null) {
        break missingId;
      }

      id = R.id.tvRankTitle;
      TextView tvRankTitle = (TextView) rootView.findViewById(id);
      if (tvRankTitle == null) {
        break missingId;
      }

      id = R.id.tvSendMessage;
      TextView tvSendMessage = (TextView) rootView.findViewById(id);
      if (tvSendMessage == null) {
        break missingId;
      }

      id = R.id.viewStubCalc;
      // Because an inflated ViewStub leaves the tree, this lookup finds the stub only while it is
      // uninflated; binding a root after viewStubCalc was inflated ends in the missing-view
      // exception for this id, unless another view now carries it.
      ViewStub viewStubCalc = (ViewStub) rootView.findViewById(id);
      if (viewStubCalc == null) {
        break missingId;
      }

      id = R.id.tvMemberCount;
      TextView tvMemberCount = (TextView) rootView.findViewById(id);
      if (tvMemberCount == null) {
        break missingId;
      }

      id = R.id.ivCrown;
      ImageView ivCrown = (ImageView) rootView.findViewById(id);
      if (ivCrown == null) {
        break missingId;
      }

      id = R.id.singContainer;
      FrameLayout singContainer = (FrameLayout) rootView.findViewById(id);
      if (singContainer == null) {
        break missingId;
      }

      id = R.id.countdownView;
      Chronometer countdownView = (Chronometer) rootView.findViewById(id);
      if (countdownView == null) {
        break missingId;
      }

      id = R.id.ids;
      View ids = rootView.findViewById(id);
      if (ids == null) {
        break missingId;
      }
      LayoutSingMicIdsBinding bindingIds = LayoutSingMicIdsBinding.bind(ids);

      // The root is cast to FrameLayout only here, after every child was found, so a root of
      // another type passes all lookups and then fails with ClassCastException.
      return new ActivityBaseLiveSingBinding((FrameLayout) rootView, angelHeadView, animView,
          bannerContainer, bindingBottomContainer, chatBarrier, clAngelRank, clAngleRule,
          containerDayStar, containerHost, emptyLayerView, enterSevenAnimBigView,
          enterSevenAnimView, etInput, flApplyContainer, flChooseContainer, giftSeriesView,
          groupAngel, guideChatTop, imageAngle, imageAngleRuleArrow, imageStar, imageViewRank,
          indicatorView, ivSingRank, ivUpgrade, liveChatView, liveRoomStateView, llGuestApplyEnter,
          llGuestChoose, llOwnerApplyList, llOwnerChoose, lrcContainer, lrcControlView, lrcGuideView,
          messageInputContainer, onlineRecycler, pagContainer, percentGuideLine, quickSendContainer,
          bindingRedFloat, sevenBannerViewPager, singView, slideQuickView, textAngleRuleTitle,
          textOwnerApplyTitle, tvAngelName, tvAngelRank, tvApplyDes, tvApplyEnter, tvGuestChoose,
          tvNoAngelRank, tvOnlineMore, tvOverTakePrice, tvOwnerApplyListDes, tvRankTitle,
          tvSendMessage, viewStubCalc, tvMemberCount, ivCrown, singContainer, countdownView,
          bindingIds);
    }
    // id still holds the value set just before the failed lookup. getResourceName turns it into a
    // package:type/entry string and throws Resources.NotFoundException if these resources do not
    // know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException whose message is "Missing required view with
    // ID: " followed by that name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
