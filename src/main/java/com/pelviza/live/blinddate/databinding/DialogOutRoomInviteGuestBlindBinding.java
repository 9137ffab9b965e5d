/*
 * Binds the room-invite card layout. The LinearLayout root holds the inviter's avatar, name, room
 * type, sex/age and city views, owner and system invite sections, the owner's message, and two
 * ConstraintLayout buttons with their texts. Callers inflate the layout or pass an existing view
 * to bind. bind finds fourteen children in declaration order and builds the holder only when every
 * one is present. Otherwise it throws a NullPointerException naming the first missing id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.njtonggong.ruhuo.live.R;
import com.pelviza.live.blinddate.widget.view.CityView;
import com.pelviza.live.blinddate.widget.view.SexAgeView;

/**
 * Typed handle on layout dialog_out_room_invite_guest_blind, the invite card shown at the top of any
 * screen when a room invites the user over IM.
 */
public final class DialogOutRoomInviteGuestBlindBinding implements ViewBinding {
  /**
   * Private, so the root is reachable only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvNickName;

  @NonNull
  public final ImageView ivRoomType;

  /**
   * A custom view type. bind throws ClassCastException if the view under this id is of another
   * class; the same applies to cityView.
   */
  @NonNull
  public final SexAgeView sexAgeView;

  @NonNull
  public final CityView cityView;

  @NonNull
  public final LinearLayout llOwnerInvite;

  @NonNull
  public final LinearLayout llSystemInvite;

  @NonNull
  public final LinearLayout llOwnerSay;

  @NonNull
  public final TextView tvOwnerSay;

  /**
   * The buttons are ConstraintLayout containers; tvConfirm and tvPrice are looked up separately
   * and are not tied to clOK by this class.
   */
  @NonNull
  public final ConstraintLayout clCancel;

  @NonNull
  public final ConstraintLayout clOK;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvPrice;
  /**
   * Private, so bind is the only way to build an instance and all fourteen fields are non-null
   * before any caller sees it.
   */
  private DialogOutRoomInviteGuestBlindBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAvatar, @NonNull TextView tvNickName, @NonNull ImageView ivRoomType, @NonNull SexAgeView sexAgeView, @NonNull CityView cityView, @NonNull LinearLayout llOwnerInvite, @NonNull LinearLayout llSystemInvite, @NonNull LinearLayout llOwnerSay, @NonNull TextView tvOwnerSay, @NonNull ConstraintLayout clCancel, @NonNull ConstraintLayout clOK, @NonNull TextView tvConfirm, @NonNull TextView tvPrice) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.tvNickName = tvNickName;
    this.ivRoomType = ivRoomType;
    this.sexAgeView = sexAgeView;
    this.cityView = cityView;
    this.llOwnerInvite = llOwnerInvite;
    this.llSystemInvite = llSystemInvite;
    this.llOwnerSay = llOwnerSay;
    this.tvOwnerSay = tvOwnerSay;
    this.clCancel = clCancel;
    this.clOK = clOK;
    this.tvConfirm = tvConfirm;
    this.tvPrice = tvPrice;
  }

  /**
   * Narrows ViewBinding.getRoot to LinearLayout, and it is the only access to the private root.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOutRoomInviteGuestBlindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOutRoomInviteGuestBlindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so inflate returns the card root, not the parent. attachToParent true
    // requires a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_out_room_invite_guest_blind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOutRoomInviteGuestBlindBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup, so after a break it names the view that was not found.
    int id;
    // Lookups run from ivAvatar to tvPrice. The first null result breaks out, and later views are
    // not searched.
    missingId: {
      id = R.id.ivAvatar;
      ImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tvNickName;
      TextView tvNickName = rootView.findViewById(id);
      if (tvNickName == null) {
        break missingId;
      }

      id = R.id.ivRoomType;
      ImageView ivRoomType = rootView.findViewById(id);
      if (ivRoomType == null) {
        break missingId;
      }

      id = R.id.sexAgeView;
      SexAgeView sexAgeView = rootView.findViewById(id);
      if (sexAgeView == null) {
        break missingId;
      }

      id = R.id.cityView;
      CityView cityView = rootView.findViewById(id);
      if (cityView == null) {
        break missingId;
      }

      id = R.id.llOwnerInvite;
      LinearLayout llOwnerInvite = rootView.findViewById(id);
      if (llOwnerInvite == null) {
        break missingId;
      }

      id = R.id.llSystemInvite;
      LinearLayout llSystemInvite = rootView.findViewById(id);
      if (llSystemInvite == null) {
        break missingId;
      }

      id = R.id.llOwnerSay;
      LinearLayout llOwnerSay = rootView.findViewById(id);
      if (llOwnerSay == null) {
        break missingId;
      }

      id = R.id.tvOwnerSay;
      TextView tvOwnerSay = rootView.findViewById(id);
      if (tvOwnerSay == null) {
        break missingId;
      }

      id = R.id.clCancel;
      ConstraintLayout clCancel = rootView.findViewById(id);
      if (clCancel == null) {
        break missingId;
      }

      id = R.id.clOK;
      ConstraintLayout clOK = rootView.findViewById(id);
      if (clOK == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = rootView.findViewById(id);
      if (tvPrice == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded. The cast throws ClassCastException if
      // the root is not a LinearLayout.
      return new DialogOutRoomInviteGuestBlindBinding((LinearLayout) rootView, ivAvatar, tvNickName, ivRoomType, sexAgeView, cityView, llOwnerInvite, llSystemInvite, llOwnerSay, tvOwnerSay, clCancel, clOK, tvConfirm, tvPrice);
    }
    // getResourceName turns the stored id into its full name of the form package:id/entry for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
