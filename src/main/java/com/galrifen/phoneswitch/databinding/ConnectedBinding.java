/*
 * Binds the views of the R.layout.connected layout to typed final fields. inflate builds the view
 * tree and hands its root to bind. bind looks up each required child by id, then either builds the
 * binding or throws with the first id it could not find. Only bind calls the private constructor,
 * and only once every lookup has succeeded, so no field of an instance is ever null.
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

public final class ConnectedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button NextButton5;

  @NonNull
  public final FrameLayout connectedNativeAd;

  @NonNull
  public final FrameLayout nativeAdContainer5;

  @NonNull
  public final LinearLayout tutorialLayout;

  @NonNull
  public final TextView tvAdLoadingConnected;

  private ConnectedBinding(@NonNull ConstraintLayout rootView, @NonNull Button NextButton5,
      @NonNull FrameLayout connectedNativeAd, @NonNull FrameLayout nativeAdContainer5,
      @NonNull LinearLayout tutorialLayout, @NonNull TextView tvAdLoadingConnected) {
    this.rootView = rootView;
    this.NextButton5 = NextButton5;
    this.connectedNativeAd = connectedNativeAd;
    this.nativeAdContainer5 = nativeAdContainer5;
    this.tutorialLayout = tutorialLayout;
    this.tvAdLoadingConnected = tvAdLoadingConnected;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConnectedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attaching, so the root gets no layout parameters from a
    // container and the caller must add it to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConnectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout parameters are built for it. Attaching stays
    // false here and is done by the addView below, so inflate returns the layout's own root rather
    // than the parent.
    View root = inflater.inflate(R.layout.connected, parent, false);
    // If attachToParent is true, parent must be non-null; with a null parent, addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConnectedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.NextButton5;
      Button NextButton5 = ViewBindings.findChildViewById(rootView, id);
      if (NextButton5 == null) {
        break missingId;
      }

      id = R.id.connected_native_ad;
      FrameLayout connectedNativeAd = ViewBindings.findChildViewById(rootView, id);
      if (connectedNativeAd == null) {
        break missingId;
      }

      id = R.id.native_Ad_container5;
      FrameLayout nativeAdContainer5 = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdContainer5 == null) {
        break missingId;
      }

      id = R.id.tutorial_layout;
      LinearLayout tutorialLayout = ViewBindings.findChildViewById(rootView, id);
      if (tutorialLayout == null) {
        break missingId;
      }

      id = R.id.tvAdLoadingConnected;
      TextView tvAdLoadingConnected = ViewBindings.findChildViewById(rootView, id);
      if (tvAdLoadingConnected == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded. The cast throws ClassCastException if
      // rootView is not a ConstraintLayout, and it runs after the child checks, so a missing child
      // is reported first.
      return new ConnectedBinding((ConstraintLayout) rootView, NextButton5, connectedNativeAd,
          nativeAdContainer5, tutorialLayout, tvAdLoadingConnected);
    }
    // Example: if NextButton5 is found but connected_native_ad is not, id still holds
    // R.id.connected_native_ad, and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
