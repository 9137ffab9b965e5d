/*
 * Gives the settings screen typed, non-null references to the views of its layout, so callers do
 * not have to look views up by id themselves. A caller either inflates the layout through one of
 * the two inflate methods or passes an already inflated view to bind. Both paths end in bind,
 * which looks up every child by id in a fixed order and only then calls the private constructor.
 * The finished object only holds references into the caller's view tree and keeps no other state.
 */
package com.pelviza.live.blinddate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.njtonggong.ruhuo.live.R;

/**
 * Holds the views of layout activity_setting, whose root is a ScrollView; each is looked up once in bind.
 */
public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  /**
   * Each field below is named after the layout id it was found under. It is assigned only after
   * bind has found a non-null view for that id, anywhere in the tree and not just among direct
   * children.
   */
  @NonNull
  public final LinearLayout llAccountSafe;

  @NonNull
  public final LinearLayout llPrivacySwitch;

  @NonNull
  public final TextView tvGuard;

  @NonNull
  public final Switch switchGuard;

  @NonNull
  public final TextView tvOneToOne;

  @NonNull
  public final Switch switchOneToOne;

  @NonNull
  public final TextView tvPrivateChat;

  @NonNull
  public final Switch switchPrivateChat;

  @NonNull
  public final LinearLayout llCallPrice;

  @NonNull
  public final TextView tvCallPrice;

  @NonNull
  public final LinearLayout llAudio;

  @NonNull
  public final LinearLayout llBlack;

  @NonNull
  public final LinearLayout llMoneySafe;

  @NonNull
  public final LinearLayout llPrivacy;

  @NonNull
  public final LinearLayout llUserProtocol;

  @NonNull
  public final LinearLayout llAboutUs;

  @NonNull
  public final LinearLayout llCheckUpdate;

  @NonNull
  public final TextView tvUpdateStatus;

  @NonNull
  public final ImageView ivVersionArrow;

  @NonNull
  public final TextView tvAppVersion;

  @NonNull
  public final TextView tvLogout;

  /**
   * Private, so bind is the only way to build an instance and every field is non-null before any
   * caller sees it. The arguments arrive in the order bind looks them up.
   */
  private ActivitySettingBinding(@NonNull ScrollView rootView, @NonNull LinearLayout llAccountSafe, @NonNull LinearLayout llPrivacySwitch, @NonNull TextView tvGuard, @NonNull Switch switchGuard, @NonNull TextView tvOneToOne, @NonNull Switch switchOneToOne, @NonNull TextView tvPrivateChat, @NonNull Switch switchPrivateChat, @NonNull LinearLayout llCallPrice, @NonNull TextView tvCallPrice, @NonNull LinearLayout llAudio, @NonNull LinearLayout llBlack, @NonNull LinearLayout llMoneySafe, @NonNull LinearLayout llPrivacy, @NonNull LinearLayout llUserProtocol, @NonNull LinearLayout llAboutUs, @NonNull LinearLayout llCheckUpdate, @NonNull TextView tvUpdateStatus, @NonNull ImageView ivVersionArrow, @NonNull TextView tvAppVersion, @NonNull TextView tvLogout) {
    this.rootView = rootView;
    this.llAccountSafe = llAccountSafe;
    this.llPrivacySwitch = llPrivacySwitch;
    this.tvGuard = tvGuard;
    this.switchGuard = switchGuard;
    this.tvOneToOne = tvOneToOne;
    this.switchOneToOne = switchOneToOne;
    this.tvPrivateChat = tvPrivateChat;
    this.switchPrivateChat = switchPrivateChat;
    this.llCallPrice = llCallPrice;
    this.tvCallPrice = tvCallPrice;
    this.llAudio = llAudio;
    this.llBlack = llBlack;
    this.llMoneySafe = llMoneySafe;
    this.llPrivacy = llPrivacy;
    this.llUserProtocol = llUserProtocol;
    this.llAboutUs = llAboutUs;
    this.llCheckUpdate = llCheckUpdate;
    this.tvUpdateStatus = tvUpdateStatus;
    this.ivVersionArrow = ivVersionArrow;
    this.tvAppVersion = tvAppVersion;
    this.tvLogout = tvLogout;
  }

  /**
   * Narrows the return type of ViewBinding.getRoot from View to ScrollView, so callers get the
   * concrete root without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent means LayoutInflater creates no layout params for the root from its
    // XML attributes. The caller has to supply params when adding the root to a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps LayoutInflater from returning the parent instead of the layout's own
    // root. A non-null parent still supplies layout params for the root.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    // With attachToParent true, parent must not be null, or addView is called on null and throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id of the view
    // that was not found.
    int id;
    // Each step stores its id first and breaks out of the block on null. The checks run in field
    // order, so if both llAccountSafe and tvLogout were absent, only llAccountSafe would be
    // reported.
    missingId: {
      id = R.id.llAccountSafe;
      LinearLayout llAccountSafe = rootView.findViewById(id);
      if (llAccountSafe == null) {
        break missingId;
      }

      id = R.id.llPrivacySwitch;
      LinearLayout llPrivacySwitch = rootView.findViewById(id);
      if (llPrivacySwitch == null) {
        break missingId;
      }

      id = R.id.tvGuard;
      TextView tvGuard = rootView.findViewById(id);
      if (tvGuard == null) {
        break missingId;
      }

      id = R.id.switchGuard;
      Switch switchGuard = rootView.findViewById(id);
      if (switchGuard == null) {
        break missingId;
      }

      id = R.id.tvOneToOne;
      TextView tvOneToOne = rootView.findViewById(id);
      if (tvOneToOne == null) {
        break missingId;
      }

      id = R.id.switchOneToOne;
      Switch switchOneToOne = rootView.findViewById(id);
      if (switchOneToOne == null) {
        break missingId;
      }

      id = R.id.tvPrivateChat;
      TextView tvPrivateChat = rootView.findViewById(id);
      if (tvPrivateChat == null) {
        break missingId;
      }

      id = R.id.switchPrivateChat;
      Switch switchPrivateChat = rootView.findViewById(id);
      if (switchPrivateChat == null) {
        break missingId;
      }

      id = R.id.llCallPrice;
      LinearLayout llCallPrice = rootView.findViewById(id);
      if (llCallPrice == null) {
        break missingId;
      }

      id = R.id.tvCallPrice;
      TextView tvCallPrice = rootView.findViewById(id);
      if (tvCallPrice == null) {
        break missingId;
      }

      id = R.id.llAudio;
      LinearLayout llAudio = rootView.findViewById(id);
      if (llAudio == null) {
        break missingId;
      }

      id = R.id.llBlack;
      LinearLayout llBlack = rootView.findViewById(id);
      if (llBlack == null) {
        break missingId;
      }

      id = R.id.llMoneySafe;
      LinearLayout llMoneySafe = rootView.findViewById(id);
      if (llMoneySafe == null) {
        break missingId;
      }

      id = R.id.llPrivacy;
      LinearLayout llPrivacy = rootView.findViewById(id);
      if (llPrivacy == null) {
        break missingId;
      }

      id = R.id.llUserProtocol;
      LinearLayout llUserProtocol = rootView.findViewById(id);
      if (llUserProtocol == null) {
        break missingId;
      }

      id = R.id.llAboutUs;
      LinearLayout llAboutUs = rootView.findViewById(id);
      if (llAboutUs == null) {
        break missingId;
      }

      id = R.id.llCheckUpdate;
      LinearLayout llCheckUpdate = rootView.findViewById(id);
      if (llCheckUpdate == null) {
        break missingId;
      }

      id = R.id.tvUpdateStatus;
      TextView tvUpdateStatus = rootView.findViewById(id);
      if (tvUpdateStatus == null) {
        break missingId;
      }

      id = R.id.ivVersionArrow;
      ImageView ivVersionArrow = rootView.findViewById(id);
      if (ivVersionArrow == null) {
        break missingId;
      }

      id = R.id.tvAppVersion;
      TextView tvAppVersion = rootView.findViewById(id);
      if (tvAppVersion == null) {
        break missingId;
      }

      id = R.id.tvLogout;
      TextView tvLogout = rootView.findViewById(id);
      if (tvLogout == null) {
        break missingId;
      }

      // Reached only when all 21 lookups returned a view. The cast comes after the lookups, so a
      // non-ScrollView root that has every child fails here with ClassCastException.
      return new ActivitySettingBinding((ScrollView) rootView, llAccountSafe, llPrivacySwitch, tvGuard, switchGuard, tvOneToOne, switchOneToOne, tvPrivateChat, switchPrivateChat, llCallPrice, tvCallPrice, llAudio, llBlack, llMoneySafe, llPrivacy, llUserProtocol, llAboutUs, llCheckUpdate, tvUpdateStatus, ivVersionArrow, tvAppVersion, tvLogout);
    }
    // getResourceName turns the numeric id into its full name of the form package:id/entry, so the
    // message ends in something like id/llBlack. The local String may reuse the label name because
    // labels and variables live in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
