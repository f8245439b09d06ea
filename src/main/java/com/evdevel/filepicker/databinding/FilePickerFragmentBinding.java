/*
 * Declares the views of the file picker screen that its binding exposes, together with two
 * bindable values, listSize and loading. Their setters are left to the concrete binding, which
 * stores the value and schedules a rebind. inflate builds the binding from the
 * file_picker_fragment layout with the default binding component.
 */
package com.evdevel.filepicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevel.filepicker.R;

/** Abstract binding for file_picker_fragment: the sections, the file list, the totals and the three buttons. */
public abstract class FilePickerFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnPhoneSwitch;

  @NonNull
  public final TextView btnReceive;

  @NonNull
  public final TextView btnSend;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final RecyclerView sectionList;

  @NonNull
  public final TextView txtSelectedData;

  @NonNull
  public final TextView txtSelectedSize;

  /**
   * Read when bindings run: zero while not loading shows the empty text; null counts as zero.
   */
  @Bindable
  protected Integer mListSize;

  /**
   * True shows the progress bar; null counts as false.
   */
  @Bindable
  protected Boolean mLoading;

  /**
   * The views come already found in the layout; the subclass passes them in from its mapped
   * binding slots.
   */
  protected FilePickerFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnPhoneSwitch, TextView btnReceive, TextView btnSend, RecyclerView list,
      RecyclerView sectionList, TextView txtSelectedData, TextView txtSelectedSize) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPhoneSwitch = btnPhoneSwitch;
    this.btnReceive = btnReceive;
    this.btnSend = btnSend;
    this.list = list;
    this.sectionList = sectionList;
    this.txtSelectedData = txtSelectedData;
    this.txtSelectedSize = txtSelectedSize;
  }

  public abstract void setListSize(@Nullable Integer listSize);

  @Nullable
  public Integer getListSize() {
    return mListSize;
  }

  public abstract void setLoading(@Nullable Boolean loading);

  @Nullable
  public Boolean getLoading() {
    return mLoading;
  }

  @NonNull
  public static FilePickerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the inflated layout is added to root.
    return ViewDataBinding.<FilePickerFragmentBinding>inflateInternal(inflater, R.layout.file_picker_fragment, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
