/*
 * Robolectric tests of the photo pager: where it opens and how it looks, the photo and text on a
 * page, caption toggling across live pages and recreation, the page-change reset of activeView,
 * and TintableImageView's colour filter following its state. The helpers page and panel reach a
 * page's views through the adapter's instantiateItem.
 */
package com.mivorio.dev660614.app713043;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;
import java.util.concurrent.Callable;

import uk.co.senab.photoview.PhotoView;

@RunWith(RobolectricTestRunner.class)
public class PagerTest {

    private static View page(final Gallery116647_Content pager, final int position) {
        final PhotoViewPager viewPager = (PhotoViewPager) pager.findViewById(R.id.pager);
        // getView is null for a page without a view, so the tests only ask for positions the pager
        // has made.
        return ((PhotoViewerFragment) pager.pagerAdapter.instantiateItem(viewPager, position)).getView();
    }

    private static SlidingPanel panel(final Gallery116647_Content pager, final int position) {
        return (SlidingPanel) page(pager, position).findViewById(R.id.caption_panel);
    }

    @Test
    public void pagerOpensAtThePhotoTappedInTheIndex() throws Exception {
        final Gallery116647_Content pager = Screens.openPager(2);
        final PhotoViewPager viewPager = (PhotoViewPager) pager.findViewById(R.id.pager);
        assertEquals(2, viewPager.getCurrentItem());
        assertEquals(3, viewPager.getAdapter().getCount());
        // The page margin is 16 dp in pixels, within one pixel.
        assertEquals(16 * pager.getResources().getDisplayMetrics().density, viewPager.getPageMargin(), 1);
        // A detail screen, but the pinned style is expected, not the unpinned one that the base
        // getThemeStyleId gives a detail screen.
        assertEquals(R.style.DetailOverrides_PinnedNoImage, pager.getThemeResId());
        assertEquals("Photos", pager.getTitle());

        final View page = page(pager, 2);
        final PhotoView photo = (PhotoView) page.findViewById(R.id.photo);
        // The photo decodes on a background thread, so the test idles until the drawable lands.
        assertTrue(Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return photo.getDrawable() != null;
            }
        }));
        // photo_03 is blue.
        final int pixel = ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(10, 10);
        assertTrue(Color.blue(pixel) > Color.red(pixel) + 50);
        assertEquals("Blue", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("A plain blue photo.", ((TextView) page.findViewById(R.id.caption)).getText().toString());
        // Captions are off by default; every page's panel lies on the one shared gradient.
        assertEquals(View.GONE, panel(pager, 2).getVisibility());
        assertSame(GradientDrawableCache.getGradientDrawable(), panel(pager, 2).getBackground());
        assertSame(panel(pager, 1).getBackground(), panel(pager, 2).getBackground());
    }

    @Test
    public void captionsToggleEveryLivePageAndSurviveRecreation() throws Exception {
        // Built by hand so the controller can recreate the activity later.
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery116647_Content.class)
                .putExtra("index_position", 1);
        final ActivityController<Gallery116647_Content> controller =
                Robolectric.buildActivity(Gallery116647_Content.class, intent).setup();
        Gallery116647_Content pager = controller.get();

        // One toggle turns captions on for every live page.
        assertTrue(pager.onOptionsItemSelected(new RoboMenuItem(R.id.captions)));
        for (int position = 0; position < 3; position++)
            assertEquals(View.VISIBLE, panel(pager, position).getVisibility());
        // Only the current page, position 1, animates; other pages change at once.
        assertNotNull(panel(pager, 1).getAnimation());
        assertNull(panel(pager, 0).getAnimation());

        // Recreation rebuilds the pages from saved state; idling the main looper lets the restored
        // fragments make their views.
        pager = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, panel(pager, 1).getVisibility());
        assertEquals(View.VISIBLE, panel(pager, 2).getVisibility());

        // The current page slides its panel out, and it is gone once the animation ends.
        pager.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        // A page that is not current hides at once.
        assertEquals(View.GONE, panel(pager, 0).getVisibility());
        final SlidingPanel current = panel(pager, 1);
        final Animation slideOut = current.getAnimation();
        assertEquals(View.VISIBLE, current.getVisibility());
        // A second request to hide keeps the running slide-out rather than starting a new one.
        current.setShown(false, true);
        assertSame(slideOut, current.getAnimation());
        // One second of main-looper time lets the slide-out finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, current.getVisibility());
    }

    @Test
    public void pageChangeClearsTheActiveViewAndAppliesTheCaptions() throws Exception {
        final Gallery116647_Content pager = Screens.openPager(0);
        final PhotoViewPager viewPager = (PhotoViewPager) pager.findViewById(R.id.pager);
        pager.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        ((PhotoViewerFragment) pager.pagerAdapter.instantiateItem(viewPager, 1)).setCaptionVisible(false, false);
        // Any non-null value; the page change must clear it.
        viewPager.activeView = viewPager;
        // false: jump to the page without a smooth scroll.
        viewPager.setCurrentItem(1, false);
        assertNull(viewPager.activeView);
        assertEquals(View.VISIBLE, panel(pager, 1).getVisibility());
    }

    @Test
    public void tintableImageViewTakesTheColourOfItsState() {
        // The tint is a colour state list, so the enabled and disabled states give different
        // colours.
        final TintableImageView view = new TintableImageView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.tint, "@android:color/primary_text_dark").build());
        final int enabled = ((PorterDuffColorFilter) view.getColorFilter()).getColor();
        view.setEnabled(false);
        final int disabled = ((PorterDuffColorFilter) view.getColorFilter()).getColor();
        assertNotEquals(enabled, disabled);
        // The filter uses SRC_IN, drawing the image's shape in the state's colour.
        assertEquals(new PorterDuffColorFilter(disabled, PorterDuff.Mode.SRC_IN), view.getColorFilter());
    }
}
