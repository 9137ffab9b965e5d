/*
 * Binds the activity_edit_user_data layout, whose root is a NestedScrollView. bind looks up 35
 * children by id, one after another, and stores them in final fields. These are a HeadViewLayer;
 * the TextViews tvSex, tvCity and tvBlindSignature; fourteen pairs of a container LinearLayout
 * followed by its TextView; and the LinearLayouts llContainerMore, clBasicMoreContainer and
 * llContainerLess. Both inflate overloads end in bind, which either returns an instance with every
 * field set or throws naming the first id it could not find.
 */
package com.pelviza.live.blinddate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.njtonggong.ruhuo.live.R;
import com.pelviza.live.blinddate.widget.view.HeadViewLayer;

/**
 * Holds the views of layout activity_edit_user_data, whose root is a NestedScrollView; each is looked up once in bind.
 */
public final class ActivityEditUserDataBinding implements ViewBinding {
  /**
   * Typed NestedScrollView. getRoot returns it, and bind casts the given root to this type only
   * after all children are found.
   */
  @NonNull
  public final NestedScrollView rootView;

  /** The root itself (the page scrolls as a whole). */
  @NonNull
  public final NestedScrollView nsvUserBasicData;

  /**
   * The view under civHeadIcon must be a HeadViewLayer. findViewById casts to the target type, so
   * any other view type there throws ClassCastException in bind.
   */
  @NonNull
  public final HeadViewLayer civHeadIcon;

  @NonNull
  public final TextView tvSex;

  @NonNull
  public final TextView tvCity;

  @NonNull
  public final LinearLayout containerNickname;

  /**
   * Typed as TextView, as is every field here whose name starts with et, so only TextView methods
   * are reachable through it. Any TextView subclass, an EditText included, passes the lookup under
   * this id.
   */
  @NonNull
  public final TextView etNickname;

  @NonNull
  public final LinearLayout containerBirthday;

  @NonNull
  public final TextView etAge;

  @NonNull
  public final LinearLayout containerHeight;

  @NonNull
  public final TextView etHeight;

  @NonNull
  public final LinearLayout containerEdu;

  @NonNull
  public final TextView etEducation;

  @NonNull
  public final LinearLayout containerJob;

  @NonNull
  public final TextView etJob;

  @NonNull
  public final LinearLayout containerHometown;

  @NonNull
  public final TextView etHometown;

  @NonNull
  public final TextView tvBlindSignature;

  @NonNull
  public final LinearLayout llContainerMore;

  /**
   * Typed LinearLayout, so the view under clBasicMoreContainer must be a LinearLayout or a
   * subclass of it for bind to succeed.
   */
  @NonNull
  public final LinearLayout clBasicMoreContainer;

  @NonNull
  public final LinearLayout containerEarn;

  @NonNull
  public final TextView etIncome;

  @NonNull
  public final LinearLayout containerMarriage;

  @NonNull
  public final TextView etWedding;

  @NonNull
  public final LinearLayout containerHouse;

  @NonNull
  public final TextView etHouse;

  @NonNull
  public final LinearLayout containerBlindCity;

  @NonNull
  public final TextView etFCity;

  @NonNull
  public final LinearLayout containerBlindAge;

  @NonNull
  public final TextView etFAge;

  @NonNull
  public final LinearLayout containerBlindHeight;

  @NonNull
  public final TextView etFHeight;

  @NonNull
  public final LinearLayout containerBlindEdu;

  @NonNull
  public final TextView etFEducation;

  @NonNull
  public final LinearLayout containerBlindMonthIncome;

  @NonNull
  public final TextView etFIncome;

  @NonNull
  public final LinearLayout llContainerLess;

  /**
   * The constructor takes 36 views: the root first, then the 35 children in lookup order.
   * nsvUserBasicData has no parameter of its own.
   */
  private ActivityEditUserDataBinding(@NonNull NestedScrollView rootView, @NonNull HeadViewLayer civHeadIcon, @NonNull TextView tvSex, @NonNull TextView tvCity, @NonNull LinearLayout containerNickname, @NonNull TextView etNickname, @NonNull LinearLayout containerBirthday, @NonNull TextView etAge, @NonNull LinearLayout containerHeight, @NonNull TextView etHeight, @NonNull LinearLayout containerEdu, @NonNull TextView etEducation, @NonNull LinearLayout containerJob, @NonNull TextView etJob, @NonNull LinearLayout containerHometown, @NonNull TextView etHometown, @NonNull TextView tvBlindSignature, @NonNull LinearLayout llContainerMore, @NonNull LinearLayout clBasicMoreContainer, @NonNull LinearLayout containerEarn, @NonNull TextView etIncome, @NonNull LinearLayout containerMarriage, @NonNull TextView etWedding, @NonNull LinearLayout containerHouse, @NonNull TextView etHouse, @NonNull LinearLayout containerBlindCity, @NonNull TextView etFCity, @NonNull LinearLayout containerBlindAge, @NonNull TextView etFAge, @NonNull LinearLayout containerBlindHeight, @NonNull TextView etFHeight, @NonNull LinearLayout containerBlindEdu, @NonNull TextView etFEducation, @NonNull LinearLayout containerBlindMonthIncome, @NonNull TextView etFIncome, @NonNull LinearLayout llContainerLess) {
    this.rootView = rootView;
    // Both root fields point at one object, so changes made through either act on the same
    // NestedScrollView. bind searches no id for this field, so it is set whatever id, if any, the
    // root carries.
    this.nsvUserBasicData = rootView;
    this.civHeadIcon = civHeadIcon;
    this.tvSex = tvSex;
    this.tvCity = tvCity;
    this.containerNickname = containerNickname;
    this.etNickname = etNickname;
    this.containerBirthday = containerBirthday;
    this.etAge = etAge;
    this.containerHeight = containerHeight;
    this.etHeight = etHeight;
    this.containerEdu = containerEdu;
    this.etEducation = etEducation;
    this.containerJob = containerJob;
    this.etJob = etJob;
    this.containerHometown = containerHometown;
    this.etHometown = etHometown;
    this.tvBlindSignature = tvBlindSignature;
    this.llContainerMore = llContainerMore;
    this.clBasicMoreContainer = clBasicMoreContainer;
    this.containerEarn = containerEarn;
    this.etIncome = etIncome;
    this.containerMarriage = containerMarriage;
    this.etWedding = etWedding;
    this.containerHouse = containerHouse;
    this.etHouse = etHouse;
    this.containerBlindCity = containerBlindCity;
    this.etFCity = etFCity;
    this.containerBlindAge = containerBlindAge;
    this.etFAge = etFAge;
    this.containerBlindHeight = containerBlindHeight;
    this.etFHeight = etFHeight;
    this.containerBlindEdu = containerBlindEdu;
    this.etFEducation = etFEducation;
    this.containerBlindMonthIncome = containerBlindMonthIncome;
    this.etFIncome = etFIncome;
    this.llContainerLess = llContainerLess;
  }

  /**
   * Returns the same object that nsvUserBasicData holds.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditUserDataBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached until the
    // caller adds it, for example through an activity's setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditUserDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so the returned view is the layout's root, which bind
    // needs. When the caller asks, the root is added to the parent afterwards, and that parent
    // must not be null.
    View root = inflater.inflate(R.layout.activity_edit_user_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditUserDataBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to the view just tried, so the first absent
    // view is the one named and later ones are never searched. For instance, with containerHouse
    // missing, the 22 earlier lookups succeed, id stays R.id.containerHouse and the message ends
    // in id/containerHouse.
    missingId: {
      id = R.id.civHeadIcon;
      HeadViewLayer civHeadIcon = rootView.findViewById(id);
      if (civHeadIcon == null) {
        break missingId;
      }

      id = R.id.tvSex;
      TextView tvSex = rootView.findViewById(id);
      if (tvSex == null) {
        break missingId;
      }

      id = R.id.tvCity;
      TextView tvCity = rootView.findViewById(id);
      if (tvCity == null) {
        break missingId;
      }

      id = R.id.containerNickname;
      LinearLayout containerNickname = rootView.findViewById(id);
      if (containerNickname == null) {
        break missingId;
      }

      // Each container lookup is followed by the TextView paired with it. Keeping that order in
      // the constructor call at the end matters: the parameters are positional, and many
      // neighbours share a type, so a swap would still compile.
      id = R.id.etNickname;
      TextView etNickname = rootView.findViewById(id);
      if (etNickname == null) {
        break missingId;
      }

      id = R.id.containerBirthday;
      LinearLayout containerBirthday = rootView.findViewById(id);
      if (containerBirthday == null) {
        break missingId;
      }

      id = R.id.etAge;
      TextView etAge = rootView.findViewById(id);
      if (etAge == null) {
        break missingId;
      }

      id = R.id.containerHeight;
      LinearLayout containerHeight = rootView.findViewById(id);
      if (containerHeight == null) {
        break missingId;
      }

      id = R.id.etHeight;
      TextView etHeight = rootView.findViewById(id);
      if (etHeight == null) {
        break missingId;
      }

      id = R.id.containerEdu;
      LinearLayout containerEdu = rootView.findViewById(id);
      if (containerEdu == null) {
        break missingId;
      }

      id = R.id.etEducation;
      TextView etEducation = rootView.findViewById(id);
      if (etEducation == null) {
        break missingId;
      }

      id = R.id.containerJob;
      LinearLayout containerJob = rootView.findViewById(id);
      if (containerJob == null) {
        break missingId;
      }

      id = R.id.etJob;
      TextView etJob = rootView.findViewById(id);
      if (etJob == null) {
        break missingId;
      }

      id = R.id.containerHometown;
      LinearLayout containerHometown = rootView.findViewById(id);
      if (containerHometown == null) {
        break missingId;
      }

      id = R.id.etHometown;
      TextView etHometown = rootView.findViewById(id);
      if (etHometown == null) {
        break missingId;
      }

      id = R.id.tvBlindSignature;
      TextView tvBlindSignature = rootView.findViewById(id);
      if (tvBlindSignature == null) {
        break missingId;
      }

      // llContainerMore and clBasicMoreContainer come between the sixth and seventh container
      // pairs. Like every lookup here, they are searched across the whole tree under the root, not
      // only inside a particular container.
      id = R.id.llContainerMore;
      LinearLayout llContainerMore = rootView.findViewById(id);
      if (llContainerMore == null) {
        break missingId;
      }

      id = R.id.clBasicMoreContainer;
      LinearLayout clBasicMoreContainer = rootView.findViewById(id);
      if (clBasicMoreContainer == null) {
        break missingId;
      }

      id = R.id.containerEarn;
      LinearLayout containerEarn = rootView.findViewById(id);
      if (containerEarn == null) {
        break missingId;
      }

      id = R.id.etIncome;
      TextView etIncome = rootView.findViewById(id);
      if (etIncome == null) {
        break missingId;
      }

      id = R.id.containerMarriage;
      LinearLayout containerMarriage = rootView.findViewById(id);
      if (containerMarriage == null) {
        break missingId;
      }

      id = R.id.etWedding;
      TextView etWedding = rootView.findViewById(id);
      if (etWedding == null) {
        break missingId;
      }

      id = R.id.containerHouse;
      LinearLayout containerHouse = rootView.findViewById(id);
      if (containerHouse == null) {
        break missingId;
      }

      id = R.id.etHouse;
      TextView etHouse = rootView.findViewById(id);
      if (etHouse == null) {
        break missingId;
      }

      // The five containerBlind lookups from here on each precede their TextView: etFCity, etFAge,
      // etFHeight, etFEducation and etFIncome.
      id = R.id.containerBlindCity;
      LinearLayout containerBlindCity = rootView.findViewById(id);
      if (containerBlindCity == null) {
        break missingId;
      }

      id = R.id.etFCity;
      TextView etFCity = rootView.findViewById(id);
      if (etFCity == null) {
        break missingId;
      }

      id = R.id.containerBlindAge;
      LinearLayout containerBlindAge = rootView.findViewById(id);
      if (containerBlindAge == null) {
        break missingId;
      }

      id = R.id.etFAge;
      TextView etFAge = rootView.findViewById(id);
      if (etFAge == null) {
        break missingId;
      }

      id = R.id.containerBlindHeight;
      LinearLayout containerBlindHeight = rootView.findViewById(id);
      if (containerBlindHeight == null) {
        break missingId;
      }

      id = R.id.etFHeight;
      TextView etFHeight = rootView.findViewById(id);
      if (etFHeight == null) {
        break missingId;
      }

      id = R.id.containerBlindEdu;
      LinearLayout containerBlindEdu = rootView.findViewById(id);
      if (containerBlindEdu == null) {
        break missingId;
      }

      id = R.id.etFEducation;
      TextView etFEducation = rootView.findViewById(id);
      if (etFEducation == null) {
        break missingId;
      }

      id = R.id.containerBlindMonthIncome;
      LinearLayout containerBlindMonthIncome = rootView.findViewById(id);
      if (containerBlindMonthIncome == null) {
        break missingId;
      }

      id = R.id.etFIncome;
      TextView etFIncome = rootView.findViewById(id);
      if (etFIncome == null) {
        break missingId;
      }

      // llContainerLess is the 35th and last lookup, so the exception can name it only once all 34
      // earlier views were found.
      id = R.id.llContainerLess;
      LinearLayout llContainerLess = rootView.findViewById(id);
      if (llContainerLess == null) {
        break missingId;
      }

      // The root is cast to NestedScrollView only here. A root of another type that holds all 35
      // children still ends in ClassCastException, not the missing-view exception.
      return new ActivityEditUserDataBinding((NestedScrollView) rootView, civHeadIcon, tvSex, tvCity, containerNickname, etNickname, containerBirthday, etAge, containerHeight, etHeight, containerEdu, etEducation, containerJob, etJob, containerHometown, etHometown, tvBlindSignature, llContainerMore, clBasicMoreContainer, containerEarn, etIncome, containerMarriage, etWedding, containerHouse, etHouse, containerBlindCity, etFCity, containerBlindAge, etFAge, containerBlindHeight, etFHeight, containerBlindEdu, etFEducation, containerBlindMonthIncome, etFIncome, llContainerLess);
    }
    // getResourceName turns the numeric id back into a name of the form package:id/entry, so the
    // message names the view as the layout does. It throws Resources.NotFoundException if the
    // resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
