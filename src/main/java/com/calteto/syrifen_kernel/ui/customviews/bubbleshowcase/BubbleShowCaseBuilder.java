/*
 * Holds every setting of a tip in package-visible fields that BubbleShowCase reads directly, with
 * fluent setters that return the builder. show() creates the tip and shows it at once. Because the
 * tip keeps a reference to this builder and not a copy, settings changed before a posted attach
 * runs are still picked up.
 */
package com.calteto.syrifen_kernel.ui.customviews.bubbleshowcase;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

/**
 * Collects the settings of a BubbleShowCase tip and shows it with show().
 */
public class BubbleShowCaseBuilder {
    final Activity activity;
    String description = "";
    /**
     * Defaults: white bubble, black text, 14 sp, arrow at the bottom (bubble above the target), no
     * showOnce key so the tip shows every time, and the label "OK".
     */
    int backgroundColor = Color.WHITE;
    int textColor = Color.BLACK;
    int descriptionTextSize = 14;
    BubbleShowCase.ArrowPosition arrowPosition = BubbleShowCase.ArrowPosition.BOTTOM;
    String showOnceKey;
    String closeActionText = "OK";
    /**
     * Must be set before show(): show() calls getWidth() on it with no null check.
     */
    View targetView;

    public BubbleShowCaseBuilder(Activity activity) {
        this.activity = activity;
    }

    public BubbleShowCaseBuilder description(String description) {
        this.description = description;
        return this;
    }

    public BubbleShowCaseBuilder backgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public BubbleShowCaseBuilder textColor(int color) {
        this.textColor = color;
        return this;
    }

    /**
     * The description's size, in sp.
     */
    public BubbleShowCaseBuilder descriptionTextSize(int sizeSp) {
        this.descriptionTextSize = sizeSp;
        return this;
    }

    public BubbleShowCaseBuilder arrowPosition(BubbleShowCase.ArrowPosition position) {
        this.arrowPosition = position;
        return this;
    }

    /**
     * The tip is shown only the first time a tip with this key is shown.
     */
    public BubbleShowCaseBuilder showOnce(String key) {
        this.showOnceKey = key;
        return this;
    }

    /**
     * The label of the close action; the bubble shows it as a tappable text.
     */
    public BubbleShowCaseBuilder closeActionImageResourceId(String label) {
        // Both setters write the same field, so whichever runs last wins.
        this.closeActionText = label;
        return this;
    }

    /**
     * Same as closeActionImageResourceId: the close action's label.
     */
    public BubbleShowCaseBuilder closeActionImage(String label) {
        this.closeActionText = label;
        return this;
    }

    public BubbleShowCaseBuilder targetView(View view) {
        this.targetView = view;
        return this;
    }

    public BubbleShowCase show() {
        // Returns the tip so the caller can dismiss() it later. The return happens even when a
        // used showOnce key meant nothing was shown.
        BubbleShowCase showCase = new BubbleShowCase(this);
        showCase.show();
        return showCase;
    }
}
