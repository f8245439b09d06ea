package com.galrifen.phoneswitch.shareDataUtility.views;

import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.galrifen.phoneswitch.R;

/**
 * TextView that draws mSteps fading concentric circles, then an optional centred bitmap, then its
 * text.
 */
@SuppressLint({"AppCompatCustomView"})
public class SmrtRippleView extends TextView {
    public int mColor;
    public int mCurrentProgress;
    public int mDefaultSize;
    public int mDuration;
    public boolean mIsRunning;
    public ObjectAnimator mObjectAnimator;
    public final ProgressEvaluator mProgressEvaluator;
    public int mode;
    public Bitmap mBitmap = null;
    public int mCenterX = 0;
    public int mCenterY = 0;
    public int mMaxRadius = 0;
    public int mPosition = 0;
    public int mSteps = 4;
    public Paint mPaint = null;
    public final int period = 30;
    public final int defaultColor = Color.parseColor("#f0cf59");

    public class ProgressEvaluator implements TypeEvaluator {
        private ProgressEvaluator() {
        }

        // Maps the animation fraction to a looping progress value in [0, 100)
        @Override
        public Object evaluate(float f2, Object obj, Object obj2) {
            // Elapsed ms divided by period 30 gives one progress step per 30 ms, wrapping every
            // 3000 ms. At fraction 0.5, 500000 / 30 % 100 is about 66.7, so the wrap comes from %
            // 100 and not from the 1,000,000 ms cycle.
            float f3 = SmrtRippleView.this.mDuration * f2;
            return (f3 / SmrtRippleView.this.period) % 100.0f;
        }
    }

    public SmrtRippleView(Context context) {
        super(context);
        this.mProgressEvaluator = new ProgressEvaluator();
        this.mDefaultSize = 200;
        this.mIsRunning = false;
        this.mCurrentProgress = 0;
        this.mDuration = 1000000;
        this.mColor = this.defaultColor;
        this.mode = 2;
        Paint paint = new Paint();
        this.mPaint = paint;
        paint.setAntiAlias(true);
        this.mPaint.setStyle(Paint.Style.FILL);
        this.mPaint.setColor(this.mColor);
        initAnimator();
    }

    public SmrtRippleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mProgressEvaluator = new ProgressEvaluator();
        this.mDefaultSize = 200;
        this.mIsRunning = false;
        this.mCurrentProgress = 0;
        this.mDuration = 1000000;
        this.mColor = this.defaultColor;
        this.mode = 2;
        if (attributeSet != null) {
            // Index 0 of the styleable supplies the fill colour.
            TypedArray attributes = context.obtainStyledAttributes(attributeSet, R.styleable.b);
            this.mColor = attributes.getColor(0, this.defaultColor);
            attributes.recycle();
        }
        Paint paint = new Paint();
        this.mPaint = paint;
        paint.setAntiAlias(true);
        this.mPaint.setStyle(Paint.Style.FILL);
        this.mPaint.setColor(this.mColor);
        initAnimator();
    }

    public final void initAnimator() {
        // "currentProgress" is matched to setCurrentProgress and getCurrentProgress by reflection,
        // so renaming them breaks the animation.
        ObjectAnimator objectAnimatorOfInt = ObjectAnimator.ofInt(this, "currentProgress", 0, 100);
        this.mObjectAnimator = objectAnimatorOfInt;
        // -1 repeats forever and mode 1 restarts each cycle from the start.
        objectAnimatorOfInt.setRepeatCount(-1);
        this.mObjectAnimator.setRepeatMode(1);
        this.mObjectAnimator.setInterpolator(new LinearInterpolator());
        this.mObjectAnimator.setEvaluator(this.mProgressEvaluator);
        this.mObjectAnimator.setDuration(this.mDuration);
    }

    public int getCurrentProgress() {
        return this.mCurrentProgress;
    }

    public int getPosition() {
        return this.mPosition;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The animator is ended only when flagged running, so a detached view stops getting
        // progress updates.
        if (this.mIsRunning) {
            this.mObjectAnimator.end();
            this.mIsRunning = false;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (int i2 = 0; i2 < this.mSteps; i2++) {
            // Rings are spread evenly over the cycle. With 4 steps the offsets are 0, 25, 50 and
            // 75, so progress 80 draws rings at 80, 5, 30 and 55.
            int currentProgress = (this.mCurrentProgress + ((i2 * 100) / this.mSteps)) % 100;
            // Mode 1 flips progress so rings travel inward. Any other value makes them grow
            // outward.
            if (this.mode == 1) {
                currentProgress = 100 - currentProgress;
            }
            // Alpha falls as a ring grows: progress 50 gives 255 - 127 = 128, and a ring at full
            // mMaxRadius is invisible.
            this.mPaint.setAlpha(255 - ((currentProgress * 255) / 100));
            canvas.drawCircle(this.mCenterX, this.mCenterY, (this.mMaxRadius * currentProgress) / 100, this.mPaint);
        }
        // The bitmap goes on top of the rings, centred by halving the leftover space. super.onDraw
        // runs last so the text lies above both.
        if (this.mBitmap != null) {
            canvas.drawBitmap(this.mBitmap, (getWidth() - this.mBitmap.getWidth()) >> 1, (getHeight() - this.mBitmap.getHeight()) >> 1, (Paint) null);
        }
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int i2, int i3) {
        int mode = View.MeasureSpec.getMode(i2);
        int size = View.MeasureSpec.getSize(i2);
        int size2 = size;
        if (mode != 1073741824) {
            size2 = this.mDefaultSize;
            if (mode == Integer.MIN_VALUE) {
                size2 = Math.min(size2, View.MeasureSpec.getSize(i2));
            }
        }
        int mode2 = View.MeasureSpec.getMode(i3);
        int size3 = View.MeasureSpec.getSize(i3);
        int size4 = size3;
        if (mode2 != 1073741824) {
            size4 = this.mDefaultSize;
            if (mode2 == Integer.MIN_VALUE) {
                size4 = Math.min(size4, View.MeasureSpec.getSize(i3));
            }
        }
        // Centre and radius come from the measured size here. Half the longer side means a 200x100
        // view gets radius 100, so the rings are clipped top and bottom.
        this.mCenterX = size2 / 2;
        this.mCenterY = size4 / 2;
        this.mMaxRadius = Math.max(size2, size4) / 2;
        Log.d("SmrtRippleView", "ripple out view radius = " + this.mMaxRadius + "; width =" + size2 + "; height = " + size4);
        setMeasuredDimension(size2, size4);
    }

    @Override
    public void onSizeChanged(int i2, int i3, int i4, int i5) {
        super.onSizeChanged(i2, i3, i4, i5);
    }

    public void setCurrentProgress(int i2) {
        this.mCurrentProgress = i2;
        // invalidate redraws the view on every animator step.
        invalidate();
    }

    public void setMode(int i2) {
        this.mode = i2;
    }

    public void setPosition(int i2) {
        this.mPosition = i2;
    }

    public void setmBitmap(Bitmap bitmap) {
        this.mBitmap = bitmap;
    }
}
