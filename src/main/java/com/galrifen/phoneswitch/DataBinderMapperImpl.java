/*
 * Lets data binding turn the storage permission screen's inflated root view into its binding. A
 * layout id is looked up in a one-entry table, and the root's tag is checked against the tag that
 * layout expects. When both match, the binding is built. Any other layout id, and every request
 * with several root views, gets null, which leaves them to the mappers listed by
 * collectDependencies.
 */
package com.galrifen.phoneswitch;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galrifen.phoneswitch.databinding.ActivityManageStoragePermissionBindingImpl;

import java.util.Collections;
import java.util.List;

/** Maps the app's own data-binding layout (the storage permission screen's) to its binding. */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Internal key for the one layout. SparseIntArray.get returns 0 for an unknown id, so this key
     * must not be 0.
     */
    private static final int LAYOUT_ACTIVITYMANAGESTORAGEPERMISSION = 1;

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_manage_storage_permission, LAYOUT_ACTIVITYMANAGESTORAGEPERMISSION);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        return Collections.<DataBinderMapper>singletonList(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // An unknown layout id reads as 0, which is not 1, so the method returns null here.
        if (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) != LAYOUT_ACTIVITYMANAGESTORAGEPERMISSION) {
            return null;
        }
        Object tag = view.getTag();
        // A root with any other tag, or with no tag (null), fails equals and throws, and the
        // message names the tag it got.
        if (!"layout/activity_manage_storage_permission_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for activity_manage_storage_permission is invalid. Received: " + tag);
        }
        return new ActivityManageStoragePermissionBindingImpl(component, view);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No layout here binds several root views, so arrays of views are never mapped.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Only the exact tag maps back to the layout; any other string, or null, gives 0.
        return "layout/activity_manage_storage_permission_0".equals(tag) ? R.layout.activity_manage_storage_permission : 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only BR id 0 ("_all") has a name here; every other id gives null.
        return localId == 0 ? "_all" : null;
    }
}
