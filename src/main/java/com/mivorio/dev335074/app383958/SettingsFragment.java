package com.mivorio.dev335074.app383958;

import android.os.Bundle;
import android.support.v7.preference.PreferenceFragmentCompat;

/**
 * The app's settings: one switch that turns analytics on or off.
 */
public final class SettingsFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Must come first, because findPreference only finds keys of the screen inflated here.
        setPreferencesFromResource(R.xml.preferences, rootKey);
        // The switch stores its value itself; the listener passes the change on to the tracker.
        findPreference("enable_analytics").setOnPreferenceChangeListener(new PreferenceHolder(this));
    }
}
