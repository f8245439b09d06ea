/*
 * Holds typed references to the settings layout's views under a ConstraintLayout root: a fragment
 * container for navigation, two native-ad frames and an ad-loading text view. inflate builds the
 * tree unattached and passes it to bind. bind looks up the four children in order and either
 * returns the complete binding or throws naming the first absent one.
 */
package com.galrifen.phoneswitch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrifen.phoneswitch.R;

public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView navHostFragment;

  @NonNull
  public final FrameLayout settingNativeAd;

  @NonNull
  public final FrameLayout settingNativeAdContainer23;

  @NonNull
  public final TextView tvAdLoadingSetting;

  private ActivitySettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView navHostFragment, @NonNull FrameLayout settingNativeAd,
      @NonNull FrameLayout settingNativeAdContainer23, @NonNull TextView tvAdLoadingSetting) {
    this.rootView = rootView;
    this.navHostFragment = navHostFragment;
    this.settingNativeAd = settingNativeAd;
    this.settingNativeAdContainer23 = settingNativeAdContainer23;
    this.tvAdLoadingSetting = tvAdLoadingSetting;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate's return value as the layout root. When attachToParent is true,
    // parent must not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // findChildViewById searches the root's descendants, not the root itself, so each id must
      // belong to a child view.
      id = R.id.nav_host_fragment;
      FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragment == null) {
        break missingId;
      }

      id = R.id.setting_native_ad;
      FrameLayout settingNativeAd = ViewBindings.findChildViewById(rootView, id);
      if (settingNativeAd == null) {
        break missingId;
      }

      id = R.id.setting_native_Ad_container23;
      FrameLayout settingNativeAdContainer23 = ViewBindings.findChildViewById(rootView, id);
      if (settingNativeAdContainer23 == null) {
        break missingId;
      }

      // All four lookups must succeed; no partial binding is ever returned.
      id = R.id.tvAdLoadingSetting;
      TextView tvAdLoadingSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvAdLoadingSetting == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ActivitySettingBinding((ConstraintLayout) rootView, navHostFragment,
          settingNativeAd, settingNativeAdContainer23, tvAdLoadingSetting);
    }
    // getResourceName yields the full package:type/entry form of the failing id, so the message
    // identifies exactly which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
