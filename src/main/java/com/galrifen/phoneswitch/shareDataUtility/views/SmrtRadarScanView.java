/*
 * Draws a radar-style scanner: two fixed concentric rings and a disc shaded by a sweep gradient
 * that a rotation matrix turns. The inner RotationRunnable, posted on the view's Handler, advances
 * the angle, rebuilds the shared matrix, requests a redraw and reposts itself every 10 ms while
 * paused is false. onDraw reads that matrix. onSizeChanged supplies the center and radius that
 * onDraw scales from, and onMeasure falls back to a 300 dp square when the parent does not fix the
 * size.
 */
package com.galrifen.phoneswitch.shareDataUtility.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.galrifen.phoneswitch.R;

public class SmrtRadarScanView extends View {
    public int centerX;
    public int centerY;
    public int defaultHeight;
    public int defaultWidth;
    public final Handler handler = new Handler();
    public final RotationRunnable rotationTask = new RotationRunnable();
    public Matrix rotationMatrix;
    public Paint ringPaint;
    /**
     * Angle in degrees, raised by 2 on each tick; values past 360 simply wrap in the rotation.
     */
    public int rotation = 0;
    /**
     * While true, the runnable returns without reposting itself, so the animation loop stops; the
     * view starts out paused.
     */
    public boolean paused = true;
    public Paint sweepPaint;
    public int startColor = Color.parseColor("#00ABFF");
    public int gradientColor = Color.parseColor("#0064DF");
    public int trackColor = Color.parseColor("#500068C1");
    /**
     * Holds the smaller view dimension, not half of it; onDraw takes ring sizes from it in
     * sevenths.
     */
    public int radius;

    public class RotationRunnable implements Runnable {
        private RotationRunnable() {
        }

        @Override
        public void run() {
            if (SmrtRadarScanView.this.paused) {
                return;
            }
            SmrtRadarScanView.this.rotation += 2;
            // A fresh matrix each tick rotates by the total angle about the center, instead of
            // compounding onto the previous rotation.
            SmrtRadarScanView.this.rotationMatrix = new Matrix();
            SmrtRadarScanView.this.rotationMatrix.postRotate(SmrtRadarScanView.this.rotation, SmrtRadarScanView.this.centerX, SmrtRadarScanView.this.centerY);
            SmrtRadarScanView.this.postInvalidate();
            // Each repost adds 2 degrees after at least 10 ms, so one full turn takes 180 ticks,
            // about 1.8 s or longer if frames are delayed.
            SmrtRadarScanView.this.handler.postDelayed(SmrtRadarScanView.this.rotationTask, 10L);
        }
    }

    public SmrtRadarScanView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (attributeSet != null) {
            // Indices 0, 1 and 2 of the styleable array give the start, gradient and track colors;
            // any attribute left unset keeps its parsed default.
            TypedArray attributes = context.obtainStyledAttributes(attributeSet, R.styleable.SmrtRadarScanView);
            this.startColor = attributes.getColor(0, this.startColor);
            this.gradientColor = attributes.getColor(1, this.gradientColor);
            this.trackColor = attributes.getColor(2, this.trackColor);
            attributes.recycle();
        }
        this.ringPaint = new Paint();
        this.ringPaint.setColor(this.startColor);
        this.ringPaint.setAntiAlias(true);
        this.ringPaint.setStyle(Paint.Style.STROKE);
        this.ringPaint.setStrokeWidth(2.0f);
        this.sweepPaint = new Paint();
        this.sweepPaint.setColor(this.gradientColor);
        this.sweepPaint.setAntiAlias(true);
        // Converts 300 dp to pixels with rounding, e.g. density 2.0 gives 600.5, which is
        // truncated to 600.
        this.defaultWidth = (int) ((context.getResources().getDisplayMetrics().density * 300.0f) + 0.5f);
        this.defaultHeight = (int) ((context.getResources().getDisplayMetrics().density * 300.0f) + 0.5f);
        this.rotationMatrix = new Matrix();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rings are drawn before the canvas is rotated, so they stay still; a 300 px square gives
        // radius 300 and ring radii 900/7 = 128 and 600/7 = 85.
        canvas.drawCircle(this.centerX, this.centerY, (this.radius * 3) / 7, this.ringPaint);
        canvas.drawCircle(this.centerX, this.centerY, (this.radius * 2) / 7, this.ringPaint);
        // The gradient runs clockwise from color 0, fully transparent, at the 3 o'clock angle
        // round to gradientColor, which produces the fading tail of the beam.
        SweepGradient sweepGradient = new SweepGradient(this.centerX, this.centerY, 0, this.gradientColor);
        this.sweepPaint.setShader(sweepGradient);
        // Concatenating the matrix only after the rings means just the sweep disc turns, pivoting
        // on the center.
        canvas.concat(this.rotationMatrix);
        canvas.drawCircle(this.centerX, this.centerY, (this.radius * 3) / 7, this.sweepPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // Exact takes the given size, at-most caps the default, and unspecified takes the default.
        if (widthMode != View.MeasureSpec.EXACTLY) {
            width = this.defaultWidth;
            if (widthMode == View.MeasureSpec.AT_MOST) {
                width = Math.min(width, View.MeasureSpec.getSize(widthMeasureSpec));
            }
        }
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode != View.MeasureSpec.EXACTLY) {
            height = this.defaultHeight;
            if (heightMode == View.MeasureSpec.AT_MOST) {
                height = Math.min(height, View.MeasureSpec.getSize(heightMeasureSpec));
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Until this runs, center and radius are 0, so onDraw draws zero-size circles.
        this.centerX = w / 2;
        this.centerY = h / 2;
        this.radius = Math.min(w, h);
    }
}
