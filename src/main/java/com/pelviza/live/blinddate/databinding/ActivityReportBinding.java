/*
 * Binds the activity_report tree: a RadioGroup, a reason EditText and a photo RecyclerView under a
 * LinearLayout root. bind checks the three ids in the order rgCate, etReason, rvPhotos and stops
 * at the first absent one, throwing with its name; otherwise the binding keeps each view as a
 * final field.
 */
package com.pelviza.live.blinddate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.njtonggong.ruhuo.live.R;

/**
 * Holds the views of layout activity_report (the report categories, the reason and the photos), whose root is a LinearLayout; each is looked up once in bind.
 */
public final class ActivityReportBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RadioGroup rgCate;

  @NonNull
  public final EditText etReason;

  @NonNull
  public final RecyclerView rvPhotos;

  /**
   * Only bind calls this, so all three views are known to be non-null.
   */
  private ActivityReportBinding(@NonNull LinearLayout rootView, @NonNull RadioGroup rgCate,
      @NonNull EditText etReason, @NonNull RecyclerView rvPhotos) {
    this.rootView = rootView;
    this.rgCate = rgCate;
    this.etReason = etReason;
    this.rvPhotos = rvPhotos;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches; attaching is done here with addView, so the returned binding is
   * the same whether or not parent takes the view. A null parent with attachToParent true throws
   * NullPointerException.
   */
  @NonNull
  public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReportBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rgCate;
      RadioGroup rgCate = rootView.findViewById(id);
      if (rgCate == null) {
        break missingId;
      }

      id = R.id.etReason;
      EditText etReason = rootView.findViewById(id);
      if (etReason == null) {
        break missingId;
      }

      id = R.id.rvPhotos;
      RecyclerView rvPhotos = rootView.findViewById(id);
      if (rvPhotos == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a LinearLayout.
      return new ActivityReportBinding((LinearLayout) rootView, rgCate, etReason, rvPhotos);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
