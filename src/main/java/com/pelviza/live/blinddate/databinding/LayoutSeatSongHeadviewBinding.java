/*
 * Binds an existing view of the seat song head layout to its position text, song count text and
 * HeadView. The class offers only bind, so the view must arrive already inflated. bind finds each
 * child by id and throws, naming the id, at the first one missing. Any View type is accepted as
 * the root.
 */
package com.pelviza.live.blinddate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.njtonggong.ruhuo.live.R;
import com.pelviza.live.blinddate.widget.view.HeadView;

/** Typed handle on the views of layout layout_seat_song_headview. */
public final class LayoutSeatSongHeadviewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvPosition;

  @NonNull
  public final TextView tvSongCount;

  @NonNull
  public final HeadView ivHead;

  private LayoutSeatSongHeadviewBinding(@NonNull View rootView, @NonNull TextView tvPosition, @NonNull TextView tvSongCount, @NonNull HeadView ivHead) {
    this.rootView = rootView;
    this.tvPosition = tvPosition;
    this.tvSongCount = tvSongCount;
    this.ivHead = ivHead;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSeatSongHeadviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup order decides which id the exception reports when more than one view is
      // missing: tvPosition first, then tvSongCount, then ivHead.
      id = R.id.tvPosition;
      TextView tvPosition = rootView.findViewById(id);
      if (tvPosition == null) {
        break missingId;
      }

      id = R.id.tvSongCount;
      TextView tvSongCount = rootView.findViewById(id);
      if (tvSongCount == null) {
        break missingId;
      }

      id = R.id.ivHead;
      HeadView ivHead = rootView.findViewById(id);
      if (ivHead == null) {
        break missingId;
      }

      // The (View) cast changes nothing, so no particular root type is required here.
      return new LayoutSeatSongHeadviewBinding((View) rootView, tvPosition, tvSongCount, ivHead);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
