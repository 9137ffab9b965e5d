/*
 * Binds the activity_group_detail layout, whose root is itself a SwipeRefreshLayout, to typed
 * fields: an ImageView, several TextViews, the LinearLayout containerMembers and the RecyclerView
 * rvMembers. The inflate overloads end in bind. bind takes the root as the refresh view and then
 * looks up the ten remaining children by id in order. It returns a binding only if all are present
 * and otherwise throws with the name of the first missing id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.njtonggong.ruhuo.live.R;

/**
 * Holds direct references to the views of the activity_group_detail layout, whose root is a
 * SwipeRefreshLayout. All fields are final and non-null once built by bind.
 */
public final class ActivityGroupDetailBinding implements ViewBinding {
  @NonNull
  public final SwipeRefreshLayout rootView;

  /**
   * Same object as rootView: bind fills it from the root, not from an id lookup.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final ImageView ivGroupCover;

  @NonNull
  public final TextView tvGroupName;

  @NonNull
  public final TextView tvGroupId;

  @NonNull
  public final TextView tvGroupDescription;

  @NonNull
  public final LinearLayout containerMembers;

  @NonNull
  public final TextView tvMemberCount;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final RecyclerView rvMembers;

  @NonNull
  public final TextView tvJoin;

  @NonNull
  public final TextView tvManage;

  /**
   * swipeRefresh arrives as a separate parameter, but bind passes the root for it too, so both
   * fields refer to one view.
   */
  private ActivityGroupDetailBinding(@NonNull SwipeRefreshLayout rootView, @NonNull SwipeRefreshLayout swipeRefresh, @NonNull ImageView ivGroupCover, @NonNull TextView tvGroupName, @NonNull TextView tvGroupId, @NonNull TextView tvGroupDescription, @NonNull LinearLayout containerMembers, @NonNull TextView tvMemberCount, @NonNull TextView tvMore, @NonNull RecyclerView rvMembers, @NonNull TextView tvJoin, @NonNull TextView tvManage) {
    this.rootView = rootView;
    this.swipeRefresh = swipeRefresh;
    this.ivGroupCover = ivGroupCover;
    this.tvGroupName = tvGroupName;
    this.tvGroupId = tvGroupId;
    this.tvGroupDescription = tvGroupDescription;
    this.containerMembers = containerMembers;
    this.tvMemberCount = tvMemberCount;
    this.tvMore = tvMore;
    this.rvMembers = rvMembers;
    this.tvJoin = tvJoin;
    this.tvManage = tvManage;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so the returned view is the layout's root, which bind
    // casts. The manual addView then attaches it and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_group_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.swipeRefresh;
      // The refresh view is the root itself, cast to SwipeRefreshLayout. A root of another type
      // therefore throws ClassCastException here, before any child is searched, whereas the other
      // bindings in this package cast their root only at the end.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.ivGroupCover;
      // From here, each lookup that fails breaks out with id set to that view. If tvMore is
      // absent, for example, the six lookups before it succeed, id stays R.id.tvMore and the
      // message ends in id/tvMore.
      ImageView ivGroupCover = rootView.findViewById(id);
      if (ivGroupCover == null) {
        break missingId;
      }

      id = R.id.tvGroupName;
      TextView tvGroupName = rootView.findViewById(id);
      if (tvGroupName == null) {
        break missingId;
      }

      id = R.id.tvGroupId;
      TextView tvGroupId = rootView.findViewById(id);
      if (tvGroupId == null) {
        break missingId;
      }

      id = R.id.tvGroupDescription;
      TextView tvGroupDescription = rootView.findViewById(id);
      if (tvGroupDescription == null) {
        break missingId;
      }

      id = R.id.containerMembers;
      LinearLayout containerMembers = rootView.findViewById(id);
      if (containerMembers == null) {
        break missingId;
      }

      id = R.id.tvMemberCount;
      TextView tvMemberCount = rootView.findViewById(id);
      if (tvMemberCount == null) {
        break missingId;
      }

      id = R.id.tvMore;
      TextView tvMore = rootView.findViewById(id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.rvMembers;
      RecyclerView rvMembers = rootView.findViewById(id);
      if (rvMembers == null) {
        break missingId;
      }

      id = R.id.tvJoin;
      TextView tvJoin = rootView.findViewById(id);
      if (tvJoin == null) {
        break missingId;
      }

      id = R.id.tvManage;
      TextView tvManage = rootView.findViewById(id);
      if (tvManage == null) {
        break missingId;
      }

      // This cast repeats the one made for swipeRefresh and cannot fail once that one has passed.
      return new ActivityGroupDetailBinding((SwipeRefreshLayout) rootView, swipeRefresh, ivGroupCover, tvGroupName, tvGroupId, tvGroupDescription, containerMembers, tvMemberCount, tvMore, rvMembers, tvJoin, tvManage);
    }
    // getResourceName maps the id back to its package:id/entry name for the message. It itself
    // throws Resources.NotFoundException for an id the resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
