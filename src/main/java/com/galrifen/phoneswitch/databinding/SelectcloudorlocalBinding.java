/*
 * Binds the selectcloudorlocal layout to six typed child views under a ConstraintLayout root: two
 * ImageViews, two FrameLayouts, a LinearLayout and a TextView. Instances are built only through
 * bind, which is reached directly or from the inflate overloads. It looks up every id under the
 * root and throws a NullPointerException naming the first one it cannot find, so a returned
 * instance has all fields set.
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

public final class SelectcloudorlocalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as ImageView, so the view with this id must be an ImageView or subclass; any other
   * type fails with ClassCastException when bind assigns the lookup result.
   */
  @NonNull
  public final ImageView googleDriveButton;

  @NonNull
  public final ImageView localCopyButton;

  @NonNull
  public final FrameLayout nativeAdContainer2;

  @NonNull
  public final FrameLayout selectCloudOrLocalNativeAd;

  @NonNull
  public final LinearLayout tutorialLayout;

  @NonNull
  public final TextView tvAdLoadingCloudOrLocal;

  /**
   * Only bind calls this; the two ImageView and two FrameLayout parameters could be swapped
   * without a compile error, so the order must match the call in bind.
   */
  private SelectcloudorlocalBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView googleDriveButton, @NonNull ImageView localCopyButton,
      @NonNull FrameLayout nativeAdContainer2,
      @NonNull FrameLayout selectCloudOrLocalNativeAd, @NonNull LinearLayout tutorialLayout,
      @NonNull TextView tvAdLoadingCloudOrLocal) {
    this.rootView = rootView;
    this.googleDriveButton = googleDriveButton;
    this.localCopyButton = localCopyButton;
    this.nativeAdContainer2 = nativeAdContainer2;
    this.selectCloudOrLocalNativeAd = selectCloudOrLocalNativeAd;
    this.tutorialLayout = tutorialLayout;
    this.tvAdLoadingCloudOrLocal = tvAdLoadingCloudOrLocal;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view handed to bind, not any parent it was added to.
    return rootView;
  }

  @NonNull
  public static SelectcloudorlocalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectcloudorlocalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so bind gets the layout root; the parent only supplies LayoutParams,
    // and attaching is done below.
    View root = inflater.inflate(R.layout.selectcloudorlocal, parent, false);
    // attachToParent true with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectcloudorlocalBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Lookups follow this order and stop at the first miss, so with googleDriveButton and
      // tutorial_layout both absent only googleDriveButton is named.
      id = R.id.googleDriveButton;
      ImageView googleDriveButton = ViewBindings.findChildViewById(rootView, id);
      if (googleDriveButton == null) {
        break missingId;
      }

      id = R.id.localCopyButton;
      ImageView localCopyButton = ViewBindings.findChildViewById(rootView, id);
      if (localCopyButton == null) {
        break missingId;
      }

      id = R.id.native_Ad_container2;
      FrameLayout nativeAdContainer2 = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdContainer2 == null) {
        break missingId;
      }

      id = R.id.select_cloud_or_local_native_ad;
      FrameLayout selectCloudOrLocalNativeAd = ViewBindings.findChildViewById(rootView, id);
      if (selectCloudOrLocalNativeAd == null) {
        break missingId;
      }

      id = R.id.tutorial_layout;
      LinearLayout tutorialLayout = ViewBindings.findChildViewById(rootView, id);
      if (tutorialLayout == null) {
        break missingId;
      }

      id = R.id.tvAdLoadingCloudOrLocal;
      TextView tvAdLoadingCloudOrLocal = ViewBindings.findChildViewById(rootView, id);
      if (tvAdLoadingCloudOrLocal == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type throws ClassCastException after all
      // six lookups succeeded.
      return new SelectcloudorlocalBinding((ConstraintLayout) rootView, googleDriveButton,
          localCopyButton, nativeAdContainer2, selectCloudOrLocalNativeAd, tutorialLayout,
          tvAdLoadingCloudOrLocal);
    }
    // id still holds the failed lookup; getResourceName turns it into a package:id/entry name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
