/*
 * Makes a support-library Palette work with Java serialization by writing its swatches and targets
 * by hand. Each swatch is stored as a colour and population pair. Targets have no name, so each is
 * stored as a string key built from its settings, then mapped back through a static table that
 * holds the six standard targets and the eight PaletteTargets. readObject rebuilds the palette by
 * generating it again from the stored swatches with the restored targets.
 */
package com.mivorio.dev660614.app713043;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class SerializablePalette implements Serializable {
    /**
     * Filled once in the static block. Two targets with identical settings would produce the same
     * key, and the later put would replace the earlier one.
     */
    private static final Map<String, android.support.v7.graphics.Target> targetKeys = new HashMap<>();

    static {
        targetKeys.put(targetKey(android.support.v7.graphics.Target.VIBRANT), android.support.v7.graphics.Target.VIBRANT);
        targetKeys.put(targetKey(android.support.v7.graphics.Target.LIGHT_VIBRANT), android.support.v7.graphics.Target.LIGHT_VIBRANT);
        targetKeys.put(targetKey(android.support.v7.graphics.Target.DARK_VIBRANT), android.support.v7.graphics.Target.DARK_VIBRANT);
        targetKeys.put(targetKey(android.support.v7.graphics.Target.MUTED), android.support.v7.graphics.Target.MUTED);
        targetKeys.put(targetKey(android.support.v7.graphics.Target.DARK_MUTED), android.support.v7.graphics.Target.DARK_MUTED);
        targetKeys.put(targetKey(android.support.v7.graphics.Target.LIGHT_MUTED), android.support.v7.graphics.Target.LIGHT_MUTED);
        targetKeys.put(targetKey(PaletteTargets.FIRST), PaletteTargets.FIRST);
        targetKeys.put(targetKey(PaletteTargets.SECOND), PaletteTargets.SECOND);
        targetKeys.put(targetKey(PaletteTargets.THIRD), PaletteTargets.THIRD);
        targetKeys.put(targetKey(PaletteTargets.FOURTH), PaletteTargets.FOURTH);
        targetKeys.put(targetKey(PaletteTargets.FIFTH), PaletteTargets.FIFTH);
        targetKeys.put(targetKey(PaletteTargets.SIXTH), PaletteTargets.SIXTH);
        targetKeys.put(targetKey(PaletteTargets.SEVENTH), PaletteTargets.SEVENTH);
        targetKeys.put(targetKey(PaletteTargets.EIGHTH), PaletteTargets.EIGHTH);
    }
    // Palette is not Serializable: writeObject and readObject carry it.
    transient android.support.v7.graphics.Palette palette;

    public SerializablePalette(android.support.v7.graphics.Palette palette) {
        this.palette = palette;
    }

    /**
     * Joins ten field values with "_" in a fixed order. Reordering them changes every key in
     * targetKeys.
     */
    private static String targetKey(final android.support.v7.graphics.Target target) {
        final StringBuilder key = new StringBuilder();

        // Each value is printed by StringBuilder.append, so a key read back matches only if every
        // setting prints the same text as when it was written.
        key.append(target.isExclusive());
        key.append("_").append(target.getPopulationWeight());
        key.append("_").append(target.getLightnessWeight());
        key.append("_").append(target.getMinimumLightness());
        key.append("_").append(target.getTargetLightness());
        key.append("_").append(target.getMaximumLightness());
        key.append("_").append(target.getSaturationWeight());
        key.append("_").append(target.getMinimumSaturation());
        key.append("_").append(target.getTargetSaturation());
        key.append("_").append(target.getMaximumSaturation());

        return key.toString();
    }

    /**
     * Writes each swatch as its colour and population, then each target as its targetKey.
     */
    private void writeObject(final ObjectOutputStream out) throws IOException {
        // The palette is transient, so this writes no palette data. It keeps the stream layout
        // that defaultReadObject expects on the reading side.
        out.defaultWriteObject();
        final List<android.support.v7.graphics.Palette.Swatch> swatches = palette.getSwatches();
        // The layout is swatch count, then colour and population pairs, then target count, then
        // keys; readObject reads the values back in the same order.
        out.writeInt(swatches.size());
        for (final android.support.v7.graphics.Palette.Swatch swatch : swatches) {
            out.writeInt(swatch.getRgb());
            out.writeInt(swatch.getPopulation());
        }
        final List<android.support.v7.graphics.Target> targets = palette.getTargets();
        out.writeInt(targets.size());
        for (final android.support.v7.graphics.Target target : targets) {
            // Only a target whose settings equal one of the fourteen in targetKeys can be matched
            // again on reading.
            out.writeUTF(targetKey(target));
        }
    }

    /**
     * Rebuilds the palette from the written swatches, with the targets looked up in targetKeys.
     */
    private void readObject(final ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        final int swatchCount = in.readInt();
        final List<android.support.v7.graphics.Palette.Swatch> swatches = new ArrayList<>(swatchCount);
        for (int loop = 0; loop < swatchCount; loop++) {
            // Java evaluates arguments left to right, so the first readInt is the colour and the
            // second the population, matching the write order.
            swatches.add(new android.support.v7.graphics.Palette.Swatch(in.readInt(), in.readInt()));
        }
        // The swatch-list builder skips bitmap quantization. clearTargets removes the defaults so
        // that only the stored targets are used.
        final android.support.v7.graphics.Palette.Builder builder = new android.support.v7.graphics.Palette.Builder(swatches).clearTargets();
        final int targetCount = in.readInt();
        for (int loop = 0; loop < targetCount; loop++) {
            builder.addTarget(targetKeys.get(in.readUTF()));
        }
        // generate matches the stored swatches against the restored targets again, so the choice
        // of swatch for each target is recomputed, not stored.
        palette = builder.generate();
    }
}
