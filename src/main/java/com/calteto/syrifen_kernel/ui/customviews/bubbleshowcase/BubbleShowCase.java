/*
 * Shows a floating tip bubble over the activity's content frame, placed against a target view.
 * show() checks and records the optional showOnce key in SharedPreferences, then attaches at once
 * if the target has a width, or posts the attach for later. attach() builds a vertical layout of a
 * rounded body and a triangle, measures it, and clamps it horizontally inside the frame. It places
 * the bubble just above or below the target, with the triangle shifted under the target's centre.
 * dismiss() removes the last bubble built from its parent.
 */
package com.calteto.syrifen_kernel.ui.customviews.bubbleshowcase;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A one-time tip: a bubble with a description and a close label, drawn over the activity's
 * content next to a target view, with an arrow pointing at the target. Built by
 * BubbleShowCaseBuilder; a tip with a showOnce key is shown only the first time (the key is kept
 * in SharedPreferences).
 */
public class BubbleShowCase {

    /**
     * Where the arrow sits on the bubble: BOTTOM puts the bubble above the target, TOP below it.
     */
    public enum ArrowPosition {
        TOP, BOTTOM
    }

    /**
     * Name of the preferences file holding one boolean per showOnce key, set to true once that tip
     * has passed the check in show().
     */
    static final String PREFS_NAME = "BubbleShowCasePrefs";

    private final Activity mActivity;
    private final BubbleShowCaseBuilder mBuilder;
    /**
     * Set only in attach(); stays null until then, which dismiss() tolerates.
     */
    private LinearLayout mBubble;

    BubbleShowCase(BubbleShowCaseBuilder builder) {
        mActivity = builder.activity;
        mBuilder = builder;
    }

    /**
     * Shows the bubble once the target is laid out, unless its showOnce key was already used.
     */
    void show() {
        final SharedPreferences prefs = mActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A tip without a key skips both checks and is shown on every call.
        if (mBuilder.showOnceKey != null && prefs.getBoolean(mBuilder.showOnceKey, false)) {
            return;
        }
        if (mBuilder.showOnceKey != null) {
            // The key is stored before anything is attached. A second show() with the same key
            // returns early even while the first bubble is still waiting on its posted attach.
            prefs.edit().putBoolean(mBuilder.showOnceKey, true).apply();
        }
        final View target = mBuilder.targetView;
        // A width of 0 means the target is not laid out yet, so its position and size cannot be
        // read. attach is posted to run later on the target's queue, and it runs once whether or
        // not the width is known by then.
        if (target.getWidth() > 0) {
            attach(target);
        } else {
            target.post(() -> attach(target));
        }
    }

    /**
     * Removes the bubble from the screen.
     */
    public void dismiss() {
        // Calling this before attach, or a second time, does nothing.
        if (mBubble != null && mBubble.getParent() != null) {
            ((ViewGroup) mBubble.getParent()).removeView(mBubble);
        }
    }

    private void attach(View target) {
        // The content frame is the parent the bubble is added to. All positions below are made
        // relative to it.
        FrameLayout root = mActivity.findViewById(android.R.id.content);
        boolean arrowBelow = mBuilder.arrowPosition == ArrowPosition.BOTTOM;

        mBubble = new LinearLayout(mActivity);
        mBubble.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(12);

        LinearLayout body = new LinearLayout(mActivity);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(mBuilder.backgroundColor);
        background.setCornerRadius(dp(8));
        body.setBackground(background);

        TextView description = new TextView(mActivity);
        description.setText(mBuilder.description);
        description.setTextColor(mBuilder.textColor);
        description.setTextSize(TypedValue.COMPLEX_UNIT_SP, mBuilder.descriptionTextSize);
        body.addView(description);

        TextView close = new TextView(mActivity);
        close.setText(mBuilder.closeActionText);
        close.setTextColor(mBuilder.textColor);
        close.setGravity(Gravity.END);
        close.setPadding(0, pad / 2, 0, 0);
        // Tapping the close label is the only dismissal wired here.
        close.setOnClickListener(v -> dismiss());
        body.addView(close);

        // The arrow's tip is over the target's horizontal centre.
        int[] targetPos = new int[2];
        int[] rootPos = new int[2];
        target.getLocationInWindow(targetPos);
        root.getLocationInWindow(rootPos);
        // Window coordinates are converted into the frame's coordinates by subtracting the frame's
        // own window position.
        int targetCentre = targetPos[0] - rootPos[0] + target.getWidth() / 2;
        ArrowView arrow = new ArrowView(mActivity, mBuilder.backgroundColor, arrowBelow);
        // 16 dp wide and 10 dp tall. The half width, dp(8), is what the arrow margin subtracts
        // below so that the triangle's tip lands on the target centre.
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(dp(16), dp(10));

        // BOTTOM keeps the triangle under the body, so it points down at a target below the
        // bubble. Otherwise the triangle leads and points up.
        if (arrowBelow) {
            mBubble.addView(body);
            mBubble.addView(arrow, arrowParams);
        } else {
            mBubble.addView(arrow, arrowParams);
            mBubble.addView(body);
        }

        int margin = dp(8);
        int maxWidth = root.getWidth() - 2 * margin;
        // Measured with at most the frame's width minus two margins, and unbounded height. The max
        // with 0 keeps the spec non-negative when the frame has no width yet.
        mBubble.measure(View.MeasureSpec.makeMeasureSpec(Math.max(maxWidth, 0), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = mBubble.getMeasuredWidth();
        // Centres the bubble on the target, then clamps it between the left margin and the right
        // margin. At density 2 with a frame 1080 wide, bubble 400 and target centre 100: 100 − 200
        // = −100, the right bound is 1080 − 16 − 400 = 664, and the clamp to margin 16 gives left
        // = 16.
        int left = Math.max(margin, Math.min(targetCentre - width / 2, root.getWidth() - margin - width));
        // Continuing the example: 100 − 16 − 16 = 68, so the 32-px triangle is centred at 84
        // inside the bubble, which is 100 in the frame. The margin is clamped at 0 so it is never
        // negative.
        arrowParams.leftMargin = Math.max(0, targetCentre - left - dp(8));

        int targetTop = targetPos[1] - rootPos[1];
        // Above the target, the bubble's bottom edge meets the target's top. Below it, the bubble
        // starts at the target's bottom edge.
        int top = arrowBelow ? targetTop - mBubble.getMeasuredHeight() : targetTop + target.getHeight();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = left;
        // Clamped so a bubble above a target near the top is not placed above the frame.
        params.topMargin = Math.max(0, top);
        root.addView(mBubble, params);
    }

    private int dp(int value) {
        // Truncates rather than rounds, so at density 1.5 dp(3) gives 4.
        return (int) (value * mActivity.getResources().getDisplayMetrics().density);
    }

    /**
     * The bubble's triangle, pointing down (bubble above the target) or up.
     */
    private static final class ArrowView extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final boolean mPointsDown;
        /**
         * Reused on every draw after reset(), rather than allocated again each frame.
         */
        private final Path mPath = new Path();

        ArrowView(Context context, int color, boolean pointsDown) {
            super(context);
            mPaint.setColor(color);
            mPointsDown = pointsDown;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float w = getWidth();
            float h = getHeight();
            mPath.reset();
            // Pointing down: the base runs along the top edge and the tip sits at the bottom
            // centre, where the body ends and the target begins.
            if (mPointsDown) {
                mPath.moveTo(0, 0);
                mPath.lineTo(w, 0);
                mPath.lineTo(w / 2, h);
            } else {
                mPath.moveTo(0, h);
                mPath.lineTo(w, h);
                mPath.lineTo(w / 2, 0);
            }
            mPath.close();
            canvas.drawPath(mPath, mPaint);
        }
    }
}
