/*
 * Lazily created singleton that runs one Timer for location refreshes. setContext must first be
 * given an Activity, because start casts the stored context when it builds the LocationResolver.
 */
package com.mt.airad;

import android.app.Activity;
import android.content.Context;

import java.util.Timer;

final class LocationRefreshTimer {
    private static LocationRefreshTimer instance;
    private static Context appContext = null;
    private boolean running = false;
    private Timer timer;

    private LocationRefreshTimer() {
    }

    protected static LocationRefreshTimer getInstance() {
        if (instance == null) {
            instance = new LocationRefreshTimer();
        }
        return instance;
    }

    protected static void setContext(Context context) {
        appContext = context;
    }

    protected static void reset() {
        // Only a running timer is cancelled. Then the instance and context are dropped, so the
        // next getInstance starts fresh and needs setContext again.
        if ((instance != null) && (instance.running)) {
            instance.timer.cancel();
            instance.timer = null;
            instance.running = false;
        }
        instance = null;
        appContext = null;
    }

    protected final void start() {
        // A second start while running does nothing, so only one timer exists at a time.
        if (this.running) {
            return;
        }
        this.running = true;
        LocationResolver resolver = new LocationResolver((Activity) appContext);
        this.timer = new Timer();
        // The first run is immediate, then the task repeats every 600000 ms, which is ten minutes.
        this.timer.schedule(new LocationRefreshTask(resolver), 0L, 600000L);
    }
}
