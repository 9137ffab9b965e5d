/*
 * Binds the activity_login layout. inflate builds the view tree and passes the root to bind, which
 * resolves ivProtocol and four TextViews by ID in order and only then runs the private
 * constructor. The first ID not found aborts with an exception, so every field of a returned
 * binding refers to a view in that tree.
 */
package com.pelviza.live.blinddate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.njtonggong.ruhuo.live.R;

/**
 * Holds direct references to the views of the activity_login layout, whose root is a
 * LinearLayout. All fields are final and non-null once built by bind.
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivProtocol;

  @NonNull
  public final TextView tvPhoneLogin;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvProtocol;

  @NonNull
  public final TextView tvRead;

  /**
   * Private; bind is the single caller, after every lookup has passed.
   */
  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivProtocol, @NonNull TextView tvPhoneLogin, @NonNull TextView tvPrivacy, @NonNull TextView tvProtocol, @NonNull TextView tvRead) {
    this.rootView = rootView;
    this.ivProtocol = ivProtocol;
    this.tvPhoneLogin = tvPhoneLogin;
    this.tvPrivacy = tvPrivacy;
    this.tvProtocol = tvProtocol;
    this.tvRead = tvRead;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached and gets no LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the root and not parent. parent only lets
    // the inflater build fitting LayoutParams, and the addView below attaches on request.
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out here. Because id is assigned just before each lookup, it names
    // the first missing view in the order below.
    missingId: {
      id = R.id.ivProtocol;
      ImageView ivProtocol = rootView.findViewById(id);
      if (ivProtocol == null) {
        break missingId;
      }

      id = R.id.tvPhoneLogin;
      TextView tvPhoneLogin = rootView.findViewById(id);
      if (tvPhoneLogin == null) {
        break missingId;
      }

      id = R.id.tvPrivacy;
      TextView tvPrivacy = rootView.findViewById(id);
      if (tvPrivacy == null) {
        break missingId;
      }

      id = R.id.tvProtocol;
      TextView tvProtocol = rootView.findViewById(id);
      if (tvProtocol == null) {
        break missingId;
      }

      id = R.id.tvRead;
      TextView tvRead = rootView.findViewById(id);
      if (tvRead == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise the cast throws ClassCastException.
      return new ActivityLoginBinding((LinearLayout) rootView, ivProtocol, tvPhoneLogin, tvPrivacy, tvProtocol, tvRead);
    }
    // getResourceName yields the package:id/name form, so a missing tvRead gives a message ending
    // in id/tvRead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
