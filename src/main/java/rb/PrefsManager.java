package rb;

import android.content.Context;
import android.content.SharedPreferences;

/** The duplicate tool's saved settings (the framework keeps one instance of the file per name). */
public final class PrefsManager {
    public final SharedPreferences preferences;

    private PrefsManager(Context context) {
        preferences = context.getSharedPreferences("duplicate_photo_prefs", Context.MODE_PRIVATE);
    }

    public static PrefsManager getInstance(Context context) {
        return new PrefsManager(context);
    }
}
