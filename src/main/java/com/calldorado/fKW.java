package com.calldorado;

import android.app.Activity;

/** Opens the caller-id settings screen (the app's own class in this package); may throw. */
public final class fKW {
    private fKW() {
    }

    public static void a(Activity activity) {
        Calldorado.createSettingsActivity(activity);
    }
}
