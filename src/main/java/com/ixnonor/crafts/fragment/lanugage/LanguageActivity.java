/*
 * Shows the language codes stored in the "appLanguages" preference as a plain list. The preference
 * holds JSON text whose "languages" array gives the codes in order. Tapping one saves it and
 * restarts MainActivity.
 */
package com.ixnonor.crafts.fragment.lanugage;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixnonor.crafts.activity.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import draw.anime.girl.ideas.R;

/** Lists the app's languages ("appLanguages"); a pick is stored as "languageset" and the app restarts. */
public class LanguageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        ArrayList<String> codes = new ArrayList<>();
        try {
            // Without the preference, the default "{}" has no "languages" key, so getJSONArray
            // throws. The exception is caught and the list stays empty.
            JSONArray languages = new JSONObject(prefs.getString("appLanguages", "{}")).getJSONArray("languages");
            for (int i = 0; i < languages.length(); i++) {
                codes.add(languages.getString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ListView list = findViewById(R.id.languageList);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, codes));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The tapped position indexes the same codes list the ArrayAdapter shows, so the saved
            // code matches the row.
            prefs.edit().putString("languageset", codes.get(position)).apply();
            Intent intent = new Intent(this, MainActivity.class);
            // NEW_TASK together with CLEAR_TASK removes the existing activities, so MainActivity
            // starts fresh with the new setting.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        });
    }
}
