/*
 * Drives real screens under Robolectric and reads the hits the analytics library records. It
 * checks appview hits, session starts and the settings opt-out switch, and lastAppView picks the
 * newest appview hit from the recorded list.
 */
package com.mivorio.dev335074.app383958;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.support.v7.widget.RecyclerView;

import com.google.analytics.tracking.android.l;
import com.google.analytics.tracking.android.u;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private u analytics;

    /** The library state is static: start each test as a fresh process would. */
    @Before
    public void freshLibrary() {
        analytics = u.a(RuntimeEnvironment.getApplication());
        analytics.a(false);
        analytics.hits.clear();
        l tracker = l.a(RuntimeEnvironment.getApplication());
        tracker.a();
        tracker.b = 0;
        tracker.j = false;
    }

    private Map<String, String> lastAppView() {
        // Each match overwrites found, so the last appview hit wins; the result is null when none
        // was recorded.
        Map<String, String> found = null;
        for (Map<String, String> hit : analytics.hits) {
            if ("appview".equals(hit.get("&t"))) {
                found = hit;
            }
        }
        return found;
    }

    @Test
    public void openingAScreenRecordsItsAppViewAndASessionStartsOnlyAfterTheWait() {
        ActivityController<Rss58751> list = Robolectric.buildActivity(Rss58751.class).setup();
        Map<String, String> hit = lastAppView();
        // The &cd parameter carries the screen name, here the activity's canonical class name, and
        // &sc "start" marks a new session.
        assertEquals(Rss58751.class.getCanonicalName(), hit.get("&cd"));
        assertEquals("start", hit.get("&sc"));

        // Leaving and coming back before the wait is over continues the session.
        list.pause().stop();
        list.restart();
        // No &sc on the appview hit recorded at the restart means the session carried on.
        assertNull(lastAppView().get("&sc"));

        // Past the wait and the session timeout, the next start begins a new session.
        list.stop();
        l tracker = l.a(list.get());
        tracker.i.run();
        tracker.g = () -> tracker.d + tracker.c + 1;
        Robolectric.buildActivity(Rss58752.class).setup();
        assertEquals(Rss58752.class.getCanonicalName(), lastAppView().get("&cd"));
        assertEquals("start", lastAppView().get("&sc"));
    }

    @Test
    public void theSettingsSwitchOptsOutAndItsStoredValueIsAppliedAtTheNextStart() {
        Rss58751 list = Robolectric.buildActivity(Rss58751.class).setup().get();
        // The click must start an activity; its intent is captured and used to build
        // SettingsActivity.
        shadowOf(list).clickMenuItem(R.id.settings);
        Intent settingsIntent = shadowOf(list).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, settingsIntent).setup().get();
        // Runs the pending fragment commit so the settings fragment exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        SettingsFragment fragment = (SettingsFragment) settings.getSupportFragmentManager().findFragmentById(android.R.id.content);
        SwitchPreferenceCompat toggle = (SwitchPreferenceCompat) fragment.findPreference("enable_analytics");
        RecyclerView rows = fragment.getListView();

        assertTrue(toggle.isChecked());
        // The first row of the preference list is the analytics switch, so clicking it toggles
        // enable_analytics.
        rows.getChildAt(0).performClick();
        assertFalse(toggle.isChecked());
        assertTrue(analytics.c());
        analytics.hits.clear();
        Robolectric.buildActivity(Rss58752.class).setup();
        // With the switch off, opening another screen records no hits at all.
        assertTrue(analytics.hits.isEmpty());

        // A new process starts opted in; the stored choice opts it out again.
        analytics.a(false);
        Robolectric.buildActivity(Rss58753.class).setup();
        assertTrue(analytics.c());
        assertTrue(analytics.hits.isEmpty());

        // Turning the switch back on makes the next screen record its appview again.
        rows.getChildAt(0).performClick();
        assertTrue(toggle.isChecked());
        Robolectric.buildActivity(Rss61468.class).setup();
        assertEquals(Rss61468.class.getCanonicalName(), lastAppView().get("&cd"));
    }
}
