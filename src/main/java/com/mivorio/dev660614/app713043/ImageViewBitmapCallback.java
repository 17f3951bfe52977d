/*
 * Delivers a loaded bitmap to an ImageView only if the view still exists and its String tag equals
 * the expected tag, ignoring case. The tag is then cleared, so any later callback for that view
 * fails the null check and is dropped.
 */
package com.mivorio.dev660614.app713043;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public final class ImageViewBitmapCallback implements BitmapLoader.BitmapLoadCallback {

    private final SoftReference<ImageView> imageViewRef;
    private final String expectedTag;

    public ImageViewBitmapCallback(final ImageView imageView, final String expectedTag) {
        // A soft reference lets the view be collected while a load is pending, and onBitmapLoaded
        // then does nothing.
        this.imageViewRef = new SoftReference<>(imageView);
        this.expectedTag = expectedTag;
    }

    @Override
    public final void onBitmapLoaded(final BitmapDrawable bitmap) {
        final ImageView imageView = imageViewRef.get();
        if (imageView != null) {
            final Object tag = imageView.getTag();
            if (tag != null && tag instanceof String) {
                final String tagStr = (String) tag;
                if (tagStr == null || tagStr.equalsIgnoreCase(expectedTag)) {
                    imageView.setImageDrawable(bitmap);
                    imageView.setTag(null);
                }
            }
        }
    }
}
