/*
 * Binds the activity_blind_signature layout: inflate builds the tree and bind requires an
 * EditText, etContent, and a TextView, tvWordCount, beneath the LinearLayout root, throwing if
 * either is absent.
 */
package com.pelviza.live.blinddate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.njtonggong.ruhuo.live.R;

/**
 * Holds the views of layout activity_blind_signature, whose root is a LinearLayout; each is looked up once in bind.
 */
public final class ActivityBlindSignatureBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final TextView tvWordCount;

  private ActivityBlindSignatureBinding(@NonNull LinearLayout rootView, @NonNull EditText etContent, @NonNull TextView tvWordCount) {
    this.rootView = rootView;
    this.etContent = etContent;
    this.tvWordCount = tvWordCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBlindSignatureBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root carries no layout params from a container until the
    // caller adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBlindSignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and then attached below only when asked, so bind receives the root the
    // same way in both cases.
    View root = inflater.inflate(R.layout.activity_blind_signature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBlindSignatureBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order, so if both views are missing, only etContent is named in the
      // exception.
      id = R.id.etContent;
      EditText etContent = rootView.findViewById(id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.tvWordCount;
      TextView tvWordCount = rootView.findViewById(id);
      if (tvWordCount == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityBlindSignatureBinding((LinearLayout) rootView, etContent, tvWordCount);
    }
    // Turns the stored id back into its resource name so that the message identifies the view by
    // name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
