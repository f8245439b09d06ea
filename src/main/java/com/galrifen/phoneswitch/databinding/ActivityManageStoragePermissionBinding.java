/*
 * Declares the data-binding form of the activity_manage_storage_permission layout, exposing its
 * allow button; ActivityManageStoragePermissionBindingImpl in this package extends it. Every
 * inflate and bind overload funnels into the library's inflateInternal or bind with this layout
 * id. The overloads without a component argument pass DataBindingUtil.getDefaultComponent() in its
 * place, so the deprecated component-taking overloads do the actual work.
 */
package com.galrifen.phoneswitch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galrifen.phoneswitch.R;

public abstract class ActivityManageStoragePermissionBinding extends ViewDataBinding {
  @NonNull
  public final Button btnAllow;

  /**
   * The parent ViewDataBinding constructor takes the binding component, the root view and the
   * number of observable local fields; the button arrives already found, so this constructor only
   * stores it.
   */
  protected ActivityManageStoragePermissionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnAllow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAllow = btnAllow;
  }

  @NonNull
  public static ActivityManageStoragePermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityManageStoragePermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityManageStoragePermissionBinding>inflateInternal(inflater, R.layout.activity_manage_storage_permission, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityManageStoragePermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityManageStoragePermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityManageStoragePermissionBinding>inflateInternal(inflater, R.layout.activity_manage_storage_permission, null, false, component);
  }

  public static ActivityManageStoragePermissionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityManageStoragePermissionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The library's bind resolves the concrete binding for this layout id; the cast relies on the
    // view having been inflated from that layout.
    return (ActivityManageStoragePermissionBinding)bind(component, view, R.layout.activity_manage_storage_permission);
  }
}
