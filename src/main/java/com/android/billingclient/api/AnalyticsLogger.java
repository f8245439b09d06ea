package com.android.billingclient.api;

import android.content.Context;
import android.util.Log;

/**
 * The app's analytics event logger (the app's own class in this package). Analytics services are
 * not part of this build, so an event is written to the log.
 */
public final class AnalyticsLogger {
    public static final String TAG = "Analytics";

    private AnalyticsLogger() {
    }

    public static void logEvent(Context context, String event) {
        Log.i(TAG, event);
    }
}
