/*
 * Robolectric tests of the index screen: the grid of square thumbnails in the right colours and
 * the cache behind them, the long-press menu for a position, the decoder's downsampling and its
 * fallback on a failed bounds pass, and the rule that a late load must not overwrite a view that
 * has moved on to another path.
 */
package com.mivorio.dev660614.app713043;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class IndexTest {

    @Test
    public void indexShowsASquareThumbnailOfEveryPhoto() throws Exception {
        final Gallery116647 index = Screens.startApp();
        assertEquals("Photos", index.getTitle());
        assertEquals(0, index.themeId);
        final RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
        assertTrue(grid.getLayoutManager() instanceof GridLayoutManager);

        final ImageView[] thumbnails = Screens.thumbnails(index);
        assertEquals(3, thumbnails.length);
        for (int i = 0; i < thumbnails.length; i++) {
            // Square cells: each thumbnail's layout width equals its height.
            assertEquals(thumbnails[i].getLayoutParams().width, thumbnails[i].getLayoutParams().height);
            // photo_01 to photo_03 are red, green and blue.
            final int pixel = ((BitmapDrawable) thumbnails[i].getDrawable()).getBitmap().getPixel(10, 10);
            final int[] channels = {Color.red(pixel), Color.green(pixel), Color.blue(pixel)};
            // Thumbnail i must be strongest in channel i, beating each other channel by more than
            // 50, so a swapped or wrong decode fails.
            for (int c = 0; c < 3; c++)
                if (c != i)
                    assertTrue(channels[i] > channels[c] + 50);
        }

        // A second bind of the same path is served from the cache.
        assertSame(thumbnails[0].getDrawable(), BitmapLoader.getInstance(index)
                .getBitmap("Gallery116647/gallery_713043_660614_116647/photo_01.jpg", null));
    }

    @Test
    public void longPressOffersWallpaperAndShareForThatPosition() throws Exception {
        final Gallery116647 index = Screens.startApp();
        final RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
        // ContextMenuBuilder collects whatever the item view adds when asked to build its context
        // menu.
        final ContextMenuBuilder menu = new ContextMenuBuilder(index);
        grid.findViewHolderForAdapterPosition(2).itemView.createContextMenu(menu);

        assertEquals("Photo", menu.getHeaderTitle());
        assertEquals(2, menu.size());
        // Both items carry item id 2, the long-pressed adapter position, and differ in group id: 1
        // for wallpaper, 3 for share.
        assertEquals(1, menu.getItem(0).getGroupId());
        assertEquals("Set as wallpaper", menu.getItem(0).getTitle());
        assertEquals(3, menu.getItem(1).getGroupId());
        assertEquals("Share", menu.getItem(1).getTitle());
        assertEquals(2, menu.getItem(0).getItemId());
        assertEquals(2, menu.getItem(1).getItemId());
    }

    @Test
    public void decoderHalvesTheSizeUntilItFitsTheCap() throws Exception {
        final ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 3000x2000 bitmap compressed as JPEG at quality 90 is the input the decoder must
        // shrink.
        Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        final Bitmap decoded = BitmapDecoder.decodeSampled(new ByteArrayInputStream(jpeg.toByteArray()));
        // 750x500 is two halvings of 3000x2000, a sample size of 4.
        assertEquals(750, decoded.getWidth());
        assertEquals(500, decoded.getHeight());

        // A failed bounds pass reports -1 sizes, which keep the sample size at 1.
        final Method sampleSize = BitmapDecoder.class.getDeclaredMethod("calculateSampleSize",
                BitmapFactory.Options.class, int.class, int.class);
        sampleSize.setAccessible(true);
        final BitmapFactory.Options failed = new BitmapFactory.Options();
        failed.outWidth = -1;
        failed.outHeight = -1;
        // null as the receiver because the method is static; 1024 and 1024 are the limits passed.
        assertEquals(1, sampleSize.invoke(null, failed, 1024, 1024));
    }

    @Test
    public void callbackLeavesARecycledViewToItsNewPath() {
        final ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        final BitmapDrawable current = new BitmapDrawable(view.getResources(), Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        final BitmapDrawable stale = new BitmapDrawable(view.getResources(), Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));

        // The callback waits for a.jpg, but the view is then retagged for b.jpg, as when a
        // recycled view is bound to another photo.
        final ImageViewBitmapCallback late = new ImageViewBitmapCallback(view, "a.jpg");
        view.setTag("b.jpg");
        late.onBitmapLoaded(stale);
        // The stale bitmap is dropped and the view stays empty.
        assertNull(view.getDrawable());

        // B.JPG against the tag b.jpg still matches, so the path comparison ignores letter case.
        new ImageViewBitmapCallback(view, "B.JPG").onBitmapLoaded(current);
        assertSame(current, view.getDrawable());
        // Delivery clears the tag.
        assertNull(view.getTag());

        // The tag was cleared once the view got its image: a later callback changes nothing.
        late.onBitmapLoaded(stale);
        assertSame(current, view.getDrawable());
    }
}
