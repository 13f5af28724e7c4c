/*
 * Lets the user request a new category by sending the typed text through a chooser of apps that
 * accept plain text. Nothing is stored or sent by the app itself.
 */
package com.ixnonor.crafts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import draw.anime.girl.ideas.R;

/** Request a new category: the request goes to a share or mail app. */
public class SignupActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        EditText category = findViewById(R.id.categoryInput);
        findViewById(R.id.sendButton).setOnClickListener(v -> {
            // Trimming means input made only of spaces counts as empty, so it shows the hint
            // instead of sending.
            String text = category.getText().toString().trim();
            if (text.isEmpty()) {
                Toast.makeText(this, R.string.enter_category, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            // The subject is the request label, then " - ", then the app name.
            send.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.label_request_category) + " - " + getString(R.string.app_name));
            send.putExtra(Intent.EXTRA_TEXT, text);
            // The chooser lets the user pick which app sends the request.
            startActivity(Intent.createChooser(send, getString(R.string.label_request_category)));
        });
    }
}
