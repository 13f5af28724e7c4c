/*
 * Shows the Favorite fragment by placing a new instance into the fragment_container_favs container
 * of activity_favorite during onCreate, replacing that container's content.
 */
package com.ixnonor.crafts.fragment.favorite;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import draw.anime.girl.ideas.R;

public class FavoriteActivity extends AppCompatActivity  {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);

        Favorite f = new Favorite();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container_favs,f).commit();
    }
}
