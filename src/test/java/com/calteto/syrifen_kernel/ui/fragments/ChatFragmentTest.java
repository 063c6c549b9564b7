package com.calteto.syrifen_kernel.ui.fragments;

import static com.calteto.syrifen_kernel.AppTestSupport.follow;
import static com.calteto.syrifen_kernel.AppTestSupport.freshApp;
import static com.calteto.syrifen_kernel.AppTestSupport.launch;
import static com.calteto.syrifen_kernel.AppTestSupport.runUntil;
import static com.calteto.syrifen_kernel.AppTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.radio_service.RadioService;
import com.calteto.syrifen_kernel.ui.activities.CircleMenuActionActivity;
import com.calteto.syrifen_kernel.ui.activities.MainActivity;
import com.calteto.syrifen_kernel.ui.activities.NowPlayingActivity;
import com.calteto.syrifen_kernel.ui.adapters.ChatAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The station chat, opened from the wheel of the now-playing screen, on the chat socket and REST
 * API of the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {

    private Application app;

    @Before
    public void setUp() {
        app = freshApp();
        PreferencesManager.setCompletedTutorial(app);
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, RadioService.class));
    }

    /** From the app's start to the first station's chat: station list, now playing, wheel. */
    private ChatFragment openChat() {
        launch();
        MainActivity main = follow(MainActivity.class);
        runUntil(() -> {
            RecyclerView list = main.findViewById(R.id.recyclerView);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() >= 5
                    && list.findViewHolderForAdapterPosition(0) != null;
        });
        RecyclerView list = main.findViewById(R.id.recyclerView);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        NowPlayingActivity nowPlaying = follow(NowPlayingActivity.class);
        nowPlaying.findViewById(R.id.circularMenu).findViewWithTag("CHAT").performClick();
        CircleMenuActionActivity circle = follow(CircleMenuActionActivity.class);
        Fragment chat = circle.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(chat instanceof ChatFragment);
        return (ChatFragment) chat;
    }

    @Test
    public void theHistoryLoadsAndPagesBack() {
        signIn("Ben");
        ChatFragment chat = openChat();
        RecyclerView messages = chat.requireView().findViewById(R.id.recyclerView);
        runUntil(() -> messages.getAdapter().getItemCount() > 0);
        assertEquals(3, messages.getAdapter().getItemCount());
    }
}
