/*
 * Binds the activity_preview_beauty tree by resolving a preview container and a BeautyControlView
 * panel under a FrameLayout root. Both inflate overloads end in bind, which fails with a
 * NullPointerException naming the first id it cannot find.
 */
package com.pelviza.live.blinddate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.faceunity.nama.ui.BeautyControlView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.njtonggong.ruhuo.live.R;

/**
 * Holds the views of layout activity_preview_beauty, whose root is a FrameLayout; each is looked up once in bind.
 */
public final class ActivityPreviewBeautyBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout previewContainer;

  @NonNull
  public final BeautyControlView beautyPanel;

  /**
   * Private so instances exist only through bind, after both lookups succeeded.
   */
  private ActivityPreviewBeautyBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout previewContainer, @NonNull BeautyControlView beautyPanel) {
    this.rootView = rootView;
    this.previewContainer = previewContainer;
    this.beautyPanel = beautyPanel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreviewBeautyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always called with attachToRoot false and the root is added to parent
   * separately, so parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static ActivityPreviewBeautyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_preview_beauty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreviewBeautyBinding bind(@NonNull View rootView) {
    // Tracks the id under lookup so the throw below can name whichever of the two views was
    // missing.
    int id;
    missingId: {
      id = R.id.previewContainer;
      FrameLayout previewContainer = rootView.findViewById(id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.id.beautyPanel;
      BeautyControlView beautyPanel = rootView.findViewById(id);
      if (beautyPanel == null) {
        break missingId;
      }

      // The root must be a FrameLayout, otherwise this cast throws ClassCastException after both
      // lookups passed.
      return new ActivityPreviewBeautyBinding((FrameLayout) rootView, previewContainer, beautyPanel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
