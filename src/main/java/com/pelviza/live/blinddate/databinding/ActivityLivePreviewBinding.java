/*
 * Binds the activity_live_preview layout, whose root is a FrameLayout. inflate builds the tree,
 * and bind looks up six views, among them an EditText and a BeautyControlView, before the private
 * constructor stores them. The lookups run in a fixed order and the first missing ID ends bind
 * with an exception, so a binding either has every view or is never made. getRoot returns the root
 * typed as FrameLayout.
 */
package com.pelviza.live.blinddate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.faceunity.nama.ui.BeautyControlView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.njtonggong.ruhuo.live.R;

/**
 * Holds the views of layout activity_live_preview, whose root is a FrameLayout; each is looked up once in bind.
 */
public final class ActivityLivePreviewBinding implements ViewBinding {
  /**
   * The same object that getRoot returns.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout localPreviewContainer;

  @NonNull
  public final LinearLayout containerWelcomeContent;

  @NonNull
  public final EditText etRoomWelcome;

  @NonNull
  public final BeautyControlView beautyHelper;

  @NonNull
  public final TextView ivBeauty;

  @NonNull
  public final TextView ivStartLive;

  /**
   * Private; reached only from bind after the six lookups.
   */
  private ActivityLivePreviewBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout localPreviewContainer, @NonNull LinearLayout containerWelcomeContent, @NonNull EditText etRoomWelcome, @NonNull BeautyControlView beautyHelper, @NonNull TextView ivBeauty, @NonNull TextView ivStartLive) {
    this.rootView = rootView;
    this.localPreviewContainer = localPreviewContainer;
    this.containerWelcomeContent = containerWelcomeContent;
    this.etRoomWelcome = etRoomWelcome;
    this.beautyHelper = beautyHelper;
    this.ivBeauty = ivBeauty;
    this.ivStartLive = ivStartLive;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLivePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container LayoutParams and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLivePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the inflated root rather than parent, while a non-null parent
    // still shapes its LayoutParams. Attaching happens in the addView below, which needs parent to
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_live_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLivePreviewBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id naming the view that was not found.
    missingId: {
      id = R.id.localPreviewContainer;
      FrameLayout localPreviewContainer = rootView.findViewById(id);
      if (localPreviewContainer == null) {
        break missingId;
      }

      id = R.id.containerWelcomeContent;
      LinearLayout containerWelcomeContent = rootView.findViewById(id);
      if (containerWelcomeContent == null) {
        break missingId;
      }

      id = R.id.etRoomWelcome;
      EditText etRoomWelcome = rootView.findViewById(id);
      if (etRoomWelcome == null) {
        break missingId;
      }

      id = R.id.beautyHelper;
      BeautyControlView beautyHelper = rootView.findViewById(id);
      if (beautyHelper == null) {
        break missingId;
      }

      id = R.id.ivBeauty;
      // The IDs ivBeauty and ivStartLive must refer to TextView views or subclasses; otherwise the
      // assignment from findViewById throws ClassCastException.
      TextView ivBeauty = rootView.findViewById(id);
      if (ivBeauty == null) {
        break missingId;
      }

      id = R.id.ivStartLive;
      TextView ivStartLive = rootView.findViewById(id);
      if (ivStartLive == null) {
        break missingId;
      }

      // The root cast assumes a FrameLayout; any other root type throws ClassCastException here.
      return new ActivityLivePreviewBinding((FrameLayout) rootView, localPreviewContainer, containerWelcomeContent, etRoomWelcome, beautyHelper, ivBeauty, ivStartLive);
    }
    // Converts the int ID to its resource name, so the message ends in, for example,
    // id/etRoomWelcome when that EditText is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
