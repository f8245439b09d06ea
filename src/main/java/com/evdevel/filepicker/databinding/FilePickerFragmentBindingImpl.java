/*
 * Binds the file picker screen's layout to its two values, listSize and loading. Each setter
 * stores its value, marks a dirty bit and requests a rebind; executeBindings then takes and clears
 * the bits under a lock and sets the visibility of the progress bar and of the empty text. The
 * constructor maps the layout's views into slots, hands the named ones to the parent and starts
 * with a full invalidate.
 */
package com.evdevel.filepicker.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevel.filepicker.R;
import com.galrifen.phoneswitch.BR;

/**
 * Binds file_picker_fragment: the progress shows while loading, the empty text once loaded with an
 * empty list. The other views are found by id.
 */
public class FilePickerFragmentBindingImpl extends FilePickerFragmentBinding {
    /**
     * Maps view ids to binding slots 3 to 9; slots 0 to 2 hold the root, the progress bar and the
     * empty text.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sectionList, 3);
        sViewsWithIds.put(R.id.list, 4);
        sViewsWithIds.put(R.id.txt_selected_data, 5);
        sViewsWithIds.put(R.id.txt_selected_size, 6);
        sViewsWithIds.put(R.id.btn_receive, 7);
        sViewsWithIds.put(R.id.btn_phone_switch, 8);
        sViewsWithIds.put(R.id.btn_send, 9);
    }
    @NonNull
    private final ProgressBar mboundView1;
    @NonNull
    private final TextView mboundView2;
    /**
     * Bits: 0x1 listSize changed, 0x2 loading changed, 0x4 everything; -1 marks all bits until the
     * constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public FilePickerFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the slot count, 0 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }
    private FilePickerFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable fields are tracked (0 local fields), so onFieldChange never asks for a
        // rebind.
        super(bindingComponent, root, 0
            , (TextView) bindings[8]
            , (TextView) bindings[7]
            , (TextView) bindings[9]
            , (RecyclerView) bindings[4]
            , (RecyclerView) bindings[3]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            );
        ((View) bindings[0]).setTag(null);
        this.mboundView1 = (ProgressBar) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        // Tagging the root lets the binding be found again from its view.
        setRootTag(root);
        // Forces the first rebind, so both visibilities are set even if no value is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the other bits; any non-zero value makes executeBindings run.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reading under the same lock as the setters gives a consistent view of the bits.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        if (BR.listSize == variableId) {
            setListSize((Integer) variable);
        }
        else if (BR.loading == variableId) {
            setLoading((Boolean) variable);
        }
        else {
            // False tells the caller this variable does not belong to this layout.
            return false;
        }
        return true;
    }

    @Override
    public void setListSize(@Nullable Integer ListSize) {
        this.mListSize = ListSize;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.listSize);
        // The rebind is scheduled, not run here, so several setters in a row lead to one pass.
        super.requestRebind();
    }
    @Override
    public void setLoading(@Nullable Boolean Loading) {
        this.mLoading = Loading;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.loading);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Any dirty bit recomputes both views. For example, loading false and listSize 0 hide the
        // progress bar and show the empty text; a null listSize also counts as 0.
        if (dirtyFlags != 0) {
            // loading ? VISIBLE : GONE, and !loading && listSize == 0 ? VISIBLE : GONE
            boolean loading = safeUnbox(mLoading);
            this.mboundView1.setVisibility(loading ? View.VISIBLE : View.GONE);
            this.mboundView2.setVisibility(!loading && safeUnbox(mListSize) == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
