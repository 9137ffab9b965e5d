/*
 * Binds the activity_edit_sex layout: a LinearLayout root, an EditText, three ImageViews, three
 * inner LinearLayouts and a TextView. bind looks up each view once by id in a fixed order and
 * keeps it in a final field. It returns a binding only when all eight were found; otherwise it
 * throws naming the first absent id. Both inflate overloads finish by handing the new root to
 * bind.
 */
package com.pelviza.live.blinddate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.njtonggong.ruhuo.live.R;

/**
 * Holds direct references to the views of the activity_edit_sex layout, whose root is a
 * LinearLayout. All fields are final and non-null once built by bind.
 */
public final class ActivityEditSexBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText b;

  @NonNull
  public final ImageView c;

  @NonNull
  public final ImageView d;

  @NonNull
  public final ImageView e;

  @NonNull
  public final LinearLayout f;

  @NonNull
  public final LinearLayout g;

  @NonNull
  public final LinearLayout h;

  @NonNull
  public final TextView m;

  /**
   * Arguments arrive in the order bind found them, and each is stored unchanged in the field of
   * the same name.
   */
  private ActivityEditSexBinding(@NonNull LinearLayout rootView, @NonNull EditText b, @NonNull ImageView c, @NonNull ImageView d, @NonNull ImageView e, @NonNull LinearLayout f, @NonNull LinearLayout g, @NonNull LinearLayout h, @NonNull TextView m) {
    this.rootView = rootView;
    this.b = b;
    this.c = c;
    this.d = d;
    this.e = e;
    this.f = f;
    this.g = g;
    this.h = h;
    this.m = m;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditSexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditSexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the explicit addView below, so the inflater returns the layout root for
    // bind. That branch needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_edit_sex, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditSexBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The one-letter fields take their views in this order: b from etNickname, c from ivFemale,
      // d from ivMale, e from ivDice, f from llRefreshNickname, g from llFemale, h from llMale and
      // m from tvConfirm. A missing llFemale, for example, leaves id at R.id.llFemale, and the
      // message ends in id/llFemale.
      id = R.id.etNickname;
      EditText b = rootView.findViewById(id);
      if (b == null) {
        break missingId;
      }

      id = R.id.ivFemale;
      ImageView c = rootView.findViewById(id);
      if (c == null) {
        break missingId;
      }

      id = R.id.ivMale;
      ImageView d = rootView.findViewById(id);
      if (d == null) {
        break missingId;
      }

      id = R.id.ivDice;
      ImageView e = rootView.findViewById(id);
      if (e == null) {
        break missingId;
      }

      id = R.id.llRefreshNickname;
      LinearLayout f = rootView.findViewById(id);
      if (f == null) {
        break missingId;
      }

      id = R.id.llFemale;
      LinearLayout g = rootView.findViewById(id);
      if (g == null) {
        break missingId;
      }

      id = R.id.llMale;
      LinearLayout h = rootView.findViewById(id);
      if (h == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView m = rootView.findViewById(id);
      if (m == null) {
        break missingId;
      }

      return new ActivityEditSexBinding((LinearLayout) rootView, b, c, d, e, f, g, h, m);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
