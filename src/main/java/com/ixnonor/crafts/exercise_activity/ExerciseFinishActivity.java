/*
 * Shows the screen that closes a workout day for a pack. It records the finished day in
 * SharedPreferences as a JSON array under "finishedData", reads back totals under
 * "totalWorkoutTime" and "metValueSum", and ticks off days of the current seven-day week. It also
 * plays confetti, applause and a delayed closing clip. The record is written before the tick marks
 * are computed, so the marks read the same stored string and include the day just finished. A
 * share button turns a screenshot of the finish layout into an image for a share chooser, and
 * onStop and onDestroy stop and release the players.
 */
package com.ixnonor.crafts.exercise_activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.ixnonor.crafts.activity.MainActivity;

import draw.anime.girl.ideas.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExerciseFinishActivity extends AppCompatActivity {

    KonfettiView konfettiView;
    MediaPlayer mediaPlayer = null;
    MediaPlayer applause = null;
    /**
     * Created while the activity is constructed on the main thread, so posted runnables run on the
     * UI thread; onDestroy clears its queue.
     */
    Handler handler = new Handler();
    String packName = "";
    TextToSpeech textToSpeech;
    SharedPreferences prefs;
    RelativeLayout finishLayout;
    CardView doneCardView, shareCardView;
    /**
     * Parallel to locales: the language at index i selects the Locale at the same index, so both
     * arrays must keep the same length and order.
     */
    String[] languageCodes = new String[]{"fr", "de", "es", "it", "pt", "id", "tr", "th", "ru", "ja"};
    Locale[] locales = new Locale[]{Locale.FRENCH, Locale.GERMAN, Locale.US, Locale.ITALIAN, Locale.US, Locale.US, Locale.US, Locale.US, Locale.UK, Locale.JAPANESE};

    /**
     * Draws the view's background, or plain white when it has none, into an ARGB_8888 bitmap of
     * the view's current size, then draws the view on top. Bitmap.createBitmap throws when width
     * or height is zero, so the view must already be laid out.
     */
    public static Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable background = view.getBackground();
        if (background != null) {
            background.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // below code will change the status bar color
        try {
            // From API 23 the status bar gets a solid color and dark icons via the
            // light-status-bar flag; any failure is only printed and the screen still loads.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow()
                        .clearFlags(
                                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow()
                        .addFlags(
                                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.exercise_status));
                getWindow().getDecorView()
                        .setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        setContentView(R.layout.activity_exercise_finish);

        // Private preferences file named after the package; every key read below, including those
        // written elsewhere, lives in this file.
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);

        // May be null when the starting intent has no "pack_name" extra; the pack title then keeps
        // its layout text.
        packName = getIntent().getStringExtra("pack_name");

        TextView textViewPack = findViewById(R.id.textViewPack);
        if(packName!=null){
            textViewPack.setText(packName);
        }


        // store the finished day of this pack in shared pref as a JSON Array
        // an entry of this pack with an earlier day is removed before the new one is added
        try{

            // An empty string means nothing has been stored yet, and a fresh array is used instead
            // of parsing.
            String finishString = prefs.getString("finishedData", "");

            JSONObject jsonObject = new JSONObject();

            JSONArray finishArray;

            // get the data from already saved jsonArray if not empty
            if(!finishString.equals("")){
                finishArray = new JSONArray(finishString);
            }else{
                finishArray = new JSONArray();
            }


            // check it the pack name is available in jsonArray
            for(int i=0; i<finishArray.length(); i++){

                // if data is available then check for day
                if(finishArray.getJSONObject(i).has("finishCatName") && finishArray.getJSONObject(i).getString("finishCatName").equals(packName)){

                    // An entry is replaced only when its day is earlier than "dateClicked"; a day
                    // equal or later stays, and the new entry below is appended anyway. If
                    // "dateClicked" is missing, the comparison uses 555, so any stored day below
                    // it is dropped, while the new entry stores 0.
                    if(finishArray.getJSONObject(i).getInt("finishDay") < prefs.getInt("dateClicked", 555)){
                        finishArray.remove(i); // if saved day is before the day complete then remove it for update
                    }
                    // Only the first entry for this pack is examined, whether or not it was
                    // removed.
                    break;
                }

            }

            // put the data into jsonObject to store in array
            jsonObject.put("finishCatName", packName);
            jsonObject.put("finishDay", prefs.getInt("dateClicked", 0));

            // put the obj into array and store in shared pref
            finishArray.put(finishArray.length(), jsonObject);
            // Appended at the end and written with apply(), so the in-memory preferences already
            // hold the new entry when the day marking below reads "finishedData".
            prefs.edit().putString("finishedData", finishArray.toString()).apply();

        }catch (Exception e){
            Log.d("finishedData", "error: "+e.getMessage());
            e.printStackTrace();
        }


        Log.d("dataMetVa", "total met value: "+prefs.getFloat("metValueSum", 0.0f)+" , total workout time: "+prefs.getLong("totalWorkoutTime", 0));

        TextView caloriesBurned = findViewById(R.id.caloriesBurned);
        TextView minTotal = findViewById(R.id.minTotal);
        TextView totalWorkoutTime = findViewById(R.id.totalWorkoutTime);
        finishLayout = findViewById(R.id.finishLayout);
        doneCardView = findViewById(R.id.doneCardView);
        shareCardView = findViewById(R.id.shareCardView);
        LinearLayout totalCalorieLayout = findViewById(R.id.totalCalorieLayout);
        LinearLayout totalTimeLayout = findViewById(R.id.totalTimeLayout);

        // The calorie and time totals are shown only when the device language is English.
        if(!Locale.getDefault().getLanguage().equals("en")){
            totalCalorieLayout.setVisibility(View.GONE);
            totalTimeLayout.setVisibility(View.GONE);
        }


        doneCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TOP with SINGLE_TOP returns to an existing MainActivity and closes the
                // activities above it, this one included, rather than stacking a new copy.
                Intent intent = new Intent(ExerciseFinishActivity.this, MainActivity.class);
                intent.putExtra("fromNotification", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });

        shareCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    int writePermissionCheck = ContextCompat.checkSelfPermission(ExerciseFinishActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    // When permission is not yet granted, the request is made with code 12 and
                    // this tap does not share.
                    if (writePermissionCheck != PackageManager.PERMISSION_GRANTED) {

                        ActivityCompat.requestPermissions(ExerciseFinishActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 12);
                    }else {
                        shareImage();
                    }
                }else{
                    shareImage();
                }
            }
        });

        try{

            // The total is stored in seconds: under 60 it is shown as seconds, otherwise as whole
            // minutes with the remainder dropped, e.g. 150 gives "2" with "Min".
            if(prefs.getLong("totalWorkoutTime", 0) < 60){

                totalWorkoutTime.setText(prefs.getLong("totalWorkoutTime", 0) + "");
                minTotal.setText("Sec"+" "+ getResources().getString(R.string.total));
            }
            else{


                long seconds = prefs.getLong("totalWorkoutTime", 0);
                long min = seconds/60;

                totalWorkoutTime.setText(min+"");
                minTotal.setText("Min"+" "+ getResources().getString(R.string.total));
            }

            // The stored MET sum is shown rounded to the nearest whole number as the calories
            // burned, e.g. 12.6 gives "13".
            caloriesBurned.setText(Math.round(prefs.getFloat("metValueSum", 0.0f)) +"");

        }catch (Resources.NotFoundException e){
            e.printStackTrace();
        }

        konfettiView = findViewById(R.id.viewKonfetti);




        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // The device language is looked up in languageCodes and its index picks the
                // matching entry in locales; a language not in the list falls back to Locale.UK.
                // The language is set before the status is checked.
                if (Arrays.asList(languageCodes).contains(Locale.getDefault().getLanguage())) {
                    textToSpeech.setLanguage(locales[Arrays.asList(languageCodes).indexOf(Locale.getDefault().getLanguage())]);
                } else {
                    textToSpeech.setLanguage(Locale.UK);
                }
                Log.d("", "status id : " + status + " success id : " + TextToSpeech.SUCCESS);
                if (status == TextToSpeech.SUCCESS) {


                    textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {

                        @Override
                        public void onStart(String utteranceId) {

                        }

                        @Override
                        public void onDone(String utteranceId) {

                        }

                        @Override
                        public void onError(String utteranceId) {

                        }
                    });

                }
            }
        });


        // marking the days in top according to day completed
        try{
            TextView dayOneText = findViewById(R.id.dayOneText);
            TextView dayTwoText = findViewById(R.id.dayTwoText);
            TextView dayThreeText = findViewById(R.id.dayThreeText);
            TextView dayFourText = findViewById(R.id.dayFourText);
            TextView dayFiveText = findViewById(R.id.dayFiveText);
            TextView daySixText = findViewById(R.id.daySixText);
            TextView daySevenText = findViewById(R.id.daySevenText);
            ImageView dayOneTick = findViewById(R.id.dayOneTick);
            ImageView dayTwoTick = findViewById(R.id.dayTwoTick);
            ImageView dayThreeTick = findViewById(R.id.dayThreeTick);
            ImageView dayFourTick = findViewById(R.id.dayFourTick);
            ImageView dayFiveTick = findViewById(R.id.dayFiveTick);
            ImageView daySixTick = findViewById(R.id.daySixTick);
            ImageView daySevenTick = findViewById(R.id.daySevenTick);

            // Stays 1 when no stored entry for this pack has a day of 1 or more.
            int day = 1;

            // if JSONArray is not empty
            if(!prefs.getString("finishedData", "").equals("")){
                JSONArray finishedArray = new JSONArray(prefs.getString("finishedData", ""));

                // finding the latest day in array for specific categories
                for(int i=0; i<finishedArray.length(); i++){
                    // The test finishDay + 1 > day means finishDay >= day, so day ends at the
                    // largest matching finishDay; with entries of days 3 and 9, day becomes 9.
                    if(finishedArray.getJSONObject(i).optString("finishCatName").equals(packName) && finishedArray.getJSONObject(i).getInt("finishDay") + 1> day){
                        day  = finishedArray.getJSONObject(i).getInt("finishDay");
                    }
                }

                // The remainder picks how many day ticks of the week replace their numbers: 1 to 6
                // tick that many days, and 0 ticks all seven. For day 9, 9 % 7 = 2 ticks days one
                // and two.
                switch(day%7){
                    case 6:
                        dayOneText.setVisibility(View.GONE); dayOneTick.setVisibility(View.VISIBLE);
                        dayTwoText.setVisibility(View.GONE); dayTwoTick.setVisibility(View.VISIBLE);
                        dayThreeText.setVisibility(View.GONE); dayThreeTick.setVisibility(View.VISIBLE);
                        dayFourText.setVisibility(View.GONE); dayFourTick.setVisibility(View.VISIBLE);
                        dayFiveText.setVisibility(View.GONE); dayFiveTick.setVisibility(View.VISIBLE);
                        daySixText.setVisibility(View.GONE); daySixTick.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        dayOneText.setVisibility(View.GONE); dayOneTick.setVisibility(View.VISIBLE);
                        dayTwoText.setVisibility(View.GONE); dayTwoTick.setVisibility(View.VISIBLE);
                        dayThreeText.setVisibility(View.GONE); dayThreeTick.setVisibility(View.VISIBLE);
                        dayFourText.setVisibility(View.GONE); dayFourTick.setVisibility(View.VISIBLE);
                        dayFiveText.setVisibility(View.GONE); dayFiveTick.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        dayOneText.setVisibility(View.GONE); dayOneTick.setVisibility(View.VISIBLE);
                        dayTwoText.setVisibility(View.GONE); dayTwoTick.setVisibility(View.VISIBLE);
                        dayThreeText.setVisibility(View.GONE); dayThreeTick.setVisibility(View.VISIBLE);
                        dayFourText.setVisibility(View.GONE); dayFourTick.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        dayOneText.setVisibility(View.GONE); dayOneTick.setVisibility(View.VISIBLE);
                        dayTwoText.setVisibility(View.GONE); dayTwoTick.setVisibility(View.VISIBLE);
                        dayThreeText.setVisibility(View.GONE); dayThreeTick.setVisibility(View.VISIBLE);

                        break;
                    case 2:
                        dayOneText.setVisibility(View.GONE); dayOneTick.setVisibility(View.VISIBLE);
                        dayTwoText.setVisibility(View.GONE); dayTwoTick.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        dayOneText.setVisibility(View.GONE); dayOneTick.setVisibility(View.VISIBLE);
                        break;
                    case 0:
                        dayOneText.setVisibility(View.GONE); dayOneTick.setVisibility(View.VISIBLE);
                        dayTwoText.setVisibility(View.GONE); dayTwoTick.setVisibility(View.VISIBLE);
                        dayThreeText.setVisibility(View.GONE); dayThreeTick.setVisibility(View.VISIBLE);
                        dayFourText.setVisibility(View.GONE); dayFourTick.setVisibility(View.VISIBLE);
                        dayFiveText.setVisibility(View.GONE); dayFiveTick.setVisibility(View.VISIBLE);
                        daySixText.setVisibility(View.GONE); daySixTick.setVisibility(View.VISIBLE);
                        daySevenText.setVisibility(View.GONE); daySevenTick.setVisibility(View.VISIBLE);
                        break;
                }

                if(packName!=null){
                    // Integer division gives the week, e.g. day 9 gives 9 / 7 + 1 = 2.
                    int weekNumber = day/7 + 1;
                    textViewPack.setText(packName+" week "+weekNumber+"");
                }


            }

        }catch (JSONException e){
            e.printStackTrace();
        }


        // Posted so that the view is laid out and the confetti starts across its whole width. It
        // streams 300 pieces per second for 3000 ms, and each piece fades out after 3000 ms.
        this.konfettiView.post(() -> this.konfettiView.build().addColors(getResources().getColor(R.color.pop_up_color_one), getResources().getColor(R.color.pop_up_color_two), getResources().getColor(R.color.pop_up_color_three)).setDirection(200.0d, 359.0d).setSpeed(3.0f, 5.0f).setFadeOutEnabled(true).setTimeToLive(3000L).addShapes(Shape.RECT, Shape.CIRCLE).addSizes(new Size(12, 5.0f)).setPosition(-50.0f, this.konfettiView.getWidth() + 50.0f, -50.0f, -50.0f).streamFor(300, 3000L));

        // The applause starts immediately and is kept apart from the day-end clip in mediaPlayer;
        // onDestroy releases both.
        this.applause = MediaPlayer.create(this, R.raw.applause);

        this.applause.start();

        Random random = new Random();
        // nextInt(3) returns 0, 1 or 2; 0 falls to the default case and plays the first clip.
        int randomSound = random.nextInt(3);

        switch (randomSound) {
            case 1:
                this.mediaPlayer = MediaPlayer.create(this, R.raw.day_end2);
                break;
            case 2:
                this.mediaPlayer = MediaPlayer.create(this, R.raw.day_end3);
                break;
            default:
                this.mediaPlayer = MediaPlayer.create(this, R.raw.day_end1);
                break;
        }
        // The closing clip starts 6300 ms after onCreate, after the applause has begun.
        handler.postDelayed(new Runnable() {
            public void run() {

                mediaPlayer.start();
            }
        }, 6300);
    }

    @Override
    protected void onDestroy() {
        // The day-end clip may still be waiting to start; it must not start after its release.
        handler.removeCallbacksAndMessages(null);
        try{
            textToSpeech.shutdown();
            if(mediaPlayer!=null){
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            if(applause!=null){
                applause.stop();
                applause.release();
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * Only the closing clip is stopped when the screen is no longer visible; the applause keeps
     * its state until onDestroy.
     */
    @Override
    protected void onStop() {
        try{
            if(mediaPlayer!=null){
                mediaPlayer.stop();
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        super.onStop();
    }

    /**
     * Hides both buttons so they are left out of the screenshot, captures finishLayout, writes it
     * to the external cache, and sends it with a share text through a chooser. The buttons are
     * shown again at the end, whether or not an earlier step failed.
     */
    public void shareImage() {

        // making the card view invisible
        try {
            doneCardView.setVisibility(View.INVISIBLE);
            shareCardView.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // Runs synchronously in the same call that hid the buttons, so the capture draws them
            // as invisible.
            Bitmap imageBitmap = captureView(finishLayout);

            // The same file name is used for every share, so each share overwrites the previous
            // image.
            File imagesDir = new File(getExternalCacheDir(), "my_images/");
            imagesDir.mkdirs();

            File imageFile = new File(imagesDir, "Image_123.png");
            FileOutputStream ostream = new FileOutputStream(imageFile);


            try {
                if (imageBitmap != null) {
                    // The bitmap is compressed as JPEG at quality 100, even though the file name
                    // ends in .png.
                    imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
                }
                ostream.flush();
                ostream.close();
                imageFile.setReadable(true, false);

                Log.d("shareimage", "bitmap set");
            } catch (Exception e) {
                Log.d("shareimage", "bitmap error " + e.getMessage());
                e.printStackTrace();
            }
            try {

                String shareText = "";

                // The share text is the "take a look at" string, the app name and the link prefix,
                // followed by the package name.
                shareText += getResources().getString(R.string.take_a_look_at) + " " + getResources().getString(R.string.app_name);

                shareText += " " + getResources().getString(R.string.link_start);

                shareText += getPackageName();


                // FileProvider.getUriForFile needs a provider registered under this exact
                // authority whose paths cover the cache directory; otherwise it throws and the
                // outer catch ends the share.
                Uri photoURI = FileProvider.getUriForFile(this, getPackageName() + ".my.package.name.provider", imageFile);
                final Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, shareText);


                // Lets the app chosen in the chooser read the content URI without any storage
                // permission of its own.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, photoURI);
                // startActivity returns at once, so the buttons are restored right after the
                // chooser is launched.
                startActivity(Intent.createChooser(intent, "Share via"));

            } catch (Resources.NotFoundException e) {

                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            doneCardView.setVisibility(View.VISIBLE);
            shareCardView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
