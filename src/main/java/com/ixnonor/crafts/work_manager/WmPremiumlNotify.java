/*
 * A WorkManager worker that posts the recurring premium offer through Reminders.post, with id 202
 * and the same "fromCardView" tap extra as the next-morning offer.
 */
package com.ixnonor.crafts.work_manager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import draw.anime.girl.ideas.R;

/** The premium offer reminder, every three days. */
public class WmPremiumlNotify extends Worker {

    public WmPremiumlNotify(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        // Its id differs from 201, so this notification and the next-morning one do not replace
        // each other, and their tap intents stay separate.
        Reminders.post(getApplicationContext(), true, 202, R.string.notify_premium_title, R.string.notify_premium_text, "fromCardView", "fromCardNotifyPremium");
        return Result.success();
    }
}
