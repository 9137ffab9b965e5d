/*
 * Wraps the live-room base layout in one object that holds a typed reference to each view the code
 * looks up by id, so callers never call findViewById themselves. The inflate methods inflate the
 * layout resource and hand the root to bind. bind looks up each id under that root and wraps two
 * included sub-layouts in their own binding objects. It then passes all the references to the
 * constructor, or throws as soon as one id cannot be found. After construction, the fields are
 * final and only read, so one instance stays tied to the one view tree it was bound to.
 */
package com.pelviza.live.blinddate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelviza.live.blinddate.page.live.component.GiftSeriesView;
import com.pelviza.live.blinddate.page.live.component.seriesview.GiftQuickSendView;
import com.pelviza.live.blinddate.page.live.view.LiveRoomThreeView;
import com.pelviza.live.blinddate.widget.slideview.SlideQuickView;
import com.pelviza.live.blinddate.widget.switchbutton.SwitchButton;
import com.pelviza.live.blinddate.widget.view.AnimView;
import com.pelviza.live.blinddate.widget.view.GoodUserIdView;
import com.pelviza.live.blinddate.widget.view.HeadView;
import com.pelviza.live.blinddate.widget.view.HeadViewLayer;
import com.pelviza.live.blinddate.widget.view.LiveChatView;
import com.pelviza.live.blinddate.widget.view.MarqueeTextView;
import com.pelviza.live.blinddate.widget.view.anim.EnterAnimView;
import com.njtonggong.ruhuo.live.R;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.indicator.IndicatorView;

/**
 * Immutable holder for the views of one inflated copy of the layout. Build it through inflate or
 * bind rather than the constructor, so that every reference is checked before it is stored.
 */
public final class ActivityLiveBaseBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. It is typed FrameLayout because bind casts the
   * root it is given to that class.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AnimView animView;

  @NonNull
  public final ConstraintLayout bannerContainer;

  /**
   * Not a View but the binding object of an included sub-layout, built in bind from the view with
   * id bottom_container. Views inside that sub-layout are reached through this object's own
   * fields.
   */
  @NonNull
  public final LayoutLiveRoomBottomViewsContainerBinding bottomContainer;

  @NonNull
  public final ConstraintLayout calcContainer;

  /**
   * A ConstraintLayout Barrier, a virtual helper that lines up on the edge of the views it
   * references and draws nothing itself. It is kept so code can read or change that set of views
   * at run time.
   */
  @NonNull
  public final Barrier chatBarrier;

  @NonNull
  public final LinearLayout clHeaderContainer;

  @NonNull
  public final ConstraintLayout containerCalc;

  @NonNull
  public final LinearLayout containerDayStar;

  @NonNull
  public final FrameLayout containerHost;

  @NonNull
  public final FrameLayout containerOwnerId;

  @NonNull
  public final View emptyLayerView;

  @NonNull
  public final EnterAnimView enterAnimBigView;

  @NonNull
  public final EnterAnimView enterAnimSmallView;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final GiftSeriesView giftSeriesView;

  @NonNull
  public final GoodUserIdView goodUserIdView;

  @NonNull
  public final HeadView headViewCalc;

  @NonNull
  public final ImageView imageStar;

  @NonNull
  public final IndicatorView indicatorView;

  @NonNull
  public final ImageView ivCloseButton;

  @NonNull
  public final ImageView ivExclusiveDecorate;

  @NonNull
  public final ImageView ivLiveRoomClose;

  @NonNull
  public final ImageView ivLivingEnd;

  @NonNull
  public final LiveChatView liveChatView;

  @NonNull
  public final TextView liveRoomStateView;

  @NonNull
  public final LinearLayout llApplyEnter;

  @NonNull
  public final LinearLayout llExclusiveTimeContainer;

  @NonNull
  public final LinearLayout llIncome;

  @NonNull
  public final LinearLayout llOwnerLiveScore;

  @NonNull
  public final LinearLayout llTime;

  @NonNull
  public final LinearLayout llWatchers;

  @NonNull
  public final MarqueeTextView marqueeTextView;

  @NonNull
  public final LinearLayout messageInputContainer;

  /**
   * A second Barrier, separate from chatBarrier. Other views can be positioned against it in the
   * same way.
   */
  @NonNull
  public final Barrier ownerBarrier;

  @NonNull
  public final HeadViewLayer ownerHeadViewLayer;

  @NonNull
  public final FrameLayout pagContainer;

  @NonNull
  public final GiftQuickSendView quickSendContainer;

  /**
   * Binding object of a second included sub-layout, created from the view with id redFloat, rather
   * than a plain view reference.
   */
  @NonNull
  public final LayoutFloatPlatformRedBinding redFloat;

  @NonNull
  public final SlideQuickView slideQuickView;

  @NonNull
  public final SwitchButton switchAgree;

  @NonNull
  public final SwitchButton switchView;

  @NonNull
  public final TextView textAutoAgreeTitle;

  @NonNull
  public final TextView textNotLiving;

  @NonNull
  public final TextView textRoomShowTitle;

  @NonNull
  public final BannerViewPager threeBannerViewPager;

  @NonNull
  public final LiveRoomThreeView threeView;

  @NonNull
  public final TextView tvApplyDes;

  @NonNull
  public final TextView tvApplyEnter;

  @NonNull
  public final TextView tvCalcTime;

  @NonNull
  public final TextView tvExclusivePrice;

  @NonNull
  public final TextView tvGroupMemberCount;

  @NonNull
  public final TextView tvIncome;

  @NonNull
  public final TextView tvNameCalc;

  @NonNull
  public final TextView tvOnlineMore;

  @NonNull
  public final TextView tvOwnerId;

  @NonNull
  public final TextView tvOwnerName;

  @NonNull
  public final TextView tvPermissionCheck;

  @NonNull
  public final TextView tvRankTitle;

  @NonNull
  public final TextView tvSendMessage;

  @NonNull
  public final TextView tvShareCalc;

  /**
   * Declared as ImageView, not TextView, so only ImageView methods are available on it without a
   * cast.
   */
  @NonNull
  public final ImageView tvSwitch;

  @NonNull
  public final TextView tvTimer;

  @NonNull
  public final TextView tvWatcher;

  @NonNull
  public final View viewFinishLine;

  /**
   * Stores each reference as given, with no checks and no lookups of its own. The non-null
   * annotations are a contract on the caller, which bind meets by checking each lookup first. The
   * parameter order must match the argument order in bind's call, because many parameters share a
   * type and a swap would still compile.
   */
  public ActivityLiveBaseBinding(@NonNull FrameLayout rootView, @NonNull AnimView animView,
      @NonNull ConstraintLayout bannerContainer,
      @NonNull LayoutLiveRoomBottomViewsContainerBinding bottomContainer,
      @NonNull ConstraintLayout calcContainer, @NonNull Barrier chatBarrier,
      @NonNull LinearLayout clHeaderContainer, @NonNull ConstraintLayout containerCalc,
      @NonNull LinearLayout containerDayStar, @NonNull FrameLayout containerHost,
      @NonNull FrameLayout containerOwnerId, @NonNull View emptyLayerView,
      @NonNull EnterAnimView enterAnimBigView, @NonNull EnterAnimView enterAnimSmallView,
      @NonNull EditText etInput, @NonNull GiftSeriesView giftSeriesView,
      @NonNull GoodUserIdView goodUserIdView, @NonNull HeadView headViewCalc,
      @NonNull ImageView imageStar, @NonNull IndicatorView indicatorView,
      @NonNull ImageView ivCloseButton, @NonNull ImageView ivExclusiveDecorate,
      @NonNull ImageView ivLiveRoomClose, @NonNull ImageView ivLivingEnd,
      @NonNull LiveChatView liveChatView, @NonNull TextView liveRoomStateView,
      @NonNull LinearLayout llApplyEnter, @NonNull LinearLayout llExclusiveTimeContainer,
      @NonNull LinearLayout llIncome, @NonNull LinearLayout llOwnerLiveScore,
      @NonNull LinearLayout llTime, @NonNull LinearLayout llWatchers,
      @NonNull MarqueeTextView marqueeTextView, @NonNull LinearLayout messageInputContainer,
      @NonNull Barrier ownerBarrier, @NonNull HeadViewLayer ownerHeadViewLayer,
      @NonNull FrameLayout pagContainer, @NonNull GiftQuickSendView quickSendContainer,
      @NonNull LayoutFloatPlatformRedBinding redFloat, @NonNull SlideQuickView slideQuickView,
      @NonNull SwitchButton switchAgree, @NonNull SwitchButton switchView,
      @NonNull TextView textAutoAgreeTitle, @NonNull TextView textNotLiving,
      @NonNull TextView textRoomShowTitle, @NonNull BannerViewPager threeBannerViewPager,
      @NonNull LiveRoomThreeView threeView, @NonNull TextView tvApplyDes,
      @NonNull TextView tvApplyEnter, @NonNull TextView tvCalcTime,
      @NonNull TextView tvExclusivePrice, @NonNull TextView tvGroupMemberCount,
      @NonNull TextView tvIncome, @NonNull TextView tvNameCalc, @NonNull TextView tvOnlineMore,
      @NonNull TextView tvOwnerId, @NonNull TextView tvOwnerName,
      @NonNull TextView tvPermissionCheck, @NonNull TextView tvRankTitle,
      @NonNull TextView tvSendMessage, @NonNull TextView tvShareCalc, @NonNull ImageView tvSwitch,
      @NonNull TextView tvTimer, @NonNull TextView tvWatcher, @NonNull View viewFinishLine) {
    this.rootView = rootView;
    this.animView = animView;
    this.bannerContainer = bannerContainer;
    this.bottomContainer = bottomContainer;
    this.calcContainer = calcContainer;
    this.chatBarrier = chatBarrier;
    this.clHeaderContainer = clHeaderContainer;
    this.containerCalc = containerCalc;
    this.containerDayStar = containerDayStar;
    this.containerHost = containerHost;
    this.containerOwnerId = containerOwnerId;
    this.emptyLayerView = emptyLayerView;
    this.enterAnimBigView = enterAnimBigView;
    this.enterAnimSmallView = enterAnimSmallView;
    this.etInput = etInput;
    this.giftSeriesView = giftSeriesView;
    this.goodUserIdView = goodUserIdView;
    this.headViewCalc = headViewCalc;
    this.imageStar = imageStar;
    this.indicatorView = indicatorView;
    this.ivCloseButton = ivCloseButton;
    this.ivExclusiveDecorate = ivExclusiveDecorate;
    this.ivLiveRoomClose = ivLiveRoomClose;
    this.ivLivingEnd = ivLivingEnd;
    this.liveChatView = liveChatView;
    this.liveRoomStateView = liveRoomStateView;
    this.llApplyEnter = llApplyEnter;
    this.llExclusiveTimeContainer = llExclusiveTimeContainer;
    this.llIncome = llIncome;
    this.llOwnerLiveScore = llOwnerLiveScore;
    this.llTime = llTime;
    this.llWatchers = llWatchers;
    this.marqueeTextView = marqueeTextView;
    this.messageInputContainer = messageInputContainer;
    this.ownerBarrier = ownerBarrier;
    this.ownerHeadViewLayer = ownerHeadViewLayer;
    this.pagContainer = pagContainer;
    this.quickSendContainer = quickSendContainer;
    this.redFloat = redFloat;
    this.slideQuickView = slideQuickView;
    this.switchAgree = switchAgree;
    this.switchView = switchView;
    this.textAutoAgreeTitle = textAutoAgreeTitle;
    this.textNotLiving = textNotLiving;
    this.textRoomShowTitle = textRoomShowTitle;
    this.threeBannerViewPager = threeBannerViewPager;
    this.threeView = threeView;
    this.tvApplyDes = tvApplyDes;
    this.tvApplyEnter = tvApplyEnter;
    this.tvCalcTime = tvCalcTime;
    this.tvExclusivePrice = tvExclusivePrice;
    this.tvGroupMemberCount = tvGroupMemberCount;
    this.tvIncome = tvIncome;
    this.tvNameCalc = tvNameCalc;
    this.tvOnlineMore = tvOnlineMore;
    this.tvOwnerId = tvOwnerId;
    this.tvOwnerName = tvOwnerName;
    this.tvPermissionCheck = tvPermissionCheck;
    this.tvRankTitle = tvRankTitle;
    this.tvSendMessage = tvSendMessage;
    this.tvShareCalc = tvShareCalc;
    this.tvSwitch = tvSwitch;
    this.tvTimer = tvTimer;
    this.tvWatcher = tvWatcher;
    this.viewFinishLine = viewFinishLine;
  }

  /**
   * Meets the ViewBinding contract by returning the stored root. It returns the same FrameLayout
   * on every call, not a fresh view.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent and no attaching.
   */
  @NonNull
  public static ActivityLiveBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater cannot build layout params for the root, so any layout_
    // attributes on the root element are not applied until the view is added to a container.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it. When attachToParent is true, parent must be non-null,
   * because the root is added to it directly.
   */
  @NonNull
  public static ActivityLiveBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. If parent is non-null it still supplies the
    // root's layout params, and attaching is then done by hand below, so the returned root is the
    // inflated view and not the parent.
    View root = inflater.inflate(R.layout.activity_live_base, parent, false);
    if (attachToParent) {
      // Attaching happens before bind, so a missing view is only reported after the root is
      // already in the parent's tree.
      parent.addView(root);
    }
    // Binding works on the inflated root in the same way whether or not it was attached.
    return bind(root);
  }

  /**
   * Turns a root view into a binding by looking up each required id under it. It returns only a
   * fully filled binding; on the first missing id it throws instead of returning null. rootView
   * must be a FrameLayout, since it is cast to one at the end.
   */
  @NonNull
  public static ActivityLiveBaseBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by resource name.
    int id;
    // Each failed lookup breaks out of this labeled block and skips the return, so control reaches
    // the throw below with id still holding the id that failed.
    missingId: {
      id = R.id.animView;
      // findViewById searches rootView and all its descendants and returns null when no view has
      // the id. Its generic return type is cast to the declared type at the assignment, so a view
      // of the wrong class here fails with ClassCastException, not with the missing-view error.
      AnimView animView = rootView.findViewById(id);
      if (animView == null) {
        break missingId;
      }

      // Lookups run in a fixed order and stop at the first miss. For example, if both etInput and
      // tvTimer were missing, the error would name only etInput, because it is checked earlier.
      id = R.id.bannerContainer;
      ConstraintLayout bannerContainer = rootView.findViewById(id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.bottom_container;
      // Fetched as a plain View only to test that it is there. The typed access comes from the
      // nested binding built on the next line.
      View bottom_container = rootView.findViewById(id);
      if (bottom_container == null) {
        break missingId;
      }
      // The sub-layout's own binding is built from the found view. Any checks on that sub-layout's
      // inner views happen inside that class's bind.
      LayoutLiveRoomBottomViewsContainerBinding bottomContainer = LayoutLiveRoomBottomViewsContainerBinding.bind(bottom_container);

      id = R.id.calcContainer;
      ConstraintLayout calcContainer = rootView.findViewById(id);
      if (calcContainer == null) {
        break missingId;
      }

      id = R.id.chatBarrier;
      Barrier chatBarrier = rootView.findViewById(id);
      if (chatBarrier == null) {
        break missingId;
      }

      id = R.id.cl_header_container;
      LinearLayout clHeaderContainer = rootView.findViewById(id);
      if (clHeaderContainer == null) {
        break missingId;
      }

      id = R.id.containerCalc;
      ConstraintLayout containerCalc = rootView.findViewById(id);
      if (containerCalc == null) {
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

      id = R.id.containerOwnerId;
      FrameLayout containerOwnerId = rootView.findViewById(id);
      if (containerOwnerId == null) {
        break missingId;
      }

      id = R.id.emptyLayerView;
      // Held as a plain View, so code that uses it can only rely on View methods.
      View emptyLayerView = rootView.findViewById(id);
      if (emptyLayerView == null) {
        break missingId;
      }

      id = R.id.enterAnimBigView;
      // enterAnimBigView and enterAnimSmallView share one class but have different ids. Each is
      // looked up and checked separately.
      EnterAnimView enterAnimBigView = rootView.findViewById(id);
      if (enterAnimBigView == null) {
        break missingId;
      }

      id = R.id.enterAnimSmallView;
      EnterAnimView enterAnimSmallView = rootView.findViewById(id);
      if (enterAnimSmallView == null) {
        break missingId;
      }

      id = R.id.etInput;
      // Declared as EditText, so the text it returns can be edited by code through the binding.
      EditText etInput = rootView.findViewById(id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.giftSeriesView;
      GiftSeriesView giftSeriesView = rootView.findViewById(id);
      if (giftSeriesView == null) {
        break missingId;
      }

      id = R.id.goodUserIdView;
      GoodUserIdView goodUserIdView = rootView.findViewById(id);
      if (goodUserIdView == null) {
        break missingId;
      }

      id = R.id.headViewCalc;
      HeadView headViewCalc = rootView.findViewById(id);
      if (headViewCalc == null) {
        break missingId;
      }

      id = R.id.imageStar;
      ImageView imageStar = rootView.findViewById(id);
      if (imageStar == null) {
        break missingId;
      }

      id = R.id.indicatorView;
      // IndicatorView and the BannerViewPager below come from an external banner library. They are
      // found like any other view, and any pairing between them is left to the caller.
      IndicatorView indicatorView = rootView.findViewById(id);
      if (indicatorView == null) {
        break missingId;
      }

      id = R.id.ivCloseButton;
      ImageView ivCloseButton = rootView.findViewById(id);
      if (ivCloseButton == null) {
        break missingId;
      }

      id = R.id.ivExclusiveDecorate;
      ImageView ivExclusiveDecorate = rootView.findViewById(id);
      if (ivExclusiveDecorate == null) {
        break missingId;
      }

      id = R.id.ivLiveRoomClose;
      ImageView ivLiveRoomClose = rootView.findViewById(id);
      if (ivLiveRoomClose == null) {
        break missingId;
      }

      id = R.id.ivLivingEnd;
      ImageView ivLivingEnd = rootView.findViewById(id);
      if (ivLivingEnd == null) {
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

      id = R.id.llApplyEnter;
      LinearLayout llApplyEnter = rootView.findViewById(id);
      if (llApplyEnter == null) {
        break missingId;
      }

      id = R.id.llExclusiveTimeContainer;
      LinearLayout llExclusiveTimeContainer = rootView.findViewById(id);
      if (llExclusiveTimeContainer == null) {
        break missingId;
      }

      id = R.id.llIncome;
      LinearLayout llIncome = rootView.findViewById(id);
      if (llIncome == null) {
        break missingId;
      }

      id = R.id.llOwnerLiveScore;
      LinearLayout llOwnerLiveScore = rootView.findViewById(id);
      if (llOwnerLiveScore == null) {
        break missingId;
      }

      id = R.id.llTime;
      LinearLayout llTime = rootView.findViewById(id);
      if (llTime == null) {
        break missingId;
      }

      id = R.id.llWatchers;
      LinearLayout llWatchers = rootView.findViewById(id);
      if (llWatchers == null) {
        break missingId;
      }

      id = R.id.marqueeTextView;
      MarqueeTextView marqueeTextView = rootView.findViewById(id);
      if (marqueeTextView == null) {
        break missingId;
      }

      id = R.id.messageInputContainer;
      LinearLayout messageInputContainer = rootView.findViewById(id);
      if (messageInputContainer == null) {
        break missingId;
      }

      id = R.id.ownerBarrier;
      Barrier ownerBarrier = rootView.findViewById(id);
      if (ownerBarrier == null) {
        break missingId;
      }

      id = R.id.ownerHeadViewLayer;
      // Typed as HeadViewLayer, a different class from the HeadView used for headViewCalc, so each
      // is cast to its own type.
      HeadViewLayer ownerHeadViewLayer = rootView.findViewById(id);
      if (ownerHeadViewLayer == null) {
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

      id = R.id.redFloat;
      // As with bottom_container, the view is fetched plain to test that it is there before it is
      // wrapped.
      View redFloat = rootView.findViewById(id);
      if (redFloat == null) {
        break missingId;
      }
      // The local name differs from the view's name so that both the raw view and its binding can
      // be in scope. Only the binding is passed on to the constructor.
      LayoutFloatPlatformRedBinding binding_redFloat = LayoutFloatPlatformRedBinding.bind(redFloat);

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

      id = R.id.switchView;
      // switchAgree and switchView are both SwitchButton instances, told apart only by their ids.
      SwitchButton switchView = rootView.findViewById(id);
      if (switchView == null) {
        break missingId;
      }

      id = R.id.textAutoAgreeTitle;
      TextView textAutoAgreeTitle = rootView.findViewById(id);
      if (textAutoAgreeTitle == null) {
        break missingId;
      }

      id = R.id.textNotLiving;
      TextView textNotLiving = rootView.findViewById(id);
      if (textNotLiving == null) {
        break missingId;
      }

      id = R.id.textRoomShowTitle;
      TextView textRoomShowTitle = rootView.findViewById(id);
      if (textRoomShowTitle == null) {
        break missingId;
      }

      id = R.id.threeBannerViewPager;
      // The banner pager's raw class is stored as it is found, with no adapter or item type
      // attached here.
      BannerViewPager threeBannerViewPager = rootView.findViewById(id);
      if (threeBannerViewPager == null) {
        break missingId;
      }

      id = R.id.threeView;
      LiveRoomThreeView threeView = rootView.findViewById(id);
      if (threeView == null) {
        break missingId;
      }

      id = R.id.tvApplyDes;
      TextView tvApplyDes = rootView.findViewById(id);
      if (tvApplyDes == null) {
        break missingId;
      }

      id = R.id.tvApplyEnter;
      TextView tvApplyEnter = rootView.findViewById(id);
      if (tvApplyEnter == null) {
        break missingId;
      }

      id = R.id.tvCalcTime;
      TextView tvCalcTime = rootView.findViewById(id);
      if (tvCalcTime == null) {
        break missingId;
      }

      id = R.id.tvExclusivePrice;
      TextView tvExclusivePrice = rootView.findViewById(id);
      if (tvExclusivePrice == null) {
        break missingId;
      }

      id = R.id.tvGroupMemberCount;
      TextView tvGroupMemberCount = rootView.findViewById(id);
      if (tvGroupMemberCount == null) {
        break missingId;
      }

      id = R.id.tvIncome;
      TextView tvIncome = rootView.findViewById(id);
      if (tvIncome == null) {
        break missingId;
      }

      id = R.id.tvNameCalc;
      TextView tvNameCalc = rootView.findViewById(id);
      if (tvNameCalc == null) {
        break missingId;
      }

      id = R.id.tvOnlineMore;
      TextView tvOnlineMore = rootView.findViewById(id);
      if (tvOnlineMore == null) {
        break missingId;
      }

      // The resource id uses snake case while the field is tvOwnerId. Renaming the id in the
      // layout means updating this line, or the lookup fails.
      id = R.id.tv_owner_id;
      TextView tvOwnerId = rootView.findViewById(id);
      if (tvOwnerId == null) {
        break missingId;
      }

      // Same naming split as tv_owner_id: the resource name is tv_owner_name and the field is
      // tvOwnerName.
      id = R.id.tv_owner_name;
      TextView tvOwnerName = rootView.findViewById(id);
      if (tvOwnerName == null) {
        break missingId;
      }

      id = R.id.tvPermissionCheck;
      TextView tvPermissionCheck = rootView.findViewById(id);
      if (tvPermissionCheck == null) {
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

      id = R.id.tvShareCalc;
      TextView tvShareCalc = rootView.findViewById(id);
      if (tvShareCalc == null) {
        break missingId;
      }

      id = R.id.tvSwitch;
      // The cast target here is ImageView, so the layout element with this id must be an ImageView
      // or a subclass of it.
      ImageView tvSwitch = rootView.findViewById(id);
      if (tvSwitch == null) {
        break missingId;
      }

      id = R.id.tvTimer;
      TextView tvTimer = rootView.findViewById(id);
      if (tvTimer == null) {
        break missingId;
      }

      id = R.id.tvWatcher;
      TextView tvWatcher = rootView.findViewById(id);
      if (tvWatcher == null) {
        break missingId;
      }

      id = R.id.viewFinishLine;
      // This is the last check. Reaching the return below means every lookup in the block found a
      // view.
      View viewFinishLine = rootView.findViewById(id);
      if (viewFinishLine == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, after all lookups, so a root of another class
      // fails with ClassCastException even when every child is present. The arguments follow the
      // constructor's parameter order, and binding_redFloat stands in the redFloat slot.
      return new ActivityLiveBaseBinding((FrameLayout) rootView, animView, bannerContainer,
          bottomContainer, calcContainer, chatBarrier, clHeaderContainer, containerCalc,
          containerDayStar, containerHost, containerOwnerId, emptyLayerView, enterAnimBigView,
          enterAnimSmallView, etInput, giftSeriesView, goodUserIdView, headViewCalc, imageStar,
          indicatorView, ivCloseButton, ivExclusiveDecorate, ivLiveRoomClose, ivLivingEnd,
          liveChatView, liveRoomStateView, llApplyEnter, llExclusiveTimeContainer, llIncome,
          llOwnerLiveScore, llTime, llWatchers, marqueeTextView, messageInputContainer, ownerBarrier,
          ownerHeadViewLayer, pagContainer, quickSendContainer, binding_redFloat, slideQuickView,
          switchAgree, switchView, textAutoAgreeTitle, textNotLiving, textRoomShowTitle,
          threeBannerViewPager, threeView, tvApplyDes, tvApplyEnter, tvCalcTime, tvExclusivePrice,
          tvGroupMemberCount, tvIncome, tvNameCalc, tvOnlineMore, tvOwnerId, tvOwnerName,
          tvPermissionCheck, tvRankTitle, tvSendMessage, tvShareCalc, tvSwitch, tvTimer, tvWatcher,
          viewFinishLine);
    }
    // Reached only through a break. getResourceName turns the numeric id back into its full
    // package:type/entry name, so a missing tvTimer would be reported with a name ending in
    // id/tvTimer rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so callers that expect a non-null binding fail at the bind
    // call itself and not later when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
