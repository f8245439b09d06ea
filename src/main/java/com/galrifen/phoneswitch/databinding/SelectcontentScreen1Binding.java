/*
 * Holds typed references to the views of the selectcontent_screen1 layout, so callers can reach
 * them without doing their own lookups. An instance comes from one of the inflate methods, which
 * build the view tree and pass its root to bind, or from calling bind directly on a tree built
 * elsewhere. bind looks up twenty-one child views by ID in a fixed order and constructs the
 * binding only once every one is found; otherwise it throws, naming the first missing ID. After
 * construction the object only exposes the root through getRoot and the children as public final
 * fields.
 */
package com.galrifen.phoneswitch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrifen.phoneswitch.R;

public final class SelectcontentScreen1Binding implements ViewBinding {
    /**
     * This is the layout root exactly as passed to bind, already cast to ConstraintLayout; it is
     * private, so callers reach it only through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Like every public view field here, this is never null once the object exists, because bind
     * returns only after each lookup has succeeded. It is final, so it keeps pointing at the same
     * view for the binding's whole life.
     */
    @NonNull
    public final ConstraintLayout calendarBox;

    @NonNull
    public final CheckBox calendarCheckbox;

    @NonNull
    public final ConstraintLayout contactsBox;

    @NonNull
    public final CheckBox contactsCheckbox;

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
    public final ConstraintLayout photosBox;

    @NonNull
    public final CheckBox photosCheckbox;

    @NonNull
    public final TextView textView5;

    @NonNull
    public final TextView tvCalendar;

    @NonNull
    public final TextView tvCalendarSizeSl;

    @NonNull
    public final TextView tvContactsSizeSl;

    @NonNull
    public final TextView tvPhotos;

    @NonNull
    public final TextView tvPhotosSizeSl;

    @NonNull
    public final TextView tvVideos;

    @NonNull
    public final TextView tvVideosSizeSl;

    @NonNull
    public final ConstraintLayout videosBox;

    @NonNull
    public final CheckBox videosCheckbox;

    /**
     * The constructor is private so that instances come only from bind, which has already checked
     * every argument for null. The constructor itself just stores the references and checks
     * nothing.
     */
    private SelectcontentScreen1Binding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout calendarBox, @NonNull CheckBox calendarCheckbox,
            @NonNull ConstraintLayout contactsBox, @NonNull CheckBox contactsCheckbox,
            @NonNull ImageView imageView4, @NonNull ImageView imageView5,
            @NonNull ImageView imageView6, @NonNull ImageView imageView7,
            @NonNull LinearLayout permissionLayout, @NonNull ConstraintLayout photosBox,
            @NonNull CheckBox photosCheckbox, @NonNull TextView textView5,
            @NonNull TextView tvCalendar, @NonNull TextView tvCalendarSizeSl,
            @NonNull TextView tvContactsSizeSl, @NonNull TextView tvPhotos,
            @NonNull TextView tvPhotosSizeSl, @NonNull TextView tvVideos,
            @NonNull TextView tvVideosSizeSl, @NonNull ConstraintLayout videosBox,
            @NonNull CheckBox videosCheckbox) {
        this.rootView = rootView;
        this.calendarBox = calendarBox;
        this.calendarCheckbox = calendarCheckbox;
        this.contactsBox = contactsBox;
        this.contactsCheckbox = contactsCheckbox;
        this.imageView4 = imageView4;
        this.imageView5 = imageView5;
        this.imageView6 = imageView6;
        this.imageView7 = imageView7;
        this.permissionLayout = permissionLayout;
        this.photosBox = photosBox;
        this.photosCheckbox = photosCheckbox;
        this.textView5 = textView5;
        this.tvCalendar = tvCalendar;
        this.tvCalendarSizeSl = tvCalendarSizeSl;
        this.tvContactsSizeSl = tvContactsSizeSl;
        this.tvPhotos = tvPhotos;
        this.tvPhotosSizeSl = tvPhotosSizeSl;
        this.tvVideos = tvVideos;
        this.tvVideosSizeSl = tvVideosSizeSl;
        this.videosBox = videosBox;
        this.videosCheckbox = videosCheckbox;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SelectcontentScreen1Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SelectcontentScreen1Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can create layout parameters suited to it.
        // Attaching is always deferred here, so the returned view is the layout root rather than
        // the parent.
        View root = inflater.inflate(R.layout.selectcontent_screen1, parent, false);
        // When attachToParent is true, parent must be non-null because it is dereferenced here.
        // The view is attached before binding, so a bind that throws still leaves it in the
        // parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SelectcontentScreen1Binding bind(@NonNull View rootView) {
        // Each lookup records its ID so that a missing view can be reported by name.
        int id;
        // Every lookup that comes back null breaks out of this labeled block with id still holding
        // the ID just searched. Control therefore reaches the code after the block only on
        // failure, while the success path returns from inside it.
        missingId: {
            // Lookups run in a fixed order and stop at the first miss, so if several views are
            // absent, only the earliest in this sequence is reported.
            id = R.id.calendar_box;
            ConstraintLayout calendarBox = ViewBindings.findChildViewById(rootView, id);
            if (calendarBox == null) {
                break missingId;
            }

            id = R.id.calendar_checkbox;
            CheckBox calendarCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (calendarCheckbox == null) {
                break missingId;
            }

            id = R.id.contacts_box;
            ConstraintLayout contactsBox = ViewBindings.findChildViewById(rootView, id);
            if (contactsBox == null) {
                break missingId;
            }

            id = R.id.contacts_checkbox;
            CheckBox contactsCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (contactsCheckbox == null) {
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

            id = R.id.photos_box;
            ConstraintLayout photosBox = ViewBindings.findChildViewById(rootView, id);
            if (photosBox == null) {
                break missingId;
            }

            id = R.id.photos_checkbox;
            CheckBox photosCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (photosCheckbox == null) {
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

            id = R.id.tvCalendarSize_sl;
            TextView tvCalendarSizeSl = ViewBindings.findChildViewById(rootView, id);
            if (tvCalendarSizeSl == null) {
                break missingId;
            }

            id = R.id.tvContactsSize_sl;
            TextView tvContactsSizeSl = ViewBindings.findChildViewById(rootView, id);
            if (tvContactsSizeSl == null) {
                break missingId;
            }

            id = R.id.tvPhotos;
            TextView tvPhotos = ViewBindings.findChildViewById(rootView, id);
            if (tvPhotos == null) {
                break missingId;
            }

            id = R.id.tvPhotosSize_sl;
            TextView tvPhotosSizeSl = ViewBindings.findChildViewById(rootView, id);
            if (tvPhotosSizeSl == null) {
                break missingId;
            }

            id = R.id.tvVideos;
            TextView tvVideos = ViewBindings.findChildViewById(rootView, id);
            if (tvVideos == null) {
                break missingId;
            }

            id = R.id.tvVideosSize_sl;
            TextView tvVideosSizeSl = ViewBindings.findChildViewById(rootView, id);
            if (tvVideosSizeSl == null) {
                break missingId;
            }

            id = R.id.videos_box;
            ConstraintLayout videosBox = ViewBindings.findChildViewById(rootView, id);
            if (videosBox == null) {
                break missingId;
            }

            id = R.id.videos_checkbox;
            CheckBox videosCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (videosCheckbox == null) {
                break missingId;
            }

            // Reached only when all twenty-one lookups found a view.
            return new SelectcontentScreen1Binding((ConstraintLayout) rootView, calendarBox,
                    calendarCheckbox, contactsBox, contactsCheckbox, imageView4, imageView5,
                    imageView6, imageView7, permissionLayout, photosBox, photosCheckbox, textView5,
                    tvCalendar, tvCalendarSizeSl, tvContactsSizeSl, tvPhotos, tvPhotosSizeSl,
                    tvVideos, tvVideosSizeSl, videosBox, videosCheckbox);
        }
        // For example, if calendar_box and tvPhotos were both missing, the break at the first
        // check leaves id equal to R.id.calendar_box. getResourceName then turns it into its full
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
