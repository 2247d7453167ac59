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
            if (this.tracker.firstReport) {
                this.tracker.firstReport = false;
                this.tracker.reportEnd();
                String str = this.tracker.eventQueue.readCache();
                if (str != null) {
                    String log = "Count: " + str.length();
                    AdLog.logNothing();
                    if (str.length() != 0) {
                        String comprLog = "gzip-Count: " + new String(GzipUtil.compress(str.getBytes())).length();
                        AdLog.logNothing();
                        if (this.tracker.uploader == null) {
                            this.tracker.uploader = new DataCollector();
                        }
                        this.tracker.uploader.sendData(str.replace("\n", ""));
                    }
                }
            } else {
                this.tracker.reportEnd();
            }
        } else {
            this.tracker.started = true;
            this.tracker.reportStart();
        }
        // flush the queued events once the cache grows too large
        if (this.tracker.eventQueue.getCacheSize() >= 20000) {
            String str2 = this.tracker.eventQueue.readCache();
            if (str2 != null) {
                String log2 = "Count: " + str2.length();
                AdLog.logNothing();
                if (str2.length() != 0) {
                    String comprLog2 = "gzip-Count: " + new String(GzipUtil.compress(str2.getBytes())).length();
                    AdLog.logNothing();
                    if (this.tracker.uploader == null) {
                        this.tracker.uploader = new DataCollector();
                    }
                    this.tracker.uploader.sendData(str2.replace("\n", ""));
                }
            }
        }
    }
}
