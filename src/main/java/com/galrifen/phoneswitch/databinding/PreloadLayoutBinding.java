/*
 * Binds the preload layout, whose only named view is the root itself, so bind does no child
 * lookups: it checks the argument for null and casts it to ConstraintLayout. Both inflate
 * overloads inflate the layout and hand the result to bind.
 */
package com.galrifen.phoneswitch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galrifen.phoneswitch.R;

public final class PreloadLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout preloadLayout;

  private PreloadLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout preloadLayout) {
    this.rootView = rootView;
    this.preloadLayout = preloadLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreloadLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreloadLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes sure bind receives the layout root; attachToParent true
    // with a null parent throws when addView is called.
    View root = inflater.inflate(R.layout.preload_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreloadLayoutBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at run time, so this check is what rejects a null
    // argument, with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // preloadLayout and rootView end up as the same object; a root that is not a ConstraintLayout
    // throws ClassCastException here.
    ConstraintLayout preloadLayout = (ConstraintLayout) rootView;

    return new PreloadLayoutBinding((ConstraintLayout) rootView, preloadLayout);
  }
}
