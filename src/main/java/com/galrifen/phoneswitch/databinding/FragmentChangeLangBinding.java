/*
 * Binds the R.layout.fragment_change_lang view tree, covering a RecyclerView, an EditText, an
 * ImageView and two TextViews, to typed final fields plus its ConstraintLayout root. inflate
 * builds the tree and passes the root to bind. bind checks the five ids in a fixed order and
 * either builds the binding or throws with the first id it cannot find.
 */
package com.galrifen.phoneswitch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrifen.phoneswitch.R;

public final class FragmentChangeLangBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView WelcomeTopText;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final RecyclerView countryRv;

  @NonNull
  public final EditText inputSearch;

  @NonNull
  public final TextView saveLanguageBtn;

  /**
   * Stores each view as passed. WelcomeTopText and saveLanguageBtn are both TextViews, so swapping
   * them in the call from bind would compile yet bind the wrong views.
   */
  private FragmentChangeLangBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView WelcomeTopText, @NonNull ImageView closeBtn,
      @NonNull RecyclerView countryRv, @NonNull EditText inputSearch,
      @NonNull TextView saveLanguageBtn) {
    this.rootView = rootView;
    this.WelcomeTopText = WelcomeTopText;
    this.closeBtn = closeBtn;
    this.countryRv = countryRv;
    this.inputSearch = inputSearch;
    this.saveLanguageBtn = saveLanguageBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangeLangBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChangeLangBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root for bind; a non-null parent
    // still supplies the root's layout parameters.
    View root = inflater.inflate(R.layout.fragment_change_lang, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangeLangBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.WelcomeTopText;
      TextView WelcomeTopText = ViewBindings.findChildViewById(rootView, id);
      if (WelcomeTopText == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.country_rv;
      // The result is typed by the variable, so a view under country_rv that is not a RecyclerView
      // fails here with ClassCastException instead of the missing-view error.
      RecyclerView countryRv = ViewBindings.findChildViewById(rootView, id);
      if (countryRv == null) {
        break missingId;
      }

      id = R.id.inputSearch;
      EditText inputSearch = ViewBindings.findChildViewById(rootView, id);
      if (inputSearch == null) {
        break missingId;
      }

      id = R.id.save_language_btn;
      TextView saveLanguageBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveLanguageBtn == null) {
        break missingId;
      }

      return new FragmentChangeLangBinding((ConstraintLayout) rootView, WelcomeTopText, closeBtn,
          countryRv, inputSearch, saveLanguageBtn);
    }
    // Example: if the first three views are found and inputSearch is absent, id equals
    // R.id.inputSearch, and the thrown message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
