// Stand-in for XuanImageView (com.allenxuan.xuanyihuang:xuanimageview, a zoomable ImageView), which
// Maven Central does not serve: a plain ImageView with the one member the app calls. No zooming.
// (Plain android.widget.ImageView: a resource that cannot be loaded is logged, not thrown.)
package com.allenxuan.xuanyihuang.xuanimageview;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.ImageView;

public class XuanImageView extends ImageView {
    private int doubleTapScaleRunnableDelay;

    public XuanImageView(Context context) {
        super(context);
    }

    public XuanImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** How long a double-tap zoom would take to settle, in ms (kept; the stand-in does not zoom). */
    public void setDoubleTapScaleRunnableDelay(int delay) {
        doubleTapScaleRunnableDelay = delay;
    }
}
