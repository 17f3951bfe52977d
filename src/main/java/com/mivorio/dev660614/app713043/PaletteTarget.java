/*
 * Glide target that receives a decoded Palette instead of a drawable and hands it to a
 * PaletteCallback. Its width and height are Integer.MIN_VALUE, which is Glide's original-size
 * marker and passes Util.isValidDimensions. getSize therefore reports that size at once rather
 * than waiting for a layout.
 */
package com.mivorio.dev660614.app713043;

import android.graphics.drawable.Drawable;

@SuppressWarnings({"RedundantThrows", "UnusedParameters"})
public final class PaletteTarget extends com.bumptech.glide.request.target.BaseTarget {
    private final int width;
    private final int height;

    // Not final; while it is null, onResourceReady drops the result.
    PaletteCallback callback;

    public PaletteTarget(final PaletteCallback callback) {
        this(callback, Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    @SuppressWarnings("SameParameterValue")
    private PaletteTarget(final PaletteCallback callback, final int width, final int height) {
        this.callback = callback;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void onLoadCleared(final Drawable placeholder) {
        super.onLoadCleared(placeholder);
    }

    @Override
    public final void getSize(final com.bumptech.glide.request.target.SizeReadyCallback cb) {
        // Fails only if the private constructor is given values that are neither positive nor the
        // original-size marker.
        if (!com.bumptech.glide.util.Util.isValidDimensions(this.width, this.height)) {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given"
                    + " width: " + this.width + " and height: " + this.height + ", either provide dimensions in the constructor"
                    + " or call override()");
        }

        cb.onSizeReady(this.width, this.height);
    }

    @Override
    public final void onLoadFailed(final Exception e, final Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
    }

    @Override
    public final void onResourceReady(final Object resource, final com.bumptech.glide.request.animation.GlideAnimation glideAnimation) {
        // The cast assumes the request's decoder yields a Palette; any other resource throws
        // ClassCastException.
        final android.support.v7.graphics.Palette palette = (android.support.v7.graphics.Palette) resource;

        if (this.callback != null) {
            this.callback.onPalette(palette);
        }
    }
}
