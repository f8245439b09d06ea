/*
 * Binds one row of the file picker's list to its item, presenter, picker mode and two colours.
 * Setters of the variables that change the row mark bit 0x2 and request a rebind; the item is also
 * watched, so a change to its selected property marks the row the same way. executeBindings
 * redraws the checkbox tint, name, size and icon on any dirty bit, but attaches the two click
 * listeners only after a full invalidate. Clicks come back through _internalCallbackOnClick with a
 * source id that picks row or checkbox.
 */
package com.evdevel.filepicker.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.Converters;

import com.evdevel.filepicker.R;
import com.galrifen.phoneswitch.BR;

import picker.MediaType;

/**
 * Binds one row of item_file_picker_manager: the type icon, the name, the size, and the checkbox
 * tinted by the item's selection. A row click goes to presenter.onItemClick, a checkbox click to
 * presenter.onCheckboxClick. position, stackListSize and subFolderCount are only kept.
 */
public class ItemFilePickerManagerBindingImpl extends ItemFilePickerManagerBinding implements callback.ClickCallbacks.ClickListener {
    /**
     * Maps three view ids to slots 5 to 7; slots 0 to 4 are the root and the four views bound
     * here.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back, 5);
        sViewsWithIds.put(R.id.frameLayout, 6);
        sViewsWithIds.put(R.id.separator, 7);
    }
    @NonNull
    private final View mboundView0;
    @NonNull
    private final View.OnClickListener mCallback1;
    @NonNull
    private final View.OnClickListener mCallback2;
    /**
     * Bits: 0x1 full invalidate, which also attaches the click listeners; 0x2 a variable or the
     * item's selection changed. -1 marks all bits until the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ItemFilePickerManagerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the slot count, 0 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }
    private ItemFilePickerManagerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, slot 0, is the observed item registered in setItem.
        super(bindingComponent, root, 1
            , (TextView) bindings[5]
            , (TextView) bindings[3]
            , (ImageView) bindings[1]
            , (AppCompatTextView) bindings[2]
            , (FrameLayout) bindings[6]
            , (ImageView) bindings[4]
            , (ImageView) bindings[7]
            );
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        this.checkbox.setTag(null);
        this.fileName.setTag(null);
        this.basketSize.setTag(null);
        this.icon.setTag(null);
        setRootTag(root);
        // Source ids 1 (row) and 2 (checkbox) are passed back to _internalCallbackOnClick; both
        // are built once here and never replaced.
        mCallback1 = new callback.ClickCallbacks(this, 1);
        mCallback2 = new callback.ClickCallbacks(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The only place bit 0x1 is set, so the listeners are attached on the first
                // rebind.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Each value is cast to its variable's type; an unknown id returns false.
        if (BR.item == variableId) {
            setItem((picker.Item) variable);
        }
        else if (BR.presenter == variableId) {
            setPresenter((picker.Presenter) variable);
        }
        else if (BR.pickerMode == variableId) {
            setPickerMode((MediaType) variable);
        }
        else if (BR.activeColor == variableId) {
            setActiveColor((Integer) variable);
        }
        else if (BR.deActiveColor == variableId) {
            setDeActiveColor((Integer) variable);
        }
        else if (BR.position == variableId) {
            setPosition((Integer) variable);
        }
        else if (BR.stackListSize == variableId) {
            setStackListSize((Integer) variable);
        }
        else if (BR.subFolderCount == variableId) {
            setSubFolderCount((Integer) variable);
        }
        else {
            return false;
        }
        return true;
    }

    /**
     * Shared by the setters whose variables the row draws: mark the row dirty, report the change,
     * schedule a rebind.
     */
    private void changed(int brId) {
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(brId);
        super.requestRebind();
    }

    @Override
    public void setItem(@Nullable picker.Item Item) {
        // Moves the observation from the previous item to this one, so a change to the new item's
        // selected property reaches onFieldChange.
        updateRegistration(0, Item);
        this.mItem = Item;
        changed(BR.item);
    }
    @Override
    public void setPresenter(@Nullable picker.Presenter Presenter) {
        this.mPresenter = Presenter;
        changed(BR.presenter);
    }
    @Override
    public void setPickerMode(@Nullable MediaType PickerMode) {
        this.mPickerMode = PickerMode;
        changed(BR.pickerMode);
    }
    @Override
    public void setActiveColor(@Nullable Integer ActiveColor) {
        this.mActiveColor = ActiveColor;
        changed(BR.activeColor);
    }
    @Override
    public void setDeActiveColor(@Nullable Integer DeActiveColor) {
        this.mDeActiveColor = DeActiveColor;
        changed(BR.deActiveColor);
    }
    @Override
    public void setPosition(@Nullable Integer Position) {
        // No dirty bit or rebind, since executeBindings reads none of these three values.
        this.mPosition = Position;
    }
    @Override
    public void setStackListSize(@Nullable Integer StackListSize) {
        this.mStackListSize = StackListSize;
    }
    @Override
    public void setSubFolderCount(@Nullable Integer SubFolderCount) {
        this.mSubFolderCount = SubFolderCount;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A change to the item's selected property, or to all of its properties, marks the row
        // dirty; returning true asks for a rebind.
        if (localFieldId == 0 && (fieldId == BR._all || fieldId == BR.selected)) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Nothing changed since the last pass.
        if (dirtyFlags == 0) {
            return;
        }
        picker.Item item = mItem;
        // A null item counts as unselected and gets deActiveColor; a null colour unboxes to 0.
        boolean selected = item != null && item.selected;
        // item.selected ? activeColor : deActiveColor
        this.checkbox.setBackgroundTintList(Converters.convertColorToColorStateList(safeUnbox(selected ? mActiveColor : mDeActiveColor)));
        this.fileName.setText(item != null ? item.name : null);
        // The size goes through FileUtils.formatFileSize; with no item, the name and size are
        // cleared.
        this.basketSize.setText(item != null ? com.evdadex.share.util.FileUtils.formatFileSize(item.getSize()) : null);
        // pickerMode == MediaType.Audio ? @drawable/evdevel_ic_audio : @drawable/evdevel_ic_document
        this.icon.setImageDrawable(AppCompatResources.getDrawable(icon.getContext(),
            mPickerMode == MediaType.Audio ? R.drawable.evdevel_ic_audio : R.drawable.evdevel_ic_document));
        // The listeners never change, so they are attached only on a full invalidate and not on
        // every change.
        if ((dirtyFlags & 0x1L) != 0) {
            this.mboundView0.setOnClickListener(mCallback1);
            this.checkbox.setOnClickListener(mCallback2);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        picker.Presenter presenter = mPresenter;
        // Without a presenter a click does nothing.
        if (presenter == null) {
            return;
        }
        // Source 1 is the row, any other id the checkbox; mItem is passed as it is, even when
        // null.
        if (sourceId == 1) {
            presenter.onItemClick(view, mItem);
        } else {
            presenter.onCheckboxClick(mItem);
        }
    }
}
