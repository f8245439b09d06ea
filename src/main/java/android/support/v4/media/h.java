package android.support.v4.media;

import android.os.Bundle;

/** The app's helper that starts a control bundle with one string entry (e.g. TYPE). */
public final class h {
    private h() {
    }

    public static Bundle c(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }
}
