package com.evdadex.share.views;

import android.content.Context;
import android.util.AttributeSet;

import com.galrifen.phoneswitch.shareDataUtility.views.SmrtRadarScanView;

/**
 * The radar sweep of the sender and receiver screens: the app's radar view, started by posting
 * {@link #scanRunnable} while paused and clearing {@code paused}, stopped by {@link #stopScan()}.
 */
public class RadarScanView extends SmrtRadarScanView {
    public final Runnable scanRunnable = rotationTask;

    public RadarScanView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void startScan() {
        if (paused) {
            handler.post(scanRunnable);
        }
        paused = false;
    }

    public void stopScan() {
        paused = true;
        handler.removeCallbacks(scanRunnable);
    }
}
