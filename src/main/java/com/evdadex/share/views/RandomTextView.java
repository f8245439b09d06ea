package com.evdadex.share.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evdadex.share.connection.ClientScanResult;
import com.galrifen.phoneswitch.shareDataUtility.views.SmrtRippleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Shows each found device as a rippling bubble laid over the radar, at a place chosen from its
 * address (so a refresh keeps it where it was), and reports a tap on a bubble.
 */
public class RandomTextView extends FrameLayout {
    public interface OnRippleViewClickListener {
        void onRippleViewClicked(ClientScanResult result);
    }

    public final List<ClientScanResult> scanResults = new ArrayList<>();
    private OnRippleViewClickListener clickListener;
    private int mode = 2;

    public RandomTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setOnRippleViewClickListener(OnRippleViewClickListener listener) {
        this.clickListener = listener;
    }

    /** Sizes the view to {@code height} pixels (the radar's height), so bubbles spread over it. */
    public void setHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null && height > 0 && params.height != height) {
            params.height = height;
            setLayoutParams(params);
        }
    }

    /** Rebuilds the bubbles from {@link #scanResults}. */
    public void refreshViews() {
        removeAllViews();
        int bubble = (int) (96 * getResources().getDisplayMetrics().density);
        int width = Math.max(getWidth() - bubble, 0);
        int height = Math.max(getHeight() - bubble, 0);
        for (ClientScanResult result : scanResults) {
            SmrtRippleView view = new SmrtRippleView(getContext());
            view.setMode(mode);
            view.setGravity(Gravity.CENTER);
            view.setText(result.deviceName != null && !result.deviceName.isEmpty() ? result.deviceName : result.ipAddress);
            view.setTag(result);
            view.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onRippleViewClicked((ClientScanResult) v.getTag());
                }
            });
            Random place = new Random(String.valueOf(result.ipAddress).hashCode());
            LayoutParams params = new LayoutParams(bubble, bubble);
            params.leftMargin = width > 0 ? place.nextInt(width) : 0;
            params.topMargin = height > 0 ? place.nextInt(height) : 0;
            addView(view, params);
        }
    }
}
