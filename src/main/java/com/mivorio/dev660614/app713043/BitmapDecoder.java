/*
 * Decodes an image stream at reduced resolution. A bounds-only pass reads the size, a power-of-two
 * sample size is chosen to fit a limit, and then the rewound stream is decoded for real. When
 * maxWidth and maxHeight are positive they replace the 1024-pixel default limit.
 */
package com.mivorio.dev660614.app713043;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public final class BitmapDecoder {

    static int maxWidth;
    static int maxHeight;

    private static int calculateSampleSize(final BitmapFactory.Options options, final int reqWidth, final int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        @SuppressWarnings("MagicNumber")
        int inSampleSize = 1;

        @SuppressWarnings("MagicNumber")
        final int desiredWidth = maxWidth > 0 ? maxWidth : 1024;
        @SuppressWarnings("MagicNumber")
        final int desiredHeight = maxHeight > 0 ? maxHeight : 1024;

        // The request is capped by the limit, so a larger request cannot raise it.
        final int resWidth = reqWidth > desiredWidth ? desiredWidth : reqWidth;
        final int resHeight = reqHeight > desiredHeight ? desiredHeight : reqHeight;

        // Doubles until both scaled sides fit. For example, 3000x2000 against 1024 tries 1, then 2
        // (1500x1000, too wide), then 4 (750x500).
        while ((height / inSampleSize) > resHeight || (width / inSampleSize) > resWidth) {
            inSampleSize *= 2;
        }

        return inSampleSize;
    }

    public static Bitmap decodeSampled(final InputStream inputStream) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(inputStream, null, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateSampleSize(options, 1024, 1024);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        try {
            // reset works only on a stream whose mark was set before the first pass. If it fails,
            // the exception is dropped and the second decode continues from the current position.
            inputStream.reset();
        }
        catch (IOException e) {
            // Nowt we can do
        }

        return BitmapFactory.decodeStream(inputStream, null, options);
    }
}
