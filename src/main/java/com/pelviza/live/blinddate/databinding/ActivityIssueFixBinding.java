/*
 * Binds activity_issue_fix, a ScrollView-rooted screen, to one ImageView and seventeen TextViews
 * held in final fields. inflate creates the tree and delegates to bind. bind resolves each id in a
 * fixed order, starting with ivScore and ending with tvServiceWechat, and throws a
 * NullPointerException naming the first id it cannot find. The returned object only holds
 * references into that tree, so text set through a field changes the displayed view directly.
 */
package com.pelviza.live.blinddate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.njtonggong.ruhuo.live.R;

/**
 * Holds the views of layout activity_issue_fix, whose root is a ScrollView; each is looked up once in bind.
 */
public final class ActivityIssueFixBinding implements ViewBinding {
  /**
   * Root view as passed to bind, cast to ScrollView. Every other field is a descendant found by id
   * beneath it.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final ImageView ivScore;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final TextView tvScoreStatus;

  @NonNull
  public final TextView tvScoreDes;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final TextView tvVersionDes;

  @NonNull
  public final TextView tvVersionCheck;

  /**
   * From here the fields come in pairs such as tvCameraDes and tvCamera, each taken from two
   * separate ids. bind requires both members of every pair.
   */
  @NonNull
  public final TextView tvCameraDes;

  @NonNull
  public final TextView tvCamera;

  @NonNull
  public final TextView tvMicDes;

  @NonNull
  public final TextView tvMic;

  @NonNull
  public final TextView tvFloatDes;

  @NonNull
  public final TextView tvFloat;

  @NonNull
  public final TextView tvIdCardDes;

  @NonNull
  public final TextView tvIdCard;

  @NonNull
  public final TextView tvWxDes;

  @NonNull
  public final TextView tvWx;

  @NonNull
  public final TextView tvServiceWechat;

  /**
   * Nineteen arguments in the same order as the fields. bind passes them by position, so
   * reordering parameters here needs the same change in the call at the end of bind.
   */
  private ActivityIssueFixBinding(@NonNull ScrollView rootView, @NonNull ImageView ivScore, @NonNull TextView tvScore, @NonNull TextView tvScoreStatus, @NonNull TextView tvScoreDes, @NonNull TextView tvVersion, @NonNull TextView tvVersionDes, @NonNull TextView tvVersionCheck, @NonNull TextView tvCameraDes, @NonNull TextView tvCamera, @NonNull TextView tvMicDes, @NonNull TextView tvMic, @NonNull TextView tvFloatDes, @NonNull TextView tvFloat, @NonNull TextView tvIdCardDes, @NonNull TextView tvIdCard, @NonNull TextView tvWxDes, @NonNull TextView tvWx, @NonNull TextView tvServiceWechat) {
    this.rootView = rootView;
    this.ivScore = ivScore;
    this.tvScore = tvScore;
    this.tvScoreStatus = tvScoreStatus;
    this.tvScoreDes = tvScoreDes;
    this.tvVersion = tvVersion;
    this.tvVersionDes = tvVersionDes;
    this.tvVersionCheck = tvVersionCheck;
    this.tvCameraDes = tvCameraDes;
    this.tvCamera = tvCamera;
    this.tvMicDes = tvMicDes;
    this.tvMic = tvMic;
    this.tvFloatDes = tvFloatDes;
    this.tvFloat = tvFloat;
    this.tvIdCardDes = tvIdCardDes;
    this.tvIdCard = tvIdCard;
    this.tvWxDes = tvWxDes;
    this.tvWx = tvWx;
    this.tvServiceWechat = tvServiceWechat;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIssueFixBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIssueFixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true and parent is null, addView throws a NullPointerException after
    // inflation.
    View root = inflater.inflate(R.layout.activity_issue_fix, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIssueFixBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Eighteen lookups follow, and each sets id first, so a break leaves id pointing at the
      // missing view.
      id = R.id.ivScore;
      ImageView ivScore = rootView.findViewById(id);
      if (ivScore == null) {
        break missingId;
      }

      id = R.id.tvScore;
      TextView tvScore = rootView.findViewById(id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.tvScoreStatus;
      TextView tvScoreStatus = rootView.findViewById(id);
      if (tvScoreStatus == null) {
        break missingId;
      }

      id = R.id.tvScoreDes;
      TextView tvScoreDes = rootView.findViewById(id);
      if (tvScoreDes == null) {
        break missingId;
      }

      id = R.id.tvVersion;
      TextView tvVersion = rootView.findViewById(id);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.tvVersionDes;
      TextView tvVersionDes = rootView.findViewById(id);
      if (tvVersionDes == null) {
        break missingId;
      }

      // tvVersionCheck is required like every other view. A layout without it fails binding
      // entirely rather than leaving the field null.
      id = R.id.tvVersionCheck;
      TextView tvVersionCheck = rootView.findViewById(id);
      if (tvVersionCheck == null) {
        break missingId;
      }

      id = R.id.tvCameraDes;
      TextView tvCameraDes = rootView.findViewById(id);
      if (tvCameraDes == null) {
        break missingId;
      }

      id = R.id.tvCamera;
      TextView tvCamera = rootView.findViewById(id);
      if (tvCamera == null) {
        break missingId;
      }

      id = R.id.tvMicDes;
      TextView tvMicDes = rootView.findViewById(id);
      if (tvMicDes == null) {
        break missingId;
      }

      id = R.id.tvMic;
      TextView tvMic = rootView.findViewById(id);
      if (tvMic == null) {
        break missingId;
      }

      id = R.id.tvFloatDes;
      TextView tvFloatDes = rootView.findViewById(id);
      if (tvFloatDes == null) {
        break missingId;
      }

      id = R.id.tvFloat;
      TextView tvFloat = rootView.findViewById(id);
      if (tvFloat == null) {
        break missingId;
      }

      id = R.id.tvIdCardDes;
      TextView tvIdCardDes = rootView.findViewById(id);
      if (tvIdCardDes == null) {
        break missingId;
      }

      id = R.id.tvIdCard;
      TextView tvIdCard = rootView.findViewById(id);
      if (tvIdCard == null) {
        break missingId;
      }

      id = R.id.tvWxDes;
      TextView tvWxDes = rootView.findViewById(id);
      if (tvWxDes == null) {
        break missingId;
      }

      id = R.id.tvWx;
      TextView tvWx = rootView.findViewById(id);
      if (tvWx == null) {
        break missingId;
      }

      id = R.id.tvServiceWechat;
      TextView tvServiceWechat = rootView.findViewById(id);
      if (tvServiceWechat == null) {
        break missingId;
      }

      // Casting the root to ScrollView fails with ClassCastException if the layout's root is
      // another type, even after all eighteen lookups succeed.
      return new ActivityIssueFixBinding((ScrollView) rootView, ivScore, tvScore, tvScoreStatus, tvScoreDes, tvVersion, tvVersionDes, tvVersionCheck, tvCameraDes, tvCamera, tvMicDes, tvMic, tvFloatDes, tvFloat, tvIdCardDes, tvIdCard, tvWxDes, tvWx, tvServiceWechat);
    }
    // Reached only through a break. For example, if tvMic is absent, the message names tvMic, and
    // tvFloatDes and the lookups after it never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
