/*
 * Declares the typed binding for the item_file_picker_manager layout: seven exposed views, eight
 * bindable variables, and static inflate and bind helpers. Each variable has an abstract setter
 * left to a subclass and a getter returning the protected field. Overloads without a component
 * pass DataBindingUtil's default component to the overloads that take one. Those go through
 * ViewDataBinding to DataBinderMapperImpl, which builds ItemFilePickerManagerBindingImpl when the
 * root tag matches this layout.
 */
package com.evdevel.filepicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import picker.MediaType;

public abstract class ItemFilePickerManagerBinding extends ViewDataBinding {
  @NonNull
  public final TextView back;

  @NonNull
  public final TextView basketSize;

  @NonNull
  public final ImageView checkbox;

  @NonNull
  public final AppCompatTextView fileName;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView separator;

  @Bindable
  protected Integer mActiveColor;

  @Bindable
  protected Integer mDeActiveColor;

  @Bindable
  protected picker.Item mItem;

  /**
   * MediaType is imported directly here, and it is the same picker.MediaType type the
   * item_file_picker binding uses.
   */
  @Bindable
  protected MediaType mPickerMode;

  @Bindable
  protected Integer mPosition;

  @Bindable
  protected picker.Presenter mPresenter;

  @Bindable
  protected Integer mStackListSize;

  @Bindable
  protected Integer mSubFolderCount;

  /**
   * The subclass supplies each view from its mapped views. _localFieldCount is how many observable
   * variables it tracks.
   */
  public ItemFilePickerManagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView back, TextView basketSize, ImageView checkbox, AppCompatTextView fileName,
      FrameLayout frameLayout, ImageView icon, ImageView separator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.basketSize = basketSize;
    this.checkbox = checkbox;
    this.fileName = fileName;
    this.frameLayout = frameLayout;
    this.icon = icon;
    this.separator = separator;
  }

  public abstract void setActiveColor(@Nullable Integer activeColor);

  @Nullable
  public Integer getActiveColor() {
    return mActiveColor;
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

  public abstract void setPickerMode(@Nullable MediaType pickerMode);

  @Nullable
  public MediaType getPickerMode() {
    return mPickerMode;
  }

  public abstract void setPosition(@Nullable Integer position);

  @Nullable
  public Integer getPosition() {
    return mPosition;
  }

  public abstract void setPresenter(@Nullable picker.Presenter presenter);

  @Nullable
  public picker.Presenter getPresenter() {
    return mPresenter;
  }

  public abstract void setStackListSize(@Nullable Integer stackListSize);

  @Nullable
  public Integer getStackListSize() {
    return mStackListSize;
  }

  public abstract void setSubFolderCount(@Nullable Integer subFolderCount);

  @Nullable
  public Integer getSubFolderCount() {
    return mSubFolderCount;
  }

  @NonNull
  public static ItemFilePickerManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates R.layout.item_file_picker_manager. The root supplies layout params, and the view is
    // attached only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemFilePickerManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent layout params apply and the view is returned
    // unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemFilePickerManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal resolves the binding through the mapper, which requires the root tag
    // layout/item_file_picker_manager_0.
    return ViewDataBinding.<com.evdevel.filepicker.databinding.ItemFilePickerManagerBinding>inflateInternal(inflater, com.evdevel.filepicker.R.layout.item_file_picker_manager, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemFilePickerManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<com.evdevel.filepicker.databinding.ItemFilePickerManagerBinding>inflateInternal(inflater, com.evdevel.filepicker.R.layout.item_file_picker_manager, null, false, component);
  }

  public static ItemFilePickerManagerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFilePickerManagerBinding bind(@NonNull View view, @Nullable Object component) {
    // If the view's tag does not belong to this layout, the mapper throws IllegalArgumentException
    // rather than returning another binding type.
    return (ItemFilePickerManagerBinding)bind(component, view, com.evdevel.filepicker.R.layout.item_file_picker_manager);
  }
}
