/*
 * Wraps the activity_account_safe layout: the inflate and bind factories yield a holder whose root
 * and only required child, logoutContainer, are both LinearLayouts.
 */
package com.pelviza.live.blinddate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.njtonggong.ruhuo.live.R;

/**
 * Holds the views of layout activity_account_safe, whose root is a LinearLayout; each is looked up once in bind.
 */
public final class ActivityAccountSafeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout logoutContainer;

  private ActivityAccountSafeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout logoutContainer) {
    this.rootView = rootView;
    this.logoutContainer = logoutContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountSafeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root gets no layout params from a parent, so
    // whoever adds it to a container must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountSafeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_account_safe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountSafeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.logoutContainer;
      // The lookup result is taken as a LinearLayout; a view of another type under this id fails
      // here with ClassCastException rather than giving null.
      LinearLayout logoutContainer = rootView.findViewById(id);
      if (logoutContainer == null) {
        break missingId;
      }

      return new ActivityAccountSafeBinding((LinearLayout) rootView, logoutContainer);
    }
    // A missing view surfaces as a NullPointerException whose message ends with the id's resource
    // name, such as package:id/logoutContainer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
