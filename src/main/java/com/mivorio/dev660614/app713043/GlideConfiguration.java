package com.mivorio.dev660614.app713043;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

/**
 * ARGB_8888 costs 4 bytes per pixel in exchange for full colour quality.
 */
public class GlideConfiguration implements com.bumptech.glide.d.a {

	/**
	 * Glide configuration class
	 */
    @Override
    public final void a(f_2 builder) {
		// Prefer full-quality ARGB_8888 bitmaps
		builder.g = DecodeFormat.PREFER_ARGB_8888;
	}
    
}
