/*
 * Binds activity_invite_income_info to final fields: a LinearLayout-rooted tree holding a
 * SmartRefreshLayout, an ImageView and three container and TextView pairs. inflate creates the
 * tree and calls bind. bind checks eight ids in turn and throws a NullPointerException naming the
 * first absent one, so a returned instance always has every field set.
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

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.njtonggong.ruhuo.live.R;

/**
 * Holds the views of layout activity_invite_income_info, whose root is a LinearLayout; each is looked up once in bind.
 */
public final class ActivityInviteIncomeInfoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * A SmartRefreshLayout from the scwang smart refresh library, found by id rather than being the
   * root.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final ImageView ivActive;

  /**
   * Each container LinearLayout is bound separately from the TextView that follows it, so the
   * TextView is reachable directly without walking the container's children.
   */
  @NonNull
  public final LinearLayout containerTotalIncome;

  @NonNull
  public final TextView tvTotalIncome;

  @NonNull
  public final LinearLayout containerUserNum;

  @NonNull
  public final TextView tvUserNum;

  @NonNull
  public final LinearLayout containerIntegral;

  @NonNull
  public final TextView tvIntegral;

  private ActivityInviteIncomeInfoBinding(@NonNull LinearLayout rootView, @NonNull SmartRefreshLayout refreshLayout, @NonNull ImageView ivActive, @NonNull LinearLayout containerTotalIncome, @NonNull TextView tvTotalIncome, @NonNull LinearLayout containerUserNum, @NonNull TextView tvUserNum, @NonNull LinearLayout containerIntegral, @NonNull TextView tvIntegral) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.ivActive = ivActive;
    this.containerTotalIncome = containerTotalIncome;
    this.tvTotalIncome = tvTotalIncome;
    this.containerUserNum = containerUserNum;
    this.tvUserNum = tvUserNum;
    this.containerIntegral = containerIntegral;
    this.tvIntegral = tvIntegral;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInviteIncomeInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInviteIncomeInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent but is not attached by the inflater. Attachment, if
    // requested, is the explicit addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_invite_income_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInviteIncomeInfoBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run from refreshLayout first to tvIntegral last. A layout missing both refreshLayout
    // and tvIntegral reports refreshLayout only.
    missingId: {
      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.ivActive;
      ImageView ivActive = rootView.findViewById(id);
      if (ivActive == null) {
        break missingId;
      }

      id = R.id.containerTotalIncome;
      LinearLayout containerTotalIncome = rootView.findViewById(id);
      if (containerTotalIncome == null) {
        break missingId;
      }

      id = R.id.tvTotalIncome;
      TextView tvTotalIncome = rootView.findViewById(id);
      if (tvTotalIncome == null) {
        break missingId;
      }

      id = R.id.containerUserNum;
      LinearLayout containerUserNum = rootView.findViewById(id);
      if (containerUserNum == null) {
        break missingId;
      }

      id = R.id.tvUserNum;
      TextView tvUserNum = rootView.findViewById(id);
      if (tvUserNum == null) {
        break missingId;
      }

      id = R.id.containerIntegral;
      LinearLayout containerIntegral = rootView.findViewById(id);
      if (containerIntegral == null) {
        break missingId;
      }

      id = R.id.tvIntegral;
      TextView tvIntegral = rootView.findViewById(id);
      if (tvIntegral == null) {
        break missingId;
      }

      // rootView must be a LinearLayout for this cast to succeed; otherwise ClassCastException is
      // thrown.
      return new ActivityInviteIncomeInfoBinding((LinearLayout) rootView, refreshLayout, ivActive, containerTotalIncome, tvTotalIncome, containerUserNum, tvUserNum, containerIntegral, tvIntegral);
    }
    // getResourceName converts the int id from the failing step into a readable name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
