/*
 * Binds the R.layout.displaypin view tree to seven typed final fields and its ConstraintLayout
 * root. inflate produces the tree and passes its root to bind. bind finds each child by id in a
 * fixed order and builds the binding only when all seven exist; otherwise it throws with the first
 * id not found.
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

public final class DisplaypinBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button NextButton3;

  @NonNull
  public final FrameLayout displayPinNativeAd;

  @NonNull
  public final FrameLayout nativeAdContainer8;

  @NonNull
  public final LinearLayout pinContainer;

  @NonNull
  public final TextView pinLabel;

  @NonNull
  public final LinearLayout tutorialLayout;

  @NonNull
  public final TextView tvAdLoadingDisplayPin;

  /**
   * Only bind calls this private constructor, and only with non-null views, so every public field
   * stays non-null for the life of the binding.
   */
  private DisplaypinBinding(@NonNull ConstraintLayout rootView, @NonNull Button NextButton3,
      @NonNull FrameLayout displayPinNativeAd, @NonNull FrameLayout nativeAdContainer8,
      @NonNull LinearLayout pinContainer, @NonNull TextView pinLabel,
      @NonNull LinearLayout tutorialLayout, @NonNull TextView tvAdLoadingDisplayPin) {
    this.rootView = rootView;
    this.NextButton3 = NextButton3;
    this.displayPinNativeAd = displayPinNativeAd;
    this.nativeAdContainer8 = nativeAdContainer8;
    this.pinContainer = pinContainer;
    this.pinLabel = pinLabel;
    this.tutorialLayout = tutorialLayout;
    this.tvAdLoadingDisplayPin = tvAdLoadingDisplayPin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisplaypinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisplaypinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent shape the root's layout parameters,
    // while inflate still returns the inflated root that bind needs.
    View root = inflater.inflate(R.layout.displaypin, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisplaypinBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.NextButton3;
      Button NextButton3 = ViewBindings.findChildViewById(rootView, id);
      if (NextButton3 == null) {
        break missingId;
      }

      id = R.id.display_pin_native_ad;
      FrameLayout displayPinNativeAd = ViewBindings.findChildViewById(rootView, id);
      if (displayPinNativeAd == null) {
        break missingId;
      }

      id = R.id.native_Ad_container8;
      FrameLayout nativeAdContainer8 = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdContainer8 == null) {
        break missingId;
      }

      id = R.id.pinContainer;
      LinearLayout pinContainer = ViewBindings.findChildViewById(rootView, id);
      if (pinContainer == null) {
        break missingId;
      }

      id = R.id.pinLabel;
      TextView pinLabel = ViewBindings.findChildViewById(rootView, id);
      if (pinLabel == null) {
        break missingId;
      }

      // R.id.tutorial_layout is the same id the connected binding requires, and both bindings
      // expect a LinearLayout under it.
      id = R.id.tutorial_layout;
      LinearLayout tutorialLayout = ViewBindings.findChildViewById(rootView, id);
      if (tutorialLayout == null) {
        break missingId;
      }

      id = R.id.tvAdLoadingDisplayPin;
      TextView tvAdLoadingDisplayPin = ViewBindings.findChildViewById(rootView, id);
      if (tvAdLoadingDisplayPin == null) {
        break missingId;
      }

      // Both FrameLayout lookups, display_pin_native_ad and native_Ad_container8, must succeed
      // before this point. The cast to ConstraintLayout then throws ClassCastException if the
      // layout root is another type.
      return new DisplaypinBinding((ConstraintLayout) rootView, NextButton3, displayPinNativeAd,
          nativeAdContainer8, pinContainer, pinLabel, tutorialLayout, tvAdLoadingDisplayPin);
    }
    // Example: with the first four views present and pinLabel absent, id is R.id.pinLabel when the
    // block is left, so the message carries that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
