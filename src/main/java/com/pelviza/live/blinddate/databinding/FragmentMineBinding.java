/*
 * Holds direct references to the views of the fragment_mine layout so callers reach them without
 * repeated lookups. Callers either call inflate, which inflates the layout and may attach it to a
 * parent, or call bind on a view tree that is already inflated; both paths end in bind, which
 * finds each child by its resource id and passes them all to the constructor. The root must be a
 * SwipeRefreshLayout, and that one object is exposed both as rootView through getRoot and as
 * refreshLayout. If any required view is absent, bind throws rather than returning a partly filled
 * binding.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.pelviza.live.blinddate.widget.view.GoodUserIdView;
import com.pelviza.live.blinddate.widget.view.HeadViewLayer;
import com.njtonggong.ruhuo.live.R;
import com.zhpan.bannerview.BannerViewPager;

/**
 * Every field is final and set once in the constructor, so an instance only ever reflects the view
 * tree it was built from; a new tree needs a new binding.
 */
public final class FragmentMineBinding implements ViewBinding {
  /**
   * Top of the inflated tree and the value getRoot returns; bind stores this same object in
   * refreshLayout as well.
   */
  @NonNull
  public final SwipeRefreshLayout rootView;

  @NonNull
  public final LinearLayout albumEmptyContainer;

  @NonNull
  public final BannerViewPager bannerViewPager;

  @NonNull
  public final LinearLayout checkProblem;

  @NonNull
  public final ConstraintLayout clUserAlbum;

  @NonNull
  public final ConstraintLayout clUserData;

  @NonNull
  public final LinearLayout containerFeedback;

  @NonNull
  public final LinearLayout containerReport;

  @NonNull
  public final LinearLayout containerSetting;

  @NonNull
  public final FrameLayout containerUid;

  @NonNull
  public final ConstraintLayout decorateCenter;

  @NonNull
  public final GoodUserIdView goodUserView;

  /**
   * A ConstraintLayout Group draws nothing itself; changing its visibility applies to each view it
   * references.
   */
  @NonNull
  public final Group groupLevel;

  @NonNull
  public final HeadViewLayer headView;

  @NonNull
  public final ImageView imageViewDetail;

  @NonNull
  public final ImageView ivAddPhoto;

  @NonNull
  public final ImageView ivApply;

  /**
   * Declared as plain View, so bind accepts a view of any class under this id.
   */
  @NonNull
  public final View lineAlbum;

  @NonNull
  public final LinearLayout llAuthContainer;

  @NonNull
  public final LinearLayout llBasicData;

  @NonNull
  public final LinearLayout llBasicFun;

  @NonNull
  public final LinearLayout llBeauty;

  @NonNull
  public final LinearLayout llBlindEdu;

  @NonNull
  public final LinearLayout llCustomerService;

  @NonNull
  public final LinearLayout llDecoratePreView;

  @NonNull
  public final LinearLayout llDynamic;

  @NonNull
  public final LinearLayout llExchange;

  @NonNull
  public final LinearLayout llInvite;

  /**
   * Typed RelativeLayout, so bind needs a RelativeLayout or subclass under this id or the lookup
   * fails with a cast error.
   */
  @NonNull
  public final RelativeLayout llPatrol;

  @NonNull
  public final LinearLayout llQuestion;

  @NonNull
  public final LinearLayout llRoseExchange;

  @NonNull
  public final LinearLayout llRoseTotal;

  @NonNull
  public final LinearLayout llStatement;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Not found by id: bind casts the root view itself into this slot, so it is the same instance as
   * rootView.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final SwitchCompat switchPatrol;

  @NonNull
  public final TextView textAlbumTitle;

  @NonNull
  public final TextView textPatrol;

  @NonNull
  public final TextView tvAge;

  @NonNull
  public final View tvAgeCityLine;

  @NonNull
  public final TextView tvCity;

  @NonNull
  public final View tvCityLevelLine;

  @NonNull
  public final TextView tvCopy;

  @NonNull
  public final TextView tvDecorateTitle;

  @NonNull
  public final TextView tvLevel;

  @NonNull
  public final TextView tvSex;

  @NonNull
  public final View tvSexLine;

  @NonNull
  public final TextView tvUserId;

  @NonNull
  public final TextView tvUserName;

  /**
   * Takes every view already resolved and does no lookups or checks itself; callers other than
   * bind must supply the matching views, and the annotations state that none may be null.
   */
  public FragmentMineBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull LinearLayout albumEmptyContainer, @NonNull BannerViewPager bannerViewPager,
      @NonNull LinearLayout checkProblem, @NonNull ConstraintLayout clUserAlbum,
      @NonNull ConstraintLayout clUserData, @NonNull LinearLayout containerFeedback,
      @NonNull LinearLayout containerReport, @NonNull LinearLayout containerSetting,
      @NonNull FrameLayout containerUid, @NonNull ConstraintLayout decorateCenter,
      @NonNull GoodUserIdView goodUserView, @NonNull Group groupLevel,
      @NonNull HeadViewLayer headView, @NonNull ImageView imageViewDetail,
      @NonNull ImageView ivAddPhoto, @NonNull ImageView ivApply, @NonNull View lineAlbum,
      @NonNull LinearLayout llAuthContainer, @NonNull LinearLayout llBasicData,
      @NonNull LinearLayout llBasicFun, @NonNull LinearLayout llBeauty,
      @NonNull LinearLayout llBlindEdu, @NonNull LinearLayout llCustomerService,
      @NonNull LinearLayout llDecoratePreView, @NonNull LinearLayout llDynamic,
      @NonNull LinearLayout llExchange, @NonNull LinearLayout llInvite,
      @NonNull RelativeLayout llPatrol, @NonNull LinearLayout llQuestion,
      @NonNull LinearLayout llRoseExchange, @NonNull LinearLayout llRoseTotal,
      @NonNull LinearLayout llStatement, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull SwitchCompat switchPatrol,
      @NonNull TextView textAlbumTitle, @NonNull TextView textPatrol, @NonNull TextView tvAge,
      @NonNull View tvAgeCityLine, @NonNull TextView tvCity, @NonNull View tvCityLevelLine,
      @NonNull TextView tvCopy, @NonNull TextView tvDecorateTitle, @NonNull TextView tvLevel,
      @NonNull TextView tvSex, @NonNull View tvSexLine, @NonNull TextView tvUserId,
      @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.albumEmptyContainer = albumEmptyContainer;
    this.bannerViewPager = bannerViewPager;
    this.checkProblem = checkProblem;
    this.clUserAlbum = clUserAlbum;
    this.clUserData = clUserData;
    this.containerFeedback = containerFeedback;
    this.containerReport = containerReport;
    this.containerSetting = containerSetting;
    this.containerUid = containerUid;
    this.decorateCenter = decorateCenter;
    this.goodUserView = goodUserView;
    this.groupLevel = groupLevel;
    this.headView = headView;
    this.imageViewDetail = imageViewDetail;
    this.ivAddPhoto = ivAddPhoto;
    this.ivApply = ivApply;
    this.lineAlbum = lineAlbum;
    this.llAuthContainer = llAuthContainer;
    this.llBasicData = llBasicData;
    this.llBasicFun = llBasicFun;
    this.llBeauty = llBeauty;
    this.llBlindEdu = llBlindEdu;
    this.llCustomerService = llCustomerService;
    this.llDecoratePreView = llDecoratePreView;
    this.llDynamic = llDynamic;
    this.llExchange = llExchange;
    this.llInvite = llInvite;
    this.llPatrol = llPatrol;
    this.llQuestion = llQuestion;
    this.llRoseExchange = llRoseExchange;
    this.llRoseTotal = llRoseTotal;
    this.llStatement = llStatement;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.switchPatrol = switchPatrol;
    this.textAlbumTitle = textAlbumTitle;
    this.textPatrol = textPatrol;
    this.tvAge = tvAge;
    this.tvAgeCityLine = tvAgeCityLine;
    this.tvCity = tvCity;
    this.tvCityLevelLine = tvCityLevelLine;
    this.tvCopy = tvCopy;
    this.tvDecorateTitle = tvDecorateTitle;
    this.tvLevel = tvLevel;
    this.tvSex = tvSex;
    this.tvSexLine = tvSexLine;
    this.tvUserId = tvUserId;
    this.tvUserName = tvUserName;
  }

  /**
   * Narrows the ViewBinding return type to SwipeRefreshLayout, so callers can use refresh methods
   * on the root without a cast.
   */
  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates fragment_mine and binds it; parent must be non-null when attachToParent is true,
   * since it is dereferenced to add the view.
   */
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // from parent without adding it; attaching separately keeps the returned view the inflated
    // root, whereas inflating with attachToRoot true would return parent and bind would then
    // search the wrong tree.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    // When attachToParent is false the root comes back unattached and the caller decides where it
    // goes.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so if a view is missing the exception is thrown while the root
    // stays added to parent.
    return bind(root);
  }

  /**
   * Resolves each child by id in a fixed order and stops at the first one not found; findViewById
   * searches the whole subtree including rootView itself, so the views may sit at any depth.
   */
  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // Holds the id being looked up; after a break it still names the view that failed, and the
    // error path uses it.
    int id;
    // Labeled block used as a single failure exit: any failed lookup breaks out to the throw below
    // and skips the constructor call, and only the return inside the block leaves on success. For
    // example, if tvCity were absent, id would equal R.id.tvCity at the break and the exception
    // would name that resource.
    missingId: {
      id = R.id.albumEmptyContainer;
      // The generic findViewById adapts to the declared type, so a view with this id but another
      // class fails here with ClassCastException rather than through the missing-id path.
      LinearLayout albumEmptyContainer = rootView.findViewById(id);
      if (albumEmptyContainer == null) {
        break missingId;
      }

      id = R.id.bannerViewPager;
      BannerViewPager bannerViewPager = rootView.findViewById(id);
      if (bannerViewPager == null) {
        break missingId;
      }

      id = R.id.checkProblem;
      LinearLayout checkProblem = rootView.findViewById(id);
      if (checkProblem == null) {
        break missingId;
      }

      id = R.id.clUserAlbum;
      ConstraintLayout clUserAlbum = rootView.findViewById(id);
      if (clUserAlbum == null) {
        break missingId;
      }

      id = R.id.clUserData;
      ConstraintLayout clUserData = rootView.findViewById(id);
      if (clUserData == null) {
        break missingId;
      }

      id = R.id.containerFeedback;
      LinearLayout containerFeedback = rootView.findViewById(id);
      if (containerFeedback == null) {
        break missingId;
      }

      id = R.id.containerReport;
      LinearLayout containerReport = rootView.findViewById(id);
      if (containerReport == null) {
        break missingId;
      }

      id = R.id.containerSetting;
      LinearLayout containerSetting = rootView.findViewById(id);
      if (containerSetting == null) {
        break missingId;
      }

      id = R.id.containerUid;
      FrameLayout containerUid = rootView.findViewById(id);
      if (containerUid == null) {
        break missingId;
      }

      id = R.id.decorateCenter;
      ConstraintLayout decorateCenter = rootView.findViewById(id);
      if (decorateCenter == null) {
        break missingId;
      }

      id = R.id.goodUserView;
      GoodUserIdView goodUserView = rootView.findViewById(id);
      if (goodUserView == null) {
        break missingId;
      }

      id = R.id.groupLevel;
      Group groupLevel = rootView.findViewById(id);
      if (groupLevel == null) {
        break missingId;
      }

      id = R.id.headView;
      HeadViewLayer headView = rootView.findViewById(id);
      if (headView == null) {
        break missingId;
      }

      id = R.id.imageViewDetail;
      ImageView imageViewDetail = rootView.findViewById(id);
      if (imageViewDetail == null) {
        break missingId;
      }

      id = R.id.ivAddPhoto;
      ImageView ivAddPhoto = rootView.findViewById(id);
      if (ivAddPhoto == null) {
        break missingId;
      }

      id = R.id.ivApply;
      ImageView ivApply = rootView.findViewById(id);
      if (ivApply == null) {
        break missingId;
      }

      id = R.id.lineAlbum;
      View lineAlbum = rootView.findViewById(id);
      if (lineAlbum == null) {
        break missingId;
      }

      id = R.id.llAuthContainer;
      LinearLayout llAuthContainer = rootView.findViewById(id);
      if (llAuthContainer == null) {
        break missingId;
      }

      id = R.id.llBasicData;
      LinearLayout llBasicData = rootView.findViewById(id);
      if (llBasicData == null) {
        break missingId;
      }

      id = R.id.llBasicFun;
      LinearLayout llBasicFun = rootView.findViewById(id);
      if (llBasicFun == null) {
        break missingId;
      }

      id = R.id.llBeauty;
      LinearLayout llBeauty = rootView.findViewById(id);
      if (llBeauty == null) {
        break missingId;
      }

      id = R.id.llBlindEdu;
      LinearLayout llBlindEdu = rootView.findViewById(id);
      if (llBlindEdu == null) {
        break missingId;
      }

      id = R.id.llCustomerService;
      LinearLayout llCustomerService = rootView.findViewById(id);
      if (llCustomerService == null) {
        break missingId;
      }

      id = R.id.llDecoratePreView;
      LinearLayout llDecoratePreView = rootView.findViewById(id);
      if (llDecoratePreView == null) {
        break missingId;
      }

      id = R.id.llDynamic;
      LinearLayout llDynamic = rootView.findViewById(id);
      if (llDynamic == null) {
        break missingId;
      }

      id = R.id.llExchange;
      LinearLayout llExchange = rootView.findViewById(id);
      if (llExchange == null) {
        break missingId;
      }

      id = R.id.llInvite;
      LinearLayout llInvite = rootView.findViewById(id);
      if (llInvite == null) {
        break missingId;
      }

      id = R.id.llPatrol;
      RelativeLayout llPatrol = rootView.findViewById(id);
      if (llPatrol == null) {
        break missingId;
      }

      id = R.id.llQuestion;
      LinearLayout llQuestion = rootView.findViewById(id);
      if (llQuestion == null) {
        break missingId;
      }

      id = R.id.llRoseExchange;
      LinearLayout llRoseExchange = rootView.findViewById(id);
      if (llRoseExchange == null) {
        break missingId;
      }

      id = R.id.llRoseTotal;
      LinearLayout llRoseTotal = rootView.findViewById(id);
      if (llRoseTotal == null) {
        break missingId;
      }

      id = R.id.llStatement;
      LinearLayout llStatement = rootView.findViewById(id);
      if (llStatement == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so no null check is needed; if rootView is not
      // a SwipeRefreshLayout this throws ClassCastException before the remaining lookups run.
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.switchPatrol;
      SwitchCompat switchPatrol = rootView.findViewById(id);
      if (switchPatrol == null) {
        break missingId;
      }

      id = R.id.textAlbumTitle;
      TextView textAlbumTitle = rootView.findViewById(id);
      if (textAlbumTitle == null) {
        break missingId;
      }

      id = R.id.textPatrol;
      TextView textPatrol = rootView.findViewById(id);
      if (textPatrol == null) {
        break missingId;
      }

      id = R.id.tvAge;
      TextView tvAge = rootView.findViewById(id);
      if (tvAge == null) {
        break missingId;
      }

      id = R.id.tvAgeCityLine;
      View tvAgeCityLine = rootView.findViewById(id);
      if (tvAgeCityLine == null) {
        break missingId;
      }

      id = R.id.tvCity;
      TextView tvCity = rootView.findViewById(id);
      if (tvCity == null) {
        break missingId;
      }

      id = R.id.tvCityLevelLine;
      View tvCityLevelLine = rootView.findViewById(id);
      if (tvCityLevelLine == null) {
        break missingId;
      }

      id = R.id.tvCopy;
      TextView tvCopy = rootView.findViewById(id);
      if (tvCopy == null) {
        break missingId;
      }

      id = R.id.tvDecorateTitle;
      TextView tvDecorateTitle = rootView.findViewById(id);
      if (tvDecorateTitle == null) {
        break missingId;
      }

      id = R.id.tvLevel;
      TextView tvLevel = rootView.findViewById(id);
      if (tvLevel == null) {
        break missingId;
      }

      id = R.id.tvSex;
      TextView tvSex = rootView.findViewById(id);
      if (tvSex == null) {
        break missingId;
      }

      id = R.id.tvSexLine;
      View tvSexLine = rootView.findViewById(id);
      if (tvSexLine == null) {
        break missingId;
      }

      id = R.id.tvUserId;
      TextView tvUserId = rootView.findViewById(id);
      if (tvUserId == null) {
        break missingId;
      }

      // Last lookup; getting past it means every lookup above found its view.
      id = R.id.tvUserName;
      TextView tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order exactly, since many
      // neighbouring parameters share a type and a swap would still compile and bind the wrong
      // view.
      return new FragmentMineBinding((SwipeRefreshLayout) rootView, albumEmptyContainer,
          bannerViewPager, checkProblem, clUserAlbum, clUserData, containerFeedback, containerReport,
          containerSetting, containerUid, decorateCenter, goodUserView, groupLevel, headView,
          imageViewDetail, ivAddPhoto, ivApply, lineAlbum, llAuthContainer, llBasicData, llBasicFun,
          llBeauty, llBlindEdu, llCustomerService, llDecoratePreView, llDynamic, llExchange,
          llInvite, llPatrol, llQuestion, llRoseExchange, llRoseTotal, llStatement, recyclerView,
          refreshLayout, switchPatrol, textAlbumTitle, textPatrol, tvAge, tvAgeCityLine, tvCity,
          tvCityLevelLine, tvCopy, tvDecorateTitle, tvLevel, tvSex, tvSexLine, tvUserId, tvUserName
          );
    }
    // getResourceName turns the int id into its package:type/entry form for a readable message; it
    // can itself throw Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is thrown rather than returned as null, so the NonNull return of bind holds on
    // every path that returns.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
