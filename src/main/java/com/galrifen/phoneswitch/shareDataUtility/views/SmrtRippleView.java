/*
 * Draws concentric filled circles that repeatedly grow and fade behind a TextView's text, with an
 * optional centered bitmap on top. An endlessly repeating ObjectAnimator drives setCurrentProgress
 * through ProgressEvaluator, which turns elapsed time into a wrapping 0–100 value; each update
 * invalidates the view, and onDraw spreads mSteps circles evenly across that range. onMeasure
 * fixes the center and maximum radius that onDraw uses, so drawing depends on a measure pass
 * having run. Mode 1 reverses the direction so the rings shrink.
 */
package com.galrifen.phoneswitch.shareDataUtility.views;

import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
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

@SuppressLint({"AppCompatCustomView"})
public class SmrtRippleView extends TextView {
    public int mColor;
    // Progress from 0 up to 100, set by the animator; every ring's radius and alpha are derived
    // from it.
    public int mCurrentProgress;
    public int mDefaultSize;
    public int mDuration;
    public boolean mIsRunning;
    public ObjectAnimator mObjectAnimator;
    public final ProgressEvaluator mProgressEvaluator;
    // 1 makes the rings shrink inward; any other value, including the default 2, makes them grow
    // outward.
    public int mode;
    public Bitmap mBitmap = null;
    public int mCenterX = 0;
    public int mCenterY = 0;
    public int mMaxRadius = 0;
    // Only stored and returned; drawing does not read it.
    public int mPosition = 0;
    public int mSteps = 4;
    public Paint mPaint = null;
    // Milliseconds per progress unit in the evaluator, so one full 0–100 cycle takes 3000 ms.
    public final int period = 30;
    public final int defaultColor = Color.parseColor("#f0cf59");

    public class ProgressEvaluator implements TypeEvaluator {
        private ProgressEvaluator() {
        }

        // Maps the animation fraction to a looping progress value in [0, 100)
        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            // With the linear interpolator, duration times fraction is the elapsed time in ms. For
            // example, fraction 0.002 gives 2000 ms and 2000 / 30 = 66.67, while 3000 ms wraps
            // back to 0. The start and end values are ignored.
            float elapsed = SmrtRippleView.this.mDuration * fraction;
            return (elapsed / SmrtRippleView.this.period) % 100.0f;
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
        this.mPaint = new Paint();
        this.mPaint.setAntiAlias(true);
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
            // Takes index 0 of the radar view's styleable array as the ripple color, falling back
            // to defaultColor.
            TypedArray attributes = context.obtainStyledAttributes(attributeSet, R.styleable.SmrtRadarScanView);
            this.mColor = attributes.getColor(0, this.defaultColor);
            attributes.recycle();
        }
        this.mPaint = new Paint();
        this.mPaint.setAntiAlias(true);
        this.mPaint.setStyle(Paint.Style.FILL);
        this.mPaint.setColor(this.mColor);
        initAnimator();
    }

    public final void initAnimator() {
        // The currentProgress property reaches setCurrentProgress, so each frame stores the value
        // and invalidates; the 0 and 100 end values are overridden by the evaluator.
        this.mObjectAnimator = ObjectAnimator.ofInt(this, "currentProgress", 0, 100);
        this.mObjectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        this.mObjectAnimator.setRepeatMode(ValueAnimator.RESTART);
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
        // Ends the endlessly repeating animator when the view leaves the window, so it stops
        // driving redraws of a detached view.
        if (this.mIsRunning) {
            this.mObjectAnimator.end();
            this.mIsRunning = false;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (int i = 0; i < this.mSteps; i++) {
            // Rings are spaced 100 / mSteps apart and wrap at 100; progress 10 with 4 steps gives
            // 10, 35, 60 and 85.
            int currentProgress = (this.mCurrentProgress + ((i * 100) / this.mSteps)) % 100;
            if (this.mode == 1) {
                currentProgress = 100 - currentProgress;
            }
            // Opacity falls linearly as a ring grows: progress 60 gives 255 - 153 = 102, and
            // progress 0 is fully opaque.
            this.mPaint.setAlpha(255 - ((currentProgress * 255) / 100));
            canvas.drawCircle(this.mCenterX, this.mCenterY, (this.mMaxRadius * currentProgress) / 100, this.mPaint);
        }
        if (this.mBitmap != null) {
            // Shifting right by one halves the leftover space on each axis, centering the bitmap
            // over the rings; it is drawn with no paint.
            canvas.drawBitmap(this.mBitmap, (getWidth() - this.mBitmap.getWidth()) >> 1, (getHeight() - this.mBitmap.getHeight()) >> 1, null);
        }
        // Drawing the TextView content last puts the text above the rings and bitmap.
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int width = widthSize;
        if (widthMode != View.MeasureSpec.EXACTLY) {
            // The fallback is 200 raw pixels, not scaled by density.
            width = this.mDefaultSize;
            if (widthMode == View.MeasureSpec.AT_MOST) {
                width = Math.min(width, View.MeasureSpec.getSize(widthMeasureSpec));
            }
        }
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int height = heightSize;
        if (heightMode != View.MeasureSpec.EXACTLY) {
            height = this.mDefaultSize;
            if (heightMode == View.MeasureSpec.AT_MOST) {
                height = Math.min(height, View.MeasureSpec.getSize(heightMeasureSpec));
            }
        }
        // Center and radius come from the measured size here rather than in onSizeChanged. The
        // radius is half the larger side, so on a non-square view the outer rings reach past the
        // shorter edges.
        this.mCenterX = width / 2;
        this.mCenterY = height / 2;
        this.mMaxRadius = Math.max(width, height) / 2;
        Log.d("SmrtRippleView", "ripple out view radius = " + this.mMaxRadius + "; width =" + width + "; height = " + height);
        setMeasuredDimension(width, height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setCurrentProgress(int progress) {
        this.mCurrentProgress = progress;
        // Invalidating here is what makes each animation frame redraw the rings.
        invalidate();
    }

    public void setMode(int mode) {
        // Takes effect on the next draw; no redraw is requested here.
        this.mode = mode;
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

    public void setmBitmap(Bitmap bitmap) {
        // No redraw is requested, so the bitmap appears on the next draw.
        this.mBitmap = bitmap;
    }
}
