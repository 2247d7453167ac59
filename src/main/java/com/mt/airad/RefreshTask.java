package com.mt.airad;

import java.util.TimerTask;

final class RefreshTask extends TimerTask {
    private final LocationResolver resolver;

    RefreshTask(LocationResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public final void run() {
        if (Flags.adLoaded) {
            this.resolver.updateLocation();
        }
    }
}
