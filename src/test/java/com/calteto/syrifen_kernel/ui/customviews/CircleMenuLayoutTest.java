/*
 * Robolectric test that the menu wheel adds one child per image in the map's order and reports a
 * tapped child's tag to the click listener. It also checks the spacing angle and that, once
 * measured and laid out, the first child sits at the top centre.
 */
package com.calteto.syrifen_kernel.ui.customviews;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import com.calteto.syrifen_kernel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CircleMenuLayoutTest {

    @Test
    public void aTapReportsTheTappedItemsTagInTheOrderGiven() {
        CircleMenuLayout wheel = new CircleMenuLayout(RuntimeEnvironment.getApplication());
        LinkedHashMap<Integer, String> items = new LinkedHashMap<>();
        items.put(R.drawable.chat, "CHAT");
        items.put(R.drawable.calendar, "CALENDAR");
        items.put(R.drawable.phone, "PHONE");
        // A LinkedHashMap keeps insertion order, so child 0 is CHAT, child 1 is CALENDAR and child
        // 2 is PHONE.
        wheel.setMenuItemsImages(items);
        List<String> tapped = new ArrayList<>();
        wheel.setMenuItemClickListener((view, tag) -> tapped.add(tag));

        wheel.getChildAt(1).performClick();
        wheel.getChildAt(2).performClick();

        assertEquals(List.of("CALENDAR", "PHONE"), tapped);
        // Three items share the full circle, so they are 360 / 3 = 120 degrees apart.
        assertEquals(120f, wheel.getAngleDelay(), 0f);

        // Laid out on a 300 px side, the first item sits at the top centre.
        wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        wheel.layout(0, 0, 300, 300);
        View first = wheel.getChildAt(0);
        // With a 300 x 300 layout, the radius reported equals the whole side, 300.
        assertEquals(300, wheel.getRadius());
        assertEquals(150, (first.getLeft() + first.getRight()) / 2);
        // The first child's top edge only has to be within 15 px of 0.
        assertEquals(0, first.getTop(), 15);
    }
}
