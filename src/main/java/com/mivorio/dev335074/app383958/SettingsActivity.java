package com.mivorio.dev335074.app383958;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Hosts SettingsFragment; opened from the Settings item of a list screen's options menu.
 */
public final class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a restart the fragment manager has restored the fragment already.
        if (savedInstanceState == null) {
            // replace, not add, so android.R.id.content holds only this fragment. It is looked up
            // there by that id.
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment())
                    .commit();
        }
    }
}
