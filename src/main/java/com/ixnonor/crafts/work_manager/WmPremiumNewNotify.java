/*
 * A WorkManager worker that posts the premium offer reminder through Reminders.post, with id 201
 * and the tap extra "fromCardView" set to "fromCardNotifyPremium".
 */
package com.ixnonor.crafts.work_manager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import draw.anime.girl.ideas.R;

/** The next-morning premium offer reminder. */
public class WmPremiumNewNotify extends Worker {

    public WmPremiumNewNotify(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        // premiumOffer is true, so Reminders skips the reminder for users with "premiumapp" set.
        // The work still reports success either way.
        Reminders.post(getApplicationContext(), true, 201, R.string.notify_premium_new_title, R.string.notify_premium_new_text, "fromCardView", "fromCardNotifyPremium");
        return Result.success();
    }
}
