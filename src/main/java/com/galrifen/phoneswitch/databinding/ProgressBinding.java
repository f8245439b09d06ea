/*
 * Binds the progress layout, giving typed references to fourteen named views under a
 * ConstraintLayout root: a ColorfulRingProgressView, eight TextViews, two FrameLayouts, two
 * LinearLayouts and a RelativeLayout. The inflate overloads build the view tree and pass it to
 * bind, which looks up every id under the root in a fixed order. The private constructor is called
 * only when all fourteen are found. The first missing id raises a NullPointerException carrying
 * its resource name.
 */
package com.galrifen.phoneswitch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrifen.phoneswitch.R;
import com.timqi.sectorprogressview.ColorfulRingProgressView;

public final class ProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout nativeAdContainer10;

  @NonNull
  public final TextView percentView;

  @NonNull
  public final LinearLayout pinContainer;

  @NonNull
  public final ColorfulRingProgressView progressBar1;

  @NonNull
  public final TextView progressDetailText;

  @NonNull
  public final FrameLayout progressNativeAd;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final LinearLayout tutorialLayout;

  @NonNull
  public final TextView tvAdLoadingProgress;

  @NonNull
  public final TextView tvProgressBody;

  @NonNull
  public final TextView tvProgressTitle;

  @NonNull
  public final TextView tvRemainingSizeProgress;

  @NonNull
  public final TextView tvTotalSizeProgress;

  /**
   * Only bind calls this; with eight TextView parameters a swapped argument would still compile
   * and silently tie a field to the wrong view, so the order must match the call in bind.
   */
  private ProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout nativeAdContainer10, @NonNull TextView percentView,
      @NonNull LinearLayout pinContainer, @NonNull ColorfulRingProgressView progressBar1,
      @NonNull TextView progressDetailText, @NonNull FrameLayout progressNativeAd,
      @NonNull TextView progressText, @NonNull RelativeLayout relativeLayout,
      @NonNull LinearLayout tutorialLayout, @NonNull TextView tvAdLoadingProgress,
      @NonNull TextView tvProgressBody, @NonNull TextView tvProgressTitle,
      @NonNull TextView tvRemainingSizeProgress, @NonNull TextView tvTotalSizeProgress) {
    this.rootView = rootView;
    this.nativeAdContainer10 = nativeAdContainer10;
    this.percentView = percentView;
    this.pinContainer = pinContainer;
    this.progressBar1 = progressBar1;
    this.progressDetailText = progressDetailText;
    this.progressNativeAd = progressNativeAd;
    this.progressText = progressText;
    this.relativeLayout = relativeLayout;
    this.tutorialLayout = tutorialLayout;
    this.tvAdLoadingProgress = tvAdLoadingProgress;
    this.tvProgressBody = tvProgressBody;
    this.tvProgressTitle = tvProgressTitle;
    this.tvRemainingSizeProgress = tvRemainingSizeProgress;
    this.tvTotalSizeProgress = tvTotalSizeProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view handed to bind, not any parent it was added to.
    return rootView;
  }

  @NonNull
  public static ProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so bind gets the layout root; the parent only supplies
    // LayoutParams for the root's layout_ attributes.
    View root = inflater.inflate(R.layout.progress, parent, false);
    // attachToParent true needs a non-null parent, or addView is called on null and throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first miss, so if both native_Ad_container10 and
      // tvTotalSizeProgress are absent only native_Ad_container10 appears in the message.
      id = R.id.native_Ad_container10;
      FrameLayout nativeAdContainer10 = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdContainer10 == null) {
        break missingId;
      }

      id = R.id.percentView;
      TextView percentView = ViewBindings.findChildViewById(rootView, id);
      if (percentView == null) {
        break missingId;
      }

      id = R.id.pinContainer;
      LinearLayout pinContainer = ViewBindings.findChildViewById(rootView, id);
      if (pinContainer == null) {
        break missingId;
      }

      id = R.id.progressBar1;
      // The generic lookup result is cast to the declared type on assignment, so the view with
      // this id must be a ColorfulRingProgressView or subclass, otherwise a ClassCastException is
      // thrown here.
      ColorfulRingProgressView progressBar1 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar1 == null) {
        break missingId;
      }

      id = R.id.progressDetailText;
      TextView progressDetailText = ViewBindings.findChildViewById(rootView, id);
      if (progressDetailText == null) {
        break missingId;
      }

      id = R.id.progress_native_ad;
      FrameLayout progressNativeAd = ViewBindings.findChildViewById(rootView, id);
      if (progressNativeAd == null) {
        break missingId;
      }

      id = R.id.progressText;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      // The same id name is looked up by SelectcloudorlocalBinding; each binding searches only
      // under its own root, so the two lookups do not interfere.
      id = R.id.tutorial_layout;
      LinearLayout tutorialLayout = ViewBindings.findChildViewById(rootView, id);
      if (tutorialLayout == null) {
        break missingId;
      }

      id = R.id.tvAdLoadingProgress;
      TextView tvAdLoadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvAdLoadingProgress == null) {
        break missingId;
      }

      id = R.id.tvProgressBody;
      TextView tvProgressBody = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressBody == null) {
        break missingId;
      }

      id = R.id.tvProgressTitle;
      TextView tvProgressTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressTitle == null) {
        break missingId;
      }

      id = R.id.tvRemainingSizeProgress;
      TextView tvRemainingSizeProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainingSizeProgress == null) {
        break missingId;
      }

      id = R.id.tvTotalSizeProgress;
      TextView tvTotalSizeProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalSizeProgress == null) {
        break missingId;
      }

      // The root passed to bind must be a ConstraintLayout; another type throws ClassCastException
      // after all lookups succeeded.
      return new ProgressBinding((ConstraintLayout) rootView, nativeAdContainer10, percentView,
          pinContainer, progressBar1, progressDetailText, progressNativeAd, progressText,
          relativeLayout, tutorialLayout, tvAdLoadingProgress, tvProgressBody, tvProgressTitle,
          tvRemainingSizeProgress, tvTotalSizeProgress);
    }
    // id still holds the lookup that failed, and getResourceName turns it into a package:id/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
