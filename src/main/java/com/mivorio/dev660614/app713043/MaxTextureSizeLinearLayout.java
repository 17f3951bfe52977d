/*
 * LinearLayout that records the largest bitmap size a hardware-accelerated canvas can draw, on API
 * 14 and later. It writes that size into BitmapDecoder's static maxWidth and maxHeight. It needs
 * one draw pass to do this, and afterward turns drawing off again.
 */
package com.mivorio.dev660614.app713043;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout {
    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // LinearLayout skips onDraw by default, so drawing is switched on to make the size check
        // run.
        setWillNotDraw(false);
    }

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (Build.VERSION.SDK_INT >= 14) {
            if (canvas.isHardwareAccelerated()) {
                // Hardware accelerated: record the maximum bitmap size
                // getMaximumBitmapWidth/Height are new in API 14
                if (Build.VERSION.SDK_INT >= 14) {
                    BitmapDecoder.maxWidth = canvas.getMaximumBitmapWidth();
                    BitmapDecoder.maxHeight = canvas.getMaximumBitmapHeight();
                }
            }
        }
        // Drawing is switched off after the first pass whether or not the canvas was hardware
        // accelerated, so a software-drawn first frame leaves the limits unrecorded.
        setWillNotDraw(true);
    }
}
