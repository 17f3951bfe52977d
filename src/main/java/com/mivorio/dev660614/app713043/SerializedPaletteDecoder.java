/*
 * Glide decoder that reads one Java-serialized SerializablePalette from the stream and wraps its
 * restored Palette in a SimpleResource.
 */
package com.mivorio.dev660614.app713043;

import com.bumptech.glide.load.resource.SimpleResource;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class SerializedPaletteDecoder implements com.bumptech.glide.load.ResourceDecoder {

    private static com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette> readPalette(final InputStream input) throws IOException
    {
        // Any failure, including a ClassCastException when the stream holds some other type, is
        // rethrown as an IOException with the cause attached.
        try {
            final ObjectInputStream objectStream = new ObjectInputStream(input);
            final SerializablePalette sp = (SerializablePalette) objectStream.readObject();
            return new SimpleResource<>(sp.palette);
        }
        catch (Exception e) {
            throw new IOException("Cannot read palette", e);
        }
    }

    @Override
    public final com.bumptech.glide.load.engine.Resource decode(final Object source, final int width, final int height) throws IOException
    {
        // The unchecked cast happens before readPalette's try block, so a source that is not an
        // InputStream throws ClassCastException and is not converted.
        return readPalette((InputStream) source);
    }

    @Override
    public final String getId()
    {
        return SerializedPaletteDecoder.class.getSimpleName();
    }

}
