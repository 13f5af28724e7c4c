/*
 * Hosts a new CommunityFragment by swapping it into the fragment_container_community view of its
 * layout with a committed fragment transaction when the activity is created.
 */
package com.ixnonor.crafts.fragment.community;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import draw.anime.girl.ideas.R;

public class CommunityActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community);
        CommunityFragment c = new CommunityFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container_community,c).commit();
    }
}
