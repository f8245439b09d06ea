/*
 * Declares the typed binding for the item_file_picker layout: two exposed views, seven bindable
 * variables, and static inflate and bind helpers. The setters are abstract and are implemented by
 * ItemFilePickerBindingImpl, which stores each value in the protected field the getter here
 * returns. Overloads without a component pass DataBindingUtil's default component to the overloads
 * that take one. Those go through ViewDataBinding, which builds the concrete binding via
 * DataBinderMapperImpl.
 */
package com.evdevel.filepicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

public abstract class ItemFilePickerBinding extends ViewDataBinding {
  @NonNull
  public final ImageView checkbox;

  @NonNull
  public final ShapeableImageView image;

  @Bindable
  protected Integer mActiveColor;

  @Bindable
  protected picker.Config mConfig;

  @Bindable
  protected Boolean mContainCamera;

  @Bindable
  protected Integer mDeActiveColor;

  @Bindable
  protected picker.Item mItem;

  @Bindable
  protected picker.Presenter mPresenter;

  @Bindable
  protected picker.MediaType mType;

  /**
   * _localFieldCount is the number of observable variables the subclass tracks. The two views are
   * taken from the subclass's mapped view array.
   */
  public ItemFilePickerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView checkbox, ShapeableImageView image) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkbox = checkbox;
    this.image = image;
  }

  public abstract void setActiveColor(@Nullable Integer activeColor);

  @Nullable
  public Integer getActiveColor() {
    return mActiveColor;
  }

  public abstract void setConfig(@Nullable picker.Config config);

  @Nullable
  public picker.Config getConfig() {
    return mConfig;
  }

  public abstract void setContainCamera(@Nullable Boolean containCamera);

  @Nullable
  public Boolean getContainCamera() {
    return mContainCamera;
  }

  public abstract void setDeActiveColor(@Nullable Integer deActiveColor);

  @Nullable
  public Integer getDeActiveColor() {
    return mDeActiveColor;
  }

  public abstract void setItem(@Nullable picker.Item item);

  @Nullable
  public picker.Item getItem() {
    return mItem;
  }

  public abstract void setPresenter(@Nullable picker.Presenter presenter);

  @Nullable
  public picker.Presenter getPresenter() {
    return mPresenter;
  }

  public abstract void setType(@Nullable picker.MediaType type);

  @Nullable
  public picker.MediaType getType() {
    return mType;
  }

  @NonNull
  public static ItemFilePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates R.layout.item_file_picker. The root supplies layout params, and the view is
    // attached to it only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemFilePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent layout params apply and the view is returned
    // unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemFilePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<com.evdevel.filepicker.databinding.ItemFilePickerBinding>inflateInternal(inflater, com.evdevel.filepicker.R.layout.item_file_picker, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemFilePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<com.evdevel.filepicker.databinding.ItemFilePickerBinding>inflateInternal(inflater, com.evdevel.filepicker.R.layout.item_file_picker, null, false, component);
  }

  public static ItemFilePickerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFilePickerBinding bind(@NonNull View view, @Nullable Object component) {
    // The mapper checks the view's tag and throws if the view was not inflated from
    // item_file_picker, so the cast holds whenever a binding is returned.
    return (ItemFilePickerBinding)bind(component, view, com.evdevel.filepicker.R.layout.item_file_picker);
  }
}
