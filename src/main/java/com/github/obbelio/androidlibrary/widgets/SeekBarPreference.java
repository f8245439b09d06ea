/*
 * A dialog preference that stores a float, with its XML default read as a float and 0 when the
 * attribute has no value. The default is persisted only when no stored value is being restored.
 */
package com.github.obbelio.androidlibrary.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

public class SeekBarPreference extends DialogPreference {
    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public final Object onGetDefaultValue(TypedArray a, int index) {
        // The value is boxed to Float because onSetInitialValue casts the default back to Float.
        return Float.valueOf(a.getFloat(index, 0));
    }

    @Override
    public final void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        if (restoreValue)
            getPersistedFloat(1f);
        else
            persistFloat((Float) defaultValue);
    }
}
