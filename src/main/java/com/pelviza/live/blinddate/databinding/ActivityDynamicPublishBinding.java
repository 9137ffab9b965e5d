/*
 * Ties the activity_dynamic_publish layout to code. inflate builds the view tree, and bind pulls
 * out an EditText, a LinearLayout and an ImageView by id before wrapping them with the
 * LinearLayout root. Any missing view stops binding with a NullPointerException naming it, so
 * holders of an instance can use every field without null checks.
 */
package com.pelviza.live.blinddate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.njtonggong.ruhuo.live.R;

/**
 * Holds the views of layout activity_dynamic_publish (a post's text, its photos and the add button), whose root is a LinearLayout; each is looked up once in bind.
 */
public final class ActivityDynamicPublishBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final LinearLayout llPhotos;

  @NonNull
  public final ImageView ivAddPhoto;

  private ActivityDynamicPublishBinding(@NonNull LinearLayout rootView, @NonNull EditText etContent,
      @NonNull LinearLayout llPhotos, @NonNull ImageView ivAddPhoto) {
    this.rootView = rootView;
    this.etContent = etContent;
    this.llPhotos = llPhotos;
    this.ivAddPhoto = ivAddPhoto;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDynamicPublishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDynamicPublishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is not attached here, so the inflater returns the layout's root rather than the
    // parent, and that is what bind receives. Attaching happens by hand below when asked, and it
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_dynamic_publish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDynamicPublishBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is etContent, llPhotos, ivAddPhoto. The first one missing is the one reported,
    // and the later ones are not searched.
    missingId: {
      id = R.id.etContent;
      EditText etContent = rootView.findViewById(id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.llPhotos;
      LinearLayout llPhotos = rootView.findViewById(id);
      if (llPhotos == null) {
        break missingId;
      }

      id = R.id.ivAddPhoto;
      ImageView ivAddPhoto = rootView.findViewById(id);
      if (ivAddPhoto == null) {
        break missingId;
      }

      // The cast of the root to LinearLayout comes last, so a root of another type gets
      // ClassCastException rather than a missing-view message.
      return new ActivityDynamicPublishBinding((LinearLayout) rootView, etContent, llPhotos,
          ivAddPhoto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
