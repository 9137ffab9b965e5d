/*
 * Wraps an item_room_type_config_options view tree: a LinearLayout root holding an icon ImageView
 * and four TextViews. inflate creates the tree and passes it to bind. bind resolves the five
 * children in order and builds the binding only when every one exists. The field types are fixed
 * by bind's local variables, so the views with ids ivBuy and ivBeauty must be TextViews in the
 * layout, whatever their names suggest.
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

import com.njtonggong.ruhuo.live.R;

/**
 * Holds the views of layout item_room_type_config_options, whose root is a LinearLayout; each is looked up once in bind.
 */
public final class ItemRoomTypeConfigOptionsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivRoomIcon;

  @NonNull
  public final TextView tvRoomType;

  @NonNull
  public final TextView tvRoomDesc;

  /**
   * Typed TextView despite the prefix; bind throws ClassCastException if this id belongs to a view
   * of another type.
   */
  @NonNull
  public final TextView ivBuy;

  /**
   * Also a TextView; whatever the layout declares under this id must be a TextView or a subclass.
   */
  @NonNull
  public final TextView ivBeauty;

  private ItemRoomTypeConfigOptionsBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivRoomIcon, @NonNull TextView tvRoomType, @NonNull TextView tvRoomDesc, @NonNull TextView ivBuy, @NonNull TextView ivBeauty) {
    this.rootView = rootView;
    this.ivRoomIcon = ivRoomIcon;
    this.tvRoomType = tvRoomType;
    this.tvRoomDesc = tvRoomDesc;
    this.ivBuy = ivBuy;
    this.ivBeauty = ivBeauty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRoomTypeConfigOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes get no LayoutParams until a caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRoomTypeConfigOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for LayoutParams. Attaching is done by addView
    // below, and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_room_type_config_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRoomTypeConfigOptionsBinding bind(@NonNull View rootView) {
    int id;
    // Checks run ivRoomIcon, tvRoomType, tvRoomDesc, ivBuy, ivBeauty. Because id is updated first,
    // a tree lacking both tvRoomDesc and ivBeauty reports tvRoomDesc.
    missingId: {
      id = R.id.ivRoomIcon;
      ImageView ivRoomIcon = rootView.findViewById(id);
      if (ivRoomIcon == null) {
        break missingId;
      }

      id = R.id.tvRoomType;
      TextView tvRoomType = rootView.findViewById(id);
      if (tvRoomType == null) {
        break missingId;
      }

      id = R.id.tvRoomDesc;
      TextView tvRoomDesc = rootView.findViewById(id);
      if (tvRoomDesc == null) {
        break missingId;
      }

      id = R.id.ivBuy;
      TextView ivBuy = rootView.findViewById(id);
      if (ivBuy == null) {
        break missingId;
      }

      id = R.id.ivBeauty;
      TextView ivBeauty = rootView.findViewById(id);
      if (ivBeauty == null) {
        break missingId;
      }

      // The root must be a LinearLayout; this cast throws otherwise, even after all five children
      // were found.
      return new ItemRoomTypeConfigOptionsBinding((LinearLayout) rootView, ivRoomIcon, tvRoomType, tvRoomDesc, ivBuy, ivBeauty);
    }
    // Converts the failing id into a full name ending such as ":id/ivBuy" for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
