/*
 * Implements the item_file_picker binding by keeping bit flags for what changed. When
 * executeBindings runs, it recomputes only the view properties that depend on those bits. Most
 * setters store the value, set a dirty bit, notify the property id and request a rebind, while
 * changes inside an observed Item arrive through onFieldChange. executeBindings derives the
 * checkbox tint, the checkbox and camera-icon visibility, and the camera-icon drawable from item,
 * activeColor, containCamera and type. Clicks on the image, camera icon and checkbox go through
 * three listener objects to _internalCallbackOnClick, which forwards them to the presenter current
 * at click time.
 */
package com.evdevel.filepicker.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ImageViewBindingAdapter;

public class ItemFilePickerBindingImpl extends ItemFilePickerBinding implements callback.ClickCallbacks.ClickListener   {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView2;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // dirty flag
    private long mDirtyFlags = -1L;

    public ItemFilePickerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the 4 bound views by index: 0 is the root ConstraintLayout, 1 the
        // image, 2 the camera icon and 3 the checkbox.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemFilePickerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are 2 observable slots: 0 for item, registered in setItem, and 1 for config. These
        // match the two cases in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[3]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[1]
            );
        // The tags used to locate views during mapping are cleared once the views are held in
        // fields.
        this.checkbox.setTag(null);
        this.image.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        // Stores this binding on the root view so it can be found from that view later.
        setRootTag(root);
        // listeners
        mCallback2 = new callback.ClickCallbacks(this, 2);
        mCallback3 = new callback.ClickCallbacks(this, 3);
        mCallback1 = new callback.ClickCallbacks(this, 1);
        // The first pass marks everything dirty, so executeBindings sets every view property and
        // the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing is enough, because 0x100 is part of the masks 0x189,
                // 0x151, 0x140, 0x200151 and 0x100. Those in turn set the bits the remaining
                // checks need.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any leftover bit is a change not yet applied to the views.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for an id this layout does not declare, so the caller knows the variable
        // was not taken.
        boolean variableSet = true;
        if (7 == variableId) {
            setItem((picker.Item) variable);
        }
        else if (13 == variableId) {
            setPresenter((picker.Presenter) variable);
        }
        else if (1 == variableId) {
            setActiveColor((Integer) variable);
        }
        else if (2 == variableId) {
            setConfig((picker.Config) variable);
        }
        else if (3 == variableId) {
            setContainCamera((Boolean) variable);
        }
        else if (4 == variableId) {
            setDeActiveColor((Integer) variable);
        }
        else if (18 == variableId) {
            setType((picker.MediaType) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable picker.Item Item) {
        // Registers item as observable slot 0, replacing any earlier registration, so property
        // changes on it reach onChangeItem.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Bit 0x1 is in both 0x189 and 0x151, so a new item refreshes the tint as well as the
        // visibilities.
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setPresenter(@Nullable picker.Presenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setActiveColor(@Nullable Integer ActiveColor) {
        this.mActiveColor = ActiveColor;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setConfig(@Nullable picker.Config Config) {
        // Only stores the value: unlike most setters here, it sets no dirty bit, sends no
        // notification and requests no rebind.
        this.mConfig = Config;
    }
    @Override
    public void setContainCamera(@Nullable Boolean ContainCamera) {
        this.mContainCamera = ContainCamera;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setDeActiveColor(@Nullable Integer DeActiveColor) {
        // Like setConfig, this only stores the value.
        this.mDeActiveColor = DeActiveColor;
    }
    @Override
    public void setType(@Nullable picker.MediaType Type) {
        this.mType = Type;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Returning true tells the base class that a relevant field changed, so it
                // schedules a rebind.
                return onChangeItem((picker.Item) object, fieldId);
            case 1 :
                return onChangeConfig((picker.Config) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(picker.Item Item, int fieldId) {
        // 0 is the "all properties" id
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 14) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeConfig(picker.Config Config, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so bits set by setters during this pass are
        // kept for the next pass rather than lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        picker.Item item = mItem;
        java.lang.Integer activeColor = mActiveColor;
        java.lang.Boolean containCamera = mContainCamera;
        picker.MediaType type = mType;
        boolean itemSelected = false;
        boolean typeVideo = false;
        boolean typeImage = false;
        Drawable cameraDrawable = null;
        boolean containCameraUnboxed = false;
        java.lang.Integer checkboxTint = null;
        boolean typeImageContainCamera = false;
        boolean itemIsCamera = false;
        boolean showCamera = false;
        int checkboxVisibility = 0;
        int cameraVisibilityNotVideo = 0;
        int cameraVisibility = 0;

        // 0x189 covers full invalidation, the item's field 14, activeColor and item: everything
        // the checkbox tint depends on.
        if ((dirtyFlags & 0x189L) != 0) {
                if (item != null) {
                    // read item.selected
                    itemSelected = item.selected;
                }
            // Of the branch bits set in this method, later checks read only 0x4000, 0x100000 and
            // 0x200000. Those gate whether containCamera, the Camera name test and the non-video
            // visibility are evaluated.
            if((dirtyFlags & 0x189L) != 0) {
                if(itemSelected) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
        }
        // 0x151 covers full invalidation, type, containCamera and item: everything the
        // visibilities depend on.
        if ((dirtyFlags & 0x151L) != 0) {
                // read type == MediaType.Video
                typeVideo = (type) == (picker.MediaType.Video);
                // read type == MediaType.Image
                typeImage = (type) == (picker.MediaType.Image);
            if((dirtyFlags & 0x140L) != 0) {
                if(typeVideo) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            if((dirtyFlags & 0x151L) != 0) {
                if(typeVideo) {
                        dirtyFlags |= 0x400000L;
                }
                else {
                        // 0x200000 marks a type other than Video, which later allows
                        // cameraVisibilityNotVideo to be computed.
                        dirtyFlags |= 0x200000L;
                }
            }
            if((dirtyFlags & 0x200151L) != 0) {
                if(typeImage) {
                        // 0x4000 marks type Image, the only case in which containCamera is unboxed
                        // below.
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
                if((dirtyFlags & 0x140L) != 0) {
                    // the camera icon depends on whether the type is video
                    cameraDrawable = AppCompatResources.getDrawable(mboundView2.getContext(), (typeVideo) ? (com.evdevel.filepicker.R.drawable.evdevel_ic_play) : (com.evdevel.filepicker.R.drawable.evdevel_ic_camera));
                }
        }
        if ((dirtyFlags & 0x4000L) != 0) {
                // read containCamera
                containCameraUnboxed = ViewDataBinding.safeUnbox(containCamera);
        }
        if ((dirtyFlags & 0x189L) != 0) {
                // read item.selected ? activeColor : color resource
                checkboxTint = ((itemSelected) ? (ViewDataBinding.safeUnbox(activeColor)) : (getColorFromResource(checkbox, com.evdevel.filepicker.R.color.evdevel_unselected)));
        }
        if ((dirtyFlags & 0x200151L) != 0) {
                // read type == MediaType.Image && containCamera
                typeImageContainCamera = (typeImage) ? (containCameraUnboxed) : (false);
            if((dirtyFlags & 0x200151L) != 0) {
                if(typeImageContainCamera) {
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                }
            }
        }
        if ((dirtyFlags & 0x100000L) != 0) {
                // read item.name == "Camera"
                itemIsCamera = ((item != null) ? (item.name) : (null)) == ("Camera");
        }
        if ((dirtyFlags & 0x200151L) != 0) {
                // Example: type Image, containCamera true and itemIsCamera true give showCamera
                // true, so the checkbox is GONE and the camera icon VISIBLE. With type Video,
                // showCamera is false, the checkbox stays VISIBLE, and the icon is VISIBLE through
                // the Video branch below.
                showCamera = (typeImageContainCamera) ? (itemIsCamera) : (false);
            if((dirtyFlags & 0x200000L) != 0) {
                if(showCamera) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
            if((dirtyFlags & 0x151L) != 0) {
                if(showCamera) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }
                if((dirtyFlags & 0x200000L) != 0) {
                    // This is computed only when type is not Video. For Video it stays 0, but
                    // cameraVisibility takes the Video branch instead.
                    cameraVisibilityNotVideo = (showCamera) ? (View.VISIBLE) : (View.GONE);
                }
                if((dirtyFlags & 0x151L) != 0) {
                    checkboxVisibility = (showCamera) ? (View.GONE) : (View.VISIBLE);
                }
        }
        if ((dirtyFlags & 0x151L) != 0) {
                // read type == MediaType.Video ? View.VISIBLE : camera visibility
                cameraVisibility = (typeVideo) ? (View.VISIBLE) : (cameraVisibilityNotVideo);
        }
        // batch finished

        if ((dirtyFlags & 0x189L) != 0) {
            // api target 21

            if (getBuildSdkInt() >= 21) {
                this.checkbox.setBackgroundTintList(Converters.convertColorToColorStateList(checkboxTint));
            }
        }
        if ((dirtyFlags & 0x100L) != 0) {
            // Listeners are attached only on full invalidation. They read presenter and item when
            // clicked, so later changes need no new listeners.
            this.checkbox.setOnClickListener(mCallback3);
            this.image.setOnClickListener(mCallback1);
            this.mboundView2.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x151L) != 0) {
            this.checkbox.setVisibility(checkboxVisibility);
            this.mboundView2.setVisibility(cameraVisibility);
        }
        if ((dirtyFlags & 0x140L) != 0) {
            // The drawable is replaced only when type changes or on full invalidation.
            ImageViewBindingAdapter.setImageDrawable(this.mboundView2, cameraDrawable);
        }
    }

    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , View view) {
        switch(sourceId) {
            case 1: {
                // image click
                picker.Presenter presenter = mPresenter;
                picker.Item item = mItem;
                // Presenter and item are read at click time. A click with no presenter is ignored,
                // and a null item is passed through unchanged.
                if (presenter != null) {
                    presenter.onItemClick(view, item);
                }
                break;
            }
            case 2: {
                // camera icon click
                picker.Presenter presenter = mPresenter;
                picker.Item item = mItem;
                if (presenter != null) {
                    // The camera icon triggers the same onItemClick as the image itself.
                    presenter.onItemClick(view, item);
                }
                break;
            }
            case 3: {
                // checkbox click
                picker.Presenter presenter = mPresenter;
                picker.Item item = mItem;
                if (presenter != null) {
                    // Only the checkbox reaches onCheckboxClick, and it passes the item but not
                    // the view.
                    presenter.onCheckboxClick(item);
                }
                break;
            }
        }
    }
}
