/*
 * Binds the activity_main tree, where a frame container, a floating room count text and four tab
 * texts (tvTabBlind, tvTabMessage, tvTabMine, tvTabNear) are resolved once by bind and then read
 * as final fields. Both inflate overloads end in bind, so a layout missing any of these six ids
 * fails at creation with a NullPointerException naming that id.
 */
package com.pelviza.live.blinddate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.njtonggong.ruhuo.live.R;

/**
 * Holds direct references to the views of the activity_main layout, whose root is a
 * LinearLayout. All fields are final and non-null once built by bind.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Public here, so callers can reach the root either through this field or through getRoot; both
   * give the same LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout flMainContainer;

  @NonNull
  public final TextView tvFloatingRoomCount;

  @NonNull
  public final TextView tvTabBlind;

  @NonNull
  public final TextView tvTabMessage;

  @NonNull
  public final TextView tvTabMine;

  @NonNull
  public final TextView tvTabNear;

  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flMainContainer, @NonNull TextView tvFloatingRoomCount, @NonNull TextView tvTabBlind, @NonNull TextView tvTabMessage, @NonNull TextView tvTabMine, @NonNull TextView tvTabNear) {
    this.rootView = rootView;
    this.flMainContainer = flMainContainer;
    this.tvFloatingRoomCount = tvFloatingRoomCount;
    this.tvTabBlind = tvTabBlind;
    this.tvTabMessage = tvTabMessage;
    this.tvTabMine = tvTabMine;
    this.tvTabNear = tvTabNear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false to the inflater whatever attachToParent says, so parent only supplies layout
   * params and the view is added afterwards; a null parent with attachToParent true fails at
   * addView.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so if tvTabNear were the only missing view, id would equal
    // R.id.tvTabNear when the break lands below.
    int id;
    missingId: {
      id = R.id.flMainContainer;
      FrameLayout flMainContainer = rootView.findViewById(id);
      if (flMainContainer == null) {
        break missingId;
      }

      id = R.id.tvFloatingRoomCount;
      TextView tvFloatingRoomCount = rootView.findViewById(id);
      if (tvFloatingRoomCount == null) {
        break missingId;
      }

      id = R.id.tvTabBlind;
      TextView tvTabBlind = rootView.findViewById(id);
      if (tvTabBlind == null) {
        break missingId;
      }

      id = R.id.tvTabMessage;
      TextView tvTabMessage = rootView.findViewById(id);
      if (tvTabMessage == null) {
        break missingId;
      }

      id = R.id.tvTabMine;
      TextView tvTabMine = rootView.findViewById(id);
      if (tvTabMine == null) {
        break missingId;
      }

      id = R.id.tvTabNear;
      TextView tvTabNear = rootView.findViewById(id);
      if (tvTabNear == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null; the cast to LinearLayout throws
      // ClassCastException for any other root type.
      return new ActivityMainBinding((LinearLayout) rootView, flMainContainer, tvFloatingRoomCount, tvTabBlind, tvTabMessage, tvTabMine, tvTabNear);
    }
    // getResourceName maps the int back to its entry name, so the message shows which required
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
