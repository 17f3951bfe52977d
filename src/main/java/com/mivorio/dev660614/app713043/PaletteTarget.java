package com.mivorio.dev660614.app713043;

import android.graphics.drawable.Drawable;

@SuppressWarnings({"RedundantThrows", "UnusedParameters"})
public final class PaletteTarget extends com.bumptech.glide.f.b.a {
    private final int width;
    private final int height;

    // Package-visible and may be null. A null callback drops the palette.
    PaletteCallback callback;

    public PaletteTarget(final PaletteCallback callback) {
        // Passes Integer.MIN_VALUE for both sides. These are the only sizes this target ever hands
        // to cb.
        this(callback, Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    @SuppressWarnings("SameParameterValue")
    private PaletteTarget(final PaletteCallback callback, final int width, final int height) {
        this.callback = callback;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void a(final Drawable placeholder) {
        super.a(placeholder);
    }

    @Override
    public final void a(final com.bumptech.glide.f.b.g cb) {
        // If the size check fails, this throws before cb is called.
        if (!com.bumptech.glide.h.h.a(this.width, this.height)) {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given"
                    + " width: " + this.width + " and height: " + this.height + ", either provide dimensions in the constructor"
                    + " or call override()");
        }

        cb.a(this.width, this.height);
    }

    @Override
    public final void a(final Exception e, final Drawable errorDrawable) {
        super.a(e, errorDrawable);
    }

    @Override
    public final void a(final Object resource, final com.bumptech.glide.f.a.c glideAnimation) {
        // resource is cast without a check. Any other type throws ClassCastException.
        final android.support.v7.d.b palette = (android.support.v7.d.b) resource;

        if (this.callback != null) {
            this.callback.onPalette(palette);
        }
    }
}
