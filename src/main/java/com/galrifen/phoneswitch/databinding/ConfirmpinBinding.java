/*
 * Holds typed references to the confirmpin layout's seven child views under a ConstraintLayout
 * root. These are a next button, a PinView, two frame layouts for native ads, two linear layouts
 * and an ad-loading text view. inflate creates the tree unattached and hands it to bind, which
 * resolves each id in sequence. bind throws a NullPointerException naming the first view it cannot
 * find; otherwise it returns a binding whose public final fields hold the found views.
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

import com.chaos.view.PinView;
import com.galrifen.phoneswitch.R;

public final class ConfirmpinBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button NextButton4;

  /**
   * Typed as the library's PinView, so callers work with that widget's API rather than a platform
   * EditText.
   */
  @NonNull
  public final PinView PinEditText;

  @NonNull
  public final FrameLayout confirmPinNativeAd;

  @NonNull
  public final FrameLayout nativeAdContainer4;

  @NonNull
  public final LinearLayout pinContainer;

  @NonNull
  public final LinearLayout tutorialLayout;

  @NonNull
  public final TextView tvAdLoadingConfirmPin;

  private ConfirmpinBinding(@NonNull ConstraintLayout rootView, @NonNull Button NextButton4,
      @NonNull PinView PinEditText, @NonNull FrameLayout confirmPinNativeAd,
      @NonNull FrameLayout nativeAdContainer4, @NonNull LinearLayout pinContainer,
      @NonNull LinearLayout tutorialLayout, @NonNull TextView tvAdLoadingConfirmPin) {
    this.rootView = rootView;
    this.NextButton4 = NextButton4;
    this.PinEditText = PinEditText;
    this.confirmPinNativeAd = confirmPinNativeAd;
    this.nativeAdContainer4 = nativeAdContainer4;
    this.pinContainer = pinContainer;
    this.tutorialLayout = tutorialLayout;
    this.tvAdLoadingConfirmPin = tvAdLoadingConfirmPin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmpinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmpinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate returns the layout root because attachToRoot is false, and bind depends on that. The
    // later addView requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.confirmpin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmpinBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.NextButton4;
      Button NextButton4 = ViewBindings.findChildViewById(rootView, id);
      if (NextButton4 == null) {
        break missingId;
      }

      // Reached only after NextButton4 was found. If PinEditText is absent, the message names it
      // even when later views are also absent.
      id = R.id.PinEditText;
      PinView PinEditText = ViewBindings.findChildViewById(rootView, id);
      if (PinEditText == null) {
        break missingId;
      }

      id = R.id.confirm_pin_native_ad;
      FrameLayout confirmPinNativeAd = ViewBindings.findChildViewById(rootView, id);
      if (confirmPinNativeAd == null) {
        break missingId;
      }

      id = R.id.native_Ad_container4;
      FrameLayout nativeAdContainer4 = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdContainer4 == null) {
        break missingId;
      }

      id = R.id.pinContainer;
      LinearLayout pinContainer = ViewBindings.findChildViewById(rootView, id);
      if (pinContainer == null) {
        break missingId;
      }

      // Shares the tutorial_layout id with the complete layout's binding. findChildViewById only
      // searches this root's descendants, so the lookup finds the view in this tree.
      id = R.id.tutorial_layout;
      LinearLayout tutorialLayout = ViewBindings.findChildViewById(rootView, id);
      if (tutorialLayout == null) {
        break missingId;
      }

      id = R.id.tvAdLoadingConfirmPin;
      TextView tvAdLoadingConfirmPin = ViewBindings.findChildViewById(rootView, id);
      if (tvAdLoadingConfirmPin == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if it is not a ConstraintLayout, and only after
      // all seven lookups have passed.
      return new ConfirmpinBinding((ConstraintLayout) rootView, NextButton4, PinEditText,
          confirmPinNativeAd, nativeAdContainer4, pinContainer, tutorialLayout,
          tvAdLoadingConfirmPin);
    }
    // The message carries the full resource name of the failing id, taken from the root's
    // Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
