package com.mivorio.dev660614.app713043;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A Glide resource encoder that supports the Android Support Library Palette.
 */
public class PaletteResourceEncoder implements com.bumptech.glide.load.ResourceEncoder {

    // Member Variables ---------------------------------------------------------------------------

    private final com.bumptech.glide.load.ResourceEncoder<android.support.v7.graphics.Palette> encoder;

    // Constructors -------------------------------------------------------------------------------

    /**
     * Creates a new :class:`PaletteResourceEncoder` instance.
     *
     * @param encoder The encoder that will be used to write the palette to the output stream.
     */
    public PaletteResourceEncoder(final com.bumptech.glide.load.ResourceEncoder<android.support.v7.graphics.Palette> encoder) {
        this.encoder = encoder;
    }

    // Encode -------------------------------------------------------------------------------------

    @SuppressWarnings("MagicNumber")
    private boolean encodePalette(final com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette> resource, final OutputStream outputStream) {
        // The output is one 0 byte followed by whatever encoder writes. PaletteResourceDecoder
        // relies on that leading 0 to choose the stored-palette path.
        boolean isResultSuccess = false;

        try {
            outputStream.write(0); // Store the information that the Palette is used.
            isResultSuccess = encoder.encode(resource, outputStream);
        }
        catch (final IOException ignored) {

        }

        // False when the marker write throws, otherwise whatever encoder.encode returned. The
        // IOException itself is not passed on.
        return isResultSuccess;
    }

    // Encoder ------------------------------------------------------------------------------------

    @Override
    public final boolean encode(final Object data, final OutputStream os) {
        // data is cast without a check. Anything other than com.bumptech.glide.load.engine.Resource throws
        // ClassCastException.
        return encodePalette((com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette>) data, os);
    }

    @Override
    public final String getId() {
        return PaletteResourceEncoder.class.getSimpleName();
    }

}
