/*
 * Wraps the activity_live_call_price_config layout. inflate builds the view tree, and bind walks
 * four IDs in order (tvPriceRange, seekBarPrice, tvPrice, tvSave), stopping at the first one
 * absent from the tree. The private constructor runs only when all four resolve, so a returned
 * binding never holds a null field, and getRoot exposes the LinearLayout root.
 */
package com.pelviza.live.blinddate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.njtonggong.ruhuo.live.R;

/**
 * Holds the views of layout activity_live_call_price_config, whose root is a LinearLayout; each is looked up once in bind.
 */
public final class ActivityLiveCallPriceConfigBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvPriceRange;

  @NonNull
  public final SeekBar seekBarPrice;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvSave;

  /**
   * Reachable only from bind; it takes the root plus each found view, in the order they were
   * looked up.
   */
  private ActivityLiveCallPriceConfigBinding(@NonNull LinearLayout rootView, @NonNull TextView tvPriceRange, @NonNull SeekBar seekBarPrice, @NonNull TextView tvPrice, @NonNull TextView tvSave) {
    this.rootView = rootView;
    this.tvPriceRange = tvPriceRange;
    this.seekBarPrice = seekBarPrice;
    this.tvPrice = tvPrice;
    this.tvSave = tvSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLiveCallPriceConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so no parent-derived LayoutParams are made for
    // the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLiveCallPriceConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the returned view is the layout root, not parent. parent
    // only shapes the LayoutParams, and the addView below does the attaching. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_live_call_price_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLiveCallPriceConfigBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that, on a break, it names the view that was missing.
    missingId: {
      id = R.id.tvPriceRange;
      TextView tvPriceRange = rootView.findViewById(id);
      if (tvPriceRange == null) {
        break missingId;
      }

      id = R.id.seekBarPrice;
      SeekBar seekBarPrice = rootView.findViewById(id);
      if (seekBarPrice == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = rootView.findViewById(id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvSave;
      TextView tvSave = rootView.findViewById(id);
      if (tvSave == null) {
        break missingId;
      }

      // Requires rootView to be a LinearLayout; otherwise this throws ClassCastException.
      return new ActivityLiveCallPriceConfigBinding((LinearLayout) rootView, tvPriceRange, seekBarPrice, tvPrice, tvSave);
    }
    // Turns the numeric ID into its resource name so the failure message names the absent view,
    // for example one ending in id/seekBarPrice.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
