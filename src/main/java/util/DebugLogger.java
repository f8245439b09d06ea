package util;

import android.util.Log;

/** The app's log of caller-id SDK errors (the app's own class in this package). */
public final class DebugLogger {
    private DebugLogger() {
    }

    public static void log(String tag, String message) {
        Log.w(tag == null ? "Calldorado" : tag, String.valueOf(message));
    }
}
