/*
 * Binds the live room bottom bar layout, whose root LinearLayout is itself exposed as bottomBar,
 * to eleven child views found by id beneath it. Both inflate overloads inflate with the parent
 * only for layout params, attach if asked, then call bind. bind looks the children up in a fixed
 * order and stops at the first one absent, throwing an exception that names its resource id. On
 * success every field is non-null.
 */
package com.pelviza.live.blinddate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.njtonggong.ruhuo.live.R;

/**
 * Typed handle on the views of layout layout_live_room_bottom_views_container, the live rooms' bottom bar.
 */
public final class LayoutLiveRoomBottomViewsContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same LinearLayout as rootView; bind casts the root for this field rather than
   * looking it up by id.
   */
  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final TextView tvChat;

  @NonNull
  public final TextView tvLiveTime;

  @NonNull
  public final LinearLayout bottomMenuLayout;

  @NonNull
  public final FrameLayout flMessage;

  @NonNull
  public final ImageView ivPrivateChat;

  @NonNull
  public final FrameLayout unreadContainer;

  @NonNull
  public final TextView tvUnreadCount;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ImageView ivGift;

  @NonNull
  public final FrameLayout clAngleRule;

  @NonNull
  public final ImageView ivCloseLive;

  /**
   * Argument order must match the order bind passes the views. Several arguments share a type:
   * three TextViews, four ImageViews, three FrameLayouts and three LinearLayouts. A swapped pair
   * would still compile but put a view in the wrong field.
   */
  private LayoutLiveRoomBottomViewsContainerBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bottomBar, @NonNull TextView tvChat, @NonNull TextView tvLiveTime, @NonNull LinearLayout bottomMenuLayout, @NonNull FrameLayout flMessage, @NonNull ImageView ivPrivateChat, @NonNull FrameLayout unreadContainer, @NonNull TextView tvUnreadCount, @NonNull ImageView ivShare, @NonNull ImageView ivGift, @NonNull FrameLayout clAngleRule, @NonNull ImageView ivCloseLive) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.tvChat = tvChat;
    this.tvLiveTime = tvLiveTime;
    this.bottomMenuLayout = bottomMenuLayout;
    this.flMessage = flMessage;
    this.ivPrivateChat = ivPrivateChat;
    this.unreadContainer = unreadContainer;
    this.tvUnreadCount = tvUnreadCount;
    this.ivShare = ivShare;
    this.ivGift = ivGift;
    this.clAngleRule = clAngleRule;
    this.ivCloseLive = ivCloseLive;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLiveRoomBottomViewsContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the inflater build layout params for it without attaching. The separate
   * addView then attaches only when asked, which needs a non-null parent.
   */
  @NonNull
  public static LayoutLiveRoomBottomViewsContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_live_room_bottom_views_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLiveRoomBottomViewsContainerBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that, after any break, it names the view that was not
    // found.
    missingId: {
      // The root is taken as the bottom bar itself, with no id lookup. A root that is not a
      // LinearLayout throws ClassCastException here, before any child is checked.
      LinearLayout bottomBar = (LinearLayout) rootView;
      id = R.id.tvChat;
      // findViewById searches the root and all its descendants, so these views may sit at any
      // depth below the bar.
      TextView tvChat = rootView.findViewById(id);
      if (tvChat == null) {
        break missingId;
      }

      id = R.id.tvLiveTime;
      TextView tvLiveTime = rootView.findViewById(id);
      if (tvLiveTime == null) {
        break missingId;
      }

      id = R.id.bottomMenuLayout;
      LinearLayout bottomMenuLayout = rootView.findViewById(id);
      if (bottomMenuLayout == null) {
        break missingId;
      }

      id = R.id.flMessage;
      FrameLayout flMessage = rootView.findViewById(id);
      if (flMessage == null) {
        break missingId;
      }

      id = R.id.ivPrivateChat;
      ImageView ivPrivateChat = rootView.findViewById(id);
      if (ivPrivateChat == null) {
        break missingId;
      }

      id = R.id.unreadContainer;
      FrameLayout unreadContainer = rootView.findViewById(id);
      if (unreadContainer == null) {
        break missingId;
      }

      id = R.id.tvUnreadCount;
      TextView tvUnreadCount = rootView.findViewById(id);
      if (tvUnreadCount == null) {
        break missingId;
      }

      id = R.id.ivShare;
      ImageView ivShare = rootView.findViewById(id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.ivGift;
      ImageView ivGift = rootView.findViewById(id);
      if (ivGift == null) {
        break missingId;
      }

      id = R.id.clAngleRule;
      FrameLayout clAngleRule = rootView.findViewById(id);
      if (clAngleRule == null) {
        break missingId;
      }

      id = R.id.ivCloseLive;
      ImageView ivCloseLive = rootView.findViewById(id);
      if (ivCloseLive == null) {
        break missingId;
      }

      return new LayoutLiveRoomBottomViewsContainerBinding((LinearLayout) rootView, bottomBar, tvChat, tvLiveTime, bottomMenuLayout, flMessage, ivPrivateChat, unreadContainer, tvUnreadCount, ivShare, ivGift, clAngleRule, ivCloseLive);
    }
    // Reached only through a break. getResourceName turns the failing id into its full resource
    // name (package, type and entry) for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
