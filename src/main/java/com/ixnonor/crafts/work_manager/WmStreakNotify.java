/*
 * A WorkManager worker that posts the streak reminder through Reminders.post, with id 203 and no
 * tap extra.
 */
package com.ixnonor.crafts.work_manager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import draw.anime.girl.ideas.R;

/** The streak reminder, a day after the last open. */
public class WmStreakNotify extends Worker {

    public WmStreakNotify(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        // premiumOffer is false, so premium users receive this reminder too. A null extra means
        // the tap opens MainActivity with no extras.
        Reminders.post(getApplicationContext(), false, 203, R.string.notify_streak_title, R.string.notify_streak_text, null, null);
        return Result.success();
    }
}
