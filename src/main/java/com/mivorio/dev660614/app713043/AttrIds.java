package com.mivorio.dev660614.app713043;

/**
 * The attribute sets that the app's views read.
 */
final class AttrIds {

    static final class Styleables {
        static final int[] SlidingPanel = R.styleable.SlidingPanel;
        static final int[] TintableImageView = R.styleable.TintableImageView;
    }
}
