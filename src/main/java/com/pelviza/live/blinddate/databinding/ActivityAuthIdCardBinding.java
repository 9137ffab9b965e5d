/*
 * Binds the activity_auth_id_card layout: inflate creates its LinearLayout root and bind resolves
 * fourteen required children (two FrameLayouts, two EditTexts, five ImageViews, four TextViews and
 * one LinearLayout), stopping at the first id it cannot find. The single-letter fields run in the
 * same order as those lookups, so the id each one holds is read from bind.
 */
package com.pelviza.live.blinddate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.njtonggong.ruhuo.live.R;

/** Typed handle on the views of layout activity_auth_id_card (fields keep the caller's single-letter names). */
public final class ActivityAuthIdCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * b and c hold the FrameLayouts bind finds under backImageContainer and frontImageContainer.
   */
  @NonNull
  public final FrameLayout b;

  @NonNull
  public final FrameLayout c;

  /**
   * d and e hold the EditTexts found under etIdCard and etName.
   */
  @NonNull
  public final EditText d;

  @NonNull
  public final EditText e;

  /**
   * f through j hold the ImageViews found under ivIdCardBack, ivBackDelete, ivIdCardClear,
   * ivIdCardFront and ivFrontDelete, in that order.
   */
  @NonNull
  public final ImageView f;

  @NonNull
  public final ImageView g;

  @NonNull
  public final ImageView h;

  @NonNull
  public final ImageView i;

  @NonNull
  public final ImageView j;

  /**
   * k holds the TextView under tvPhotoTitle; l, the only LinearLayout child, the view under
   * photoContainer; m, n and o the TextViews under tvBackUploaded, tvSubmit and tvFrontUploaded.
   */
  @NonNull
  public final TextView k;

  @NonNull
  public final LinearLayout l;

  @NonNull
  public final TextView m;

  @NonNull
  public final TextView n;

  @NonNull
  public final TextView o;

  /**
   * Arguments are positional and five in a row are ImageViews, so a swap among f to j would still
   * build; keep this order matched to the call at the end of bind.
   */
  private ActivityAuthIdCardBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout b, @NonNull FrameLayout c, @NonNull EditText d, @NonNull EditText e, @NonNull ImageView f, @NonNull ImageView g, @NonNull ImageView h, @NonNull ImageView i, @NonNull ImageView j, @NonNull TextView k, @NonNull LinearLayout l, @NonNull TextView m, @NonNull TextView n, @NonNull TextView o) {
    this.rootView = rootView;
    this.b = b;
    this.c = c;
    this.d = d;
    this.e = e;
    this.f = f;
    this.g = g;
    this.h = h;
    this.i = i;
    this.j = j;
    this.k = k;
    this.l = l;
    this.m = m;
    this.n = n;
    this.o = o;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuthIdCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthIdCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_auth_id_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthIdCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The error path uses the id's resource name, so a failure here reports backImageContainer,
      // not the field letter b.
      id = R.id.backImageContainer;
      FrameLayout b = rootView.findViewById(id);
      if (b == null) {
        break missingId;
      }

      id = R.id.frontImageContainer;
      FrameLayout c = rootView.findViewById(id);
      if (c == null) {
        break missingId;
      }

      id = R.id.etIdCard;
      EditText d = rootView.findViewById(id);
      if (d == null) {
        break missingId;
      }

      id = R.id.etName;
      EditText e = rootView.findViewById(id);
      if (e == null) {
        break missingId;
      }

      id = R.id.ivIdCardBack;
      ImageView f = rootView.findViewById(id);
      if (f == null) {
        break missingId;
      }

      id = R.id.ivBackDelete;
      ImageView g = rootView.findViewById(id);
      if (g == null) {
        break missingId;
      }

      id = R.id.ivIdCardClear;
      ImageView h = rootView.findViewById(id);
      if (h == null) {
        break missingId;
      }

      id = R.id.ivIdCardFront;
      ImageView i = rootView.findViewById(id);
      if (i == null) {
        break missingId;
      }

      id = R.id.ivFrontDelete;
      ImageView j = rootView.findViewById(id);
      if (j == null) {
        break missingId;
      }

      id = R.id.tvPhotoTitle;
      TextView k = rootView.findViewById(id);
      if (k == null) {
        break missingId;
      }

      id = R.id.photoContainer;
      LinearLayout l = rootView.findViewById(id);
      if (l == null) {
        break missingId;
      }

      id = R.id.tvBackUploaded;
      TextView m = rootView.findViewById(id);
      if (m == null) {
        break missingId;
      }

      id = R.id.tvSubmit;
      TextView n = rootView.findViewById(id);
      if (n == null) {
        break missingId;
      }

      id = R.id.tvFrontUploaded;
      TextView o = rootView.findViewById(id);
      if (o == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if it is not a LinearLayout.
      return new ActivityAuthIdCardBinding((LinearLayout) rootView, b, c, d, e, f, g, h, i, j, k, l, m, n, o);
    }
    // Only reached by a break, with id set to the first view that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
