/*
 * Builds one ImageView per map entry, measures itself as a square and sizes every item the same.
 * It then sets the items' centres on a circle at equal angles, starting from the top. Item size
 * depends on both the side and the item count, so setMenuItemsImages requests a new layout, and
 * onMeasure and onLayout each compute the same size.
 */
package com.calteto.syrifen_kernel.ui.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * The station wheel: a square ViewGroup that lays its menu items out on a circle, the first one at
 * the top and the rest clockwise, one image per item. Each item carries its tag, and a tap hands
 * the item and its tag to the OnMenuItemClickListener.
 */
public class CircleMenuLayout extends ViewGroup {

    /**
     * Receives the tapped wheel item and the tag it was added with.
     */
    public interface OnMenuItemClickListener {
        void onItemClick(View view, String tag);
    }

    // An item is at most a fifth of the wheel's side; with many items it shrinks so neighbours
    // do not overlap.
    private static final float MAX_ITEM_FRACTION = 1 / 5f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnMenuItemClickListener mMenuItemClickListener;
    private int mRadius;
    private float mAngleDelay;

    public CircleMenuLayout(Context context) {
        this(context, null);
    }

    public CircleMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The wheel's disc is drawn behind the items, once setWillNotDraw(false) lets onDraw run.
        mPaint.setColor(Color.argb(0x99, 0xFF, 0xFF, 0xFF));
    }

    /**
     * Replaces the items with one image per entry, in the map's iteration order (a LinkedHashMap
     * keeps insertion order). The key is the drawable id, the value the item's tag.
     */
    public void setMenuItemsImages(HashMap<Integer, String> menuItemsImages) {
        // Earlier items are removed first, so each call replaces the wheel rather than adding to
        // it.
        removeAllViews();
        for (Map.Entry<Integer, String> entry : menuItemsImages.entrySet()) {
            ImageView item = new ImageView(getContext());
            item.setImageResource(entry.getKey());
            item.setScaleType(ImageView.ScaleType.FIT_CENTER);
            item.setTag(entry.getValue());
            item.setContentDescription(entry.getValue());
            // The tag and the listener are both read at tap time, so the listener may be set
            // before or after the items.
            item.setOnClickListener(v -> {
                if (mMenuItemClickListener != null) {
                    mMenuItemClickListener.onItemClick(v, (String) v.getTag());
                }
            });
            addView(item);
        }
        // Six items give 60 degrees between neighbours; an empty map gives 0 instead of dividing
        // by zero.
        mAngleDelay = menuItemsImages.isEmpty() ? 0 : 360f / menuItemsImages.size();
        requestLayout();
    }

    public void setMenuItemClickListener(OnMenuItemClickListener listener) {
        mMenuItemClickListener = listener;
    }

    /**
     * The side of the square the wheel fills, in pixels (callers centre the wheel by half of it).
     */
    public int getRadius() {
        return mRadius;
    }

    /**
     * The angle between two neighbouring items, in degrees.
     */
    public float getAngleDelay() {
        return mAngleDelay;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int side;
        // An unbounded side takes the other one, and with both unbounded the wheel is as wide as
        // the display; a 1080 px exact width with unbounded height gives side 1080.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            side = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? getResources().getDisplayMetrics().widthPixels : height;
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            side = width;
        } else {
            side = Math.min(width, height);
        }
        mRadius = side;
        setMeasuredDimension(side, side);

        int itemSpec = MeasureSpec.makeMeasureSpec(itemSize(side), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(itemSpec, itemSpec);
        }
    }

    private int itemSize(int side) {
        // Counting at least one item keeps the division defined for an empty wheel.
        int count = Math.max(getChildCount(), 1);
        // Items sit on a circle of about 0.4 x side; each may take 85% of its share of it.
        double share = 2 * Math.PI * side * 0.4 / count * 0.85;
        // For a 1000 px side and 8 items the share is about 2513 / 8 × 0.85 ≈ 267, so the cap of
        // 200 wins; with 20 items the share, 106, wins.
        return (int) Math.min(side * MAX_ITEM_FRACTION, share);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int side = r - l;
        float centre = side / 2f;
        int item = itemSize(side);
        // Item centres sit inward from the edge by half an item plus a sixth: side 1000 and item
        // 200 give 500 − 100 − 33.3 ≈ 366.7.
        float distance = centre - item / 2f - item / 6f;
        for (int i = 0; i < getChildCount(); i++) {
            // -90 degrees is the top of the wheel; items follow clockwise.
            double angle = Math.toRadians(-90 + i * mAngleDelay);
            int left = Math.round(centre + (float) (distance * Math.cos(angle)) - item / 2f);
            // On that wheel the first item, at -90 degrees, lands at left 400 and top round(500 −
            // 366.7 − 100) = 33.
            int top = Math.round(centre + (float) (distance * Math.sin(angle)) - item / 2f);
            getChildAt(i).layout(left, top, left + item, top + item);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centre = getWidth() / 2f;
        // Both coordinates of the centre come from the width, which holds because the view is
        // measured square.
        canvas.drawCircle(centre, centre, centre, mPaint);
    }
}
