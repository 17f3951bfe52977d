/*
 * Delivers a loaded bitmap to a PhotoView only while the view is still reachable and its String
 * tag equals the expected tag, ignoring case. The tag is then set to null, so any later callback
 * for the view fails the null check and is dropped.
 */
package com.mivorio.dev660614.app713043;

import android.graphics.drawable.BitmapDrawable;

import uk.co.senab.photoview.PhotoView;

import java.lang.ref.SoftReference;

public final class PhotoViewBitmapCallback implements BitmapLoader.BitmapLoadCallback {

    private final SoftReference<PhotoView> photoViewRef;
    private final String expectedTag;

    public PhotoViewBitmapCallback(final PhotoView photoView, final String expectedTag) {
        // A soft reference lets the view be collected before the load finishes, and the callback
        // then does nothing.
        this.photoViewRef = new SoftReference<>(photoView);
        this.expectedTag = expectedTag;
    }

    @Override
    public final void onBitmapLoaded(final BitmapDrawable bitmap) {
        final PhotoView photoView = photoViewRef.get();
        if (photoView != null) {
            final Object tag = photoView.getTag();
            if (tag != null && tag instanceof String) {
                final String tagStr = (String) tag;
                if (tagStr == null || tagStr.equalsIgnoreCase(expectedTag)) {
                    photoView.setImageDrawable(bitmap);
                    photoView.setTag(null);
                }
            }
        }
    }
}
