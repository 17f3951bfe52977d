package com.mivorio.dev660614.app713043;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A Glide resource encoder that supports the Android Support Library Palette.
 */
public class PaletteResourceEncoder implements com.bumptech.glide.load.f {

    // Member Variables ---------------------------------------------------------------------------

    private final com.bumptech.glide.load.f<android.support.v7.d.b> encoder;

    // Constructors -------------------------------------------------------------------------------

    /**
     * Creates a new :class:`PaletteResourceEncoder` instance.
     *
     * @param encoder The encoder that will be used to write the palette to the output stream.
     */
    public PaletteResourceEncoder(final com.bumptech.glide.load.f<android.support.v7.d.b> encoder) {
        this.encoder = encoder;
    }

    // Encode -------------------------------------------------------------------------------------

    @SuppressWarnings("MagicNumber")
    private boolean encodePalette(final com.bumptech.glide.load.b.l<android.support.v7.d.b> resource, final OutputStream outputStream) {
        // The output is one 0 byte followed by whatever encoder writes. PaletteResourceDecoder
        // relies on that leading 0 to choose the stored-palette path.
        boolean isResultSuccess = false;

        try {
            outputStream.write(0); // Store the information that the Palette is used.
            isResultSuccess = encoder.a(resource, outputStream);
        }
        catch (final IOException ignored) {

        }

        // False when the marker write throws, otherwise whatever encoder.a returned. The
        // IOException itself is not passed on.
        return isResultSuccess;
    }

    // Encoder ------------------------------------------------------------------------------------

    @Override
    public final boolean a(final Object data, final OutputStream os) {
        // data is cast without a check. Anything other than com.bumptech.glide.load.b.l throws
        // ClassCastException.
        return encodePalette((com.bumptech.glide.load.b.l<android.support.v7.d.b>) data, os);
    }

    @Override
    public final String a() {
        return PaletteResourceEncoder.class.getSimpleName();
    }

}
