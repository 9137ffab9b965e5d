/*
 * Ties the activity_live_time_config layout to two fields. bind looks up ivSevenAngelDesc and then
 * priceOptionsLayout beneath the inflated root, and builds the binding only when both exist. Both
 * inflate overloads go through bind, so the same checks apply whichever entry point is used.
 */
package com.pelviza.live.blinddate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.njtonggong.ruhuo.live.R;

/**
 * Holds the views of layout activity_live_time_config, whose root is a LinearLayout; each is looked up once in bind.
 */
public final class ActivityLiveTimeConfigBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivSevenAngelDesc;

  @NonNull
  public final LinearLayout priceOptionsLayout;

  /**
   * Private, so bind is the only source of instances.
   */
  private ActivityLiveTimeConfigBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivSevenAngelDesc, @NonNull LinearLayout priceOptionsLayout) {
    this.rootView = rootView;
    this.ivSevenAngelDesc = ivSevenAngelDesc;
    this.priceOptionsLayout = priceOptionsLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLiveTimeConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so no container LayoutParams are built and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLiveTimeConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the root itself. parent only informs the LayoutParams, and the
    // addView below attaches on request, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_live_time_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLiveTimeConfigBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it on the missing one.
    missingId: {
      id = R.id.ivSevenAngelDesc;
      ImageView ivSevenAngelDesc = rootView.findViewById(id);
      if (ivSevenAngelDesc == null) {
        break missingId;
      }

      id = R.id.priceOptionsLayout;
      LinearLayout priceOptionsLayout = rootView.findViewById(id);
      if (priceOptionsLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ActivityLiveTimeConfigBinding((LinearLayout) rootView, ivSevenAngelDesc, priceOptionsLayout);
    }
    // The message carries the resource name, for example ending in id/priceOptionsLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
