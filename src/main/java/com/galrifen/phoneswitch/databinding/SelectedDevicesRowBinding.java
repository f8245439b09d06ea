/*
 * Binds the selected_devices_row layout, exposing its RelativeLayout root and two TextViews,
 * rightArrow and tvDeviceName. The inflate methods create the row and pass it to bind, which finds
 * both children by ID and either builds the binding or throws, naming the missing ID.
 */
package com.galrifen.phoneswitch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrifen.phoneswitch.R;

public final class SelectedDevicesRowBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView rightArrow;

    @NonNull
    public final TextView tvDeviceName;

    private SelectedDevicesRowBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView rightArrow, @NonNull TextView tvDeviceName) {
        this.rootView = rootView;
        this.rightArrow = rightArrow;
        this.tvDeviceName = tvDeviceName;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SelectedDevicesRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SelectedDevicesRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent lets the row take layout parameters suited to it, while
        // attaching stays the caller's choice; with attachToParent true, parent must not be null.
        View root = inflater.inflate(R.layout.selected_devices_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SelectedDevicesRowBinding bind(@NonNull View rootView) {
        // Each lookup records its ID so that a missing view can be reported by name.
        int id;
        // rightArrow is checked before tvDeviceName, so when both are absent, only rightArrow is
        // named in the exception thrown below.
        missingId: {
            id = R.id.rightArrow;
            TextView rightArrow = ViewBindings.findChildViewById(rootView, id);
            if (rightArrow == null) {
                break missingId;
            }

            id = R.id.tvDeviceName;
            TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceName == null) {
                break missingId;
            }

            // The root must be a RelativeLayout; any other type fails this cast with
            // ClassCastException even though both children were found.
            return new SelectedDevicesRowBinding((RelativeLayout) rootView, rightArrow,
                    tvDeviceName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
