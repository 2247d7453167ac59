package com.mt.airad;

import android.app.Activity;
import android.content.Context;

import java.util.Timer;

final class RefreshTimer {
    private static RefreshTimer instance;
    private static Context cxt = null;
    private boolean running = false;
    private Timer timer;

    private RefreshTimer() {
    }

    protected static RefreshTimer getInstance() {
        if (instance == null) {
            instance = new RefreshTimer();
        }
        return instance;
    }

    protected static void setContext(Context context) {
        cxt = context;
    }

    protected static void reset() {
        if ((instance != null) && (instance.running)) {
            instance.timer.cancel();
            instance.timer = null;
            instance.running = false;
        }
        instance = null;
        cxt = null;
    }

    protected final void start() {
        if (this.running) {
            return;
        }
        this.running = true;
        LocationResolver resolver = new LocationResolver((Activity) cxt);
        this.timer = new Timer();
        this.timer.schedule(new RefreshTask(resolver), 0L, 600000L);
    }
}
