/*
 * Robolectric test that a tip built with a show-once key is added to the activity's content view
 * the first time and skipped the second time. The child count of the content view, taken before
 * any tip, is the baseline. Each pass builds the same tip and idles the looper, so any view it
 * adds is attached before the count is read.
 */
package com.calteto.syrifen_kernel.ui.customviews.bubbleshowcase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.Button;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BubbleShowCaseTest {

    @Test
    public void aTipWithAShowOnceKeyAppearsOnlyTheFirstTime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = activity.findViewById(android.R.id.content);
        Button target = new Button(activity);
        content.addView(target, new FrameLayout.LayoutParams(100, 100));
        shadowOf(Looper.getMainLooper()).idle();
        // Counted after the target button is attached, so only views the tips add change the
        // count.
        int before = content.getChildCount();

        for (int i = 0; i < 2; i++) {
            new BubbleShowCaseBuilder(activity)
                    .description("Press the microphone to record")
                    .arrowPosition(BubbleShowCase.ArrowPosition.BOTTOM)
                    .showOnce("MicroPhone")
                    .closeActionImage("Got it")
                    .targetView(target).show();
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Exactly one added view: the first pass added the tip and the second added none.
        assertEquals(before + 1, content.getChildCount());
    }
}
