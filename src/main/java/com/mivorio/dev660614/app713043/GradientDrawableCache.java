/*
 * Builds a rectangle drawable filled with a vertical gradient, and keeps it in a static LruCache
 * under one fixed key. The first call builds it and later calls return that cached object. Every
 * caller therefore shares the same Drawable, so bounds or alpha set by one caller are seen by all.
 */
package com.mivorio.dev660614.app713043;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.LruCache;

public final class GradientDrawableCache {

    /**
     * Holds up to ten entries, but this class uses only the single key below, so the drawable is
     * never evicted.
     */
    private static final LruCache<Integer, Drawable> drawableCache = new LruCache<>(10);

    public static Drawable getGradientDrawable()
    {
        @SuppressWarnings({"MagicNumber", "LambdaUnfriendlyMethodOverload"}) Drawable drawable = drawableCache.get(0xA50001C4);

        if (drawable == null)
        {
            @SuppressWarnings("MagicNumber")
            final int steps = Math.max(12, 2);

            @SuppressWarnings("MagicNumber")
            final int baseColour = 0xE5000000;

            drawable = new PaintDrawable();
            ((PaintDrawable) drawable).setShape(new RectShape());

            // Vertical gradient whose alpha rises from 0 to the base colour's alpha along a cubic curve
            final int[] gradientColours = new int[steps];
            int r = Color.red(baseColour);
            int g = Color.green(baseColour);
            int b = Color.blue(baseColour);
            int a = Color.alpha(baseColour);

            for (int loop = 0; loop < gradientColours.length; loop++)
            {
                // Spreads the stops evenly over 0..1. Stop 6 of 12 is 6/11 ≈ 0.545, which cubed is
                // ≈ 0.162, so its alpha is about 16% of the base alpha and the gradient stays
                // faint until near the bottom.
                float value = loop * 1.0f / (gradientColours.length - 1);
                value = (float) Math.pow(value, 3);
                value = Math.max(0.0f, Math.min(1.0f, value));

                int alpha = (int) (value * a);
                gradientColours[loop] = Color.argb(alpha, r, g, b);
            }

            ((PaintDrawable) drawable).setShaderFactory(new ShapeDrawable.ShaderFactory() {
                final float startX = 0.0f;
                final float startY = 0.0f;
                final float endX = 0.0f;
                final float endY = 1.0f;
                final int[] colours = gradientColours;

                @Override
                public final Shader resize(final int width, final int height) {
                    // The coordinates are fractions scaled by the current bounds, so the gradient
                    // always runs from the top edge to the bottom edge. CLAMP repeats the end
                    // colours beyond the line.
                    return new LinearGradient((startX * width), (startY * height), (endX * width), (endY * height), colours, null, Shader.TileMode.CLAMP);
                }
            });

            // Cached only after the shader factory is attached, so a cache hit always returns a
            // finished drawable.
            drawableCache.put(0xA50001C4, drawable);
        }

        return drawable;
    }

}
