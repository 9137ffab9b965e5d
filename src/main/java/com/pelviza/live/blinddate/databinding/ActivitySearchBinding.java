/*
 * Binds the activity_search tree: back and clear icons, a search EditText and TextView, a content
 * LinearLayout, a FrameLayout and an included search-user layout. bind resolves the ids in order
 * and throws a NullPointerException naming the first absent one. The included layout is found as a
 * plain View and passed to ItemSearchUserBinding.bind, so its children are bound by that class.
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

/**
 * Holds direct references to the views of the activity_search layout, whose root is a
 * LinearLayout. All fields are final and non-null once built by bind.
 */
public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final FrameLayout itemView;

  /**
   * A nested binding built from the view with id layoutSearch, not a view itself.
   */
  @NonNull
  public final ItemSearchUserBinding layoutSearch;

  private ActivitySearchBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull EditText etSearch, @NonNull ImageView ivClear, @NonNull TextView tvSearch, @NonNull LinearLayout llContent, @NonNull FrameLayout itemView, @NonNull ItemSearchUserBinding layoutSearch) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.etSearch = etSearch;
    this.ivClear = ivClear;
    this.tvSearch = tvSearch;
    this.llContent = llContent;
    this.itemView = itemView;
    this.layoutSearch = layoutSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, then adds the root to parent only when attachToParent is true; a
   * null parent in that case throws NullPointerException at addView.
   */
  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // Set before each lookup so the throw can name whichever of the seven ids was absent.
    int id;
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = rootView.findViewById(id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.ivClear;
      ImageView ivClear = rootView.findViewById(id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.tvSearch;
      TextView tvSearch = rootView.findViewById(id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.llContent;
      LinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.itemView;
      FrameLayout itemView = rootView.findViewById(id);
      if (itemView == null) {
        break missingId;
      }

      id = R.id.layoutSearch;
      // Only presence is checked here; the nested bind resolves the included layout's own
      // children, and any exception it raises propagates from this bind.
      View layoutSearchView = rootView.findViewById(id);
      if (layoutSearchView == null) {
        break missingId;
      }
      ItemSearchUserBinding layoutSearch = ItemSearchUserBinding.bind(layoutSearchView);

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ActivitySearchBinding((LinearLayout) rootView, ivBack, etSearch, ivClear, tvSearch, llContent, itemView, layoutSearch);
    }
    // Maps the int id back to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
