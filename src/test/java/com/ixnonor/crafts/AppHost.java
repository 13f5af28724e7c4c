package com.ixnonor.crafts;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import contentserver.ContentServer;

/**
 * What the device does before the app's first screen and Robolectric leaves out: the content
 * providers the libraries' manifests add (WorkManager, Picasso) start, and the content servers
 * answer (the stand-in in stubs/contentserver).
 */
public final class AppHost {

    public static Context start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Configuration config = new Configuration.Builder().build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context, config, new WorkManagerTaskExecutor(config.getTaskExecutor())));
        Robolectric.setupContentProvider(PicassoProvider.class);
        ContentServer.start();
        return context;
    }

    /** Lets the app's background work (requests, image loads, delayed posts) finish. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }
}
