/*
 * Receives the Palette produced by a load; PaletteTarget calls it on success.
 */
package com.mivorio.dev660614.app713043;

public interface PaletteCallback {
    void onPalette(android.support.v7.graphics.Palette palette);
}
