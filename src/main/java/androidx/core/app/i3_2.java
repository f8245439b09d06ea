package androidx.core.app;

import android.os.VibrationEffect;

import androidx.annotation.RequiresApi;

/** The app's helper for the 100 ms buzz given when a receiver is found (API 26+). */
public final class i3_2 {
    private i3_2() {
    }

    @RequiresApi(26)
    public static VibrationEffect a() {
        return VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE);
    }
}
