/*
 * Holds typed references to the views of one screen whose top element is a SwipeRefreshLayout.
 * inflate builds the layout and passes its top view to bind. bind looks up each child by id and
 * either constructs the object or throws, naming the first missing id.
 */
package com.pelviza.live.blinddate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.pelviza.live.blinddate.widget.view.HeadView;
import com.njtonggong.ruhuo.live.R;

public final class ActivityBeInvitedInfoBinding implements ViewBinding {
  @NonNull
  public final SwipeRefreshLayout rootView;

  /**
   * Looked up under the id clCenterContent, which differs from the field name.
   */
  @NonNull
  public final ConstraintLayout centerContent;

  @NonNull
  public final HeadView headView;

  @NonNull
  public final ImageView ivChat;

  @NonNull
  public final View lineBottom;

  @NonNull
  public final View lineTop;

  /**
   * The same object as rootView, because bind casts the root instead of searching, so a listener
   * set through either field acts on the one layout.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final TextView tvNickName;

  @NonNull
  public final TextView tvOk;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUserId;

  public ActivityBeInvitedInfoBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull ConstraintLayout centerContent, @NonNull HeadView headView,
      @NonNull ImageView ivChat, @NonNull View lineBottom, @NonNull View lineTop,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull TextView tvDes,
      @NonNull TextView tvNickName, @NonNull TextView tvOk, @NonNull TextView tvTitle,
      @NonNull TextView tvUserId) {
    this.rootView = rootView;
    this.centerContent = centerContent;
    this.headView = headView;
    this.ivChat = ivChat;
    this.lineBottom = lineBottom;
    this.lineTop = lineTop;
    this.refreshLayout = refreshLayout;
    this.tvDes = tvDes;
    this.tvNickName = tvNickName;
    this.tvOk = tvOk;
    this.tvTitle = tvTitle;
    this.tvUserId = tvUserId;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBeInvitedInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBeInvitedInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other inflate, parent must be non-null when attachToParent is true, and false is
    // passed here so the inflated top view, not parent, is returned to bind.
    View root = inflater.inflate(R.layout.activity_be_invited_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBeInvitedInfoBinding bind(@NonNull View rootView) {
    // Looks up every child view; the first one missing is reported by its resource name.
    int id;
    missingId: {
      // A missing view here is reported as clCenterContent, since the error uses the id, not the
      // field name.
      id = R.id.clCenterContent;
      ConstraintLayout centerContent = rootView.findViewById(id);
      if (centerContent == null) {
        break missingId;
      }

      id = R.id.headView;
      HeadView headView = rootView.findViewById(id);
      if (headView == null) {
        break missingId;
      }

      id = R.id.ivChat;
      ImageView ivChat = rootView.findViewById(id);
      if (ivChat == null) {
        break missingId;
      }

      id = R.id.lineBottom;
      View lineBottom = rootView.findViewById(id);
      if (lineBottom == null) {
        break missingId;
      }

      id = R.id.lineTop;
      View lineTop = rootView.findViewById(id);
      if (lineTop == null) {
        break missingId;
      }

      // No lookup or null check: the refresh layout is the root itself, so if the top element is
      // another type, the cast throws ClassCastException before tvDes and the later ids are
      // checked.
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.tvDes;
      TextView tvDes = rootView.findViewById(id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tvNickName;
      TextView tvNickName = rootView.findViewById(id);
      if (tvNickName == null) {
        break missingId;
      }

      id = R.id.tvOk;
      TextView tvOk = rootView.findViewById(id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUserId;
      TextView tvUserId = rootView.findViewById(id);
      if (tvUserId == null) {
        break missingId;
      }

      return new ActivityBeInvitedInfoBinding((SwipeRefreshLayout) rootView, centerContent,
          headView, ivChat, lineBottom, lineTop, refreshLayout, tvDes, tvNickName, tvOk, tvTitle,
          tvUserId);
    }
    // id holds the one that failed; for example, if only tvOk is absent, tvDes and tvNickName were
    // found and the message ends in id/tvOk.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
