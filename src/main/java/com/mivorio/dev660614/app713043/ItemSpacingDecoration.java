/*
 * Gives every RecyclerView item a 2dp margin on each side and pads the RecyclerView by the same
 * amount without clipping. Adjacent items therefore end up 4dp apart and edge items 4dp from the
 * border.
 */
package com.mivorio.dev660614.app713043;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public ItemSpacingDecoration(final Context context) {
        // Converts 2dp to pixels, rounded to the nearest pixel. At density 1.5 this is (int) 3.5 =
        // 3 pixels.
        this.spacing = (int) (context.getResources().getDisplayMetrics().density * 2 + 0.5);
    }

    @SuppressWarnings("LocalVariableNamingConvention")
    @Override
    public final void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        // Set padding around entire parent
        if (parent.getPaddingLeft() != this.spacing) {
            parent.setPadding(this.spacing, this.spacing, this.spacing, this.spacing);
            parent.setClipToPadding(false);
        }

        // Set margin around all items
        outRect.top = this.spacing;
        outRect.bottom = this.spacing;
        outRect.left = this.spacing;
        outRect.right = this.spacing;
    }
}
