/*
 * Draws an avatar in two layers. The ShapeDrawable paints the oval in the given colour, then draw
 * lays the text on top, sized from the current bounds on every draw. Instances come only from
 * Builder.buildRound, because the constructor is private.
 */
package com.calteto.syrifen_kernel.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/**
 * A coloured circle with a short text (a user's initials) centred in white, used as a chat
 * avatar. It has no size of its own and fills the bounds it is given.
 */
public class TextDrawable extends ShapeDrawable {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;

    private TextDrawable(String text, int color) {
        // OvalShape fills the bounds, so bounds that are not square give an ellipse.
        super(new OvalShape());
        this.text = text;
        getPaint().setColor(color);
        textPaint.setColor(Color.WHITE);
        textPaint.setFakeBoldText(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect bounds = getBounds();
        // The text size is half the smaller side and is recomputed on each draw, so it follows
        // changes to the bounds. E.g. 96×64 bounds give size 32.
        textPaint.setTextSize(Math.min(bounds.width(), bounds.height()) / 2f);
        // ascent is negative and descent positive, so half their sum is the glyph centre's offset
        // from the baseline. E.g. ascent -30 and descent 8 give -11, so baseline = centerY + 11.
        float baseline = bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, bounds.centerX(), baseline, textPaint);
    }

    public static class Builder {

        public TextDrawable buildRound(String text, int color) {
            return new TextDrawable(text, color);
        }
    }
}
