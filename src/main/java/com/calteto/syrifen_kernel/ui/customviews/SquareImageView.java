/*
 * An image view kept square by copying its measured width into its measured height after the
 * normal image-view measurement.
 */
package com.calteto.syrifen_kernel.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose height always equals its width (the wheel's centre button).
 */
public class SquareImageView extends AppCompatImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The superclass measures first, so the width already reflects the drawable and the width
        // spec; only the height is replaced, and the height spec is ignored.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
