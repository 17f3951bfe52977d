/*
 * Animation listener that sets a view to GONE when an animation ends. It holds the view only
 * weakly, so a discarded view can still be collected while the animation runs.
 */
package com.mivorio.dev660614.app713043;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class ViewHider implements Animation.AnimationListener {
    final WeakReference<View> viewRef;
    final int hiddenVisibility;

    public ViewHider(final View view) {
        // The private constructor is called only from here, so hiddenVisibility is always
        // View.GONE.
        this(view, View.GONE);
    }

    private ViewHider(final View view, final int hiddenVisibility) {
        this.viewRef = new WeakReference<>(view);
        this.hiddenVisibility = hiddenVisibility;
    }

    @Override
    public final void onAnimationStart(final Animation animation) {

    }

    @SuppressWarnings("LocalVariableNamingConvention")
    @Override
    public final void onAnimationEnd(final Animation animation) {
        final View view = viewRef.get();

        // Null when the view was collected before the animation ended, and then nothing happens.
        if (view != null) {
            view.setVisibility(this.hiddenVisibility);
        }
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {

    }
}
