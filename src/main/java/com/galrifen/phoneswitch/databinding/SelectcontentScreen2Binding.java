/*
 * Wraps the view tree of the selectcontent_screen2 layout in an object whose public final fields
 * point at twenty-two of its child views: thirteen TextViews, four ConstraintLayout boxes, four
 * ImageViews and one LinearLayout. The inflate overloads build the tree from
 * R.layout.selectcontent_screen2 and pass its root to bind; bind can also wrap a tree the caller
 * already has. bind finds each child by ID in declaration order and constructs the binding only
 * when none is missing; otherwise it throws with the first missing ID's resource name. Nothing
 * here changes the views; callers read or update them through the fields.
 */
package com.galrifen.phoneswitch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrifen.phoneswitch.R;

public final class SelectcontentScreen2Binding implements ViewBinding {
    /**
     * This is the same object bind received, kept under its ConstraintLayout type so getRoot can
     * return it without a cast at the call site.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * This field, and each one after it, is guaranteed non-null, since the only path to the
     * constructor runs through bind's null checks. Code using the fields therefore needs no null
     * handling of its own.
     */
    @NonNull
    public final ConstraintLayout calendarBox;

    @NonNull
    public final TextView contactDot;

    @NonNull
    public final TextView contactItemSize;

    @NonNull
    public final TextView contactItems;

    @NonNull
    public final ConstraintLayout contactsBox;

    @NonNull
    public final ImageView imageView4;

    @NonNull
    public final ImageView imageView5;

    @NonNull
    public final ImageView imageView6;

    @NonNull
    public final ImageView imageView7;

    @NonNull
    public final LinearLayout permissionLayout;

    @NonNull
    public final TextView photoItems;

    @NonNull
    public final ConstraintLayout photosBox;

    @NonNull
    public final TextView photosDot;

    @NonNull
    public final TextView selectPhotoSize;

    @NonNull
    public final TextView selectVidSize;

    @NonNull
    public final TextView textView5;

    @NonNull
    public final TextView tvCalendar;

    @NonNull
    public final TextView tvPhotos;

    @NonNull
    public final TextView tvVideos;

    @NonNull
    public final TextView videoItems;

    @NonNull
    public final ConstraintLayout videosBox;

    @NonNull
    public final TextView videosDot;

    /**
     * Reachable only from bind, so every argument has already been found in the tree. Assignments
     * are plain stores with no validation or copying.
     */
    private SelectcontentScreen2Binding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout calendarBox, @NonNull TextView contactDot,
            @NonNull TextView contactItemSize, @NonNull TextView contactItems,
            @NonNull ConstraintLayout contactsBox, @NonNull ImageView imageView4,
            @NonNull ImageView imageView5, @NonNull ImageView imageView6,
            @NonNull ImageView imageView7, @NonNull LinearLayout permissionLayout,
            @NonNull TextView photoItems, @NonNull ConstraintLayout photosBox,
            @NonNull TextView photosDot, @NonNull TextView selectPhotoSize,
            @NonNull TextView selectVidSize, @NonNull TextView textView5,
            @NonNull TextView tvCalendar, @NonNull TextView tvPhotos, @NonNull TextView tvVideos,
            @NonNull TextView videoItems, @NonNull ConstraintLayout videosBox,
            @NonNull TextView videosDot) {
        this.rootView = rootView;
        this.calendarBox = calendarBox;
        this.contactDot = contactDot;
        this.contactItemSize = contactItemSize;
        this.contactItems = contactItems;
        this.contactsBox = contactsBox;
        this.imageView4 = imageView4;
        this.imageView5 = imageView5;
        this.imageView6 = imageView6;
        this.imageView7 = imageView7;
        this.permissionLayout = permissionLayout;
        this.photoItems = photoItems;
        this.photosBox = photosBox;
        this.photosDot = photosDot;
        this.selectPhotoSize = selectPhotoSize;
        this.selectVidSize = selectVidSize;
        this.textView5 = textView5;
        this.tvCalendar = tvCalendar;
        this.tvPhotos = tvPhotos;
        this.tvVideos = tvVideos;
        this.videoItems = videoItems;
        this.videosBox = videosBox;
        this.videosDot = videosDot;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SelectcontentScreen2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SelectcontentScreen2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is fixed to false so the inflater returns the layout's own root, which bind
        // needs, while the parent still supplies matching layout parameters.
        View root = inflater.inflate(R.layout.selectcontent_screen2, parent, false);
        // Requires a non-null parent when true, as it is called on directly. Attaching happens
        // before bind, so a failing bind leaves the view already added.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SelectcontentScreen2Binding bind(@NonNull View rootView) {
        // Each lookup records its ID so that a missing view can be reported by name.
        int id;
        // Each null check breaks out of this block instead of throwing on the spot, so one shared
        // throw below serves all twenty-two lookups, with id telling it which one failed.
        missingId: {
            // The order of these lookups decides which ID is reported when more than one view is
            // missing; reordering them changes the message but not the outcome.
            id = R.id.calendar_box;
            ConstraintLayout calendarBox = ViewBindings.findChildViewById(rootView, id);
            if (calendarBox == null) {
                break missingId;
            }

            id = R.id.contact_dot;
            TextView contactDot = ViewBindings.findChildViewById(rootView, id);
            if (contactDot == null) {
                break missingId;
            }

            id = R.id.contactItemSize;
            TextView contactItemSize = ViewBindings.findChildViewById(rootView, id);
            if (contactItemSize == null) {
                break missingId;
            }

            id = R.id.contactItems;
            TextView contactItems = ViewBindings.findChildViewById(rootView, id);
            if (contactItems == null) {
                break missingId;
            }

            id = R.id.contacts_box;
            ConstraintLayout contactsBox = ViewBindings.findChildViewById(rootView, id);
            if (contactsBox == null) {
                break missingId;
            }

            id = R.id.imageView4;
            ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
            if (imageView4 == null) {
                break missingId;
            }

            id = R.id.imageView5;
            ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
            if (imageView5 == null) {
                break missingId;
            }

            id = R.id.imageView6;
            ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
            if (imageView6 == null) {
                break missingId;
            }

            id = R.id.imageView7;
            ImageView imageView7 = ViewBindings.findChildViewById(rootView, id);
            if (imageView7 == null) {
                break missingId;
            }

            id = R.id.permissionLayout;
            LinearLayout permissionLayout = ViewBindings.findChildViewById(rootView, id);
            if (permissionLayout == null) {
                break missingId;
            }

            id = R.id.photoItems;
            TextView photoItems = ViewBindings.findChildViewById(rootView, id);
            if (photoItems == null) {
                break missingId;
            }

            id = R.id.photos_box;
            ConstraintLayout photosBox = ViewBindings.findChildViewById(rootView, id);
            if (photosBox == null) {
                break missingId;
            }

            id = R.id.photos_dot;
            TextView photosDot = ViewBindings.findChildViewById(rootView, id);
            if (photosDot == null) {
                break missingId;
            }

            id = R.id.selectPhotoSize;
            TextView selectPhotoSize = ViewBindings.findChildViewById(rootView, id);
            if (selectPhotoSize == null) {
                break missingId;
            }

            id = R.id.selectVidSize;
            TextView selectVidSize = ViewBindings.findChildViewById(rootView, id);
            if (selectVidSize == null) {
                break missingId;
            }

            id = R.id.textView5;
            TextView textView5 = ViewBindings.findChildViewById(rootView, id);
            if (textView5 == null) {
                break missingId;
            }

            id = R.id.tvCalendar;
            TextView tvCalendar = ViewBindings.findChildViewById(rootView, id);
            if (tvCalendar == null) {
                break missingId;
            }

            id = R.id.tvPhotos;
            TextView tvPhotos = ViewBindings.findChildViewById(rootView, id);
            if (tvPhotos == null) {
                break missingId;
            }

            id = R.id.tvVideos;
            TextView tvVideos = ViewBindings.findChildViewById(rootView, id);
            if (tvVideos == null) {
                break missingId;
            }

            id = R.id.videoItems;
            TextView videoItems = ViewBindings.findChildViewById(rootView, id);
            if (videoItems == null) {
                break missingId;
            }

            id = R.id.videos_box;
            ConstraintLayout videosBox = ViewBindings.findChildViewById(rootView, id);
            if (videosBox == null) {
                break missingId;
            }

            id = R.id.videos_dot;
            TextView videosDot = ViewBindings.findChildViewById(rootView, id);
            if (videosDot == null) {
                break missingId;
            }

            // Only reached with all twenty-two views in hand, so the new binding never holds a
            // null field.
            return new SelectcontentScreen2Binding((ConstraintLayout) rootView, calendarBox,
                    contactDot, contactItemSize, contactItems, contactsBox, imageView4, imageView5,
                    imageView6, imageView7, permissionLayout, photoItems, photosBox, photosDot,
                    selectPhotoSize, selectVidSize, textView5, tvCalendar, tvPhotos, tvVideos,
                    videoItems, videosBox, videosDot);
        }
        // For example, if contact_dot is absent while calendar_box is present, the first check
        // passes, the second breaks with id set to R.id.contact_dot, and that resource's full name
        // is looked up here.
        String missingId = rootView.getResources().getResourceName(id);
        // Unlike the inflate overloads, this throw is unconditional once reached, because the
        // block above exits normally only through a break.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
