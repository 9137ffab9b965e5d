/*
 * Binds a confirm/cancel dialog layout: a LinearLayout root with one content text and two button
 * texts. inflate creates the views, optionally attaches them, and passes the root to bind. Unlike
 * the other bindings in this package, bind here builds the holder in a single expression without
 * stepping through a labeled block.
 */
package com.pelviza.live.blinddate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.njtonggong.ruhuo.live.R;

/**
 * Holds direct references to the views of the dialog_confirm_cancel layout, whose root is a
 * LinearLayout: the message and the cancel and confirm buttons.
 */
public final class DialogConfirmCancelBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  /**
   * Takes the three children in the order bind looks them up: content, cancel, confirm.
   */
  private DialogConfirmCancelBinding(@NonNull LinearLayout rootView, @NonNull TextView tvContent,
      @NonNull TextView tvCancel, @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.tvContent = tvContent;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConfirmCancelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the dialog root. attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_confirm_cancel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConfirmCancelBinding bind(@NonNull View rootView) {
    // Each child is looked up and cast to TextView inline, and the result goes straight to the
    // constructor. No lookup is checked against null here, so no missing-id message is ever built.
    // A wrong root type or child type throws ClassCastException.
    return new DialogConfirmCancelBinding((LinearLayout) rootView,
        (TextView) rootView.findViewById(R.id.tvContent),
        (TextView) rootView.findViewById(R.id.tvCancel),
        (TextView) rootView.findViewById(R.id.tvConfirm));
  }
}
