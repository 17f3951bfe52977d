/*
 * A ViewPager with one package-visible field for the current page's view; both constructors just
 * pass through, the second for inflation from layout XML.
 */
package com.mivorio.dev660614.app713043;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The photo pager. activeView is the view that the current page acts on, cleared on a page change.
 */
public class PhotoViewPager extends ViewPager {

    View activeView;

    public PhotoViewPager(final Context context) {
        super(context);
    }

    public PhotoViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
}
