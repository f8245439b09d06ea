package rb;

import android.app.Activity;

import com.galrifen.phoneswitch.R;

/** Theme of the duplicate tool's screens, set before their content is inflated. */
public final class ThemeUtils {
    private ThemeUtils() {
    }

    public static void applyTheme(Activity activity) {
        activity.setTheme(R.style.DuplicatePhotoTheme);
    }
}
