/*
 * Binds a layout made of a single RedFloatingView, which is both the root and the only exposed
 * view. The inflate overloads inflate the layout and hand its root to bind. bind casts the root
 * without any id lookup.
 */
package com.pelviza.live.blinddate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.njtonggong.ruhuo.live.R;
import com.pelviza.live.blinddate.widget.view.RedFloatingView;

/**
 * Typed handle on layout layout_float_platform_red, the floating red packet of the live rooms.
 */
public final class LayoutFloatPlatformRedBinding implements ViewBinding {
  @NonNull
  private final RedFloatingView rootView;

  /**
   * Same instance as rootView, since bind passes the cast root for both arguments.
   */
  @NonNull
  public final RedFloatingView floatRootView;

  private LayoutFloatPlatformRedBinding(@NonNull RedFloatingView rootView, @NonNull RedFloatingView floatRootView) {
    this.rootView = rootView;
    this.floatRootView = floatRootView;
  }

  @Override
  @NonNull
  public RedFloatingView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFloatPlatformRedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, since attaching is a plain addView after
   * inflating without attachment.
   */
  @NonNull
  public static LayoutFloatPlatformRedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_float_platform_red, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFloatPlatformRedBinding bind(@NonNull View rootView) {
    // A null root throws NullPointerException with the message "rootView" before the cast. A root
    // of any other type throws ClassCastException at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    RedFloatingView floatRootView = (RedFloatingView) rootView;
    return new LayoutFloatPlatformRedBinding(floatRootView, floatRootView);
  }
}
