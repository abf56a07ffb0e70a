/*
 * Robolectric tests that each entry of InfoActivity and GarveLixAppsActivity is shown, handles its
 * click and starts the expected screen or store page. They also check that system-bar insets
 * become the root layout's margins and that the home button finishes the screen.
 */
package com.garvelix.portraitsketch.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import com.garvelix.portraitsketch.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {
    private static final String MKT = Intent.ACTION_VIEW + " market://details?id=com.example.";

    /**
     * Fails unless the view is visible and performClick ran a listener; returns the class name of
     * an explicit intent, else its action and data joined by a space.
     */
    private static String click(Activity a, int id) {
        View v = a.findViewById(id);
        assertTrue(v.isShown() && v.performClick());
        Intent i = shadowOf(a).getNextStartedActivity();
        return i.getComponent() != null ? i.getComponent().getClassName() : i.getAction() + " " + i.getData();
    }

    private static void insetsAndUp(Activity a, View v) {
        // Sends system-bar insets of left 1, top 2, right 3 and bottom 4; the layout's listener
        // must copy them into v's margins in that order.
        ViewCompat.dispatchApplyWindowInsets(v, new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(1, 2, 3, 4)).build());
        MarginLayoutParams p = (MarginLayoutParams) v.getLayoutParams();
        assertEquals("1 2 3 4", p.leftMargin + " " + p.topMargin + " " + p.rightMargin + " " + p.bottomMargin);
        assertTrue(a.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(a.isFinishing());
    }

    @Test
    public void infoEntries() {
        InfoActivity a = Robolectric.buildActivity(InfoActivity.class).setup().get();
        assertEquals(GarveLixAppsActivity.class.getName(), click(a, R.id.shareDsAppsTextView));
        assertEquals(MKT + "portraitsketch", click(a, R.id.rateTextView));
        assertTrue(click(a, R.id.privacyTextView).matches(".*VIEW https:.*privacy.*"));
        insetsAndUp(a, a.findViewById(R.id.infoCoordinatorLayout));
    }

    @Test
    public void appsEntries() {
        GarveLixAppsActivity a = Robolectric.buildActivity(GarveLixAppsActivity.class).setup().get();
        int[] ids = {R.id.app2ImageButton, R.id.app2TextView, R.id.app3ImageButton,
                R.id.app3TextView, R.id.app4ImageButton, R.id.app4TextView};
        for (int i = 0; i < 6; i++)
            assertEquals(MKT + "sketchmaster pencilsketch waterreflection".split(" ")[i / 2], click(a, ids[i]));
        insetsAndUp(a, a.findViewById(R.id.garveLixAppsCoordinatorLayout));
    }
}
