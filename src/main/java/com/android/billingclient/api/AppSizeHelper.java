package com.android.billingclient.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.format.Formatter;

import java.io.File;

/** The app's own helper (placed in this package by the original build): an app's APK size. */
public final class AppSizeHelper {
    private AppSizeHelper() {
    }

    /** The size of the package's APK and split APKs, formatted; null when it is not installed. */
    public static String getAppSize(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            long bytes = new File(info.sourceDir).length();
            if (info.splitSourceDirs != null) {
                for (String split : info.splitSourceDirs) {
                    bytes += new File(split).length();
                }
            }
            return Formatter.formatFileSize(context, bytes);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
