/*
 * Binds the activity_invite_code_input layout, rooted at a LinearLayout, to four final fields.
 * Callers either inflate the layout, which then calls bind, or call bind on an existing tree. bind
 * resolves three children in order and throws on the first missing one.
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
 * Holds direct references to the views of the activity_invite_code_input layout, whose root is a
 * LinearLayout. All fields are final and non-null once built by bind.
 */
public final class ActivityInviteCodeInputBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * c is the EditText found under R.id.etInviteCode. The fields e and g below are the TextViews
   * found under R.id.tvSubmit and R.id.tvNoInviteCode.
   */
  @NonNull
  public final EditText c;

  @NonNull
  public final TextView e;

  @NonNull
  public final TextView g;

  private ActivityInviteCodeInputBinding(@NonNull LinearLayout rootView, @NonNull EditText c, @NonNull TextView e, @NonNull TextView g) {
    this.rootView = rootView;
    this.c = c;
    this.e = e;
    this.g = g;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInviteCodeInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInviteCodeInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true and parent is null, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_invite_code_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInviteCodeInputBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup order (etInviteCode, tvSubmit, tvNoInviteCode) decides which id is reported
      // when several are missing. With the last two absent, only tvSubmit appears in the message.
      id = R.id.etInviteCode;
      EditText c = rootView.findViewById(id);
      if (c == null) {
        break missingId;
      }

      id = R.id.tvSubmit;
      TextView e = rootView.findViewById(id);
      if (e == null) {
        break missingId;
      }

      id = R.id.tvNoInviteCode;
      TextView g = rootView.findViewById(id);
      if (g == null) {
        break missingId;
      }

      return new ActivityInviteCodeInputBinding((LinearLayout) rootView, c, e, g);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
