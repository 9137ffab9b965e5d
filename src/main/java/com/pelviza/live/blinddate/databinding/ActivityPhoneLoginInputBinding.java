/*
 * Binds the activity_phone_login_input tree: two edit texts for phone and code, back and
 * clear-phone icons, login and verify-code texts, and an included privacy layout. bind resolves
 * each id under the root in a fixed order and stops at the first one missing, throwing with that
 * id's name. The included layout is found as a plain View and handed to
 * LayoutLoginPrivacyBinding.bind, so its own children are bound by that class rather than here.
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
 * Holds direct references to the views of the activity_phone_login_input layout, whose root is a
 * LinearLayout. All fields are final and non-null once built by bind.
 */
public final class ActivityPhoneLoginInputBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivClearPhone;

  /**
   * A nested binding rather than a view, whose root is the view with id privacyContainer in this
   * layout.
   */
  @NonNull
  public final LayoutLoginPrivacyBinding privacyContainer;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvVerifyCode;

  private ActivityPhoneLoginInputBinding(@NonNull LinearLayout rootView, @NonNull EditText etCode, @NonNull EditText etPhone, @NonNull ImageView ivBack, @NonNull ImageView ivClearPhone, @NonNull LayoutLoginPrivacyBinding privacyContainer, @NonNull TextView tvLogin, @NonNull TextView tvVerifyCode) {
    this.rootView = rootView;
    this.etCode = etCode;
    this.etPhone = etPhone;
    this.ivBack = ivBack;
    this.ivClearPhone = ivClearPhone;
    this.privacyContainer = privacyContainer;
    this.tvLogin = tvLogin;
    this.tvVerifyCode = tvVerifyCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhoneLoginInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so parent only shapes layout params, then adds the root
   * itself when asked; attachToParent true needs a non-null parent.
   */
  @NonNull
  public static ActivityPhoneLoginInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_phone_login_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhoneLoginInputBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break the throw can name the first missing view.
    int id;
    missingId: {
      id = R.id.etCode;
      EditText etCode = rootView.findViewById(id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.etPhone;
      EditText etPhone = rootView.findViewById(id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivClearPhone;
      ImageView ivClearPhone = rootView.findViewById(id);
      if (ivClearPhone == null) {
        break missingId;
      }

      id = R.id.privacyContainer;
      // Looked up as a plain View because only its presence is checked here; its inner views are
      // left to the nested bind.
      View privacyContainerRoot = rootView.findViewById(id);
      if (privacyContainerRoot == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind always receives an existing view;
      // any exception from it propagates out of this bind.
      LayoutLoginPrivacyBinding privacyContainer = LayoutLoginPrivacyBinding.bind(privacyContainerRoot);

      id = R.id.tvLogin;
      TextView tvLogin = rootView.findViewById(id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tvVerifyCode;
      TextView tvVerifyCode = rootView.findViewById(id);
      if (tvVerifyCode == null) {
        break missingId;
      }

      return new ActivityPhoneLoginInputBinding((LinearLayout) rootView, etCode, etPhone, ivBack, ivClearPhone, privacyContainer, tvLogin, tvVerifyCode);
    }
    // Turns the failing id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
