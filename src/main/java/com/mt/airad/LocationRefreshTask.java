/*
 * Timer task that asks the LocationResolver for a fresh location on each run, but only once
 * Flags.adLoaded is set; earlier runs do nothing.
 */
package com.mt.airad;

import java.util.TimerTask;

final class LocationRefreshTask extends TimerTask {
    private final LocationResolver resolver;

    LocationRefreshTask(LocationResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public final void run() {
        if (Flags.adLoaded) {
            this.resolver.updateLocation();
        }
    }
}
