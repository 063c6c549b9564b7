/*
 * Robolectric test that the sectioned station list, in favourites mode, checks the radio button of
 * the station saved as primary. It also checks that this mark moves only after the confirm
 * dialog's positive button is pressed. The preference is written before the adapter is built and
 * bound. The list is laid out by idling the main looper, and each row's button is read back
 * through its view holder.
 */
package com.calteto.syrifen_kernel.ui.adapters.userlist;

import static com.calteto.syrifen_kernel.AppTestSupport.freshApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.model.Attributes;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

/**
 * The sectioned station list as a favourites list (the layout some app builds use for every tab):
 * the primary station's radio button, and its change after the confirm dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class UserListSectionedAdapterTest {

    /**
     * Builds a favourite station with the given id and name. The school name and theme colour only
     * fill fields a row may read.
     */
    private static UsersMetadata station(String id, String name) {
        Attributes attributes = new Attributes();
        attributes.setStationName(name);
        attributes.setStationSchool(name + " Radio");
        attributes.setStationTheme("#1E3A8A");
        attributes.setFavorite(true);
        UsersMetadata station = new UsersMetadata();
        station.setId(id);
        station.setAttributes(attributes);
        return station;
    }

    /**
     * Reads the radio button of the row bound at a position. The position has no view holder until
     * the list is laid out, so this needs the idle after setAdapter.
     */
    private static RadioButton radio(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.favorite_radio_button);
    }

    @Test
    public void thePrimaryStationIsCheckedAndAConfirmedTapMovesIt() {
        freshApp();
        Activity activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        // commit writes the preference at once, so the adapter already reads "kstorm" when it
        // binds the rows.
        PreferencesManager.getSharedPreferences(activity).edit().putString("primary_station", "kstorm").commit();

        UserListSectionedAdapter adapter = new UserListSectionedAdapter(activity, false, null);
        adapter.setIsFromFavorites(true);
        // One section, key 0, holds two stations with "kstorm" second, so after the header and its
        // ghost "kstorm" lands at position 3 and "kbolt" at 2.
        adapter.setSectionMap(Map.of(0, List.of(station("kbolt", "Thunderbolt"), station("kstorm", "Storm FM"))), Map.of(0, "United States"));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new StickyHeaderLayoutManager());
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Runs the pending layout, so view holders exist for every position before the buttons are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        // Positions: the header, its ghost, then the two stations.
        assertFalse(radio(list, 2).isChecked());
        assertTrue(radio(list, 3).isChecked());

        // The tap only opens the confirm dialog; the preference changes once its positive button
        // is pressed.
        radio(list, 2).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the rebinding that the change triggers has run before the buttons are read
        // again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("kbolt", PreferencesManager.getSharedPreferences(activity).getString("primary_station", null));
        assertTrue(radio(list, 2).isChecked());
        assertFalse(radio(list, 3).isChecked());
    }
}
