/*
 * Gives typed access to the activity_auth_center layout: a LinearLayout root plus twenty required
 * children, namely five LinearLayouts, nine TextViews and six ImageViews. inflate creates the tree
 * and hands it to bind, which resolves the children one id at a time in declaration order and
 * stops at the first absent one. Each field is final and set once by the private constructor,
 * which only bind calls, so an instance always holds all twenty views.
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

/** Typed handle on the views of layout activity_auth_center. */
public final class ActivityAuthCenterBinding implements ViewBinding {
  /**
   * Private here, so callers reach the root only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPhoneIssue;

  @NonNull
  public final TextView tvPhoneState;

  @NonNull
  public final ImageView ivMobileMore;

  @NonNull
  public final LinearLayout wxAuthContainer;

  @NonNull
  public final TextView tvWxState;

  @NonNull
  public final ImageView ivWxMore;

  @NonNull
  public final LinearLayout liveAuthContainer;

  @NonNull
  public final TextView tvRealNameState;

  @NonNull
  public final ImageView ivRealNameMore;

  @NonNull
  public final LinearLayout alipayAuthContainer;

  @NonNull
  public final TextView tvChangeAlipay;

  @NonNull
  public final TextView tvAlipayState;

  @NonNull
  public final ImageView ivAlipayMore;

  @NonNull
  public final LinearLayout idCardBindContainer;

  @NonNull
  public final TextView tvIdCardState;

  @NonNull
  public final ImageView ivIdCardAuthMore;

  @NonNull
  public final LinearLayout bankCardContainer;

  @NonNull
  public final TextView tvChangeBank;

  @NonNull
  public final TextView tvBankCardState;

  @NonNull
  public final ImageView ivBankCardMore;

  /**
   * Parameters arrive in the same order bind finds the views; several neighbours share a type, so
   * swapping two TextViews or two ImageViews would still build, and this order must be kept in
   * step with the call at the end of bind.
   */
  private ActivityAuthCenterBinding(@NonNull LinearLayout rootView, @NonNull TextView tvPhoneIssue, @NonNull TextView tvPhoneState, @NonNull ImageView ivMobileMore, @NonNull LinearLayout wxAuthContainer, @NonNull TextView tvWxState, @NonNull ImageView ivWxMore, @NonNull LinearLayout liveAuthContainer, @NonNull TextView tvRealNameState, @NonNull ImageView ivRealNameMore, @NonNull LinearLayout alipayAuthContainer, @NonNull TextView tvChangeAlipay, @NonNull TextView tvAlipayState, @NonNull ImageView ivAlipayMore, @NonNull LinearLayout idCardBindContainer, @NonNull TextView tvIdCardState, @NonNull ImageView ivIdCardAuthMore, @NonNull LinearLayout bankCardContainer, @NonNull TextView tvChangeBank, @NonNull TextView tvBankCardState, @NonNull ImageView ivBankCardMore) {
    this.rootView = rootView;
    this.tvPhoneIssue = tvPhoneIssue;
    this.tvPhoneState = tvPhoneState;
    this.ivMobileMore = ivMobileMore;
    this.wxAuthContainer = wxAuthContainer;
    this.tvWxState = tvWxState;
    this.ivWxMore = ivWxMore;
    this.liveAuthContainer = liveAuthContainer;
    this.tvRealNameState = tvRealNameState;
    this.ivRealNameMore = ivRealNameMore;
    this.alipayAuthContainer = alipayAuthContainer;
    this.tvChangeAlipay = tvChangeAlipay;
    this.tvAlipayState = tvAlipayState;
    this.ivAlipayMore = ivAlipayMore;
    this.idCardBindContainer = idCardBindContainer;
    this.tvIdCardState = tvIdCardState;
    this.ivIdCardAuthMore = ivIdCardAuthMore;
    this.bankCardContainer = bankCardContainer;
    this.tvChangeBank = tvChangeBank;
    this.tvBankCardState = tvBankCardState;
    this.ivBankCardMore = ivBankCardMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root as declared, typed LinearLayout rather than plain View, so callers can use
    // it without casting.
    return rootView;
  }

  @NonNull
  public static ActivityAuthCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with no parent and no attaching; the root then has no
    // layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, and the addView below attaches it only on request, so
    // parent is used just for layout params.
    View root = inflater.inflate(R.layout.activity_auth_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthCenterBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a single error exit: any failed lookup jumps past the return to
    // the throw, so all twenty checks share one message path.
    missingId: {
      // Each step stores the id before the lookup, so a break always leaves id naming the view
      // that was not found.
      id = R.id.tvPhoneIssue;
      TextView tvPhoneIssue = rootView.findViewById(id);
      if (tvPhoneIssue == null) {
        break missingId;
      }

      id = R.id.tvPhoneState;
      TextView tvPhoneState = rootView.findViewById(id);
      if (tvPhoneState == null) {
        break missingId;
      }

      id = R.id.ivMobileMore;
      ImageView ivMobileMore = rootView.findViewById(id);
      if (ivMobileMore == null) {
        break missingId;
      }

      id = R.id.wxAuthContainer;
      LinearLayout wxAuthContainer = rootView.findViewById(id);
      if (wxAuthContainer == null) {
        break missingId;
      }

      id = R.id.tvWxState;
      TextView tvWxState = rootView.findViewById(id);
      if (tvWxState == null) {
        break missingId;
      }

      id = R.id.ivWxMore;
      ImageView ivWxMore = rootView.findViewById(id);
      if (ivWxMore == null) {
        break missingId;
      }

      id = R.id.liveAuthContainer;
      LinearLayout liveAuthContainer = rootView.findViewById(id);
      if (liveAuthContainer == null) {
        break missingId;
      }

      id = R.id.tvRealNameState;
      TextView tvRealNameState = rootView.findViewById(id);
      if (tvRealNameState == null) {
        break missingId;
      }

      id = R.id.ivRealNameMore;
      ImageView ivRealNameMore = rootView.findViewById(id);
      if (ivRealNameMore == null) {
        break missingId;
      }

      id = R.id.alipayAuthContainer;
      LinearLayout alipayAuthContainer = rootView.findViewById(id);
      if (alipayAuthContainer == null) {
        break missingId;
      }

      id = R.id.tvChangeAlipay;
      TextView tvChangeAlipay = rootView.findViewById(id);
      if (tvChangeAlipay == null) {
        break missingId;
      }

      id = R.id.tvAlipayState;
      TextView tvAlipayState = rootView.findViewById(id);
      if (tvAlipayState == null) {
        break missingId;
      }

      id = R.id.ivAlipayMore;
      ImageView ivAlipayMore = rootView.findViewById(id);
      if (ivAlipayMore == null) {
        break missingId;
      }

      id = R.id.idCardBindContainer;
      LinearLayout idCardBindContainer = rootView.findViewById(id);
      if (idCardBindContainer == null) {
        break missingId;
      }

      id = R.id.tvIdCardState;
      TextView tvIdCardState = rootView.findViewById(id);
      if (tvIdCardState == null) {
        break missingId;
      }

      id = R.id.ivIdCardAuthMore;
      ImageView ivIdCardAuthMore = rootView.findViewById(id);
      if (ivIdCardAuthMore == null) {
        break missingId;
      }

      id = R.id.bankCardContainer;
      LinearLayout bankCardContainer = rootView.findViewById(id);
      if (bankCardContainer == null) {
        break missingId;
      }

      id = R.id.tvChangeBank;
      TextView tvChangeBank = rootView.findViewById(id);
      if (tvChangeBank == null) {
        break missingId;
      }

      id = R.id.tvBankCardState;
      TextView tvBankCardState = rootView.findViewById(id);
      if (tvBankCardState == null) {
        break missingId;
      }

      // Only the first missing view is reported: if several are absent, the earliest in this
      // sequence is named and the later ones are never looked up.
      id = R.id.ivBankCardMore;
      ImageView ivBankCardMore = rootView.findViewById(id);
      if (ivBankCardMore == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's root is not a LinearLayout,
      // even when all twenty children were found.
      return new ActivityAuthCenterBinding((LinearLayout) rootView, tvPhoneIssue, tvPhoneState, ivMobileMore, wxAuthContainer, tvWxState, ivWxMore, liveAuthContainer, tvRealNameState, ivRealNameMore, alipayAuthContainer, tvChangeAlipay, tvAlipayState, ivAlipayMore, idCardBindContainer, tvIdCardState, ivIdCardAuthMore, bankCardContainer, tvChangeBank, tvBankCardState, ivBankCardMore);
    }
    // Reached only through a break; getResourceName maps the stored id back to its name, so the
    // message reads as package:id/name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
