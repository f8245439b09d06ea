/*
 * Holds typed references to the views of the duplicate-photo layout, so callers read fields
 * instead of searching the view tree. Both inflate methods end in bind, which casts the root and
 * looks up each child by its id once. The private constructor only stores what bind found.
 */
package nb;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.galrifen.phoneswitch.R;
import com.google.android.material.tabs.TabLayout;

/** View binding of layout/activity_duplicate_photo (what the view binding generator makes). */
public final class ActivityDuplicatePhotoBinding implements ViewBinding {
    @NonNull public final LinearLayout rootLayout;
    @NonNull public final LinearLayout bannerContainer;
    @NonNull public final Toolbar toolbar;
    @NonNull public final TabLayout tabLayout;
    @NonNull public final ViewPager viewPager;

    private ActivityDuplicatePhotoBinding(@NonNull LinearLayout rootLayout, @NonNull LinearLayout bannerContainer,
            @NonNull Toolbar toolbar, @NonNull TabLayout tabLayout, @NonNull ViewPager viewPager) {
        this.rootLayout = rootLayout;
        this.bannerContainer = bannerContainer;
        this.toolbar = toolbar;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityDuplicatePhotoBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching; the caller places the root itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDuplicatePhotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attach set to false makes the call return the layout's own root, which
        // bind needs. Any attaching is done by hand below.
        View root = inflater.inflate(R.layout.activity_duplicate_photo, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must not be null, or this call throws.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDuplicatePhotoBinding bind(@NonNull View rootView) {
        // The root is cast to LinearLayout, so bind expects the layout's root view, not one of its
        // children.
        return new ActivityDuplicatePhotoBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.banner_container), rootView.findViewById(R.id.toolbar),
                rootView.findViewById(R.id.tab_layout), rootView.findViewById(R.id.view_pager));
    }
}
