/*
 * Wraps a ktv_dialog_song_start_play view tree: a LinearLayout root with a back button, singer and
 * song name texts, a singer head view, a plain View named line, and a container holding a chooser
 * name and chooser head view. inflate creates the tree and bind resolves the eight children in
 * order. bind fails fast on the first one missing, so every field of a returned binding refers to
 * a real view. The two head views share one class, HeadView, and are told apart only by id.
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
import com.pelviza.live.blinddate.widget.view.HeadView;

/** Typed handle on the views of layout ktv_dialog_song_start_play. */
public final class KtvDialogSongStartPlayBinding implements ViewBinding {
  /**
   * Private, so the root is reached only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvSingerName;

  @NonNull
  public final TextView tvSongName;

  @NonNull
  public final HeadView singerHeadView;

  /**
   * Typed as plain View, so any view class under this id passes the lookup; only its absence
   * fails.
   */
  @NonNull
  public final View line;

  /**
   * A LinearLayout holding the chooser views; tvChooserName and chooserHeadView are still found by
   * id from the root, not from this container.
   */
  @NonNull
  public final LinearLayout containerBoss;

  @NonNull
  public final TextView tvChooserName;

  @NonNull
  public final HeadView chooserHeadView;

  private KtvDialogSongStartPlayBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull TextView tvSingerName, @NonNull TextView tvSongName, @NonNull HeadView singerHeadView, @NonNull View line, @NonNull LinearLayout containerBoss, @NonNull TextView tvChooserName, @NonNull HeadView chooserHeadView) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvSingerName = tvSingerName;
    this.tvSongName = tvSongName;
    this.singerHeadView = singerHeadView;
    this.line = line;
    this.containerBoss = containerBoss;
    this.tvChooserName = tvChooserName;
    this.chooserHeadView = chooserHeadView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KtvDialogSongStartPlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no LayoutParams until it is placed in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KtvDialogSongStartPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for LayoutParams; attaching happens through addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ktv_dialog_song_start_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KtvDialogSongStartPlayBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is ivBack, tvSingerName, tvSongName, singerHeadView, line, containerBoss,
    // tvChooserName, chooserHeadView. id is reassigned first each time, so the error names the
    // earliest missing view.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tvSingerName;
      TextView tvSingerName = rootView.findViewById(id);
      if (tvSingerName == null) {
        break missingId;
      }

      id = R.id.tvSongName;
      TextView tvSongName = rootView.findViewById(id);
      if (tvSongName == null) {
        break missingId;
      }

      id = R.id.singerHeadView;
      // HeadView is shared with chooserHeadView; it is the distinct id that keeps the two lookups
      // from returning the same view.
      HeadView singerHeadView = rootView.findViewById(id);
      if (singerHeadView == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.containerBoss;
      LinearLayout containerBoss = rootView.findViewById(id);
      if (containerBoss == null) {
        break missingId;
      }

      id = R.id.tvChooserName;
      TextView tvChooserName = rootView.findViewById(id);
      if (tvChooserName == null) {
        break missingId;
      }

      id = R.id.chooserHeadView;
      HeadView chooserHeadView = rootView.findViewById(id);
      if (chooserHeadView == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; otherwise ClassCastException is thrown
      // here.
      return new KtvDialogSongStartPlayBinding((LinearLayout) rootView, ivBack, tvSingerName, tvSongName, singerHeadView, line, containerBoss, tvChooserName, chooserHeadView);
    }
    // Converts the failing id into a name ending such as ":id/line" so the message shows which
    // view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
