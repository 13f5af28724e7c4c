package com.ixnonor.crafts.work_manager;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.core.app.NotificationCompat;

import com.ixnonor.crafts.activity.MainActivity;

import draw.anime.girl.ideas.R;

/** Posts the app's reminders on the "Others" channel; a tap opens MainActivity. */
public class Reminders {

    /**
     * Posts nothing when the "notification" preference is off, nor a premium offer to a
     * purchaser. The tap intent carries the given extra, when one is given.
     */
    public static void post(Context context, boolean premiumOffer, int id, int title, int text, String extra, Object value) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        if (!prefs.getBoolean("notification", true) || premiumOffer && prefs.getBoolean("premiumapp", false)) {
            return;
        }
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (value instanceof Boolean) {
            intent.putExtra(extra, (Boolean) value);
        } else if (value != null) {
            intent.putExtra(extra, value.toString());
        }
        PendingIntent tap = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "Others")
                .setSmallIcon(R.drawable.video_player_ic)
                .setContentTitle(context.getString(title))
                .setContentText(context.getString(text))
                .setAutoCancel(true)
                .setContentIntent(tap);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, builder.build());
    }
}
