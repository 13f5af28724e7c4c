/*
 * Runs as a WorkManager job that posts one category notification with a large picture. doWork
 * reads the category, short description and image URL from the job's input data. Only when the
 * post-notifications permission is granted does it call showNotification. showNotification
 * prepares the tap intent, the channel and the large icon first, then starts an asynchronous Glide
 * load. The notification is built and posted inside the load callback, so the job returns its
 * result before the picture arrives.
 */
package com.ixnonor.crafts.fragment.newHome;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixnonor.crafts.activity.MainActivity;

import draw.anime.girl.ideas.R;

/**
 * Constructed by WorkManager with the app context and the job parameters; it keeps no state of its
 * own between runs.
 */
public class CategoryNotification extends Worker {

    public CategoryNotification(Context appContext, WorkerParameters params){
        super(appContext, params);
        Log.d("categoryNotification","in constructor");

    }

    /**
     * Nothing is posted when imgurl is null or empty, or when the image fails to load. Any
     * exception thrown while preparing is logged and swallowed, so the caller never sees it.
     */
    private void showNotification(Context context, String category, String shortDesc, String imgurl){
        try {
            Uri alarmSound;
            alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            String CHANNEL_ID = "16969";

            Intent intent = new Intent(context, MainActivity.class);
            // The category is joined onto the link as is, so a null category yields a link ending
            // in "null".
            intent.putExtra("link", "deeplink.example/category/"+category);
            // bring the running MainActivity to the front instead of stacking a new one
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // Pending Intent to wrap the original intent, which start new Activity
            PendingIntent resultPendingIntent = PendingIntent.getActivity(
                    context, 100, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationManager notificationManager = (NotificationManager) context.
                    getSystemService(Context.NOTIFICATION_SERVICE);

            // Channels exist only from Android O onward. Registering the same id on every run
            // still leaves a single channel, and older versions rely on the builder's priority
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "Video Reminder", importance);
                notificationManager.createNotificationChannel(notificationChannel);
            }

            // Decoded once here and captured by the callback, so it is ready whenever the image
            // arrives.
            Bitmap largeIcon = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.ic_launcher1);

            // A one-slot array lets the anonymous target assign the builder, because captured
            // locals must be effectively final.
            final NotificationCompat.Builder[] builder = new NotificationCompat.Builder[1];

            // the notification is only posted once the category image has loaded
            if (imgurl != null && !imgurl.isEmpty()) {
                Glide.with(getApplicationContext())
                        .asBitmap()
                        .load(imgurl)
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                // Keeps the default failure handling; no notification is posted
                                // without the picture.
                                super.onLoadFailed(errorDrawable);
                            }
                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                            }
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                try {
                                    NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle().bigPicture(resource);
                                        builder[0] = new NotificationCompat.Builder(context, CHANNEL_ID)
                                                .setSmallIcon(R.drawable.video_player_ic)
                                                .setContentTitle(category)
                                                .setContentText(shortDesc)
                                                .setLargeIcon(largeIcon)
                                                .setStyle(bigPictureStyle)
                                                .setAutoCancel(true)
                                                .setSound(alarmSound)
                                                .setContentIntent(resultPendingIntent)
                                                .setPriority(NotificationCompat.PRIORITY_DEFAULT);

                                        // With a fixed notification id, a later category
                                        // notification replaces one that is still shown instead of
                                        // adding a second.
                                        notificationManager.notify(169, builder[0].build());
                                    }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });
            }

            // Logged right after the load is started, so it does not mean the notification has
            // been shown.
            Log.d("enterLastPage","notification endgame");

        }catch (Exception e){
            Log.d("enterLastPage","notification error: "+e.getMessage());
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public Result doWork() {
        Log.d("categoryNotification","in do work");
        String category = getInputData().getString("category");
        String short_description = getInputData().getString("short_description");
        String imgurl = getInputData().getString("imgurl");

        // Without the permission the job does nothing but still reports success, so WorkManager
        // does not retry it.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            showNotification(getApplicationContext(), category, short_description, imgurl );
        }

        return Result.success();
    }
}
