/*
 * Glide encoder that wraps a Palette resource in SerializablePalette and writes it with Java
 * serialization, which is the format SerializedPaletteDecoder reads back.
 */
package com.mivorio.dev660614.app713043;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class SerializedPaletteEncoder implements com.bumptech.glide.load.ResourceEncoder
{

    private static boolean writePalette(final com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette> data, final OutputStream os)
    {
        SerializablePalette sp = new SerializablePalette(data.get());
        try
        {
            ObjectOutputStream objectStream = new ObjectOutputStream(os);
            objectStream.writeObject(sp);
            // flush pushes buffered object data through to os. The ObjectOutputStream is not
            // closed, so os stays open for the caller.
            objectStream.flush();
        }
        catch (IOException e)
        {
            // Only an IOException becomes false; any other exception propagates to the caller.
            return false;
        }
        return true;
    }

    @Override
    public final boolean encode(final Object data, final OutputStream os)
    {
        return writePalette((com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette>) data, os);
    }

    @Override
    public final String getId()
    {
        return SerializedPaletteEncoder.class.getSimpleName();
    }

}
