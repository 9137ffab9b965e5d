/*
 * Binds the web page layout: a back button, a title and a FrameLayout container under a
 * LinearLayout root. bind finds the three children by id and only then builds the holder. The root
 * is exposed under two field names.
 */
package com.pelviza.live.blinddate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.njtonggong.ruhuo.live.R;

/**
 * Holds the views of layout activity_web_view, whose root is the LinearLayout contentLayout; each is looked up once in bind.
 */
public final class ActivityWebViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Always the same object as rootView, because the constructor assigns rootView to it; no id
   * lookup produces it.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView backView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final FrameLayout webViewContainer;

  /**
   * There is no separate contentLayout parameter; the constructor fills that field from rootView.
   */
  private ActivityWebViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView backView,
      @NonNull TextView titleView, @NonNull FrameLayout webViewContainer) {
    this.rootView = rootView;
    this.contentLayout = rootView;
    this.backView = backView;
    this.titleView = titleView;
    this.webViewContainer = webViewContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the layout's own root. attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order of the lookups is backView, titleView, webViewContainer. The first null one
      // leaves its id for the error message below.
      id = R.id.backView;
      ImageView backView = rootView.findViewById(id);
      if (backView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.webViewContainer;
      FrameLayout webViewContainer = rootView.findViewById(id);
      if (webViewContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound view is not a LinearLayout.
      return new ActivityWebViewBinding((LinearLayout) rootView, backView, titleView, webViewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
