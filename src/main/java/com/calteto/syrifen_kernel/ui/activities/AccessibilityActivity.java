/*
 * A tutorial screen offers accessibility mode through two buttons. Choosing yes stores the
 * preference, marks the tutorial completed and goes to the home screen, while the other button
 * returns to the tutorial.
 */
package com.calteto.syrifen_kernel.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.calteto.syrifen_kernel.DaggerCore;
import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.managers.NavigationManager;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.toggles.GlobalAppToggle;

import javax.inject.Inject;

public class AccessibilityActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Preference key written as true when the user accepts; this screen never writes false.
     */
    public final static String ACCESSIBILITY_PREF = "accessibility preference";
    @Inject GlobalAppToggle mGlobalAppToggle;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DaggerCore.getComponent().inject(this);
        setContentView(R.layout.tutorial_accessibility);
        Button yesButton = findViewById(R.id.yes_please);
        yesButton.setOnClickListener(this);
        // Each button is tagged with its string resource id, so onClick tells them apart by
        // comparing the tag to that id rather than checking view identity.
        yesButton.setTag(R.string.yes_please);

        Button noButton = findViewById(R.id.no_thanks);
        noButton.setOnClickListener(this);
        noButton.setTag(R.string.no_thanks);
    }

    @Override public void onClick(View view) {
        if (view.getTag().equals(R.string.yes_please)) {
            PreferencesManager.getSharedPreferences(this).edit().putBoolean(ACCESSIBILITY_PREF, true).apply();
            PreferencesManager.setCompletedTutorial(this);
            // The home screen variant depends on the injected toggle's single-station setting.
            NavigationManager.getInstance().sendToHomeScreen(this,mGlobalAppToggle.isSingleStation());
        } else {
            NavigationManager.getInstance().sendToTutorial(this);
        }
    }

}
