package com.calldorado;

import android.content.Context;

/**
 * Stand-in for the Calldorado caller-id SDK (not served): the members the app calls. Without the
 * SDK there is no caller-id settings screen, so asking for it fails as the SDK does when it cannot
 * open one.
 */
public final class Calldorado {
    /** The SDK's log tag. */
    public static String a = "Calldorado";

    private Calldorado() {
    }

    /** Answer to an overlay (draw over other apps) request. */
    public interface OverlayCallback {
        void onPermissionFeedback(boolean overlayIsGranted);
    }

    /** Starts the SDK for the app (the application calls it first thing); nothing to start here. */
    public static void e(Context context) {
    }

    public static void createSettingsActivity(Context context) {
        throw new IllegalStateException("The caller-id SDK is not in this build: no settings screen");
    }
}
