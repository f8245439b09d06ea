/*
 * Binding that pushes a FileItem's icon and name, plus a chosen color, into an ImageView and a
 * TextView inside a LinearLayout. Each setter stores its variable, sets a bit in mDirtyFlags and
 * requests a rebind; changes reported by the observed FileItem also set bits through
 * onFieldChange. executeBindings takes and clears the flags under the lock, then updates only the
 * views whose inputs changed, picking the active or inactive color from item.isActive.
 */
package com.evdevel.filepicker.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import model.FileItem;

public class ItemSectionBindingImpl extends ItemSectionBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts and no views with ids, so the three bound views are found by binding
        // index alone.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public ItemSectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the number of bound views that mapBindings fills into the bindings array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemSectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local observable field: the FileItem, registered at slot 0.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Forces a full first bind so the views show the initial state.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs; 0x10 alone satisfies both the 0x1f and 0x11 masks, so
                // the next pass updates every view.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 4, 7 and 1 match the ids passed to notifyPropertyChanged by the setters; any other
        // id returns false so the caller knows nothing was set.
        if (4 == variableId) {
            setDeActiveColor((Integer) variable);
        }
        else if (7 == variableId) {
            setItem((FileItem) variable);
        }
        else if (1 == variableId) {
            setActiveColor((Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActiveColor(@Nullable Integer ActiveColor) {
        this.mActiveColor = ActiveColor;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setDeActiveColor(@Nullable Integer DeActiveColor) {
        this.mDeActiveColor = DeActiveColor;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setItem(@Nullable FileItem Item) {
        // Moves the observer from the old item to the new one so later field changes reach
        // onFieldChange at slot 0.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((FileItem) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(FileItem Item, int fieldId) {
        // Field id 0 means the whole object changed and marks the item bit. Field 14 sets 0x8,
        // which falls inside 0x1f but not 0x11, so only the colors are recomputed while the icon
        // and name stay as they are. Returning true tells the base class a rebind is needed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 14) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so setter calls made during this pass set fresh bits
        // for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer deActiveColor = mDeActiveColor;
        android.graphics.drawable.Drawable javaLangObjectFileGetIcon = null;
        FileItem item = mItem;
        boolean fileFIsActive = false;
        java.lang.Integer fileFIsActiveActiveColor = null;
        java.lang.String fileFName = null;
        java.lang.Integer activeColor = mActiveColor;
        java.lang.Integer integerBoxUnboxDeActiveColor = null;
        int activeColorSafeUnboxDeActiveColor = 0;
        java.lang.Integer deActiveColor1 = null;

        if ((dirtyFlags & 0x1fL) != 0) {



                if ((dirtyFlags & 0x11L) != 0) {
                    if (item != null) {
                        // read item.icon
                        javaLangObjectFileGetIcon = item.icon;
                        // read item.name
                        fileFName = item.name;
                    }
            }

            // isActive is read whenever any bit is set, because the color depends on the item as
            // well as on both colors.
            if(item != null) {
                // read item.isActive
                fileFIsActive = item.isActive;
            }
            if((dirtyFlags & 0x1fL) != 0) {
                if(fileFIsActive) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
        }

        if ((dirtyFlags & 0x1fL) != 0) {

            if (fileFIsActive) {
                    deActiveColor1 = activeColor;
            }
            else {
                    deActiveColor1 = deActiveColor;
            }

                // safeUnbox turns a null color into 0; with isActive true and activeColor null,
                // the text color becomes 0.
                activeColorSafeUnboxDeActiveColor = androidx.databinding.ViewDataBinding.safeUnbox(deActiveColor1);

                integerBoxUnboxDeActiveColor = deActiveColor1;
        }
        if ((dirtyFlags & 0x1fL) != 0) {
            // setBackgroundTintList exists only from API 21, so older builds skip the tint but
            // still get the text color.
            if (getBuildSdkInt() >= 21) {

                this.mboundView1.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(integerBoxUnboxDeActiveColor));
            }
            this.mboundView2.setTextColor(activeColorSafeUnboxDeActiveColor);
        }
        // Icon and name are refreshed only when the item itself changed or on the initial full
        // bind.
        if ((dirtyFlags & 0x11L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView1, javaLangObjectFileGetIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, fileFName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): deActiveColor
        flag 2 (0x4L): activeColor
        flag 3 (0x8L): item field 14
        flag 4 (0x10L): null
        flag 5 (0x20L): item.isActive ? activeColor : deActiveColor
        flag 6 (0x40L): item.isActive ? activeColor : deActiveColor
    flag mapping end*/
}
