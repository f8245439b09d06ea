/*
 * Wraps one inflated permissions layout and gives typed, non-null references to its seventeen
 * named child views plus the ConstraintLayout root. Callers either inflate the layout through one
 * of the two inflate overloads or pass an already inflated tree to bind. Both routes end in bind,
 * which looks up each id under the root and only then calls the private constructor. A missing id
 * stops the lookup and raises an exception naming that id, so no instance ever exists with an
 * unset field.
 */
package com.galrifen.phoneswitch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrifen.phoneswitch.R;

public final class PermissionsBinding implements ViewBinding {
  /**
   * Same object that bind was given, narrowed to ConstraintLayout; callers reach it only through
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public view field is final and set once in the constructor, and bind reaches the
   * constructor only after each lookup returned non-null, so callers can use these fields without
   * null checks.
   */
  @NonNull
  public final TextView btnContinuePer;

  @NonNull
  public final ImageView calendarCheckbox;

  @NonNull
  public final ConstraintLayout calendarPermsBox;

  @NonNull
  public final ImageView contactsCheckbox;

  @NonNull
  public final ConstraintLayout contactsPermsBox;

  @NonNull
  public final ImageView filesCheckbox;

  @NonNull
  public final ConstraintLayout filesPermsBox;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final ImageView imageView7;

  @NonNull
  public final FrameLayout nativeAdContainer20;

  @NonNull
  public final LinearLayout permissionLayout;

  @NonNull
  public final FrameLayout permissionNativeAd;

  @NonNull
  public final TextView tvAdLoadingPermission;

  @NonNull
  public final ImageView wifiCheckbox;

  @NonNull
  public final ConstraintLayout wifiPermsBox;

  /**
   * Private, so bind is the only way to build an instance. Arguments are positional and several
   * share a type, for example the eight ImageView parameters, so swapping two of them in the call
   * from bind would still compile but tie a field to the wrong view.
   */
  private PermissionsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnContinuePer,
      @NonNull ImageView calendarCheckbox, @NonNull ConstraintLayout calendarPermsBox,
      @NonNull ImageView contactsCheckbox, @NonNull ConstraintLayout contactsPermsBox,
      @NonNull ImageView filesCheckbox, @NonNull ConstraintLayout filesPermsBox,
      @NonNull ImageView imageView4, @NonNull ImageView imageView5, @NonNull ImageView imageView6,
      @NonNull ImageView imageView7, @NonNull FrameLayout nativeAdContainer20,
      @NonNull LinearLayout permissionLayout, @NonNull FrameLayout permissionNativeAd,
      @NonNull TextView tvAdLoadingPermission, @NonNull ImageView wifiCheckbox,
      @NonNull ConstraintLayout wifiPermsBox) {
    this.rootView = rootView;
    this.btnContinuePer = btnContinuePer;
    this.calendarCheckbox = calendarCheckbox;
    this.calendarPermsBox = calendarPermsBox;
    this.contactsCheckbox = contactsCheckbox;
    this.contactsPermsBox = contactsPermsBox;
    this.filesCheckbox = filesCheckbox;
    this.filesPermsBox = filesPermsBox;
    this.imageView4 = imageView4;
    this.imageView5 = imageView5;
    this.imageView6 = imageView6;
    this.imageView7 = imageView7;
    this.nativeAdContainer20 = nativeAdContainer20;
    this.permissionLayout = permissionLayout;
    this.permissionNativeAd = permissionNativeAd;
    this.tvAdLoadingPermission = tvAdLoadingPermission;
    this.wifiCheckbox = wifiCheckbox;
    this.wifiPermsBox = wifiPermsBox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view handed to bind, not any parent it was added to.
    return rootView;
  }

  @NonNull
  public static PermissionsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root element's layout_ attributes are not turned into LayoutParams,
    // so a container the root is later added to applies its own default params unless the caller
    // sets some.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding by hand means bind always receives the layout root;
    // the parent is still passed so the root's layout_ attributes become LayoutParams of that
    // parent's type.
    View root = inflater.inflate(R.layout.permissions, parent, false);
    // attachToParent true needs a non-null parent, otherwise addView is called on null and a
    // NullPointerException is thrown.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Ids are checked in this fixed order and the first missing one ends the search, so if both
      // btn_continue_per and wifi_perms_box are absent only btn_continue_per is reported.
      id = R.id.btn_continue_per;
      TextView btnContinuePer = ViewBindings.findChildViewById(rootView, id);
      if (btnContinuePer == null) {
        break missingId;
      }

      id = R.id.calendar_checkbox;
      ImageView calendarCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (calendarCheckbox == null) {
        break missingId;
      }

      id = R.id.calendar_perms_box;
      ConstraintLayout calendarPermsBox = ViewBindings.findChildViewById(rootView, id);
      if (calendarPermsBox == null) {
        break missingId;
      }

      id = R.id.contacts_checkbox;
      ImageView contactsCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (contactsCheckbox == null) {
        break missingId;
      }

      id = R.id.contacts_perms_box;
      ConstraintLayout contactsPermsBox = ViewBindings.findChildViewById(rootView, id);
      if (contactsPermsBox == null) {
        break missingId;
      }

      id = R.id.files_checkbox;
      ImageView filesCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (filesCheckbox == null) {
        break missingId;
      }

      id = R.id.files_perms_box;
      ConstraintLayout filesPermsBox = ViewBindings.findChildViewById(rootView, id);
      if (filesPermsBox == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.imageView5;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.imageView7;
      ImageView imageView7 = ViewBindings.findChildViewById(rootView, id);
      if (imageView7 == null) {
        break missingId;
      }

      id = R.id.native_Ad_container20;
      FrameLayout nativeAdContainer20 = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdContainer20 == null) {
        break missingId;
      }

      id = R.id.permissionLayout;
      LinearLayout permissionLayout = ViewBindings.findChildViewById(rootView, id);
      if (permissionLayout == null) {
        break missingId;
      }

      id = R.id.permission_native_ad;
      FrameLayout permissionNativeAd = ViewBindings.findChildViewById(rootView, id);
      if (permissionNativeAd == null) {
        break missingId;
      }

      id = R.id.tvAdLoadingPermission;
      TextView tvAdLoadingPermission = ViewBindings.findChildViewById(rootView, id);
      if (tvAdLoadingPermission == null) {
        break missingId;
      }

      id = R.id.wifi_checkbox;
      ImageView wifiCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (wifiCheckbox == null) {
        break missingId;
      }

      id = R.id.wifi_perms_box;
      ConstraintLayout wifiPermsBox = ViewBindings.findChildViewById(rootView, id);
      if (wifiPermsBox == null) {
        break missingId;
      }

      // The root passed to bind must be a ConstraintLayout; any other view type throws
      // ClassCastException here, after every lookup has already succeeded.
      return new PermissionsBinding((ConstraintLayout) rootView, btnContinuePer, calendarCheckbox,
          calendarPermsBox, contactsCheckbox, contactsPermsBox, filesCheckbox, filesPermsBox,
          imageView4, imageView5, imageView6, imageView7, nativeAdContainer20, permissionLayout,
          permissionNativeAd, tvAdLoadingPermission, wifiCheckbox, wifiPermsBox);
    }
    // Reached only through a break, so id still holds the failing lookup; getResourceName turns it
    // into a name of the form package:id/entry, such as one ending in id/wifi_checkbox.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
