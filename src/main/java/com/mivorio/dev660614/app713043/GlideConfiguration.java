/*
 * Glide module that makes Glide decode images as full-quality ARGB_8888 bitmaps and registers no
 * extra components.
 */
package com.mivorio.dev660614.app713043;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.module.GlideModule {

	/**
	 * Glide configuration class
	 */
    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
		// Prefer full-quality ARGB_8888 bitmaps
		builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
	}

    @Override
    public final void registerComponents(Context context, Glide glide) {
    }
    
}
