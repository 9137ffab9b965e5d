/*
 * Wraps an item_search_user view tree, a LinearLayout root with nine children: a head layer, name
 * text, sex and age view, city view, good-id view, uid text, and a room-type container with its
 * icon and title. inflate builds the tree and hands it to bind. bind looks up the nine children in
 * a fixed order and returns a binding only when all are present. Four of them use the project's
 * own view classes, so each id must map to exactly that class or a subclass. The root is a public
 * field and is also returned by getRoot.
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
import androidx.viewbinding.ViewBinding;

import com.pelviza.live.blinddate.widget.view.CityView;
import com.pelviza.live.blinddate.widget.view.GoodUserIdView;
import com.pelviza.live.blinddate.widget.view.HeadViewLayer;
import com.pelviza.live.blinddate.widget.view.SexAgeView;
import com.njtonggong.ruhuo.live.R;

/**
 * Holds direct references to the views of the item_search_user layout, whose root is a
 * LinearLayout. All fields are final and non-null once built by bind.
 */
public final class ItemSearchUserBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final HeadViewLayer headViewLayer;

  @NonNull
  public final TextView mTVName;

  @NonNull
  public final SexAgeView mUserSexWidget;

  @NonNull
  public final CityView mCityWidget;

  @NonNull
  public final GoodUserIdView goodUserView;

  @NonNull
  public final TextView tvUid;

  /**
   * A LinearLayout that holds the room-type views; bind resolves mIVTypeIcon and mTVRoomTitle
   * separately, searching from the root, so they are found by id no matter where they sit in the
   * tree.
   */
  @NonNull
  public final LinearLayout containerRoomType;

  @NonNull
  public final ImageView mIVTypeIcon;

  @NonNull
  public final TextView mTVRoomTitle;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private ItemSearchUserBinding(@NonNull LinearLayout rootView, @NonNull HeadViewLayer headViewLayer, @NonNull TextView mTVName, @NonNull SexAgeView mUserSexWidget, @NonNull CityView mCityWidget, @NonNull GoodUserIdView goodUserView, @NonNull TextView tvUid, @NonNull LinearLayout containerRoomType, @NonNull ImageView mIVTypeIcon, @NonNull TextView mTVRoomTitle) {
    this.rootView = rootView;
    this.headViewLayer = headViewLayer;
    this.mTVName = mTVName;
    this.mUserSexWidget = mUserSexWidget;
    this.mCityWidget = mCityWidget;
    this.goodUserView = goodUserView;
    this.tvUid = tvUid;
    this.containerRoomType = containerRoomType;
    this.mIVTypeIcon = mIVTypeIcon;
    this.mTVRoomTitle = mTVRoomTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form without a parent; the root gets no LayoutParams here, only later from the
    // container the caller uses.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses the parent only to build LayoutParams. Attachment is manual, so a null
    // parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.item_search_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchUserBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each of the nine lookups, so on break it names the first missing
    // view in declaration order. With both goodUserView and mTVRoomTitle absent, the message names
    // goodUserView.
    missingId: {
      id = R.id.headViewLayer;
      HeadViewLayer headViewLayer = rootView.findViewById(id);
      if (headViewLayer == null) {
        break missingId;
      }

      id = R.id.mTVName;
      TextView mTVName = rootView.findViewById(id);
      if (mTVName == null) {
        break missingId;
      }

      id = R.id.mUserSexWidget;
      // Assigned to SexAgeView, so a view with this id of another class throws ClassCastException
      // here rather than the missing-view error.
      SexAgeView mUserSexWidget = rootView.findViewById(id);
      if (mUserSexWidget == null) {
        break missingId;
      }

      id = R.id.mCityWidget;
      CityView mCityWidget = rootView.findViewById(id);
      if (mCityWidget == null) {
        break missingId;
      }

      id = R.id.goodUserView;
      GoodUserIdView goodUserView = rootView.findViewById(id);
      if (goodUserView == null) {
        break missingId;
      }

      id = R.id.tvUid;
      TextView tvUid = rootView.findViewById(id);
      if (tvUid == null) {
        break missingId;
      }

      id = R.id.containerRoomType;
      LinearLayout containerRoomType = rootView.findViewById(id);
      if (containerRoomType == null) {
        break missingId;
      }

      id = R.id.mIVTypeIcon;
      ImageView mIVTypeIcon = rootView.findViewById(id);
      if (mIVTypeIcon == null) {
        break missingId;
      }

      id = R.id.mTVRoomTitle;
      TextView mTVRoomTitle = rootView.findViewById(id);
      if (mTVRoomTitle == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout; any other root type throws ClassCastException
      // after all the lookups.
      return new ItemSearchUserBinding((LinearLayout) rootView, headViewLayer, mTVName, mUserSexWidget, mCityWidget, goodUserView, tvUid, containerRoomType, mIVTypeIcon, mTVRoomTitle);
    }
    // Produces a readable message such as one ending in ":id/tvUid" instead of an integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
