/*
 * Not an assertion test: it starts the index screen and prints its title and class name, then each
 * visible thumbnail's one-based position, asset file and whether its bitmap arrived.
 */
package com.mivorio.dev660614.app713043;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, its host here, and prints what the first screen shows:
 * mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        final Gallery116647 index = Screens.startApp();
        final ImageView[] thumbnails = Screens.thumbnails(index);
        final RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
        final String[] files = index.getResources().getStringArray(R.array.Gallery116647_photo_index_files);

        System.out.println("Screen: " + index.getTitle() + " (" + index.getClass().getSimpleName() + ")");
        for (int i = 0; i < thumbnails.length; i++) {
            // Children may sit in any order, so the adapter position, not the child index, picks
            // the file name; it is printed plus one.
            final int position = grid.getChildAdapterPosition(grid.getChildAt(i));
            System.out.println("  thumbnail " + (position + 1) + ": " + files[position] + ", "
                    + (thumbnails[i].getDrawable() != null ? "bitmap in place" : "no bitmap"));
        }
    }
}
