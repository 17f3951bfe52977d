/*
 * Drives PaletteResourceDecoder under Robolectric: in-memory PNGs of coloured stripes are decoded
 * to a Palette and checked for their swatches and the eight PaletteTargets. The same palette is
 * then written by PaletteResourceEncoder and fed back through the same decoder. That one decoder
 * therefore has to take both a PNG stream and the stored form, and it must end in IOException on
 * bytes that look stored but hold no palette. The last tests hand a palette to PaletteTarget and
 * read Glide's decode format.
 */
package com.mivorio.dev660614.app713043;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;
import com.bumptech.glide.request.target.SizeReadyCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaletteTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final PaletteResourceDecoder decoder =
            new PaletteResourceDecoder(new SerializedPaletteDecoder(), new StreamBitmapDecoder(context));

    /**
     * Order matters: getTargets() is compared with this list by List equality, so the palette must
     * carry exactly these targets in this order.
     */
    private static final List<Target> EIGHT = Arrays.asList(PaletteTargets.FIRST, PaletteTargets.SECOND,
            PaletteTargets.THIRD, PaletteTargets.FOURTH, PaletteTargets.FIFTH, PaletteTargets.SIXTH,
            PaletteTargets.SEVENTH, PaletteTargets.EIGHTH);

    /** A PNG of vertical stripes, one a colour. */
    private static ByteArrayInputStream image(final int... colours) {
        // Each colour gets a column 40 pixels wide and 40 high; three colours give a 120 by 40
        // bitmap, and pixel x = 85 takes colours[85 / 40], which is colours[2].
        final Bitmap bitmap = Bitmap.createBitmap(40 * colours.length, 40, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < bitmap.getWidth(); x++)
            for (int y = 0; y < bitmap.getHeight(); y++)
                bitmap.setPixel(x, y, colours[x / 40]);
        final ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return new ByteArrayInputStream(png.toByteArray());
    }

    @SuppressWarnings("unchecked")
    private Palette decode(final ByteArrayInputStream stream) throws IOException {
        // Unwraps the Resource so the tests work on the Palette itself; every decode asks for 100
        // by 100.
        return ((Resource<Palette>) decoder.decode(stream, 100, 100)).get();
    }

    @Test
    public void imageDecodesToAPaletteOnTheEightTargets() throws IOException {
        final Palette palette = decode(image(Color.RED, Color.BLUE, Color.rgb(20, 140, 60)));
        assertEquals(3, palette.getSwatches().size());
        assertEquals(EIGHT, palette.getTargets());
        assertTrue(palette.getSwatches().contains(palette.getSwatchForTarget(PaletteTargets.FIRST)));
    }

    @Test
    public void plainWhiteGetsItsSwatchFromTheRetryWithoutFilters() throws IOException {
        // Baseline: Palette's default generation on one white pixel finds no swatch, because its
        // default filter drops near-white colours. A swatch from decode can therefore only come
        // from a pass without filters.
        assertTrue(Palette.from(Bitmap.createBitmap(new int[] {Color.WHITE}, 1, 1, Bitmap.Config.ARGB_8888))
                .generate().getSwatches().isEmpty());
        final Palette palette = decode(image(Color.WHITE));
        assertEquals(1, palette.getSwatches().size());
        // Index 2 of the HSL array is lightness; a value above 0.95 shows that the swatch is the
        // white itself.
        assertTrue(palette.getSwatches().get(0).getHsl()[2] > 0.95f);
    }

    @Test
    public void storedPaletteReadsBackWithTheSameSwatchesAndTargets() throws IOException {
        final Palette palette = decode(image(Color.RED, Color.BLUE));
        final ByteArrayOutputStream stored = new ByteArrayOutputStream();
        assertTrue(new PaletteResourceEncoder(new SerializedPaletteEncoder()).encode(new SimpleResource<>(palette), stored));
        // The stored form begins with a zero byte, which a PNG never does, since a PNG opens with
        // the signature byte 0x89.
        assertEquals(0, stored.toByteArray()[0]);

        final Palette read = decode(new ByteArrayInputStream(stored.toByteArray()));
        assertEquals(palette.getSwatches(), read.getSwatches());
        assertEquals(EIGHT, read.getTargets());
        for (Target target : EIGHT)
            assertEquals(palette.getSwatchForTarget(target), read.getSwatchForTarget(target));
    }

    @Test(expected = IOException.class)
    public void storedStreamWithoutAPaletteFails() throws IOException {
        // These bytes begin with the same zero as the stored form but carry no palette, and
        // decoding them must end in IOException.
        decode(new ByteArrayInputStream(new byte[] {0, 1, 2, 3}));
    }

    @Test
    public void paletteTargetAsksForTheOriginalSizeAndHandsOnThePalette() throws IOException {
        final Palette palette = decode(image(Color.RED));
        final Palette[] received = new Palette[1];
        final PaletteTarget target = new PaletteTarget(new PaletteCallback() {
            @Override
            public void onPalette(final Palette palette) {
                received[0] = palette;
            }
        });
        final int[] size = new int[2];
        target.getSize(new SizeReadyCallback() {
            @Override
            public void onSizeReady(final int width, final int height) {
                size[0] = width;
                size[1] = height;
            }
        });
        assertArrayEquals(new int[] {com.bumptech.glide.request.target.Target.SIZE_ORIGINAL,
                com.bumptech.glide.request.target.Target.SIZE_ORIGINAL}, size);
        // The transition is null; the target must pass this same instance to its callback, as
        // assertSame checks.
        target.onResourceReady(palette, null);
        assertSame(palette, received[0]);
    }

    @Test
    public void glideAppliesTheModuleNamedInTheManifest() throws Exception {
        // getDecodeFormat is read by reflection because it is not public; PREFER_ARGB_8888 shows
        // that Glide.get applied the app's configuration.
        final Method decodeFormat = Glide.class.getDeclaredMethod("getDecodeFormat");
        decodeFormat.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.invoke(Glide.get(context)));
    }
}
