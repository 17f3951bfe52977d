/*
 * Builds eight fixed palette targets that differ only in target lightness and share the same
 * weights.
 */
package com.mivorio.dev660614.app713043;

import android.support.v7.graphics.Target;

/**
 * Eight palette targets whose target lightness is spread evenly from dark to light. Their weights
 * already add up to 1, so the normalisation that Palette applies leaves them, and so their
 * swatch keys, unchanged.
 */
final class PaletteTargets {

    static final Target FIRST = build(0);
    static final Target SECOND = build(1);
    static final Target THIRD = build(2);
    static final Target FOURTH = build(3);
    static final Target FIFTH = build(4);
    static final Target SIXTH = build(5);
    static final Target SEVENTH = build(6);
    static final Target EIGHTH = build(7);

    /**
     * Only static targets; no instances are made.
     */
    private PaletteTargets() {
    }

    /**
     * Target lightness (index + 0.5) / 8: 0.0625 for the first, 0.9375 for the eighth.
     */
    @SuppressWarnings("MagicNumber")
    private static Target build(final int index) {
        // Weights 0.25 + 0.5 + 0.25 add up to 1; for index 3 the target lightness is 3.5 / 8 =
        // 0.4375.
        return new Target.Builder()
                .setTargetLightness((index + 0.5f) / 8)
                .setSaturationWeight(0.25f)
                .setLightnessWeight(0.5f)
                .setPopulationWeight(0.25f)
                .build();
    }
}
