/*
 * Reads one tint attribute into a ColorStateList at construction and applies the colour for the
 * current state as a colour filter. A stateful list is applied again on every drawable state
 * change, so states such as pressed change the tint.
 */
package com.mivorio.dev660614.app713043;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.widget.TintTypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An {@link ImageView} that tints its drawable with a {@link ColorStateList} matching the
 * current drawable state.
 */
public class TintableImageView extends ImageView {

    private ColorStateList tintList;
    /**
     * SRC_IN keeps the drawable's alpha but replaces its colour, so the shape is unchanged and
     * every opaque pixel takes the tint.
     */
    private PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;

    public TintableImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Passing defStyle 0 means only attrs and the theme supply values.
        loadStyledAttributes(context, attrs, 0);
    }

    public TintableImageView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadStyledAttributes(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        // A list that is not stateful has one colour, which the constructor has already applied,
        // so it needs no reapplying.
        if (tintList != null && tintList.isStateful()) {
            applyTint();
        }
    }

    private void applyTint() {
        if (tintList != null) {
            // A state with no matching entry falls back to TRANSPARENT, and under SRC_IN that
            // makes the drawable invisible.
            int stateColour = tintList.getColorForState(getDrawableState(), Color.TRANSPARENT);
            setColorFilter(stateColour, tintMode);
        }
    }

    private void loadStyledAttributes(final Context context, final AttributeSet attrs, final int defStyle) {
        // If the colour resource is missing, tintList stays null and the view is left untinted
        // instead of failing inflation.
        try {
            // A null context skips all reading, leaving tintList null and the image untinted.
            if (context != null) {
                final TintTypedArray typedArray = TintTypedArray.obtainStyledAttributes(context, attrs, R.styleable.TintableImageView, defStyle, 0);

                // The tint attribute may hold a resource id or an inline colour. A non-zero id goes
                // through AppCompatResources.getColorStateList; otherwise the attribute is read directly.
                int resTintList = typedArray.getResourceId(R.styleable.TintableImageView_tint, 0);
                if (resTintList != 0) {
                    tintList = android.support.v7.content.res.AppCompatResources.getColorStateList(context, resTintList);
                } else {
                    // Returns null when the attribute is absent, and applyTint then sets no
                    // filter.
                    tintList = typedArray.getColorStateList(R.styleable.TintableImageView_tint);
                }

                typedArray.recycle();

                // Runs after recycle because it reads only tintList, not the TypedArray.
                applyTint();
            }
        }
        catch (Resources.NotFoundException e) {
        }
    }
}
