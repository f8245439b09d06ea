/*
 * Holds typed references to the eleven child views of the complete layout under a ConstraintLayout
 * root. These are a next button, two frame layouts for native ads, six text views for progress,
 * completion and ad loading, and two linear layouts. inflate builds the tree without attaching it
 * and passes it to bind. bind looks up all eleven ids in a fixed order and either returns the full
 * binding or throws a NullPointerException naming the first missing view. The fields are public
 * and final, so callers read them directly once the binding exists.
 */
package com.galrifen.phoneswitch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrifen.phoneswitch.R;

public final class CompleteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button NextButton6;

  @NonNull
  public final FrameLayout completeNativeAd;

  @NonNull
  public final FrameLayout nativeAdContainer3;

  @NonNull
  public final LinearLayout pinContainerComplete;

  @NonNull
  public final TextView progressDetailText;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final LinearLayout tutorialLayout;

  @NonNull
  public final TextView tvAdLoadingComplete;

  @NonNull
  public final TextView tvCompleteBody;

  @NonNull
  public final TextView tvCompletePerc;

  @NonNull
  public final TextView tvCompleteTitle;

  /**
   * Private so that instances only come from bind, which has already checked every argument for
   * null.
   */
  private CompleteBinding(@NonNull ConstraintLayout rootView, @NonNull Button NextButton6,
      @NonNull FrameLayout completeNativeAd, @NonNull FrameLayout nativeAdContainer3,
      @NonNull LinearLayout pinContainerComplete, @NonNull TextView progressDetailText,
      @NonNull TextView progressText, @NonNull LinearLayout tutorialLayout,
      @NonNull TextView tvAdLoadingComplete, @NonNull TextView tvCompleteBody,
      @NonNull TextView tvCompletePerc, @NonNull TextView tvCompleteTitle) {
    this.rootView = rootView;
    this.NextButton6 = NextButton6;
    this.completeNativeAd = completeNativeAd;
    this.nativeAdContainer3 = nativeAdContainer3;
    this.pinContainerComplete = pinContainerComplete;
    this.progressDetailText = progressDetailText;
    this.progressText = progressText;
    this.tutorialLayout = tutorialLayout;
    this.tvAdLoadingComplete = tvAdLoadingComplete;
    this.tvCompleteBody = tvCompleteBody;
    this.tvCompletePerc = tvCompletePerc;
    this.tvCompleteTitle = tvCompleteTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout given to bind, the top of the inflated tree.
    return rootView;
  }

  @NonNull
  public static CompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root rather than parent, which is what bind
    // needs. Attaching then happens through addView, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // No views are cached between calls; each inflate produces a new tree and a new binding.
    return bind(root);
  }

  @NonNull
  public static CompleteBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first null. For example, if both tutorial_layout
      // and tvCompleteBody were absent, the error would name tutorial_layout because it is checked
      // first.
      id = R.id.NextButton6;
      Button NextButton6 = ViewBindings.findChildViewById(rootView, id);
      if (NextButton6 == null) {
        break missingId;
      }

      id = R.id.complete_native_ad;
      FrameLayout completeNativeAd = ViewBindings.findChildViewById(rootView, id);
      if (completeNativeAd == null) {
        break missingId;
      }

      id = R.id.native_Ad_container3;
      FrameLayout nativeAdContainer3 = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdContainer3 == null) {
        break missingId;
      }

      id = R.id.pinContainerComplete;
      LinearLayout pinContainerComplete = ViewBindings.findChildViewById(rootView, id);
      if (pinContainerComplete == null) {
        break missingId;
      }

      id = R.id.progressDetailText;
      TextView progressDetailText = ViewBindings.findChildViewById(rootView, id);
      if (progressDetailText == null) {
        break missingId;
      }

      id = R.id.progressText;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      // The confirmpin binding also looks up tutorial_layout, so both layouts need a view with
      // this id.
      id = R.id.tutorial_layout;
      LinearLayout tutorialLayout = ViewBindings.findChildViewById(rootView, id);
      if (tutorialLayout == null) {
        break missingId;
      }

      id = R.id.tvAdLoadingComplete;
      TextView tvAdLoadingComplete = ViewBindings.findChildViewById(rootView, id);
      if (tvAdLoadingComplete == null) {
        break missingId;
      }

      id = R.id.tvCompleteBody;
      TextView tvCompleteBody = ViewBindings.findChildViewById(rootView, id);
      if (tvCompleteBody == null) {
        break missingId;
      }

      id = R.id.tvCompletePerc;
      TextView tvCompletePerc = ViewBindings.findChildViewById(rootView, id);
      if (tvCompletePerc == null) {
        break missingId;
      }

      id = R.id.tvCompleteTitle;
      TextView tvCompleteTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCompleteTitle == null) {
        break missingId;
      }

      // The root cast can throw ClassCastException, which would surface only after all eleven
      // lookups have succeeded.
      return new CompleteBinding((ConstraintLayout) rootView, NextButton6, completeNativeAd,
          nativeAdContainer3, pinContainerComplete, progressDetailText, progressText, tutorialLayout,
          tvAdLoadingComplete, tvCompleteBody, tvCompletePerc, tvCompleteTitle);
    }
    // getResourceName converts the failing id into its full package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
