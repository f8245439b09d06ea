/*
 * A text preference whose XML default value is treated as a path relative to external storage and
 * returned as a full path under that root. An empty default stays empty, and saved state is
 * restored by the superclass unchanged.
 */
package com.github.obbelio.androidlibrary.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Environment;
import android.os.Parcelable;
import android.util.AttributeSet;

import androidx.preference.EditTextPreference;

import java.io.File;

public class FilePathPreference extends EditTextPreference {
    public String defaultPath;

    public FilePathPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Object onGetDefaultValue(TypedArray a, int index) {
        // The raw attribute stays in defaultPath, so the field keeps the relative form after the
        // full path is returned.
        defaultPath = a.getString(index);
        if (defaultPath.isEmpty())
            return "";
        // For a default of "Downloads/app", the result is that folder under the external storage
        // root.
        File d = new File(Environment.getExternalStorageDirectory().getPath(), defaultPath);
        return d.getPath();
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }
}
