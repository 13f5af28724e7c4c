/*
 * Receives the one-time offer's alarm and passes it to Reminders.post as a premium offer with id
 * 204. Reminders therefore posts nothing when notifications are off or the app is already premium,
 * and otherwise its tap opens MainActivity with "fromOneTimeNotifiacation" set to true.
 */
package com.ixnonor.crafts.onboarding_activity.oneTime;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixnonor.crafts.work_manager.Reminders;

import draw.anime.girl.ideas.R;

/** The daily alarm of the one-time offer: posts its reminder. */
public class sendNotification extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Reminders.post(context, true, 204, R.string.notify_one_time_title, R.string.notify_one_time_text, "fromOneTimeNotifiacation", true);
    }
}
