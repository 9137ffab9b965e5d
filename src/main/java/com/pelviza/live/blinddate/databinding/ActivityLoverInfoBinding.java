/*
 * Wraps an inflated activity_lover_info tree and exposes eleven child views plus the root as final
 * fields. The child views form a from side and a to side, each with a head view, nickname text, id
 * container, id text and id view, plus tvUnbind. Callers either go through one of the inflate
 * overloads, which both end in bind, or hand an already inflated root straight to bind. bind
 * resolves every id once, so later access is a plain field read instead of a tree search.
 */
package com.pelviza.live.blinddate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.pelviza.live.blinddate.widget.view.GoodUserIdView;
import com.pelviza.live.blinddate.widget.view.HeadView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.njtonggong.ruhuo.live.R;

/** Typed handle on the views of layout activity_lover_info. */
public final class ActivityLoverInfoBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot; it is the same object that was passed to bind,
   * cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HeadView fromHeadView;

  @NonNull
  public final TextView tvFromNickName;

  @NonNull
  public final FrameLayout containerFromUid;

  @NonNull
  public final TextView tvFromId;

  @NonNull
  public final GoodUserIdView fromGoodIdView;

  @NonNull
  public final HeadView toHeadView;

  @NonNull
  public final TextView tvToNickName;

  @NonNull
  public final FrameLayout containerToUid;

  @NonNull
  public final TextView tvToId;

  @NonNull
  public final GoodUserIdView toGoodIdView;

  @NonNull
  public final TextView tvUnbind;

  /**
   * Private so every instance comes from bind, which has already checked that every argument is
   * non-null.
   */
  private ActivityLoverInfoBinding(@NonNull LinearLayout rootView, @NonNull HeadView fromHeadView, @NonNull TextView tvFromNickName, @NonNull FrameLayout containerFromUid, @NonNull TextView tvFromId, @NonNull GoodUserIdView fromGoodIdView, @NonNull HeadView toHeadView, @NonNull TextView tvToNickName, @NonNull FrameLayout containerToUid, @NonNull TextView tvToId, @NonNull GoodUserIdView toGoodIdView, @NonNull TextView tvUnbind) {
    this.rootView = rootView;
    this.fromHeadView = fromHeadView;
    this.tvFromNickName = tvFromNickName;
    this.containerFromUid = containerFromUid;
    this.tvFromId = tvFromId;
    this.fromGoodIdView = fromGoodIdView;
    this.toHeadView = toHeadView;
    this.tvToNickName = tvToNickName;
    this.containerToUid = containerToUid;
    this.tvToId = tvToId;
    this.toGoodIdView = toGoodIdView;
    this.tvUnbind = tvUnbind;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes are not turned into layout params, so whoever
   * adds the view later must supply them.
   */
  @NonNull
  public static ActivityLoverInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so parent only supplies layout params, then adds the root by hand
   * when attachToParent is true; in that case parent must be non-null or addView throws
   * NullPointerException.
   */
  @NonNull
  public static ActivityLoverInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_lover_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoverInfoBinding bind(@NonNull View rootView) {
    // Always holds the last id tried, so after a break it names the first view that was not found.
    int id;
    // The labeled block gives failures a single exit: each null lookup breaks out, skips the
    // constructor and lands on the throw below.
    missingId: {
      id = R.id.fromHeadView;
      // findViewById checks rootView itself and then its descendants and returns the first match,
      // so if the layout repeats an id only that first view is bound.
      HeadView fromHeadView = rootView.findViewById(id);
      if (fromHeadView == null) {
        break missingId;
      }

      id = R.id.tvFromNickName;
      TextView tvFromNickName = rootView.findViewById(id);
      if (tvFromNickName == null) {
        break missingId;
      }

      id = R.id.containerFromUid;
      FrameLayout containerFromUid = rootView.findViewById(id);
      if (containerFromUid == null) {
        break missingId;
      }

      id = R.id.tvFromId;
      TextView tvFromId = rootView.findViewById(id);
      if (tvFromId == null) {
        break missingId;
      }

      id = R.id.fromGoodIdView;
      GoodUserIdView fromGoodIdView = rootView.findViewById(id);
      if (fromGoodIdView == null) {
        break missingId;
      }

      id = R.id.toHeadView;
      HeadView toHeadView = rootView.findViewById(id);
      if (toHeadView == null) {
        break missingId;
      }

      id = R.id.tvToNickName;
      TextView tvToNickName = rootView.findViewById(id);
      if (tvToNickName == null) {
        break missingId;
      }

      id = R.id.containerToUid;
      FrameLayout containerToUid = rootView.findViewById(id);
      if (containerToUid == null) {
        break missingId;
      }

      id = R.id.tvToId;
      TextView tvToId = rootView.findViewById(id);
      if (tvToId == null) {
        break missingId;
      }

      id = R.id.toGoodIdView;
      GoodUserIdView toGoodIdView = rootView.findViewById(id);
      if (toGoodIdView == null) {
        break missingId;
      }

      id = R.id.tvUnbind;
      TextView tvUnbind = rootView.findViewById(id);
      if (tvUnbind == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout, and that can only
      // happen after all eleven lookups succeeded.
      return new ActivityLoverInfoBinding((LinearLayout) rootView, fromHeadView, tvFromNickName, containerFromUid, tvFromId, fromGoodIdView, toHeadView, tvToNickName, containerToUid, tvToId, toGoodIdView, tvUnbind);
    }
    // Turns the failing int id into its resource name, so a missing tvUnbind gives a message
    // ending in a name of the form package:id/tvUnbind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
