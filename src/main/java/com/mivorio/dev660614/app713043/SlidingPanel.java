/*
 * A LinearLayout that shows or hides itself, with the visible flag tracking the requested state.
 * Showing pins the panel to the bottom of a RelativeLayout parent and makes it visible at once,
 * then can slide it up from one height below. Hiding with animation slides it down one height
 * while the fade runs, and hideListener sets GONE only when that ends. Without animation, or when
 * no part of the panel is on screen, hiding sets GONE immediately.
 */
package com.mivorio.dev660614.app713043;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Parcel;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Slides up from the bottom of its parent when shown, and slides down while fading when hidden.
 * The animation length is read from the duration attribute and is 300 ms when that attribute is
 * absent.
 */
@SuppressWarnings("UnusedDeclaration")
public class SlidingPanel extends LinearLayout {

    private int duration;
    /**
     * Starts false, so a first setShown(false, ...) returns at once without touching visibility,
     * even if the layout shows the panel.
     */
    private boolean visible;

    private Animation fadeAnimation;

    public SlidingPanel(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        this.duration = 300;
        this.visible = false;
        this.fadeAnimation = null;

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SlidingPanel, 0, 0);
        this.duration = typedArray.getInt(R.styleable.SlidingPanel_duration, 300);
        // The TypedArray must not be used after recycle, so every attribute is read before this
        // line.
        typedArray.recycle();

        // Loaded once and reused by each animated hide.
        this.fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.fade);
    }

    public final void setShown(final boolean shown, final boolean animate) {
        // A call with the state already requested does nothing, so no animation is restarted.
        if (shown == visible) return;

        // False when no part of the panel is on screen. It is sampled before any change, so it
        // reflects the state before this call.
        final boolean visibleAtStartOfAnimation = this.getLocalVisibleRect(new Rect());

        Animation animation = null;
        final AnimationSet animSet = new AnimationSet(true);

        visible = shown;

        if (visible) {
            // Replaces the layout params with RelativeLayout ones, so the panel spans the parent's
            // width and sits at its bottom, and the parent is expected to be a RelativeLayout.
            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            this.setLayoutParams(params);
            this.setVisibility(VISIBLE);
            if (animate) {
                // Starts one panel height below its final place. getHeight is 0 before the first
                // layout, and then the slide covers no distance.
                animation = new TranslateAnimation(0, 0, this.getHeight(), 0);
            }
        } else {
            if (animate && visibleAtStartOfAnimation) {
                animation = new TranslateAnimation(0, 0, 0, this.getHeight());
                // GONE is set only when the animation ends, so the panel stays drawn while it
                // slides out.
                animation.setAnimationListener(hideListener);
                animSet.addAnimation(fadeAnimation);
            } else {
                setVisibility(GONE);
            }
        }

        // animation is null when no animation was asked for or when hiding a panel that is off
        // screen, and then nothing is started.
        if (animate && animation != null) {
            animSet.addAnimation(animation);
            // setDuration on a set applies to every child, so the fade's own duration is replaced
            // by this one.
            animSet.setDuration(duration);
            // Constructed with true, the set shares this interpolator with both children, giving a
            // quadratic ease-in.
            animSet.setInterpolator(new AccelerateInterpolator(1));
            startAnimation(animSet);
        }
    }

    Animation.AnimationListener hideListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            setVisibility(GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    /**
     * Parcels an int after the superclass state; the Parcel constructor reads them back in the
     * same order.
     */
    static class SavedState extends BaseSavedState {
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        int value;

        private SavedState(Parcel in) {
            super(in);
            value = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(value);
        }
    }
}
