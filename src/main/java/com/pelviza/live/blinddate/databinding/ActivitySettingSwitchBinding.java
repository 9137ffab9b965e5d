/*
 * Binds the switch-settings layout. inflate builds the view tree, optionally attaches it to a
 * parent, and hands the root to bind. bind finds four Switch views by id and stores them with the
 * LinearLayout root in a holder whose fields are all final. If any switch is missing, bind stops
 * with a NullPointerException naming the first absent id.
 */
package com.pelviza.live.blinddate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.njtonggong.ruhuo.live.R;

/**
 * Holds the views of layout activity_setting_switch, whose root is a LinearLayout; each is looked up once in bind.
 */
public final class ActivitySettingSwitchBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Switch switchGuard;

  @NonNull
  public final Switch switchLiveCall;

  @NonNull
  public final Switch switchChat;

  @NonNull
  public final Switch switchRec;

  private ActivitySettingSwitchBinding(@NonNull LinearLayout rootView, @NonNull Switch switchGuard, @NonNull Switch switchLiveCall, @NonNull Switch switchChat, @NonNull Switch switchRec) {
    this.rootView = rootView;
    this.switchGuard = switchGuard;
    this.switchLiveCall = switchLiveCall;
    this.switchChat = switchChat;
    this.switchRec = switchRec;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Same contract as the other bindings: the root is inflated detached, and attachToParent true
   * requires a non-null parent.
   */
  @NonNull
  public static ActivitySettingSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_setting_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingSwitchBinding bind(@NonNull View rootView) {
    int id;
    // The order of the lookups is switchGuard, switchLiveCall, switchChat, switchRec. The first
    // one that comes back null leaves its id in id and jumps to the error path below.
    missingId: {
      id = R.id.switchGuard;
      Switch switchGuard = rootView.findViewById(id);
      if (switchGuard == null) {
        break missingId;
      }

      id = R.id.switchLiveCall;
      Switch switchLiveCall = rootView.findViewById(id);
      if (switchLiveCall == null) {
        break missingId;
      }

      id = R.id.switchChat;
      Switch switchChat = rootView.findViewById(id);
      if (switchChat == null) {
        break missingId;
      }

      id = R.id.switchRec;
      Switch switchRec = rootView.findViewById(id);
      if (switchRec == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a LinearLayout.
      return new ActivitySettingSwitchBinding((LinearLayout) rootView, switchGuard, switchLiveCall, switchChat, switchRec);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
