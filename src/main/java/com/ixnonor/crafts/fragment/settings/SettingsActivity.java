/*
 * Hosts the settings screen by inflating activity_settings and placing a new SettingsFragment in
 * its container. Since replace runs on every onCreate, a fragment restored after recreation is
 * swapped for a fresh one.
 */
package com.ixnonor.crafts.fragment.settings;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import draw.anime.girl.ideas.R;

public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        SettingsFragment myFragment = new SettingsFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container_settings, myFragment)
                .commit();
    }
}
