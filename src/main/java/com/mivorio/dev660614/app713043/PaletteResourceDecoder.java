/*
 * Glide decoder that turns a stream into a Palette resource, choosing one of two paths by peeking
 * at the first byte. A non-zero byte means image data: bitmapDecoder makes a Bitmap, and a Palette
 * is generated from it with eight custom targets. A zero byte, which is the marker
 * PaletteResourceEncoder writes before its payload, means a stored palette: the marker is consumed
 * and paletteDecoder reads the rest. Peeking needs mark and reset, so a stream without them is
 * wrapped in a BufferedInputStream.
 */
package com.mivorio.dev660614.app713043;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.SimpleResource;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A Glide resource decoder that supports the Android Support Library Palette.
 */
public class PaletteResourceDecoder implements com.bumptech.glide.load.ResourceDecoder {

    // Member Variables ---------------------------------------------------------------------------

    private final com.bumptech.glide.load.ResourceDecoder<InputStream, android.support.v7.graphics.Palette> paletteDecoder;
    private final com.bumptech.glide.load.ResourceDecoder<InputStream, Bitmap> bitmapDecoder;

    // Constructor --------------------------------------------------------------------------------

    /**
     * Creates a new :class:`PaletteResourceDecoder` instance.
     *
     * @param paletteDecoder The resource decoder to use to actually decode the palette when it's
     *                       stored unchanged.
     * @param bitmapDecoder  The resource decoder to use to decode stream when a conversion to a
     *                       palette is required.
     */
    public PaletteResourceDecoder(final com.bumptech.glide.load.ResourceDecoder<InputStream, android.support.v7.graphics.Palette> paletteDecoder,
                                  final com.bumptech.glide.load.ResourceDecoder<InputStream, Bitmap> bitmapDecoder) {
        this.paletteDecoder = paletteDecoder;
        this.bitmapDecoder = bitmapDecoder;
    }

    // Decode -------------------------------------------------------------------------------------

    @SuppressWarnings("MagicNumber")
    private com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette> decodePalette(final InputStream source, final int width, final int height) throws IOException {
        // The wrapper buffers reads, so it can rewind the one peeked byte even when the source
        // cannot.
        final InputStream sanitizedSource = source.markSupported() ? source : new BufferedInputStream(source);
        if (!sanitizedSource.markSupported()) {
            throw new IllegalArgumentException("Cannot peek");
        }
        // A limit of 1 is enough because only one byte is read before reset.
        sanitizedSource.mark(1);

        // read returns -1 at end of stream, which is also non-zero, so an empty stream takes the
        // bitmap path.
        final boolean convertToPalette = (0 != sanitizedSource.read());
        sanitizedSource.reset();

        if (convertToPalette) {
            // bitmapResource.get() is read again if a second builder is needed, so the resource must
            // stay open until the finally block.
            final com.bumptech.glide.load.engine.Resource<Bitmap> bitmapResource = bitmapDecoder.decode(sanitizedSource, width, height);

            try {
                // clearTargets comes first so that the palette holds only the eight PaletteTargets
                // and none of the builder's default targets.
                android.support.v7.graphics.Palette palette = new android.support.v7.graphics.Palette.Builder(bitmapResource.get())
                        .clearTargets()
                        .addTarget(PaletteTargets.FIRST)
                        .addTarget(PaletteTargets.SECOND)
                        .addTarget(PaletteTargets.THIRD)
                        .addTarget(PaletteTargets.FOURTH)
                        .addTarget(PaletteTargets.FIFTH)
                        .addTarget(PaletteTargets.SIXTH)
                        .addTarget(PaletteTargets.SEVENTH)
                        .addTarget(PaletteTargets.EIGHTH)
                        .generate();

                // The retry keeps the same targets but also removes the builder's default colour
                // filter. That filter rejects near-black and near-white colours, and for some
                // images it can reject every colour.
                if (palette.getSwatches().isEmpty()) {

                    // Nothing found: build again with the builder's list cleared

                    final android.support.v7.graphics.Palette.Builder paletteBuilder = new android.support.v7.graphics.Palette.Builder(bitmapResource.get())
                            .clearTargets()
                            .addTarget(PaletteTargets.FIRST)
                            .addTarget(PaletteTargets.SECOND)
                            .addTarget(PaletteTargets.THIRD)
                            .addTarget(PaletteTargets.FOURTH)
                            .addTarget(PaletteTargets.FIFTH)
                            .addTarget(PaletteTargets.SIXTH)
                            .addTarget(PaletteTargets.SEVENTH)
                            .addTarget(PaletteTargets.EIGHTH);

                    paletteBuilder.clearFilters();

                    palette = paletteBuilder.generate();
                }

                return new SimpleResource<>(palette);
            }
            finally {
                // Runs on every exit from the try, including a thrown exception, and only after
                // both builders have read the bitmap.
                bitmapResource.recycle();
            }
        } else {
            // A stored palette is prefixed with a 0 byte.
            final int expectedValueMagic = 0;
            // Consumes the 0 marker so that paletteDecoder starts at the payload.
            final int valueMagic = sanitizedSource.read();
            if (valueMagic != expectedValueMagic) {
                throw new IOException("Cannot read palette magic.");
            }

            return paletteDecoder.decode(sanitizedSource, width, height);
        }
    }

    // Decoder ------------------------------------------------------------------------------------

    @Override
    public final com.bumptech.glide.load.engine.Resource decode(final Object source, final int width, final int height) throws IOException {
        // The cast is unchecked, so a source that is not an InputStream throws ClassCastException.
        return decodePalette((InputStream) source, width, height);
    }

    @Override
    public final String getId() {
        // The simple class name is Glide's id for this decoder, so every instance reports the same
        // id.
        return PaletteResourceDecoder.class.getSimpleName();
    }

}
