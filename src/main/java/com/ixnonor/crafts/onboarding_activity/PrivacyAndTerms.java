/*
 * Shows one of two fixed string resources as a titled text page. The "privacy" extra selects the
 * privacy policy, and any other start shows the terms of use.
 */
package com.ixnonor.crafts.onboarding_activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import draw.anime.girl.ideas.R;

/** Shows the privacy policy (extra "privacy") or the terms of use (extra "termsofuse"). */
public class PrivacyAndTerms extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_terms);
        boolean privacy = getIntent().hasExtra("privacy");
        // Only whether the extra exists is checked, not its value.
        setTitle(privacy ? R.string.label_privacy_policy : R.string.label_terms_of_use);
        ((TextView) findViewById(R.id.documentText)).setText(privacy ? R.string.privacy_text : R.string.terms_text);
    }
}
