/*
 * Places a SettingsFragment as this screen's whole content view, under android.R.id.content.
 */
package com.jaltanex.sherlynchopra.activity;

import android.os.Bundle;

import com.jaltanex.sherlynchopra.fragment.SettingsFragment;

/**
 * Host of SettingsFragment (the drawer's settings entry). The fragment's back arrow finishes its
 * hosting activity, so it gets a screen of its own and the arrow returns to the home screen.
 */
public class SettingsActivity extends RazrActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh start adds the fragment here; after recreation the fragment manager restores the
        // existing one, so replacing again would be redundant.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment())
                    .commit();
        }
    }
}
