package com.calldorado.permissions;

import android.app.Activity;
import android.provider.Settings;

import com.calldorado.Calldorado;

/**
 * Stand-in for the Calldorado SDK's permission handler (not served): answers the overlay request
 * at once with what the device allows (may the app draw over other apps), as a device without
 * the SDK's prompt would.
 */
public final class CalldoradoPermissionHandler {
    private CalldoradoPermissionHandler() {
    }

    public static void a(Activity activity, Calldorado.OverlayCallback callback) {
        callback.onPermissionFeedback(Settings.canDrawOverlays(activity));
    }
}
