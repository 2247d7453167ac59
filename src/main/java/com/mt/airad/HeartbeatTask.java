/*
 * Is the periodic task that AdTracker.startTimer schedules, first after 5 seconds and then every
 * 100 seconds. The first run sets the started flag and records a start event. The second run
 * records an end event, reads the cached events and uploads them. Later runs only record an end
 * event. On every run, the cache is also uploaded once its size reaches 20000. Newlines are
 * stripped before sending, and the uploader is created lazily on first use.
 */
package com.mt.airad;

import java.util.TimerTask;

final class HeartbeatTask
extends TimerTask {
    private AdTracker tracker;

    HeartbeatTask(AdTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void run() {
        if (this.tracker.started) {
            // firstReport is cleared before uploading, so this cache upload happens only on the
            // second run.
            if (this.tracker.firstReport) {
                this.tracker.firstReport = false;
                this.tracker.reportEnd();
                String cachedEvents = this.tracker.eventQueue.readCache();
                if (cachedEvents != null) {
                    String log = "Count: " + cachedEvents.length();
                    AdLog.logNothing();
                    if (cachedEvents.length() != 0) {
                        String comprLog = "gzip-Count: " + new String(GzipUtil.compress(cachedEvents.getBytes())).length();
                        AdLog.logNothing();
                        if (this.tracker.uploader == null) {
                            this.tracker.uploader = new StatsUploader();
                        }
                        // The cached text is sent with every newline removed.
                        this.tracker.uploader.sendData(cachedEvents.replace("\n", ""));
                    }
                }
            } else {
                this.tracker.reportEnd();
            }
        } else {
            // started is set here so the next run reaches the end and upload branch.
            this.tracker.started = true;
            this.tracker.reportStart();
        }
        // flush the queued events once the cache grows too large
        if (this.tracker.eventQueue.getCacheSize() >= 20000) {
            // The size check runs after the start or end event for this tick has been queued, so
            // that event counts towards the threshold.
            String cachedEvents = this.tracker.eventQueue.readCache();
            if (cachedEvents != null) {
                String log = "Count: " + cachedEvents.length();
                AdLog.logNothing();
                if (cachedEvents.length() != 0) {
                    String comprLog = "gzip-Count: " + new String(GzipUtil.compress(cachedEvents.getBytes())).length();
                    AdLog.logNothing();
                    if (this.tracker.uploader == null) {
                        this.tracker.uploader = new StatsUploader();
                    }
                    this.tracker.uploader.sendData(cachedEvents.replace("\n", ""));
                }
            }
        }
    }
}
